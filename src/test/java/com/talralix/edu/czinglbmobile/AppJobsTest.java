/*
 * Drives the whole app under Robolectric against the resource service the test data feeds:
 * StartApp launches the main activity, invokes the page's appDownloader methods by name and
 * records the activities started and any crashes. Each test begins from a fresh launch, most by
 * starting the download service and syncing user u1. They then check the download table through
 * DownloadDaoJS, the files on disk, the intents, broadcasts and toasts, and, through HomeService,
 * what the service recorded. stop fails any test in which the app crashed.
 */
package com.talralix.edu.czinglbmobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.VideoView;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.talralix.edu.czinglbmobile.download.Consts;
import com.talralix.edu.czinglbmobile.download.DownloadBean;
import com.talralix.edu.czinglbmobile.download.DownloadDaoJS;
import com.talralix.edu.czinglbmobile.download.DownloadService;
import com.talralix.edu.czinglbmobile.download.HomeService;
import com.talralix.edu.videoplayer.CacheVideoPlayerActivity;
import com.talralix.edu.videoplayer.VideoPlayerActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the app, each through the page's calls on appDownloader as StartApp makes them. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

	/**
	 * A launcher activity the tests install so the quiz apk's package can be found and opened.
	 */
	private static final ComponentName QUIZ_MAIN = new ComponentName("com.sample.quiz", "com.sample.quiz.Main");

	private final StartApp app = new StartApp();
	private CZingLbMobileMainActivity activity;
	private DownloadDaoJS dao;
	private String folders;

	@Before
	public void launch() throws Exception {
		app.launch(new File("stubs/service/data"));
		activity = app.controller.get();
		dao = new DownloadDaoJS(activity);
		// The root the app keeps its apk, media and resource folders under, as the first test
		// checks.
		folders = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tyky_czing/";
	}

	@After
	public void stop() throws Exception {
		// A test that already stopped the app must not stop it twice.
		if (!activity.isDestroyed()) {
			app.stop();
		}
		assertEquals(List.of(), app.crashes);
	}

	/**
	 * Every step waits in settle, so the asserts after it see finished work, including downloads
	 * on the service's thread and posts to the main thread.
	 */
	private Object call(String... words) throws Exception {
		Object result = app.call(words);
		app.settle();
		return result;
	}

	/** Starts the download service and syncs user u1, as the page's sync button does. */
	private void startAndSync() throws Exception {
		call("startToNotify");
		call("synchronismData", "u1");
	}

	/**
	 * The last activity intent the app started; fails when it started none.
	 */
	private Intent lastStarted() {
		return app.started.get(app.started.size() - 1);
	}

	/**
	 * Searches every broadcast the app sent for this action and resource id.
	 */
	private boolean broadcast(String action, String resId) {
		for (Intent intent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
			if (intent.getAction().equals(action)
					&& resId.equals(intent.getStringExtra(Consts.DownloadBroadcastParam.RESOURCE_ID))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Installs the quiz package at this versionCode with a launcher entry, which the open and
	 * state calls look for.
	 */
	private void installQuiz(int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = QUIZ_MAIN.getPackageName();
		info.versionCode = versionCode;
		shadowOf(activity.getPackageManager()).installPackage(info);
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(QUIZ_MAIN);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(QUIZ_MAIN, launcher);
	}

	@Test
	public void startOpensThePageWithAppDownloaderAndStoresTheFolders() throws Exception {
		// The page loads from the app's assets and talks to the activity itself as appDownloader.
		assertEquals("file:///android_asset/www/czingMobileIndexApp.html", shadowOf(app.webView).getLastLoadedUrl());
		assertNotNull(activity.getAssets().open("www/czingMobileIndexApp.html"));
		assertSame(activity, shadowOf(app.webView).getJavascriptInterface("appDownloader"));
		assertTrue(app.webView.getSettings().getJavaScriptEnabled());
		SharedPreferences settings = activity.getSharedPreferences(activity.getPackageName() + "_settings", 0);
		assertEquals(folders + "apk", settings.getString(CZingApplication.APK_PATH, null));
		assertEquals(folders + "media", settings.getString(CZingApplication.MEDIA_PATH, null));
		assertEquals(folders + "resource", settings.getString(CZingApplication.RES_PATH, null));
	}

	@Test
	public void startToNotifyStartsTheDownloadServiceAndDestroyStopsIt() throws Exception {
		// Not settled yet, so the start request is still pending and can be peeked; settle then
		// creates the service and stop destroys it.
		app.call("startToNotify");
		Intent service = shadowOf(activity.getApplication()).peekNextStartedService();
		assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
		app.settle();
		assertNotNull(app.service);
		app.stop();
		assertNull(app.service);
	}

	@Test
	public void synchronismDataAddsTheMissingResourcesInTheFolderOfTheirType() throws Exception {
		HomeService server = new HomeService("u1");
		for (String resId : new String[] { "r1", "r2", "r3" }) {
			// Registers r1 to r3 for u1 on the service; an id it does not know is refused.
			assertTrue(server.callbackService(resId, "t1", "3"));
		}
		assertFalse(server.callbackService("unknown", "t1", "3"));
		// A row the user already has; the sync must keep its status 2 and add only r2 and r3, each
		// under its extension's folder.
		dao.add(new DownloadBean() {{ setResourceId("r1"); setUserId("u1"); setStatus(2); }});
		call("synchronismData", "u1");
		Map<String, DownloadBean> rows = dao.getByUserId("u1");
		assertEquals(3, rows.size());
		assertEquals(2, rows.get("r1").getStatus());
		assertEquals(1, rows.get("r2").getStatus());
		assertEquals(folders + "media/u1/lesson.mp4", rows.get("r2").getLocalPath());
		assertEquals(folders + "apk/u1/quiz.apk", rows.get("r3").getLocalPath());
		assertEquals(1, rows.get("r3").getStatus());
	}

	@Test
	public void startToDownloadByIdSavesTheFileTellsThePageAndOpensItWhenDone() throws Exception {
		startAndSync();
		// The first call downloads the synced row; once it is done, the second call opens the pdf
		// instead.
		call("startToDownloadById", "r1", "3", "u1");
		DownloadBean row = dao.getByResId("r1", "u1");
		assertEquals(folders + "resource/u1/guide.pdf", row.getLocalPath());
		assertEquals(2, row.getStatus());
		assertEquals(100, row.getProgress());
		byte[] served = Files.readAllBytes(new File(app.data, "files/guide.pdf").toPath());
		assertArrayEquals(served, Files.readAllBytes(new File(row.getLocalPath()).toPath()));
		assertEquals(served.length, row.getCurrentDownloadSize());
		assertTrue(broadcast(Consts.ACTION_DOWNLOAD_COMPLETE_BROADCAST, "r1"));
		// The finished download is also reported to the service for u1.
		assertEquals("r1", new HomeService("u1").getDownloadData().get(0).getResourceId());
		// finish's call on the main activity ends up as this script on the page.
		assertEquals("javascript:updateListDownloadState('r1_downloadState')", shadowOf(app.webView).getLastLoadedUrl());

		call("startToDownloadById", "r1", "3", "u1");
		assertEquals(MuPDFActivity.class.getName(), lastStarted().getComponent().getClassName());
		assertEquals(row.getLocalPath(), lastStarted().getData().getPath());
	}

	@Test
	public void aDownloadedApkIsInstalledWhenMissingAndOpenedWhenInstalled() throws Exception {
		startAndSync();
		// Each further call on r3 takes the next step: install while missing, a toast when
		// installed without a launcher activity, and the launcher activity once it exists.
		call("startToDownloadById", "r3", "5", "u1");
		// Read from the apk archive when the download finished.
		assertEquals("com.sample.quiz", dao.getByResId("r3", "u1").getPackageName());
		call("startToDownloadById", "r3", "5", "u1");
		assertEquals("application/vnd.android.package-archive", lastStarted().getType());
		installQuiz(2);
		shadowOf(activity.getPackageManager()).removeActivity(QUIZ_MAIN);
		call("startToDownloadById", "r3", "5", "u1");
		assertEquals("此软件不能打开", ShadowToast.getTextOfLatestToast());
		installQuiz(2);
		call("startToDownloadById", "r3", "5", "u1");
		assertEquals(QUIZ_MAIN, lastStarted().getComponent());
	}

	@Test
	public void pauseKeepsTheBytesAndResumeGoesOnFromThemWithRange() throws Exception {
		// 20 MiB, large enough that the pause below arrives while the download is still running;
		// the fixed seed keeps the bytes the same each run.
		byte[] video = new byte[20 << 20];
		new Random(1).nextBytes(video);
		Files.write(new File(app.data, "files/lecture.mp4").toPath(), video);
		call("startToNotify");
		String url = new HomeService("u1").getResDetails("r5", "3").getUrl();
		app.call("addDownload", url, "lecture", "r5", "3", "", "1.0", "1", "t2", ".mp4", "" + video.length, "u1");
		// Sent before settle, so it reaches the service mid-download.
		app.call("pauseDownload", "r5");
		app.settle();
		DownloadBean row = dao.getByResId("r5", "u1");
		assertEquals(Consts.DownloadStatus.PAUSED, row.getStatus());
		File file = new File(row.getLocalPath());
		assertTrue(file.length() < video.length);

		// Only the bytes on disk count: the resumed download asks for the rest with Range.
		file.getParentFile().mkdirs();
		// A file of 1000 zero bytes: if the resume appends video[1000..] after it, the offset came
		// from this length and not from the stored byte count.
		Files.write(file.toPath(), new byte[1000]);
		call("resumDownload", "r5", "u1");
		assertEquals(Consts.DownloadStatus.DOWNLOADED, dao.getDownloadStatus("r5", "u1"));
		byte[] saved = Files.readAllBytes(file.toPath());
		assertArrayEquals(new byte[1000], Arrays.copyOf(saved, 1000));
		assertArrayEquals(Arrays.copyOfRange(video, 1000, video.length), Arrays.copyOfRange(saved, 1000, saved.length));
	}

	@Test
	public void aFailedDownloadIsAnErrorThatCancelErrorRestartsAndUpdateDownloadErrorStateResets() throws Exception {
		startAndSync();
		call("startToDownloadById", "r5", "3", "u1");
		assertEquals(Consts.DownloadStatus.ERROR, dao.getDownloadStatus("r5", "u1"));
		assertTrue(broadcast(Consts.ACTION_DOWNLOAD_ERROR_BROADCAST, "r5"));
		// Tried again when the service no longer lists it: restarted from the stored row, still an error.
		Files.write(new File(app.data, "resources.json").toPath(), "[]".getBytes());
		call("startToDownloadById", "r5", "3", "u1");
		assertEquals(Consts.DownloadStatus.ERROR, dao.getDownloadStatus("r5", "u1"));

		// Once the service serves this body, cancelError downloads the row again and it completes.
		Files.write(new File(app.data, "files/lecture.mp4").toPath(), "video".getBytes());
		call("cancelError", "r5");
		assertEquals(Consts.DownloadStatus.DOWNLOADED, dao.getDownloadStatus("r5", "u1"));
		File file = new File(dao.getByResId("r5", "u1").getLocalPath());
		assertTrue(file.exists());

		// Resetting the error state returns the row to UNDOWNLOAD and deletes the saved file.
		call("updateDownloadErrorState", "r5", "u1");
		assertEquals(Consts.DownloadStatus.UNDOWNLOAD, dao.getDownloadStatus("r5", "u1"));
		assertFalse(file.exists());
	}

	@Test
	public void startToUpdateByIdTakesTheNewDetailsAndDownloadsAgain() throws Exception {
		startAndSync();
		call("startToDownloadById", "r4", "3", "u1");
		// The new 9-byte body; fileSize 9 below shows the update took the service's fresh details,
		// not the stored ones.
		Files.write(new File(app.data, "files/notes.txt").toPath(), "New notes".getBytes());
		call("startToUpdateById", "r4", "3", "u1");
		DownloadBean row = dao.getByResId("r4", "u1");
		assertEquals(2, row.getStatus());
		assertEquals(9, row.getFileSize());
		assertEquals("New notes", new String(Files.readAllBytes(new File(row.getLocalPath()).toPath())));
	}

	@Test
	public void downloadedToCallBackReportsTheDownloadToTheServer() throws Exception {
		// No download service is started here; syncing is enough for the report to reach the
		// service with a download time.
		call("synchronismData", "u1");
		call("downloadedToCallBack", "r4", "3");
		List<DownloadBean> reported = new HomeService("u1").getDownloadData();
		assertEquals(1, reported.size());
		assertEquals("r4", reported.get(0).getResourceId());
		assertNotNull(reported.get(0).getDownloadTime());
	}

	@Test
	public void aFailedInstallDeletesTheApkAndMarksItAnError() throws Exception {
		startAndSync();
		call("startToDownloadById", "r3", "5", "u1");
		String path = dao.getByResId("r3", "u1").getLocalPath();
		call("installApp", "r3", path);
		Intent install = lastStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(path, install.getData().getPath());
		// Result code 0 leaves the apk downloaded; code 1 deletes it and marks the row an error.
		shadowOf(activity).receiveResult(install, 0, null);
		assertEquals(Consts.DownloadStatus.DOWNLOADED, dao.getDownloadStatus("r3", "u1"));
		shadowOf(activity).receiveResult(install, 1, null);
		assertFalse(new File(path).exists());
		assertEquals(Consts.DownloadStatus.ERROR, dao.getDownloadStatus("r3", "u1"));
	}

	@Test
	public void unInstallAppAsksToDeleteThePackage() throws Exception {
		// Needs no download: the delete request is built from the package name alone.
		call("unInstallApp", "com.sample.quiz");
		assertEquals(Intent.ACTION_DELETE, lastStarted().getAction());
		assertEquals("package:com.sample.quiz", lastStarted().getDataString());
	}

	@Test
	public void getAppStateAndGetInstallAppTellNotInstalledOlderAndCurrent() throws Exception {
		startAndSync();
		call("startToDownloadById", "r3", "5", "u1");
		// Downloaded but not installed, then the app's own package, then the quiz at versionCode 1
		// and 2, which read as an update and as current.
		assertEquals(Consts.APP_DOWNLOADED, call("getAppState", "com.sample.quiz"));
		assertEquals(Consts.APP_INSTALLED, call("getAppState", activity.getPackageName()));
		installQuiz(1);
		assertEquals(Consts.APP_UPDATE, call("getAppState", "com.sample.quiz"));
		installQuiz(2);
		assertEquals(Consts.APP_INSTALLED, call("getAppState", "com.sample.quiz"));
		// The installed, downloaded quiz is listed with its resource id and isInstalled 100.
		JSONObject quiz = new JSONObject((String) call("getInstallApp", "u1")).getJSONArray("appInstallList").getJSONObject(0);
		assertEquals("r3", quiz.getString("reId"));
		assertEquals("com.sample.quiz", quiz.getString("packageName"));
		assertEquals(100, quiz.getInt("isInstalled"));
	}

	@Test
	public void openAppAndStartAppLaunchTheInstalledApp() throws Exception {
		installQuiz(1);
		call("openApp", "com.sample.quiz");
		assertEquals(QUIZ_MAIN, lastStarted().getComponent());
		call("startApp", "com.sample.quiz");
		assertEquals(QUIZ_MAIN, lastStarted().getComponent());
		// With credentials, startApp passes them as the userName and password extras.
		call("startApp", "com.sample.quiz", "u1", "secret");
		assertEquals(QUIZ_MAIN, lastStarted().getComponent());
		assertEquals("u1", lastStarted().getStringExtra("userName"));
		assertEquals("secret", lastStarted().getStringExtra("password"));
		// An unknown package gives the same toast as a launcher-less install.
		call("openApp", "com.sample.gone");
		assertEquals("此软件不能打开", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void openResOpensPdfMediaAndOtherFilesInTheirViewers() throws Exception {
		File dir = Files.createTempDirectory("files").toFile();
		for (String name : new String[] { "a.pdf", "b.MP3", "c.docx", "d.xyz" }) {
			new File(dir, name).createNewFile();
		}
		call("openRes", dir + "/a.pdf");
		assertEquals(MuPDFActivity.class.getName(), lastStarted().getComponent().getClassName());
		call("openRes", dir + "/b.MP3");
		assertEquals(VideoPlayerActivity.class.getName(), lastStarted().getComponent().getClassName());
		assertEquals("file://" + dir + "/b.MP3", lastStarted().getDataString());
		call("openRes", dir + "/c.docx");
		assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", lastStarted().getType());
		call("openRes", dir + "/d.xyz");
		assertEquals("*/*", lastStarted().getType());
		call("openRes", dir + "/missing.pdf");
		// A missing file starts nothing, so the four earlier opens are all there is.
		assertEquals(4, app.started.size());
	}

	@Test
	public void openVideoAndPlayOnlinePlayTheGivenUri() throws Exception {
		call("openVideo", "/sdcard/lesson.mp4");
		VideoPlayerActivity local = Robolectric.buildActivity(VideoPlayerActivity.class, lastStarted()).setup().get();
		assertEquals("file:///sdcard/lesson.mp4", shadowOf((VideoView) local.findViewById(R.id.vv)).getVideoURIString());
		call("playOnline", "http://video.example/lesson.mp4");
		assertEquals(CacheVideoPlayerActivity.class.getName(), lastStarted().getComponent().getClassName());
		VideoPlayerActivity online = Robolectric.buildActivity(CacheVideoPlayerActivity.class, lastStarted()).setup().get();
		assertEquals("http://video.example/lesson.mp4", shadowOf((VideoView) online.findViewById(R.id.vv)).getVideoURIString());
	}
}
