/*
 * Carries one download's details between the add broadcast's extras, the resource service's JSON,
 * the download table and the completion broadcast. Fields have no checks or defaults, so one never
 * set stays 0 or null, as status and localPath do for beans HomeService builds.
 */
package com.talralix.edu.czinglbmobile.download;

/**
 * 下载记录：一条资源下载的信息，对应 veekees_download_table 的一行
 */
public class DownloadBean {

	private int id;
	private String resourceId;
	private String url;
	/**
	 * Full target path, built by DownloadService.add as the extension's folder + "/" + userId +
	 * "/" + filename + extend, e.g. .../media/u1/lesson.mp4.
	 */
	private String localPath;
	/**
	 * One of Consts.DownloadStatus; the download service moves it through QUEUE, DOWNLOADING and
	 * PAUSED, then DOWNLOADED or ERROR.
	 */
	private int status;
	private String filename;
	/**
	 * Percent, computed by the download loop as bytes done * 100 / expected total, e.g. 5,000 of
	 * 20,000 bytes gives 25.
	 */
	private int progress;
	private long fileSize;
	/**
	 * Bytes written so far; a resumed download starts from the file's length on disk, not from
	 * this value.
	 */
	private long currentDownloadSize;
	private String downloadTime;
	/**
	 * Extension with its dot, such as .apk; it is appended to filename for the path, and it
	 * chooses the folder in Settings.
	 */
	private String extend;
	/**
	 * Filled on success from the downloaded archive when extend is .apk, otherwise null.
	 */
	private String packageName;
	private String appImageUrl;
	private int categoryId;
	private String versionNum;
	private String versionCode;
	private String userId;
	private String reUserid;

	public void setId(int id) {
		this.id = id;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public long getCurrentDownloadSize() {
		return currentDownloadSize;
	}

	public void setCurrentDownloadSize(long currentDownloadSize) {
		this.currentDownloadSize = currentDownloadSize;
	}

	public String getDownloadTime() {
		return downloadTime;
	}

	public void setDownloadTime(String downloadTime) {
		this.downloadTime = downloadTime;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppImageUrl() {
		return appImageUrl;
	}

	public void setAppImageUrl(String appImageUrl) {
		this.appImageUrl = appImageUrl;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getVersionNum() {
		return versionNum;
	}

	public void setVersionNum(String versionNum) {
		this.versionNum = versionNum;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getReUserid() {
		return reUserid;
	}

	public void setReUserid(String reUserid) {
		this.reUserid = reUserid;
	}

	@Override
	public String toString() {
		return "DownloadBean [id=" + id + ", resourceId=" + resourceId + ", userId=" + userId + ", status=" + status
				+ ", progress=" + progress + ", currentDownloadSize=" + currentDownloadSize + ", fileSize=" + fileSize
				+ ", filename=" + filename + ", extend=" + extend + ", localPath=" + localPath + ", url=" + url
				+ ", packageName=" + packageName + ", versionNum=" + versionNum + ", versionCode=" + versionCode
				+ ", categoryId=" + categoryId + ", reUserid=" + reUserid + ", downloadTime=" + downloadTime + "]";
	}
}
