/*
 * Shared constants for downloading and installing apps and resources: broadcast action names, app
 * state codes, download status codes, a request code and service endpoint URLs. Endpoint fields
 * are mutable statics.
 */
package com.talralix.edu.czinglbmobile.download;

public class Consts {

	public static final int REQUESTCODE = 111;
	public static final String ACTION_DOWNLOAD_COMPLETE_BROADCAST = "cZingDownloadcomplete";//下载完成 发送广播
	public static final String ACTION_DOWNLOAD_ERROR_BROADCAST = "cZingDownloaderror";//下载失败 发送广播
	
	public static final String ACTION_INSTALLED_BROADCAST = "cZingInstalled";//安装完成 发送广播
	public static final String ACTION_UNINSTALLED_BROADCAST = "cZingUninstalled";//卸载完成 发送广播
	
	/**
	 * These app state codes are strings ("100" to "102"), so compare them with equals rather than
	 * ==.
	 */
	public static final String APP_INSTALLED = "100";//已经在手机上安装了
	public static final String APP_DOWNLOADED = "101";//已经下载
	public static final String APP_UPDATE = "102";//安装的版本低于指定的版本 需要更新
	

	public static String COMMON_RES = "http://res.service.edu.cloud.example/ResourcePadService.svc/";
	public static String COMMON_APP = "http://service.trade.cloud.example/appres/appresPadService.svc/";
	
	/**
	 * Derived URLs are concatenated once at class initialization, so reassigning COMMON_RES or
	 * COMMON_APP later leaves them on the old base.
	 */
	public static String RES_DOWN_URL = COMMON_RES + "MyDownLoad/";
	public static String APP_DOWN_URL = COMMON_APP + "MyDownLoad/";
	
	public static String CallbackUrlRes = COMMON_RES + "AddDownLoadDetail/";
	public static String CallbackUrlApp = COMMON_APP + "AddDownLoadDetail/";
	
	public static final String DOWNLOAD_ACTION = "cZingDownload";
	
	/**
	 * Keys for the extras carried by download broadcasts; each key's value equals its own name.
	 */
	public class DownloadBroadcastParam{
		public static final String RESOURCE_ID = "RESOURCE_ID";
		public static final String CATEGORY_ID = "CATEGORY_ID";
		public static final String URL = "URL";
		public static final String PACKAGENAME = "PACKAGENAME";
		public static final String REUSERID = "REUSERID";
		public static final String EXTEND = "EXTEND";
		public static final String LOCALPATH = "LOCALPATH";
	}
	
	/**
	 * Status codes run from 1 to 6 with no zero, so an int left at its default 0 matches no
	 * status.
	 */
	public class DownloadStatus{
		public static final int UNDOWNLOAD = 1;//没下载
		public static final int DOWNLOADED = 2;//已经下载
		public static final int ERROR = 3;//错误
		public static final int PAUSED = 4;//暂停
		public static final int QUEUE = 5;	//排队
		public static final int DOWNLOADING = 6;//下载中
	}
}
