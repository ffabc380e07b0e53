/*
 * Tests DownloadDaoJS against a database folder that is emptied before each test. Rows are added
 * through a helper that derives the path and package name from the user and resource. The tests
 * then check which statuses, users and extend patterns each list query selects, what a lookup or
 * an update touches, and which database file the DAO uses when a differently shaped lookup table
 * is present.
 */
package com.talralix.edu.czinglbmobile.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.talralix.edu.czinglbmobile.StartApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The download records: DownloadDaoJS's queries and updates on the tables SQLiteUtil makes. */
@RunWith(RobolectricTestRunner.class)
public class DownloadDaoJSTest {

	private DownloadDaoJS dao;

	@Before
	public void emptyDatabases() {
		FileUtils.deleteQuietly(new File(StartApp.DATABASES));
		// Built after the folder is emptied, so the DAO creates its tables from nothing.
		dao = new DownloadDaoJS(RuntimeEnvironment.getApplication());
	}

	private void add(String resId, String userId, int status, String extend, String time) {
		DownloadBean bean = new DownloadBean();
		bean.setResourceId(resId);
		bean.setUserId(userId);
		bean.setStatus(status);
		bean.setExtend(extend);
		bean.setDownloadTime(time);
		bean.setLocalPath("/sdcard/" + userId + "/" + resId + extend);
		bean.setPackageName("pkg." + resId);
		dao.add(bean);
	}

	private static List<String> ids(List<DownloadBean> beans) {
		List<String> ids = new ArrayList<String>();
		for (DownloadBean bean : beans) {
			ids.add(bean.getResourceId());
		}
		Collections.sort(ids);
		return ids;
	}

	@Test
	public void listsSelectTheirStatusesUsersAndExtendPatterns() {
		for (int status = 1; status <= 6; status++) {
			// Gives r1 to r6 for u1 with status 1 to 6, even statuses ".pdf" and odd ones ".apk".
			add("r" + status, "u1", status, status % 2 == 0 ? ".pdf" : ".apk", "2026-01-0" + status);
		}
		add("r7", "u1", 2, ".PDF", "2026-01-09");
		add("r8", "u2", 2, ".pdf", "2026-01-08");
		add("r9", "u2", 6, ".pdf", "2026-01-08");

		// Statuses 3 to 6 only: r1 (1) and r2 (2) are left out.
		assertEquals(List.of("r3", "r4", "r5", "r6"), ids(dao.getDownloadNotCompleteBeans("u1")));
		// r7, added later and with the later time, comes before r2.
		assertEquals("r7", dao.getDownloadedBeans("u1").get(0).getResourceId());
		assertEquals(List.of("r2", "r7"), ids(dao.getDownloadedBeans("u1")));
		// Statuses 4 and 6 across every user, so u2's r9 is included.
		assertEquals(List.of("r4", "r6", "r9"), ids(dao.getDownloadingBeans()));
		assertEquals(List.of("r5"), ids(dao.getQueueBeans()));
		assertEquals(List.of("r3", "r4"), ids(dao.getStopedDownloadingBeans("u1")));
		// ".PDF" (r7) matches ".pdf", and rows of any user are listed.
		assertEquals(List.of("r2", "r7", "r8"), ids(dao.getDownloadedBeansByExtend(".pdf")));
		// No partial match: ".pd" selects nothing.
		assertEquals(List.of(), ids(dao.getDownloadedBeansByExtend(".pd")));
		// The argument is used as a LIKE pattern: "%pd_" matches ".pdf", so the pdf rows with
		// status 4 and 6 are listed.
		assertEquals(List.of("r4", "r6", "r9"), ids(dao.getDownloadNotCompleteBeansByExtend("%pd_")));
		assertEquals(List.of("r3", "r5"), ids(dao.getDownloadNotCompleteBeansByExtend(".apk")));
	}

	@Test
	public void aLookupTableOfAnotherFormFallsBackToTheFixedDatabase() {
		FileUtils.deleteQuietly(new File(StartApp.DATABASES));
		new File(StartApp.DATABASES).mkdirs();
		SQLiteDatabase lookup = SQLiteDatabase.openOrCreateDatabase(StartApp.DATABASES + "/Databases.db", null);
		lookup.execSQL("CREATE TABLE Databases (name TEXT)");
		lookup.execSQL("INSERT INTO Databases VALUES ('downloads')");
		lookup.close();
		dao = new DownloadDaoJS(RuntimeEnvironment.getApplication());
		add("r1", "u1", 2, ".pdf", "2026-01-01");
		assertEquals(2, dao.getDownloadStatus("r1", "u1"));
		assertTrue(new File(StartApp.DATABASES + "/file__0/0000000000000001.db").exists());
	}

	@Test
	public void lookupsAndUpdatesFindAndWriteOneUsersRow() {
		add("r1", "u1", 6, ".apk", "2026-01-01");
		// Same resource for two users, so each lookup and update below must pick its row by user.
		add("r1", "u2", 6, ".apk", "2026-01-01");

		assertEquals("u1", dao.getByLocalPath("/sdcard/u1/r1.apk").getUserId());
		assertNull(dao.getByResId("r1", "u3"));
		// An unknown resource gives status 0, not an exception.
		assertEquals(0, dao.getDownloadStatus("r2", "u1"));

		dao.updateDownloadProgress("r1", "u1", 40, 4000);
		DownloadBean progress = new DownloadBean();
		progress.setResourceId("r1");
		progress.setUserId("u1");
		progress.setFilename("renamed");
		// Only the filename is set, yet status 6 and progress 40 survive, so fields left unset do
		// not overwrite the row.
		dao.updateDownloadBean(progress);
		DownloadBean row = dao.getByResId("r1", "u1");
		assertEquals(6, row.getStatus());
		assertEquals(40, row.getProgress());
		assertEquals("renamed", row.getFilename());
		// A zero size is written, not skipped as unset.
		dao.updateDownloadProgress("r1", "u1", 0, 0);
		assertEquals(0, dao.getByResId("r1", "u1").getCurrentDownloadSize());

		dao.updateAppDownloadStatus("r1", "u1", 2, "com.sample.quiz");
		assertEquals("u1", dao.getByPackageName("com.sample.quiz").getUserId());
		// u2's row keeps status 6 after u1's update.
		assertEquals(6, dao.getDownloadStatus("r1", "u2"));

		dao.delete("r1", "u1");
		assertNull(dao.getByResId("r1", "u1"));
		assertEquals(1, dao.getByUserId("u2").size());
	}
}
