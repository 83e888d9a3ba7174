// Stand-in for the game platform server (SERVER_URL + /api/v1/*.ashx) and the game's middleware
// (loginVerifyUrl /middleware/login, payRequestUrl /middleware/order): servers, not rebuilt.
// Apps are registered by the caller of start(); accounts (per device id and per third-party type
// and open id), tokens and orders live in memory, start empty, and every answer is computed from
// them and the request. A MyCard order counts as paid only after a test's own payMyCard call.
// A Google receipt counts only when the store's key signed it for the order's product and id.
package stubserver;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.google.c.b_2;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformServer {
	static class App {
		String key, gameId, gameKey;
	}

	static class Account {
		String id, name;
		boolean bound;
	}

	static class Order {
		String id, accountId, productId, authCode;
		boolean paid, verified;
	}

	private static final Map<String, App> apps = new HashMap<String, App>();
	private static final Map<String, Account> accounts = new HashMap<String, Account>();
	private static final Map<String, String> deviceAccounts = new HashMap<String, String>();
	private static final Map<String, String> thirdAccounts = new HashMap<String, String>();
	private static final Map<String, String> tokens = new HashMap<String, String>();
	private static final Map<String, Order> orders = new HashMap<String, Order>();
	private static int seq;

	/** Registers the app as the manifest names it, installs the routes and starts the server. */
	public static synchronized void start(String appId, String appKey, String gameId, String gameKey)
			throws java.io.IOException {
		App app = new App();
		app.key = appKey;
		app.gameId = gameId;
		app.gameKey = gameKey;
		apps.put(appId, app);
		StubServer.route("/api/v1/", PlatformServer::platform);
		StubServer.route("/middleware/", PlatformServer::middleware);
		StubServer.start();
	}

	/** Forgets every account, token and order (registered apps stay). */
	public static synchronized void reset() {
		accounts.clear();
		deviceAccounts.clear();
		thirdAccounts.clear();
		tokens.clear();
		orders.clear();
	}

	/** MyCard's word that the player paid the order with this auth code. */
	public static synchronized void payMyCard(String authCode) {
		for (Order o : orders.values()) {
			if (authCode.equals(o.authCode)) {
				o.paid = true;
			}
		}
	}

	static synchronized Object platform(String path, Map<String, String> params, String body) throws Exception {
		String appId = params.get("appid");
		String data = params.get("data");
		App app = apps.get(appId);
		if (app == null) {
			return answer(2, "appid not found");
		}
		if (data == null || !md5(app.key + appId + URLEncoder.encode(data, "UTF-8")).equals(params.get("sign"))) {
			return answer(3, "sign error");
		}
		JSONObject req = new JSONObject(data);
		String name = path.substring("/api/v1/".length());
		if ("Initialize.ashx".equals(name)) {
			return answer(1, "initialized");
		} else if ("QuickLogin.ashx".equals(name)) {
			String device = req.optString("deviceid");
			if (device.isEmpty()) {
				return answer(5, "no device id");
			}
			Account a = accounts.get(deviceAccounts.get(device));
			if (a == null) {
				a = newAccount("guest");
				deviceAccounts.put(device, a.id);
			}
			return loggedIn(a, null);
		} else if ("ThirdVerify.ashx".equals(name)) {
			String openId = req.optString("other");
			if (openId.isEmpty()) {
				return answer(6, "no third-party account");
			}
			String key = req.optString("type") + ":" + openId;
			String owner = thirdAccounts.get(key);
			Account a;
			if ("2".equals(req.optString("action"))) {
				a = accounts.get(req.optString("platformid"));
				if (a == null) {
					return answer(8, "account to bind not found");
				} else if (owner != null) {
					return answer(owner.equals(a.id) ? 10 : 9, "already bound");
				}
			} else {
				a = owner != null ? accounts.get(owner) : newAccount(openId);
			}
			a.bound = true;
			thirdAccounts.put(key, a.id);
			return loggedIn(a, null);
		}
		String token = req.optString("token");
		Account a = accounts.get(tokens.get(token));
		boolean receipt = name.endsWith("VerifyReceipt.ashx");
		if (a == null) {
			return answer("GoogleVerifyReceipt.ashx".equals(name) ? 4 : 5, "token not found");
		}
		Order o = orders.get(req.optString("order"));
		if (receipt && (o == null || !o.accountId.equals(a.id))) {
			return answer(6, "order not found");
		} else if (receipt && o.verified) {
			return answer(9, "order already verified");
		} else if (receipt && !o.productId.equals(req.optString("productid"))) {
			return answer(10, "product does not match the order");
		}
		if ("VerifyToken.ashx".equals(name)) {
			return loggedIn(a, token);
		} else if ("Logout.ashx".equals(name)) {
			tokens.remove(token);
			return answer(1, "logged out");
		} else if ("GoogleCreateOrder.ashx".equals(name)) {
			return answer(1, "order created").put("order", newOrder("G", a.id, req).id);
		} else if ("GoogleVerifyReceipt.ashx".equals(name)) {
			if (req.optString("purchasedata").isEmpty() || req.optString("datasignature").isEmpty()) {
				return answer(99, "no receipt");
			}
			JSONObject purchase = new JSONObject(req.getString("purchasedata"));
			if (!b_2.verify(req.getString("purchasedata"), req.getString("datasignature"))
					|| !o.productId.equals(purchase.optString("productId")) || !o.id.equals(purchase.optString("developerPayload"))) {
				return answer(99, "receipt not signed by the store for this order");
			}
			o.verified = true;
			return answer(1, "verified").put("order", o.id);
		} else if ("MyCardCreateOrder.ashx".equals(name)) {
			o = newOrder("C", a.id, req);
			o.authCode = "auth" + o.id;
			return answer(1, "order created").put("order", o.id).put("mycardauth", o.authCode)
					.put("mycardtradeseq", "seq" + o.id);
		} else if ("MyCardVerifyReceipt.ashx".equals(name)) {
			if (!req.optString("authcode").equals(o.authCode)) {
				return answer(6, "auth code does not match the order");
			} else if (!o.paid) {
				return answer(7, "not paid");
			}
			o.verified = true;
			return answer(1, "verified").put("order", o.id);
		}
		return null;
	}

	static synchronized Object middleware(String path, Map<String, String> params, String body) throws Exception {
		App app = apps.get(params.get("appid"));
		if (app == null || !app.gameId.equals(params.get("gameid"))) {
			return answer(2, "game not found");
		}
		boolean login = "/middleware/login".equals(path);
		String uid = login ? params.get("uid") : params.get("platformid");
		String signed = params.get("channel") + params.get("appid") + app.gameId
				+ (login ? "" : uid + params.get("productid")) + app.gameKey;
		if (!md5(signed).equals(params.get("sign"))) {
			return answer(3, "sign error");
		} else if (!accounts.containsKey(uid)) {
			return answer(5, "account not found");
		} else if (login) {
			String time = String.valueOf(System.currentTimeMillis() / 1000);
			return answer(1, "verified").put("logintime", time)
					.put("sign", md5(params.get("channel") + params.get("appid") + uid + time + app.gameKey));
		}
		JSONObject req = new JSONObject().put("productid", params.get("productid"));
		return answer(1, "order created").put("order", newOrder("M", uid, req).id);
	}

	private static Account newAccount(String name) {
		Account a = new Account();
		a.id = String.valueOf(100000 + ++seq);
		a.name = "guest".equals(name) ? name + a.id : name;
		accounts.put(a.id, a);
		return a;
	}

	private static Order newOrder(String kind, String accountId, JSONObject req) {
		Order o = new Order();
		o.id = kind + (100000 + ++seq);
		o.accountId = accountId;
		o.productId = req.optString("productid");
		orders.put(o.id, o);
		return o;
	}

	private static JSONObject loggedIn(Account a, String token) throws JSONException {
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(token, a.id);
		}
		return answer(1, "success").put("token", token).put("accountid", a.id)
				.put("isbind", a.bound ? "1" : "0").put("realaccountname", a.name);
	}

	private static JSONObject answer(int code, String message) throws JSONException {
		return new JSONObject().put("code", code).put("message", message);
	}

	private static String md5(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
