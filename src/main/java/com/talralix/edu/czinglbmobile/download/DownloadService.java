/*
 * Runs resource downloads in the background on request broadcasts: the receiver turns each request
 * into a stored row and a Task, the tasks map holds at most one Task per resource id, and a
 * single-thread executor runs them one at a time through download. Pausing flips the Task's flag
 * and writes PAUSED, and download then stops at its next read without touching the row. A Task
 * that ends any other way goes to finish on the main thread, which writes the final status and
 * tells the listeners.
 */
package com.talralix.edu.czinglbmobile.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.talralix.edu.czinglbmobile.CZingLbMobileMainActivity;
import com.talralix.edu.czinglbmobile.download.Consts.DownloadBroadcastParam;
import com.talralix.edu.czinglbmobile.download.Consts.DownloadStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载服务：接收 Consts.DOWNLOAD_ACTION 广播（REQ_TYPE 1 添加，2 暂停，3 恢复，4 从错误中重新下载），
 * 在后台线程中一次下载一个，进度和状态写入下载表，完成后通知页面。
 */
public class DownloadService extends Service {

	private DownloadDaoJS downloadDao;
	private ExecutorService executor;
	private Handler handler;
	/** The downloads queued or running, by resource id. */
	private final Map<String, Task> tasks = new ConcurrentHashMap<String, Task>();

	/**
	 * A missing or unknown REQ_TYPE, read as 0, is ignored.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String resId = intent.getStringExtra("RESOURCE_ID");
			String userId = intent.getStringExtra("USERID");
			switch (intent.getIntExtra("REQ_TYPE", 0)) {
			case 1:
				add(intent, resId, userId);
				break;
			case 2:
				pause(resId);
				break;
			case 3:
				start(resId, userId, true);
				break;
			case 4:
				start(resId, userId, false);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * resume is fixed at queue time; paused is set on the main thread and read by the executor
	 * thread, hence volatile.
	 */
	private static class Task {
		final DownloadBean bean;
		final boolean resume;
		volatile boolean paused;

		Task(DownloadBean bean, boolean resume) {
			this.bean = bean;
			this.resume = resume;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		downloadDao = new DownloadDaoJS(this);
		executor = Executors.newSingleThreadExecutor();
		handler = new Handler(Looper.getMainLooper());
		registerReceiver(receiver, new IntentFilter(Consts.DOWNLOAD_ACTION));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// Receiver first, so no request comes in meanwhile; after shutdown the queued runnables
		// still run but return at once, their Tasks being paused.
		unregisterReceiver(receiver);
		for (String resId : tasks.keySet()) {
			pause(resId);
		}
		executor.shutdown();
		super.onDestroy();
	}

	/** Adds the row, or re-queues it with the new details, to download from 0. */
	private void add(Intent intent, String resId, String userId) {
		// A resource already queued or running is left alone; the key is the resource id alone,
		// whichever user asks.
		if (tasks.containsKey(resId)) {
			return;
		}
		DownloadBean bean = new DownloadBean();
		bean.setResourceId(resId);
		bean.setUserId(userId);
		bean.setUrl(intent.getStringExtra("URL"));
		bean.setFilename(intent.getStringExtra("FILENAME"));
		bean.setExtend(intent.getStringExtra("EXTEND"));
		bean.setCategoryId(intent.getIntExtra("CATEGORY_ID", 0));
		bean.setAppImageUrl(intent.getStringExtra("IMAGE_URL"));
		bean.setVersionNum(intent.getStringExtra("APP_VERSION"));
		bean.setVersionCode(intent.getStringExtra("APP_VERSION_CODE"));
		bean.setReUserid(intent.getStringExtra("RES_USERID"));
		bean.setFileSize(intent.getLongExtra("RES_FILESIZE", 0));
		bean.setLocalPath(Settings.getDownloadDirByExt(this, bean.getExtend()) + "/" + userId + "/"
				+ bean.getFilename() + bean.getExtend());
		bean.setStatus(DownloadStatus.QUEUE);
		// Only a new row gets a download time; an existing one is overwritten with these details
		// and its progress and bytes are reset to 0.
		if (downloadDao.getByResId(resId, userId) == null) {
			bean.setDownloadTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			downloadDao.add(bean);
		} else {
			downloadDao.updateDownloadBean(bean);
			downloadDao.updateDownloadProgress(resId, userId, 0, 0);
		}
		queue(bean, false);
	}

	/** Queues a stored row: resumed from the bytes on disk, or restarted from 0. */
	private void start(String resId, String userId, boolean resume) {
		DownloadBean bean = downloadDao.getByResId(resId, userId);
		if (bean == null || tasks.containsKey(resId)) {
			return;
		}
		if (!resume) {
			downloadDao.updateDownloadProgress(resId, userId, 0, 0);
		}
		downloadDao.updateDownloadStatus(resId, userId, DownloadStatus.QUEUE);
		queue(bean, resume);
	}

	private void pause(String resId) {
		// Removing first lets a later add or start queue a new Task; the lock shared with
		// download's first check means DOWNLOADING is either never written or written before
		// PAUSED.
		Task task = tasks.remove(resId);
		if (task != null) {
			synchronized (task) {
				task.paused = true;
				downloadDao.updateDownloadStatus(resId, task.bean.getUserId(), DownloadStatus.PAUSED);
			}
		}
	}

	private void queue(DownloadBean bean, boolean resume) {
		final Task task = new Task(bean, resume);
		// Registered before it is submitted, so a request arriving meanwhile finds the id taken.
		tasks.put(bean.getResourceId(), task);
		executor.execute(new Runnable() {
			public void run() {
				download(task);
			}
		});
	}

	private void download(Task task) {
		DownloadBean bean = task.bean;
		String resId = bean.getResourceId();
		String userId = bean.getUserId();
		File file = new File(bean.getLocalPath());
		try {
			synchronized (task) {
				if (task.paused) {
					return;
				}
				downloadDao.updateDownloadStatus(resId, userId, DownloadStatus.DOWNLOADING);
			}
			file.getParentFile().mkdirs();
			// Only a resume counts the bytes already on disk: a 1000-byte file asks for
			// bytes=1000-.
			long done = task.resume && file.exists() ? file.length() : 0;
			HttpURLConnection conn = (HttpURLConnection) new URL(bean.getUrl()).openConnection();
			if (done > 0) {
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int code = conn.getResponseCode();
			// 200 means the whole body came, so counting restarts and the file is overwritten; 206
			// keeps the offset and appends; any other code is a failure.
			if (code == HttpURLConnection.HTTP_OK) {
				done = 0;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException(bean.getUrl() + ": HTTP " + code);
			}
			// Bytes already held plus this response's length, at least 1 so the percent never
			// divides by 0: 1000 + 19,000 gives 20,000.
			long total = Math.max(1, done + conn.getContentLength());
			int progress = -1;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file, done > 0);
			try {
				byte[] buffer = new byte[8192];
				// paused is checked before every read, so a pause stops the copy within one 8 KiB
				// chunk.
				for (int n; !task.paused && (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
					done += n;
					int percent = (int) (done * 100 / total);
					// Only a change of whole percent is written, so even a large file costs about
					// 100 table updates.
					if (percent != progress) {
						progress = percent;
						downloadDao.updateDownloadProgress(resId, userId, progress, done);
					}
				}
				// The bytes on disk, which a paused download resumes from.
				downloadDao.updateDownloadProgress(resId, userId, (int) (done * 100 / total), done);
			} finally {
				out.close();
				conn.disconnect();
			}
			// A paused Task never reaches finish, whether it ended or failed, so its row keeps the
			// PAUSED that pause wrote.
			if (!task.paused) {
				finish(task, true);
			}
		} catch (IOException e) {
			if (!task.paused) {
				finish(task, false);
			}
		}
	}

	/** On the main thread: status 2 (with the apk's package name) or 3, the broadcast, and the page. */
	private void finish(final Task task, final boolean done) {
		handler.post(new Runnable() {
			public void run() {
				DownloadBean bean = task.bean;
				String resId = bean.getResourceId();
				// Removed only while the map still holds this same Task, so a newer Task queued
				// for the id after a pause stays.
				tasks.remove(resId, task);
				String packageName = null;
				// The package name comes from the saved apk itself; other files and unreadable
				// archives give null.
				if (done && ".apk".equalsIgnoreCase(bean.getExtend())) {
					PackageInfo pi = getPackageManager().getPackageArchiveInfo(bean.getLocalPath(), 0);
					packageName = pi == null ? null : pi.packageName;
				}
				downloadDao.updateAppDownloadStatus(resId, bean.getUserId(),
						done ? DownloadStatus.DOWNLOADED : DownloadStatus.ERROR, packageName);
				Intent intent = new Intent(done ? Consts.ACTION_DOWNLOAD_COMPLETE_BROADCAST
						: Consts.ACTION_DOWNLOAD_ERROR_BROADCAST);
				intent.putExtra(DownloadBroadcastParam.RESOURCE_ID, resId);
				intent.putExtra(DownloadBroadcastParam.CATEGORY_ID, bean.getCategoryId());
				intent.putExtra(DownloadBroadcastParam.URL, bean.getUrl());
				intent.putExtra(DownloadBroadcastParam.PACKAGENAME, packageName);
				intent.putExtra(DownloadBroadcastParam.REUSERID, bean.getReUserid());
				intent.putExtra(DownloadBroadcastParam.EXTEND, bean.getExtend());
				intent.putExtra(DownloadBroadcastParam.LOCALPATH, bean.getLocalPath());
				sendBroadcast(intent);
				// Only a success updates the page, and only while the main activity's static
				// instance is set.
				if (done && CZingLbMobileMainActivity.mCzingLBMobileMain != null) {
					CZingLbMobileMainActivity.mCzingLBMobileMain.updateDownloadState(resId);
				}
			}
		});
	}
}
