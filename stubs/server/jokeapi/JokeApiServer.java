// Stand-in for the jokes web API that the app calls (api.*.example/json and /api/json2): a small
// working server on this machine, reached through the JVM's proxy setting with the app's URLs
// unchanged. It answers from a store loaded from JSON data (sample.json beside it) and serves the
// picture files that its posts name from a folder.
package jokeapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JokeApiServer implements HttpHandler {
	public static final int PAGE = 10;
	public static final File SAMPLE = new File("stubs/server/jokeapi/sample.json");
	public static final File PICS = new File("stubs/server/pics");

	private final JSONArray posts, videos, users, comments, favorites;
	private final File picDir;
	private final Map<String, Integer> hits = new HashMap<String, Integer>();
	private HttpServer server;
	private int nextId = 1000;

	public JokeApiServer(String data, File picDir) throws JSONException {
		JSONObject json = new JSONObject(data);
		posts = json.optJSONArray("posts") != null ? json.getJSONArray("posts") : new JSONArray();
		videos = json.optJSONArray("videos") != null ? json.getJSONArray("videos") : new JSONArray();
		users = json.optJSONArray("users") != null ? json.getJSONArray("users") : new JSONArray();
		comments = json.optJSONArray("comments") != null ? json.getJSONArray("comments") : new JSONArray();
		favorites = json.optJSONArray("favorites") != null ? json.getJSONArray("favorites") : new JSONArray();
		this.picDir = picDir;
	}

	public static JokeApiServer sample() throws Exception {
		return new JokeApiServer(new String(Files.readAllBytes(SAMPLE.toPath()), StandardCharsets.UTF_8), PICS);
	}

	/** Starts on a free port of this machine and points the JVM's HTTP proxy at it. */
	public JokeApiServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return this;
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** How many requests reached this path. */
	public synchronized int hits(String path) {
		Integer n = hits.get(path);
		return n == null ? 0 : n;
	}

	/** Adds an item ("posts", "videos") to the store, as a new upload would. */
	public synchronized void add(String kind, JSONObject item) throws JSONException {
		(kind.equals("posts") ? posts : videos).put(item);
	}

	public synchronized JSONObject post(long id) {
		return find(posts, "id", id);
	}

	public synchronized JSONObject video(long id) {
		return find(videos, "id", id);
	}

	public synchronized List<JSONObject> comments(long postId) {
		return select(comments, "post_id", postId);
	}

	public synchronized List<JSONObject> favorites(long userId) {
		return select(favorites, "user_id", userId);
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String path = uri.getPath();
		hits.put(path, hits(path) + 1);
		try {
			if (path.startsWith("/pics/")) {
				File f = new File(picDir, path.substring(6));
				if (!f.isFile()) {
					send(ex, 404, "text/plain", "not found".getBytes());
				} else {
					send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
				}
				return;
			}
			Map<String, String> p = parse(uri.getRawQuery());
			if ("POST".equals(ex.getRequestMethod())) {
				p.putAll(parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
			}
			String body;
			if (path.equals("/json")) {
				body = json(p);
			} else if (path.equals("/api/json2")) {
				body = json2(p);
			} else {
				send(ex, 404, "text/plain", "not found".getBytes());
				return;
			}
			send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private String json(Map<String, String> p) throws Exception {
		String method = p.get("method");
		if ("post.latest".equals(method) || "post.history".equals(method) || "post.random".equals(method)) {
			List<JSONObject> list = page(posts, p, method.substring(5));
			JSONArray data = new JSONArray();
			for (JSONObject post : list) {
				data.put(postOut(post));
			}
			return ok(data);
		}
		if ("video.latest".equals(method) || "video.history".equals(method)) {
			List<JSONObject> list = page(videos, p, method.substring(6));
			JSONArray data = new JSONArray();
			for (JSONObject v : list) {
				data.put(new JSONObject().put("id", v.getLong("id")).put("name", v.getString("name"))
						.put("url", v.getString("url")).put("create_time", v.getLong("create_time"))
						.put("create_time_text", timeText(v.getLong("create_time")))
						.put("pic", v.optString("pic", "")));
			}
			return ok(data);
		}
		if ("comment.list".equals(method)) {
			JSONArray data = new JSONArray();
			List<JSONObject> list = comments(Long.parseLong(p.get("post_id")));
			sortNewest(list);
			for (JSONObject c : list) {
				data.put(new JSONObject().put("id", c.getLong("id")).put("content", c.getString("content"))
						.put("create_time", String.valueOf(c.getLong("create_time")))
						.put("create_time_text", timeText(c.getLong("create_time"))));
			}
			return data.toString();
		}
		JSONObject post = null;
		if (p.containsKey("id") || p.containsKey("post_id")) {
			// votes and comments on a video come to the same methods with the video's id
			long id = Long.parseLong(p.containsKey("id") ? p.get("id") : p.get("post_id"));
			post = post(id);
			if (post == null) {
				post = video(id);
			}
		}
		if ("comment.create".equals(method) || "post.support".equals(method) || "post.oppose".equals(method)) {
			if (post == null) {
				return error(20005, "内容不存在");
			}
			if ("post.support".equals(method)) {
				post.put("up_score", post.optInt("up_score") + 1);
			} else if ("post.oppose".equals(method)) {
				post.put("down_score", post.optInt("down_score") + 1);
			} else {
				String content = p.get("content");
				if (content == null || content.trim().length() == 0) {
					return error(20006, "评论内容不能为空");
				}
				JSONObject c = new JSONObject().put("id", nextId++).put("post_id", post.getLong("id"))
						.put("content", content).put("user_id", Integer.parseInt(p.get("user_id")))
						.put("create_time", System.currentTimeMillis() / 1000);
				comments.put(c);
				return ok(new JSONObject().put("id", c.getLong("id")));
			}
			return ok(new JSONObject().put("id", post.getLong("id")));
		}
		return error(10001, "未知方法：" + method);
	}

	private String json2(Map<String, String> p) throws Exception {
		String method = p.get("method");
		if ("user.create".equals(method)) {
			String email = p.get("email"), password = p.get("password");
			if (email == null || email.length() == 0 || password == null || password.length() == 0) {
				return error(20001, "邮箱和密码不能为空");
			}
			if (find(users, "email", email) != null) {
				return error(20002, "该邮箱已被注册");
			}
			JSONObject u = new JSONObject().put("id", nextId++).put("email", email)
					.put("password", md5(password)).put("screen_name", email.split("@")[0])
					.put("token", UUID.randomUUID().toString());
			users.put(u);
			return ok(new JSONObject().put("id", u.getInt("id")).put("username", email)
					.put("screen_name", u.getString("screen_name")).put("token", u.getString("token")));
		}
		if ("user.login".equals(method)) {
			JSONObject u = find(users, "email", p.get("email"));
			if (u == null || !u.getString("password").equals(p.get("password"))) {
				return error(20003, "邮箱或密码错误");
			}
			u.put("token", UUID.randomUUID().toString());
			return ok(new JSONObject().put("id", u.getInt("id")).put("token", u.getString("token"))
					.put("screen_name", u.getString("screen_name")));
		}
		if ("favorite.create".equals(method)) {
			JSONObject u = find(users, "id", Long.parseLong(p.get("user_id")));
			if (u == null || !u.optString("token").equals(p.get("token"))) {
				return error(20004, "请先登录");
			}
			long postId = Long.parseLong(p.get("post_id"));
			if (post(postId) == null) {
				return error(20005, "内容不存在");
			}
			for (JSONObject f : favorites(u.getLong("id"))) {
				if (f.getLong("post_id") == postId) {
					return ok(new JSONObject().put("errno", 1));
				}
			}
			favorites.put(new JSONObject().put("user_id", u.getLong("id")).put("post_id", postId)
					.put("create_time", System.currentTimeMillis() / 1000));
			return ok(new JSONObject().put("errno", 0));
		}
		if ("favorite.list".equals(method)) {
			List<JSONObject> list = favorites(Long.parseLong(p.get("user_id")));
			sortNewest(list);
			int page = Math.max(1, Integer.parseInt(p.get("page")));
			JSONArray data = new JSONArray();
			for (int i = (page - 1) * PAGE; i < Math.min(list.size(), page * PAGE); i++) {
				data.put(postOut(post(list.get(i).getLong("post_id"))));
			}
			return ok(data);
		}
		return error(10001, "未知方法：" + method);
	}

	/** Items of the channel: newer than lasttime ("latest"), older than beforetime ("history") or a random pick. */
	private List<JSONObject> page(JSONArray items, Map<String, String> p, String kind) throws JSONException {
		List<JSONObject> list = select(items, "channel_id", Long.parseLong(p.get("channel_id")));
		if (kind.equals("random")) {
			Collections.shuffle(list);
		} else {
			sortNewest(list);
			long lasttime = kind.equals("latest") ? Long.parseLong(p.get("lasttime")) : 0;
			long beforetime = kind.equals("history") ? Long.parseLong(p.get("beforetime")) : Long.MAX_VALUE;
			List<JSONObject> in = new ArrayList<JSONObject>();
			for (JSONObject o : list) {
				long t = o.getLong("create_time");
				if (t > lasttime && t < beforetime) {
					in.add(o);
				}
			}
			list = in;
		}
		return list.subList(0, Math.min(PAGE, list.size()));
	}

	private JSONObject postOut(JSONObject post) throws JSONException {
		long id = post.getLong("id");
		return new JSONObject().put("id", id).put("channel_id", post.getInt("channel_id"))
				.put("create_time", post.getLong("create_time"))
				.put("create_time_text", timeText(post.getLong("create_time")))
				.put("title", post.optString("title", "")).put("content", post.getString("content"))
				.put("pic_thumbnail", post.optString("pic_thumbnail", ""))
				.put("pic_middle", post.optString("pic_middle", post.optString("pic_original", "")))
				.put("pic_original", post.optString("pic_original", ""))
				.put("visit_count_text", "浏览 " + post.optInt("view_nums"))
				.put("comment_count_text", "评论 " + comments(id).size())
				.put("support_count_text", "顶 " + post.optInt("up_score"))
				.put("oppose_count_text", "踩 " + post.optInt("down_score"))
				.put("up_score", post.optInt("up_score")).put("down_score", post.optInt("down_score"))
				.put("view_nums", post.optInt("view_nums")).put("user_id", post.optInt("user_id"))
				.put("user_name", post.optString("user_name", "")).put("create_ip", "").put("weibo_id", "");
	}

	private static JSONObject find(JSONArray items, String key, Object value) {
		for (int i = 0; i < items.length(); i++) {
			JSONObject o = items.optJSONObject(i);
			if (String.valueOf(value).equals(o.optString(key))) {
				return o;
			}
		}
		return null;
	}

	private static List<JSONObject> select(JSONArray items, String key, long value) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < items.length(); i++) {
			JSONObject o = items.optJSONObject(i);
			if (o.optLong(key, -1) == value) {
				list.add(o);
			}
		}
		return list;
	}

	private static void sortNewest(List<JSONObject> list) {
		Collections.sort(list, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(b.optLong("create_time"), a.optLong("create_time"));
			}
		});
	}

	private static String timeText(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
	}

	private static String ok(Object data) throws JSONException {
		return new JSONObject().put("error", 0).put("data", data).toString();
	}

	private static String error(int errno, String message) throws JSONException {
		return new JSONObject().put("error", 1).put("errno", errno).put("message", message).toString();
	}

	public static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	private static Map<String, String> parse(String query) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (query == null) {
			return map;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
