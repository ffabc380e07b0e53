/*
 * Launches the app's main activity under Robolectric, with a local ResourceService standing in for
 * the resource service. It then runs the calls given in -Dcalls on the page's appDownloader object
 * and prints the download table. launch() must come first: it resets the database folder, opens
 * the handle that start() and settle() query, and sets the static Consts URLs before the activity
 * is built. After each call, settle() pumps the main looper and plays the service and activity
 * starts the app asked for, until its threads and active downloads end. stop() tears everything
 * down in an order that lets the last settle() still query the database.
 */
package com.talralix.edu.czinglbmobile;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.webkit.WebView;

import com.talralix.edu.czinglbmobile.download.Consts;
import com.talralix.edu.czinglbmobile.download.DownloadService;
import com.talralix.edu.czinglbmobile.download.FileUtils;
import com.talralix.edu.czinglbmobile.download.SQLiteUtil;
import com.talralix.edu.czinglbmobile.stub.ResourceService;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

/**
 * Starts the app under Robolectric, as the README says: the resource service stand-in over a copy
 * of stubs/service/data (or -Ddata=DIR), the Consts URLs pointed at it, the main activity launched,
 * and each call of -Dcalls="name arg ...; ..." made on the object its WebView holds as
 * appDownloader. The tests drive the app through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/**
	 * Deleted at every launch and in every DownloadDaoJSTest setup, so each run starts with no
	 * download records.
	 */
	public static final String DATABASES = "/data/data/com.talralix.edu.czinglbmobile/app_database";

	public File data;
	public ResourceService server;
	public ActivityController<CZingLbMobileMainActivity> controller;
	public WebView webView;
	public ServiceController<DownloadService> service;
	/** The activities the app has started, in order. */
	public List<Intent> started = new ArrayList<Intent>();
	/** What the app's threads threw and didn't catch: each would end the app on a device. */
	public List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
	/**
	 * Opened in launch() on the app's database file and kept open until stop(); start() dumps it
	 * and settle() polls it.
	 */
	private SQLiteDatabase database;
	/**
	 * Compared by reference in printPageUrl, so it holds the exact string last reported.
	 */
	private String pageUrl;

	@Test
	public void start() throws Exception {
		launch(new File(System.getProperty("data", "stubs/service/data")));
		// Empty entries, such as the single "" from an unset property or a trailing ";", are
		// skipped.
		for (String call : System.getProperty("calls", "").split(";")) {
			if (!call.trim().isEmpty()) {
				// "name a b" calls name with the arguments "a" and "b"; the printed value is
				// whatever the method returns, null for void.
				System.out.println("> " + call.trim() + " -> " + call(call.trim().split("\\s+")));
				// Each call is settled before the next one, so a call sees the downloads of the
				// one before it already ended.
				settle();
			}
		}
		Cursor rows = database.rawQuery("SELECT * FROM veekees_download_table", null);
		System.out.println(DatabaseUtils.dumpCursorToString(rows));
		rows.close();
		stop();
	}

	/** Serves a copy of the data, points Consts at it and launches the app on an empty database folder. */
	public void launch(File from) throws IOException {
		// Cleared before the app or SQLiteUtil opens anything, so no table survives from an
		// earlier run.
		FileUtils.deleteQuietly(new File(DATABASES));
		database = SQLiteUtil.getInstance().openDB(DATABASES + "/file__0//0000000000000001.db");
		// A fresh temporary copy on every launch, so the folder passed in is never touched.
		data = Files.createTempDirectory("resource-service").toFile();
		copy(from, data);
		server = new ResourceService(data);
		Consts.COMMON_RES = server.url();
		Consts.RES_DOWN_URL = Consts.COMMON_RES + "MyDownLoad/";
		Consts.CallbackUrlRes = Consts.COMMON_RES + "AddDownLoadDetail/";
		// Replaces the handler for every thread, so an uncaught exception is recorded instead of
		// ending the run, and tests can check crashes.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			e.printStackTrace();
			crashes.add(e);
		});
		controller = Robolectric.buildActivity(CZingLbMobileMainActivity.class).setup();
		webView = controller.get().appView;
		// Taken as the baseline, so that printPageUrl reports only the loads that come later.
		pageUrl = shadowOf(webView).getLastLoadedUrl();
		System.out.println("page: " + pageUrl);
	}

	public void stop() throws InterruptedException {
		// The activity is destroyed first and then settled, so its threads end while the server
		// can still answer them; the database closes last because settle() queries it.
		controller.destroy();
		settle();
		server.stop();
		database.close();
	}

	/** Makes a call on appDownloader as the page would, arguments converted to the parameter types. */
	public Object call(String... words) throws Exception {
		Object page = shadowOf(webView).getJavascriptInterface("appDownloader");
		for (Method method : page.getClass().getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			// Only the name and the argument count are matched; with two overloads of the same
			// arity, whichever getMethods lists first is called.
			if (method.getName().equals(words[0]) && types.length == words.length - 1) {
				Object[] args = new Object[types.length];
				for (int i = 0; i < types.length; i++) {
					// Only int and long parameters are parsed, and a non-number throws
					// NumberFormatException; every other parameter gets the raw String, which
					// invoke rejects unless the type is String.
					args[i] = types[i] == int.class ? Integer.valueOf(words[i + 1])
							: types[i] == long.class ? Long.valueOf(words[i + 1]) : words[i + 1];
				}
				return method.invoke(page, args);
			}
		}
		throw new IllegalArgumentException("appDownloader has no " + words[0] + " with " + (words.length - 1) + " arguments");
	}

	/**
	 * Lets the app run until its threads and downloads have ended and no download is queued or
	 * running (30 s at most), creating or destroying DownloadService when the app starts or stops
	 * it, and prints what it sends to the page and the activities it starts.
	 */
	public void settle() throws InterruptedException {
		ShadowApplication shadowApp = shadowOf(controller.get().getApplication());
		long end = System.currentTimeMillis() + 30000;
		// busy starts true, so there are at least two passes; the return check comes before busy
		// is recomputed, so the looper is drained once more after a pass found nothing running.
		for (boolean busy = true;; Thread.sleep(20)) {
			printPageUrl();
			while (!shadowOf(Looper.getMainLooper()).isIdle()) {
				shadowOf(Looper.getMainLooper()).runOneTask();
				printPageUrl();
			}
			for (Intent intent; (intent = shadowApp.getNextStartedService()) != null;) {
				// Only the first start creates the service; later start intents are consumed
				// without another startCommand while it lives.
				if (service == null) {
					service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
				}
			}
			// A stop with no live service is consumed and ignored.
			if (shadowApp.getNextStoppedService() != null && service != null) {
				service.destroy();
				service = null;
			}
			for (Intent intent; (intent = shadowApp.getNextStartedActivity()) != null;) {
				started.add(intent);
				System.out.println("started: " + (intent.getComponent() != null ? intent.getComponent().getClassName()
						: intent.getAction()) + " " + intent.getData());
			}
			if (!busy || System.currentTimeMillis() > end) {
				return;
			}
			// Threads first: what a thread posts before it ends is then seen in the main looper below.
			busy = false;
			for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
				// Matches the activity's nested and anonymous thread classes, whose names start
				// with the class name and "$".
				busy |= thread.getKey().getClass().getName().startsWith(CZingLbMobileMainActivity.class.getName() + "$");
				for (StackTraceElement frame : thread.getValue()) {
					busy |= frame.getClassName().startsWith(DownloadService.class.getName());
				}
			}
			Cursor active = database.rawQuery("SELECT _id FROM veekees_download_table WHERE _status IN (5, 6)", null);
			// && binds tighter than ||, so rows with status 5 or 6 count only while a service
			// exists, and pending looper tasks always count.
			busy |= service != null && active.getCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle();
			active.close();
		}
	}

	private void printPageUrl() {
		String url = shadowOf(webView).getLastLoadedUrl();
		// The page keeps the last URL only; each load gives a new string, so the same URL twice shows too.
		if (url != null && url != pageUrl) {
			System.out.println("page <- " + url);
			pageUrl = url;
		}
	}

	/**
	 * A source that does not exist is neither a directory nor copyable, so Files.copy throws for
	 * it; an existing target also makes Files.copy throw, which a fresh temporary folder avoids.
	 */
	private static void copy(File from, File to) throws IOException {
		if (from.isDirectory()) {
			to.mkdirs();
			for (String name : from.list()) {
				copy(new File(from, name), new File(to, name));
			}
		} else {
			Files.copy(from.toPath(), to.toPath());
		}
	}
}
