/*
 * Helps with downloaded files: deleting a file or a folder tree, and building a view intent whose
 * MIME type comes from the file's extension through the MIME_TYPES table.
 */
package com.talralix.edu.czinglbmobile.download;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class FileUtils {

	/** Extension and MIME type of the files the viewers on the phone open. */
	private static final String[][] MIME_TYPES = {
			{ ".doc", "application/msword" },
			{ ".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document" },
			{ ".xls", "application/vnd.ms-excel" },
			{ ".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" },
			{ ".ppt", "application/vnd.ms-powerpoint" },
			{ ".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation" },
			{ ".pdf", "application/pdf" },
			{ ".jpg", "image/jpeg" }, { ".jpeg", "image/jpeg" }, { ".png", "image/png" },
			{ ".gif", "image/gif" }, { ".bmp", "image/bmp" },
			{ ".mp3", "audio/mpeg" }, { ".wav", "audio/x-wav" }, { ".amr", "audio/amr" },
			{ ".mp4", "video/mp4" }, { ".3gp", "video/3gpp" }, { ".avi", "video/x-msvideo" },
			{ ".txt", "text/plain" }, { ".htm", "text/html" }, { ".html", "text/html" } };

	/** Deletes a file or a folder with all it holds; never throws. */
	public static void deleteQuietly(File file) {
		try {
			File[] children = file.listFiles();
			// listFiles gives null for a plain file, so only folders recurse; children go first
			// because a folder must be empty to delete.
			if (children != null) {
				for (File child : children) {
					deleteQuietly(child);
				}
			}
			file.delete();
		} catch (Exception e) {
		}
	}

	// An ACTION_VIEW intent for the file with the MIME type of its extension, or "*/*" when unknown.
	public static Intent openFile(String filePath) {
		// Lowercased, so a name ending in .MP3 still matches .mp3.
		String name = new File(filePath).getName().toLowerCase();
		String type = "*/*";
		// There is no break, so the last matching suffix wins; no two entries match the same name,
		// e.g. .docx does not end in .doc.
		for (String[] mime : MIME_TYPES) {
			if (name.endsWith(mime[0])) {
				type = mime[1];
			}
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filePath)), type);
		return intent;
	}
}
