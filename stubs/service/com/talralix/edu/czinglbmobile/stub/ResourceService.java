/*
 * Stand-in for the school's resource web service that Consts names (ResourcePadService.svc): a
 * small working replacement on a free 127.0.0.1 port over a data folder, where resources.json
 * lists the resources (DownloadBean's field names) and files/ holds their files, named
 * <filename><extend>. It answers what HomeService asks and serves the files with Range.
 */
package com.talralix.edu.czinglbmobile.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceService {

	private final File data;
	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	/** The downloads recorded for each user: resource id and time. */
	private final Map<String, Map<String, String>> downloads = new HashMap<String, Map<String, String>>();

	public ResourceService(File data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(executor);
		server.start();
	}

	/** The address to give Consts.COMMON_RES. */
	public String url() {
		return address() + "ResourcePadService.svc/";
	}

	private String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	// GetResDetail/{resId}/{categoryId}, AddDownLoadDetail/{resId}/{userId}/{reUserid}/{categoryId},
	// MyDownLoad/{userId} under the service's path, and /files/{name}.
	private void handle(HttpExchange exchange) throws IOException {
		try {
			String[] path = exchange.getRequestURI().getPath().split("/");
			if (path[1].equals("files")) {
				sendFile(exchange, new File(data, "files/" + path[2]));
			} else if (path[2].equals("GetResDetail")) {
				JSONObject resource = resource(path[3]);
				send(exchange, resource == null ? 404 : 200, resource == null ? "" : resource.toString());
			} else if (path[2].equals("AddDownLoadDetail")) {
				boolean known = resource(path[3]) != null;
				if (known) {
					record(path[4], path[3]);
				}
				send(exchange, 200, String.valueOf(known));
			} else if (path[2].equals("MyDownLoad")) {
				send(exchange, 200, recorded(path[3]).toString());
			} else {
				send(exchange, 404, "");
			}
		} catch (JSONException | RuntimeException e) {
			send(exchange, 500, String.valueOf(e));
		} finally {
			exchange.close();
		}
	}

	/** The resource with its url on this server and its file's length, or null when unknown. */
	private JSONObject resource(String resId) throws IOException, JSONException {
		JSONArray all = new JSONArray(new String(Files.readAllBytes(new File(data, "resources.json").toPath()),
				StandardCharsets.UTF_8));
		for (int i = 0; i < all.length(); i++) {
			JSONObject resource = all.getJSONObject(i);
			if (resource.getString("resourceId").equals(resId)) {
				String name = resource.getString("filename") + resource.getString("extend");
				resource.put("url", address() + "files/" + name);
				resource.put("fileSize", new File(data, "files/" + name).length());
				return resource;
			}
		}
		return null;
	}

	private synchronized void record(String userId, String resId) {
		if (!downloads.containsKey(userId)) {
			downloads.put(userId, new LinkedHashMap<String, String>());
		}
		downloads.get(userId).put(resId, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
	}

	private synchronized JSONArray recorded(String userId) throws IOException, JSONException {
		JSONArray list = new JSONArray();
		Map<String, String> mine = downloads.containsKey(userId) ? downloads.get(userId) : new HashMap<String, String>();
		for (Map.Entry<String, String> download : mine.entrySet()) {
			JSONObject resource = resource(download.getKey());
			if (resource != null) {
				list.put(resource.put("downloadTime", download.getValue()));
			}
		}
		return list;
	}

	/** The whole file (200), or from byte N on for "Range: bytes=N-" (206). */
	private static void sendFile(HttpExchange exchange, File file) throws IOException {
		if (!file.isFile()) {
			send(exchange, 404, "");
			return;
		}
		byte[] bytes = Files.readAllBytes(file.toPath());
		String range = exchange.getRequestHeaders().getFirst("Range");
		// Only the start of the range is read, unlike an HTTP server that honours the end:
		// "bytes=100-199" on a 1000-byte file gets bytes 100 to 999. A suffix range such as
		// "bytes=-100" fails to parse and is answered with 500 by handle.
		int from = range == null ? 0 : Integer.parseInt(range.substring("bytes=".length(), range.indexOf('-')));
		if (from > 0 && from < bytes.length) {
			exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
			send(exchange, 206, Arrays.copyOfRange(bytes, from, bytes.length));
		} else {
			send(exchange, 200, bytes);
		}
	}

	private static void send(HttpExchange exchange, int code, String body) throws IOException {
		send(exchange, code, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			exchange.getResponseBody().write(body);
		}
	}
}
