/*
 * Reads and writes the resource service for one user over plain GETs: get fetches a URL's body as
 * UTF-8 text, toBean turns a JSON object into a DownloadBean for this user, and the public calls
 * build their URLs from Consts and the ids given.
 */
package com.talralix.edu.czinglbmobile.download;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源服务的接口：资源详情、下载回调、用户的下载列表。URLs are built from Consts at each call.
 */
public class HomeService {

	private String userId;

	public HomeService(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	/** The resource's details for this user, or null when the service can't give them. */
	public DownloadBean getResDetails(String resId, String categoryId) {
		try {
			// Any failure, including a non-200 reply or malformed JSON, gives null.
			return toBean(new JSONObject(get(Consts.COMMON_RES + "GetResDetail/" + resId + "/" + categoryId)));
		} catch (Exception e) {
			return null;
		}
	}

	/** Records the download of the resource for this user on the service; true when it did. */
	public boolean callbackService(String resId, String reUserid, String categoryId) {
		try {
			// Only a body that is exactly true after trimming counts; other text is false, and
			// only I/O failures are caught.
			return "true".equals(get(Consts.CallbackUrlRes + resId + "/" + userId + "/" + reUserid + "/" + categoryId).trim());
		} catch (IOException e) {
			return false;
		}
	}

	/** The user's download list on the service. */
	public ArrayList<DownloadBean> getDownloadData() throws IOException, JSONException {
		ArrayList<DownloadBean> list = new ArrayList<DownloadBean>();
		// Unlike the other calls, failures reach the caller as IOException or JSONException.
		JSONArray array = new JSONArray(get(Consts.RES_DOWN_URL + userId));
		for (int i = 0; i < array.length(); i++) {
			list.add(toBean(array.getJSONObject(i)));
		}
		return list;
	}

	private DownloadBean toBean(JSONObject o) {
		DownloadBean bean = new DownloadBean();
		// Missing keys give null for text and 0 for numbers; status, progress and localPath are
		// left unset.
		bean.setResourceId(o.optString("resourceId", null));
		bean.setUrl(o.optString("url", null));
		bean.setFilename(o.optString("filename", null));
		bean.setExtend(o.optString("extend", null));
		bean.setFileSize(o.optLong("fileSize"));
		bean.setAppImageUrl(o.optString("appImageUrl", null));
		bean.setVersionNum(o.optString("versionNum", null));
		bean.setVersionCode(o.optString("versionCode", null));
		bean.setReUserid(o.optString("reUserid", null));
		bean.setCategoryId(o.optInt("categoryId"));
		bean.setDownloadTime(o.optString("downloadTime", null));
		// The user comes from this instance, never from the JSON.
		bean.setUserId(userId);
		return bean;
	}

	private static String get(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Any status but 200 throws with the URL and code; the connection is closed in finally
			// either way.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException(url + ": HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
