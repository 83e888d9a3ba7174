// Stand-in for the Facebook Graph API (a sign-in service's server, not rebuilt), served by
// StubServer under /graph/ (the manifest's facebookGraphUrl). It keeps the users, the tokens they
// got by authorizing the app, their friendships and their posts, all made by tests, and answers:
// me (or a user id) with the asked fields, "friends" giving the friends who use the app and the
// count of all; me/friends (friends who use the app), me/taggable_friends (all friends) and
// me/invitable_friends (friends who don't use it), paged by limit/offset with paging.next/previous
// links back to itself; posts to me/photos and me/feed. A token it did not issue gets error 190.
package stubserver;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookGraph {
	private static final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	private static final Map<String, String> tokens = new HashMap<String, String>();
	private static final Map<String, Set<String>> friends = new HashMap<String, Set<String>>();
	private static final Map<String, List<JSONObject>> posts = new HashMap<String, List<JSONObject>>();
	private static int issued;

	public static void start() throws java.io.IOException {
		StubServer.start();
		StubServer.route("/graph/", FacebookGraph::handle);
	}

	public static synchronized void reset() {
		users.clear();
		tokens.clear();
		friends.clear();
		posts.clear();
	}

	public static synchronized void addUser(String id, String name) throws JSONException {
		users.put(id, new JSONObject().put("id", id).put("name", name));
		friends.put(id, new LinkedHashSet<String>());
		posts.put(id, new ArrayList<JSONObject>());
	}

	public static synchronized void befriend(String a, String b) {
		friends.get(a).add(b);
		friends.get(b).add(a);
	}

	/** The user authorizes the app on Facebook's login screen: a new token for it. */
	public static synchronized String authorize(String id) {
		String token = "EAA" + id + "T" + (++issued);
		tokens.put(token, id);
		return token;
	}

	public static synchronized List<JSONObject> posts(String id) {
		return new ArrayList<JSONObject>(posts.get(id));
	}

	static synchronized Object handle(String path, Map<String, String> params, String body) throws Exception {
		String me = tokens.get(params.get("access_token"));
		if (me == null) {
			return error(190, "Invalid OAuth access token.");
		}
		String[] parts = path.substring("/graph/".length()).split("/");
		String id = "me".equals(parts[0]) ? me : parts[0];
		if (!users.containsKey(id)) {
			return error(803, "Some of the aliases you requested do not exist: " + parts[0]);
		}
		String fields = params.containsKey("fields") ? params.get("fields") : "id,name";
		String edge = parts.length > 1 ? parts[1] : "";
		if (edge.isEmpty()) {
			return fields(id, fields).toString();
		} else if ("friends".equals(edge) || "taggable_friends".equals(edge) || "invitable_friends".equals(edge)) {
			List<String> list = new ArrayList<String>();
			for (String f : friends.get(id)) {
				if (edge.startsWith("taggable") || usesApp(f) == "friends".equals(edge)) {
					list.add(f);
				}
			}
			return page(path, params, list, fields);
		} else if ("photos".equals(edge) || "feed".equals(edge)) {
			JSONObject post = new JSONObject(params);
			post.remove("access_token");
			post.put("id", id + "_" + (posts.get(id).size() + 1)).put("edge", edge);
			posts.get(id).add(post);
			return new JSONObject().put("id", post.getString("id")).toString();
		}
		return error(2500, "Unknown path components: /" + edge);
	}

	private static boolean usesApp(String id) {
		return tokens.containsValue(id);
	}

	private static JSONObject fields(String id, String fields) throws JSONException {
		JSONObject user = users.get(id);
		JSONObject out = new JSONObject();
		for (String field : fields.split(",")) {
			if ("friends".equals(field)) {
				JSONArray data = new JSONArray();
				for (String f : friends.get(id)) {
					if (usesApp(f)) {
						data.put(fields(f, "id,name"));
					}
				}
				out.put(field, new JSONObject().put("data", data)
						.put("summary", new JSONObject().put("total_count", friends.get(id).size())));
			} else if (user.has(field)) {
				out.put(field, user.get(field));
			}
		}
		return out;
	}

	private static String page(String path, Map<String, String> params, List<String> ids, String fields) throws Exception {
		int limit = params.containsKey("limit") ? Integer.parseInt(params.get("limit")) : 25;
		int offset = params.containsKey("offset") ? Integer.parseInt(params.get("offset")) : 0;
		JSONArray data = new JSONArray();
		for (int i = offset; i < Math.min(ids.size(), offset + limit); i++) {
			data.put(fields(ids.get(i), fields));
		}
		JSONObject paging = new JSONObject();
		if (offset + limit < ids.size()) {
			paging.put("next", link(path, params, offset + limit));
		}
		if (offset > 0) {
			paging.put("previous", link(path, params, Math.max(0, offset - limit)));
		}
		// No summary.total_count here, unlike the Graph API's friends edge; only the friends field
		// carries one.
		return new JSONObject().put("data", data).put("paging", paging).toString();
	}

	private static String link(String path, Map<String, String> params, int offset) throws Exception {
		Map<String, String> query = new LinkedHashMap<String, String>(params);
		query.put("offset", String.valueOf(offset));
		StringBuilder url = new StringBuilder(StubServer.BASE_URL).append(path);
		char sep = '?';
		for (Map.Entry<String, String> e : query.entrySet()) {
			url.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			sep = '&';
		}
		return url.toString();
	}

	/**
	 * Sent with status 200, unlike the Graph API, which gives an error a 4xx status.
	 */
	private static String error(int code, String message) throws JSONException {
		return new JSONObject().put("error", new JSONObject().put("message", message)
				.put("type", "OAuthException").put("code", code)).toString();
	}
}
