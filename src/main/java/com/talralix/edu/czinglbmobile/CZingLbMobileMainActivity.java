/*
 * Hosts a Cordova web page from the app's assets and exposes this activity to that page's scripts
 * under the name appDownloader, so the page drives downloads, installs and file opening. Download
 * requests read the local record through DownloadDaoJS, fetch remote details through HomeService,
 * then send a Consts.DOWNLOAD_ACTION broadcast whose REQ_TYPE extra (1 add, 2 pause, 3 resume, 4
 * clear error) picks the action for the receiving side. The DAO and HomeService fields are created
 * on first use and shared by the worker threads the entry points start. Install results come back
 * through onActivityResult, which depends on reId and appLocalPath being set by installApp just
 * before.
 */
package com.talralix.edu.czinglbmobile;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.talralix.edu.czinglbmobile.download.AppUtils;
import com.talralix.edu.czinglbmobile.download.Consts;
import com.talralix.edu.czinglbmobile.download.Consts.DownloadStatus;
import com.talralix.edu.czinglbmobile.download.DownloadBean;
import com.talralix.edu.czinglbmobile.download.DownloadDaoJS;
import com.talralix.edu.czinglbmobile.download.DownloadService;
import com.talralix.edu.czinglbmobile.download.FileUtils;
import com.talralix.edu.czinglbmobile.download.HomeService;
import com.talralix.edu.czinglbmobile.download.Settings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.cordova.DroidGap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CZingLbMobileMainActivity extends DroidGap {
	/**
	 * Set in onCreate and cleared in onDestroy, so other code can reach the live instance and sees
	 * null when none exists.
	 */
	public  static CZingLbMobileMainActivity mCzingLBMobileMain;  
	/**
	 * Every method that needs it checks for null and creates it on first use, so any entry point
	 * may be called first.
	 */
	private DownloadDaoJS downloadDao;
	/**
	 * Rebuilt by the two start methods whenever the requested user differs from the one it was
	 * built for; downloadedToCallBack only creates it when null, using loginUserId.
	 */
	private HomeService homeService;
	/**
	 * Written only by synchronismData; pause, cancelError, downloadedToCallBack and
	 * onActivityResult read it, so they act for the user last synchronised and see null before
	 * that.
	 */
	private String loginUserId;
	/**点击下载应用的resId**/
	public String reId = "";
	/***安装应用时先保存下载应用的本地路径，如果安装应用时出错并安装被取消则删除该出错包***/
	public String appLocalPath = "";
	
	/** Called when the activity is first created. */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("Databases", "downloadUrl:onCreate");
		String start = "file:///android_asset/www/czingMobileIndexApp.html";
		// The asset page is the whole UI; it calls back into the public methods below through the
		// interface added after the settings.
		loadUrl(start);
		//支持javascript
        WebSettings webSettings = appView.getSettings();
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        //保存密码
        webSettings.setSavePassword(false);  
        //保存表单数据         
        webSettings.setSaveFormData(false); 
        //是否可以缩放
        webSettings.setSupportZoom(false);  
        webSettings.setAllowFileAccess(true); 
        webSettings.setJavaScriptEnabled(true); 
        webSettings.setPluginState(WebSettings.PluginState.ON);  
        // With JavaScript on, page scripts reach this object's public methods through the name
        // appDownloader.
        appView.addJavascriptInterface(this, "appDownloader");// 添加JS调用扩展接口
        
        /**将程序的实例传递过去**/
        mCzingLBMobileMain = this;
	}

	/*
	 * 接口 开始下载
	 */
	public void startToDownloadById(final String mResId, final String mCategoryId, final String mUserId) {
		Log.v("==startToDownloadById:",mResId);
		// The lookups and detail fetch run on a new thread, so the script call returns at once; UI
		// work below is posted back with runOnUiThread.
		new Thread() {
			private DownloadBean appBean;
			private DownloadBean downloadBean = null;
			public void run() {
				// TextUtils.equals treats two nulls as equal, so a null user id keeps an existing
				// service built for null.
				if (homeService == null || !TextUtils.equals(mUserId, homeService.getUserId())) {
					homeService = new HomeService(mUserId);
				}
				
				// Starts its own thread, so the download callback runs in parallel with the rest
				// of this method and fetches details separately.
				downloadedToCallBack(mResId,mCategoryId);
				// May be null when details cannot be fetched; addToDownload then returns without a
				// broadcast, while the branch for an existing file does not need it.
				appBean = homeService.getResDetails(mResId,mCategoryId);
				if (downloadDao == null) {
					downloadDao = new DownloadDaoJS(CZingLbMobileMainActivity.this);
				}
				try {
					// A failing lookup is swallowed and leaves downloadBean null, which falls
					// through to a fresh addToDownload.
					downloadBean = downloadDao.getByResId(mResId,mUserId);
				} catch (Exception e) {
				}

				if (downloadBean != null) {
					int status = downloadBean.getStatus();
					// Example: a PAUSED record sends only a resume broadcast (REQ_TYPE 3); an
					// ERROR record sends a clear-error broadcast (4) followed by an add (1).
					switch (status) {
					case DownloadStatus.DOWNLOADED:
						File file = new File(downloadBean.getLocalPath());
						if (file.exists()) {
							Log.v("file exists","file  exists");
							updateDownloadState(mResId);
								// getExtend includes the leading dot and is lowercased first, so
								// ".APK" also matches.
								if (downloadBean.getExtend().toLowerCase().equals(".apk")) {
									// Anything other than APP_INSTALLED installs; e.g. installed
									// code 5 with stored code 7 gives APP_UPDATE and reopens the
									// installer.
									if (getAppState(downloadBean.getPackageName())!=Consts.APP_INSTALLED) {
										installApp(downloadBean.getResourceId(), downloadBean.getLocalPath());
									}else{
										openApp(downloadBean.getPackageName());
									}
								} else {
									openRes(downloadBean.getLocalPath());
								}
						} else {
							Log.v("file no exists","file no exists");//文件不存在设置为未下载的状态
							// The file is gone, so the record is reset to DOWNLOADING at 0 before
							// the add broadcast, and the page shows it in progress.
							downloadBean.setStatus(DownloadStatus.DOWNLOADING);
							downloadBean.setProgress(0);
							downloadDao.updateDownloadBean(downloadBean);
							Log.v("updateDownloadBean",downloadBean.toString());
							addToDownload(appBean, mCategoryId);
						}
						break;
					case DownloadStatus.UNDOWNLOAD:
						Log.d("=downloading=", "synchronization!");
						// UNDOWNLOAD rows, such as those synchronismData creates, are marked
						// DOWNLOADING before the add broadcast.
						downloadDao.updateDownloadStatus(mResId, mUserId, DownloadStatus.DOWNLOADING);
						addToDownload(appBean, mCategoryId);
						break;
					case DownloadStatus.PAUSED:
						resumDownload(mResId,mUserId);
						break;
					case DownloadStatus.ERROR://执行下载
						cancelError(mResId);
						addToDownload(appBean, mCategoryId);
						break;
					case DownloadStatus.DOWNLOADING://执行下载
						resumDownload(mResId,mUserId);
						break;
					default:
						break;
					}
				} else {
					addToDownload(appBean, mCategoryId);
				}
			}
		}.start();

	}

	/*
	 * 接口 下载更新
	 */
	public void startToUpdateById(final String mResId, final String mCategoryId, final String mUserId) {
		Log.v("==startToUpdateById:",mResId);
		new Thread() {
			private DownloadBean appBean;
			private DownloadBean downloadBean = null;
			public void run() {
				if (homeService == null || !TextUtils.equals(mUserId, homeService.getUserId())) {
					homeService = new HomeService(mUserId);
				}
				// Unlike startToDownloadById, this path first overwrites the stored record with
				// fresh details as UNDOWNLOAD at 0 and deletes the old local file.
				appBean = homeService.getResDetails(mResId,mCategoryId);
				if (downloadDao == null) {
					downloadDao = new DownloadDaoJS(CZingLbMobileMainActivity.this);
				}
				try {
					// If appBean is null this throws inside the try; the catch leaves downloadBean
					// null and addToDownload then returns without sending.
					appBean.setStatus(DownloadStatus.UNDOWNLOAD);
					appBean.setProgress(0);
					downloadDao.updateDownloadBean(appBean);
					
					// Read back after the update, so the switch acts on whatever status
					// updateDownloadBean left stored.
					downloadBean = downloadDao.getByResId(mResId,mUserId);
					if (downloadBean != null) {//删除已经下载的
						File file = new File(downloadBean.getLocalPath());
						FileUtils.deleteQuietly(file);
					}
				} catch (Exception e) {
				}

				if (downloadBean != null) {
					
					int status = downloadBean.getStatus();
					switch (status) {
					case DownloadStatus.DOWNLOADED:
						if (downloadBean.getExtend().toLowerCase().equals(".apk")) {
							installApp(downloadBean.getResourceId(), downloadBean.getLocalPath());
						} else {
							openRes(downloadBean.getLocalPath());
						}
						break;
					case DownloadStatus.UNDOWNLOAD:
						Log.d("=downloading=", "synchronization!");
						downloadDao.updateDownloadStatus(mResId, mUserId, DownloadStatus.DOWNLOADING);
						addToDownload(appBean, mCategoryId);
						break;
					case DownloadStatus.PAUSED:
						resumDownload(mResId,mUserId);
						break;
					case DownloadStatus.ERROR://执行下载
						// Uses the resource id from the fresh details rather than mResId.
						cancelError(appBean.getResourceId());
						addToDownload(appBean, mCategoryId);
						break;
					case DownloadStatus.DOWNLOADING://执行下载
						resumDownload(mResId,mUserId);
						break;
					default:
						break;
					}
				} else {
					addToDownload(appBean, mCategoryId);
				}
			}
		}.start();


	}
	
	/**开始下载，保存到数据库并显示为等待下载状态*/
	private void addToDownload(DownloadBean appBean,String categoryId){
		// Null details mean no broadcast and no stored change from this method.
		if (appBean == null) {//服务不可达，没有资源详情
			return;
		}
		// categoryId must be a decimal integer string; Integer.valueOf throws otherwise, before
		// any broadcast is sent.
		addDownload(appBean.getUrl(), appBean.getFilename(),appBean.getResourceId(), Integer.valueOf(categoryId),appBean.getAppImageUrl(),
				appBean.getVersionNum(),appBean.getVersionCode(),appBean.getReUserid(),appBean.getExtend(),appBean.getFileSize(),appBean.getUserId());
	}
	/**
	 * 同步与下载服务器的数据
	 */
	public void synchronismData(final String mUserId) {
		// Shared with the other methods that read loginUserId, so call this before pause,
		// cancelError or install handling.
		loginUserId = mUserId;
		Log.v("---userid---",loginUserId);
		final HomeService mHomeService = new HomeService(loginUserId);
		new Thread() {
			private ArrayList<DownloadBean> downloadList;
			public void run() {
				try {
					// Only server entries missing locally are stored; existing rows keep their
					// status and progress, and any exception ends the loop silently.
					downloadList = mHomeService.getDownloadData();
					if (downloadDao == null) {
						downloadDao = new DownloadDaoJS(CZingLbMobileMainActivity.this);
					}
					Map<String, DownloadBean> beanMap = downloadDao.getByUserId(loginUserId);
					if (downloadList.size() > 0) {
						for (int i = 0; i < downloadList.size(); i++) {
							DownloadBean mDownloadBean = downloadList.get(i);
							String resId = mDownloadBean.getResourceId();
							DownloadBean download = beanMap.get(resId);
							if (download == null) {// 不存在下载列表中

								mDownloadBean.setStatus(DownloadStatus.UNDOWNLOAD);
								// download没有下载，所有localPath也没值，进行组装
								String downloadPath = Settings.getDownloadDirByExt(CZingLbMobileMainActivity.this, mDownloadBean.getExtend());
								String file = mDownloadBean.getFilename() + mDownloadBean.getExtend();
								// Example: directory D, user u1, filename a, extension .pdf gives
								// D/u1/a.pdf, the path later download branches test for existence.
								String localPath = downloadPath + "/" + loginUserId + "/" + file;

								mDownloadBean.setLocalPath(localPath);
								// A fixed literal is stored as the package name for these rows.
								mDownloadBean.setPackageName("packagename");
								downloadDao.add(mDownloadBean);
								
							}
						}
					}
				} catch (Exception e) {
				}
			}
		}.start();
	}
	
	
	/******
	 * 下载回调
	 * @param mResId*/
	public void downloadedToCallBack(final String mResId,final String mCategoryId){
		new Thread() {
			private DownloadBean appBean;
			public void run() {
				boolean callBackSuc = false;
				if (homeService == null) {
					homeService = new HomeService(loginUserId);
				}
					appBean = homeService.getResDetails(mResId,mCategoryId);
					// The && short-circuits, so callbackService is reached only when details were
					// fetched.
					callBackSuc = appBean != null && homeService.callbackService(mResId, appBean.getReUserid(),mCategoryId);//进行sucToClient回调
				if (callBackSuc) {
					runOnUiThread(new Runnable() {
						public void run() { 
						}
					});
				}
			}
		}.start();
	}
	
	/***
	 * 下载服务的通知
	 */
	public void startToNotify(){
		// 启动下载服务
		Intent intent = new Intent(this, DownloadService.class);
		// Starts DownloadService; onDestroy stops it.
		startService(intent);
	}
	
	//更新出错分的下载状态
	public void updateDownloadErrorState(final String mResId,final String mUserId) {
		// Deletes any local file and resets the record to UNDOWNLOAD at 0, so the next
		// startToDownloadById takes the UNDOWNLOAD branch.
		Log.v("delete resId",mResId);
		new Thread() {
			private DownloadBean downloadBean = null;
			public void run() {
				if (downloadDao == null) {
					downloadDao = new DownloadDaoJS(CZingLbMobileMainActivity.this);
				}
				try {
					downloadBean = downloadDao.getByResId(mResId,mUserId);
				} catch (Exception e) {
				}
				if (downloadBean != null) {//删除已经下载的
					File file = new File(downloadBean.getLocalPath());
					if (file.exists()) {   
						file.delete();
					}
					downloadBean.setStatus(DownloadStatus.UNDOWNLOAD);
					downloadBean.setProgress(0);
					downloadDao.updateDownloadBean(downloadBean);
				}
			}
		}.start();
	}
	
	/**
	 * Packs the details into broadcast extras under REQ_TYPE 1; categoryId goes as an int and
	 * fileSize as a long, so the receiver must read them with matching types. Any exception is
	 * swallowed.
	 */
	public void addDownload(String mUrl,String fileName,String resourceId,int categoryId,String imageurl,String versionNum,
			String versionCode,String reUserid,String extend,long fileSize,String userId){
		try {
			Intent i = new Intent(Consts.DOWNLOAD_ACTION);
		    i.putExtra("REQ_TYPE", 1);     
		    i.putExtra("URL", mUrl);
		    i.putExtra("FILENAME", fileName);
		    i.putExtra("RESOURCE_ID", resourceId);
		    i.putExtra("EXTEND", extend);
		    i.putExtra("CATEGORY_ID", categoryId);
		    i.putExtra("IMAGE_URL", imageurl); 
		    i.putExtra("APP_VERSION", versionNum);//版本内部信息
		    i.putExtra("APP_VERSION_CODE", versionCode);//版本号
		    i.putExtra("RES_USERID", reUserid);//该资源的userid
		    i.putExtra("RES_FILESIZE", fileSize);//该资源的文件大小
		    i.putExtra("USERID", userId);//用户自己的userId
		   
		    sendBroadcast(i);
		} catch (Exception e) {
		}
	}
	/**接口暂停下载*/
	public void pauseDownload(String mResId) {
		Log.v("pauseDownload:",mResId);
		// REQ_TYPE 2, with the user taken from loginUserId rather than from the caller.
		Intent i = new Intent(Consts.DOWNLOAD_ACTION);
	    i.putExtra("REQ_TYPE", 2);     
	    i.putExtra("RESOURCE_ID", mResId);
	    i.putExtra("USERID", loginUserId);
	    sendBroadcast(i);
	}
	/*
	 * 从暂停中恢复下载 接口
	 */
	public void resumDownload(String mResId,String userid) {
		Log.v("resumDownload:",userid+"_"+mResId);
		// REQ_TYPE 3, with the user id supplied by the caller.
		Intent i = new Intent(Consts.DOWNLOAD_ACTION);
	    i.putExtra("REQ_TYPE", 3);     
	    i.putExtra("RESOURCE_ID", mResId);
	    i.putExtra("USERID", userid);
	    sendBroadcast(i);
	}
	/*
	 * 接口 从错误状态中恢复下载
	 */
	public void cancelError(String mResId) {
		Intent i = new Intent(Consts.DOWNLOAD_ACTION);
	    // REQ_TYPE 4, again with loginUserId as the user.
	    i.putExtra("REQ_TYPE", 4);     
	    i.putExtra("RESOURCE_ID", mResId);
	    i.putExtra("USERID", loginUserId);
	    sendBroadcast(i);
	}
	
	
	/** 刷新按钮状态 */
	public void updateDownloadState(String resid) { 
		// Example: resid 42 calls updateListDownloadState('42_downloadState') in the page.
		final String stateId = resid + "_downloadState";  
		Log.v("updateDownloadState",stateId); 
		// Callers run on worker threads, but the WebView must be driven from the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				appView.loadUrl("javascript:updateListDownloadState('" + stateId + "')");
			}
		});
	}
	
	/**安装*/
	public void installApp(String reId,String localpath) {
		// Only one pending install is tracked; a second call replaces the values onActivityResult
		// will use.
		this.reId = reId;
		appLocalPath = localpath;
		// 解析包
		try {
			Intent intentInstall = new Intent(Intent.ACTION_VIEW);
			intentInstall.setDataAndType(Uri.fromFile(new File(localpath)), "application/vnd.android.package-archive");
			// The request code routes the installer's result back to onActivityResult.
			startActivityForResult(intentInstall, Consts.REQUESTCODE);
		} catch (Exception e) { 
			Log.v("installApp","解析包出错");
		} 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v("installApp","requestCode:" + requestCode + ",resultCode:"+resultCode);
		if (data!=null) {//有些手机data为null
			Log.v("installApp","data.toURI:" + data.toURI());
		}
		if (requestCode == Consts.REQUESTCODE) {
			// A cancelled install changes nothing; only RESULT_FIRST_USER with a stored path
			// deletes the apk.
			if (resultCode != RESULT_CANCELED) {
				if (resultCode == RESULT_FIRST_USER && !appLocalPath.equals("")) {
					//删除错误安装的apk并更新数据库为错误状态
					File file = new File(appLocalPath);
					FileUtils.deleteQuietly(file);
					if (downloadDao == null) {
						downloadDao = new DownloadDaoJS(CZingLbMobileMainActivity.this);
					}
					// Marked ERROR under loginUserId, so the next download request goes through
					// cancelError and a fresh add.
					downloadDao.updateDownloadStatus(reId,loginUserId,DownloadStatus.ERROR);
					Log.v("installApp","删除了解析包错误的apk,appLocalPath:"+appLocalPath);
				}
			}
		}
		// Passes every result on to the Cordova base class as well.
		super.onActivityResult(requestCode, resultCode, data);
	}
    
    /**点击图片action的卸载*/
    public void unInstallApp(String packageName){
    	// The package: scheme with ACTION_DELETE opens the system uninstall prompt for that
    	// package.
    	Uri packageURI = Uri.parse("package:" + packageName);
		// 创建Intent意图
		Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
		// 执行卸载程序
		startActivity(intent);
    }
    
	
	/**获取应用的状态：100-安装没有新版本，101-未安装，102已安装有新版本*/
    public String getAppState(String packageName) {
    	PackageManager pm = this.getPackageManager();
    	String appState = "";
		if (AppUtils.isInstalled(pm, packageName)) {
			if (downloadDao == null) {
				downloadDao = new DownloadDaoJS(CZingLbMobileMainActivity.this);
			}
			int curCode = AppUtils.getPackageVersionCode(pm, packageName);
			try {
				DownloadBean downloadBean = downloadDao.getByPackageName(packageName);
				// Throws when there is no record or the stored code is not numeric; the catch then
				// reports APP_INSTALLED.
				int dbCode = Integer.parseInt(downloadBean.getVersionCode());
				// Example: installed code 3 with stored "4" gives APP_UPDATE; installed 4 with
				// stored "4" gives APP_INSTALLED.
				appState = curCode<dbCode?Consts.APP_UPDATE:Consts.APP_INSTALLED;//100-安装没有新版本，102已安装有新版本
			} catch (Exception e) {
				appState = Consts.APP_INSTALLED;//没有下载记录或版本号不是数字：不知道有新版本
			}
		}else{
			// A package that is not installed reports APP_DOWNLOADED.
			appState = Consts.APP_DOWNLOADED;
		}
		return appState;
	}

    
    /**获取下载的应用的信息，及是否已经安装状态：100-安装没有新版本，101-未安装，102已安装有新版本
     **/
	
	public String getInstallApp(String userId) {
		if (downloadDao == null) {
			downloadDao = new DownloadDaoJS(CZingLbMobileMainActivity.this);
		}

		List<DownloadBean> downloadingAppList = downloadDao.getDownloadedBeans(userId);
		List<DownloadBean> apkListDownloaded = new ArrayList<DownloadBean>();
		for (DownloadBean db : downloadingAppList) {
			// With the constant first, a null extension is skipped instead of throwing.
			if (".apk".equalsIgnoreCase(db.getExtend())) {
				apkListDownloaded.add(db);
			}

		}
		JSONObject appObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();

		PackageManager packageManager = getPackageManager();
		for (int i = 0; i < apkListDownloaded.size(); i++) {
			JSONObject object = new JSONObject();
			try {
				String packageName = apkListDownloaded.get(i).getPackageName();

				DownloadBean downloadBean = apkListDownloaded.get(i);
				object.put("reId", downloadBean.getResourceId());
				object.put("title", downloadBean.getFilename());
				object.put("miniMapUrl", downloadBean.getAppImageUrl());
				// Bytes to megabytes: 5242880 / 1048576 gives "5.00MB"; String.format uses the
				// default locale, so the decimal separator may be a comma.
				object.put("fileSize", String.format("%.2f", downloadBean.getFileSize() / (1024.0 * 1024.0)) +"MB");
				object.put("downloadTime", downloadBean.getDownloadTime());
				object.put("packageName", packageName);
				object.put("localpath", downloadBean.getLocalPath());
				object.put("vernum", downloadBean.getVersionNum());
				object.put("vercode", downloadBean.getVersionCode());

				if (AppUtils.isInstalled(packageManager, packageName)) {
					int curCode = AppUtils.getPackageVersionCode(packageManager, packageName);

					int dbCode;
					try {
						dbCode = Integer.parseInt(downloadBean.getVersionCode());
					} catch (Exception e) {
						// An unparsable stored code falls back to the installed one, which reports
						// 100.
						dbCode = curCode;
					}
					if (curCode < dbCode) {
						// Example: installed 3, stored "5" gives 102; 101 means not installed.
						object.put("isInstalled", 102);
					} else {
						object.put("isInstalled", 100);
					}
				} else {
					object.put("isInstalled", 101);
				}
				jsonArray.put(object);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		try {
			appObject.put("appInstallList", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Returns {"appInstallList":[...]} as a string for the page script.
		return appObject.toString();
	}
	
	
	
	//通过包名查找启动Activity来打开软件
	public void openApp(String packageName){
	        	PackageManager pm = getApplicationContext().getPackageManager();  
    	  
    	        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);  
    	        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);  
    	        resolveIntent.setPackage(packageName);  
    	  
    	        List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);  
    	  
    	        // No launcher activity: the toast is posted to the UI thread because
    	        // startToDownloadById calls this from a worker thread.
    	        if (apps == null || apps.isEmpty()) {  
    	            runOnUiThread(new Runnable() {
    	                public void run() {
    	                    Toast.makeText(CZingLbMobileMainActivity.this, "此软件不能打开", Toast.LENGTH_LONG).show();  
    	                }
    	            });
    	        } else {  
    	            // The first matching launcher activity is started.
    	            ResolveInfo ri = apps.iterator().next();  
    	            if (ri != null) {  
    	                Intent intent = new Intent(Intent.ACTION_MAIN);  
    	                intent.addCategory(Intent.CATEGORY_LAUNCHER);  
    	  
    	                intent.setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));  
    	                startActivity(intent);  
    	  
    	            }  
    	        }  
	}
	
	/**打开*/
	public void openRes(String localPath){
		File file = new File(localPath);
		// A missing file does nothing.
		if (file.exists()) {
			/***通过调用自己写的播放器播放视频***/
			String end = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).toLowerCase();
			if (end.equals("pdf")) {
				
				// The raw path is parsed without a file scheme here, while openVideo wraps it with
				// Uri.fromFile.
				Uri uri = Uri.parse(localPath);
				Intent intent = new Intent(this, MuPDFActivity.class);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(uri);
				startActivity(intent);
				
			} else if (end.equalsIgnoreCase("mp4") || end.equalsIgnoreCase("mp3") || end.equalsIgnoreCase("wav")) {
				
				openVideo(localPath);// 使用自定义播放器的方式
			}else{
				/** 打开下载好的文件：图片，文档等 **/
				Intent intent = FileUtils.openFile(localPath);
				// Types FileUtils cannot map return null and are ignored.
				if (intent != null) {
					startActivity(intent);// 打开该对应文件
				}
			}
		}
	}
	
	/***关闭Activity***/
	@Override
	public void onDestroy(){
    	super.onDestroy();
    	// Clears the static reference so it never outlives the activity.
    	mCzingLBMobileMain = null;
    	// 停止下载服务
  		Intent intent = new Intent(this, DownloadService.class);
  		stopService(intent);
	}
	 
	/**
	 *Home Launch App进行验证
	 *@param paramPackageName
	 */
	public void startApp(String paramPackageName) {
		try {
			PackageManager pm = getPackageManager(); // 获得当前包名管理器
			 
			// 根据包名获得启动条件(动作类型，使用类别等)
			Intent intent = pm.getLaunchIntentForPackage(paramPackageName);
			// getLaunchIntentForPackage returns null when the package has no launchable activity,
			// which shows the toast instead.
			if (intent != null) {
			 
			 startActivity(intent); // 直接启动改应用
			} else {
			 // 没有找到包名
			 Toast.makeText(CZingLbMobileMainActivity.this, "亲~，应用未安装，请移步资源社区下载安装后使用！", 1000).show();
			}
		} catch (Exception e) {
		}  
	}
	
	/**
	 *Home Launch App进行验证
	 *@param paramPackageName
	 */
	 
	public void startApp(String paramPackageName,String userName,String password) {
		try {
			PackageManager pm = getPackageManager(); // 获得当前包名管理器
			 
			// 根据包名获得启动条件(动作类型，使用类别等)
			Intent intent = pm.getLaunchIntentForPackage(paramPackageName);
			if (intent != null) { 
			 Bundle bundle = new Bundle();
			 Log.v("userName", userName);
			 bundle.putString("userName", userName);
			 bundle.putString("password", password);
			 // The target app receives userName and password as string extras under those keys.
			 intent.putExtras(bundle);
			 startActivity(intent); // 直接启动改应用
			} else {
			 // 没有找到包名
			 Toast.makeText(CZingLbMobileMainActivity.this, "亲~，应用未安装，请移步资源社区下载安装后使用！", 1000).show();
			}
		} catch (Exception e) {
		}  
	}
	
	/**打开视频*/
	public void openVideo(String url){
		Intent intent = new Intent();
        intent.setClassName(getApplicationContext(), "com.talralix.edu.videoplayer.VideoPlayerActivity");
        /** 传入本地url*/
        Uri uri = Uri.fromFile(new File(url));
        intent.setData(uri);
        intent.setAction("android.videoplayer.action.VIEW");
        startActivity(intent);
	}
	/**播放在线视频*/
	public void playOnline(String url){
		Intent intent = new Intent();
        // The URL is parsed as given, so it must already be a full URL.
        intent.setClassName(getApplicationContext(), "com.talralix.edu.videoplayer.CacheVideoPlayerActivity");
        /** 传入在线url*/
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        intent.setAction("android.videoplayer.action.VIEW");
        startActivity(intent);
	}
	
	
}
