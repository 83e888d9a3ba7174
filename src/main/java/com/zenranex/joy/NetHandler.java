/*
 * Client for a game SDK's account and payment backend: a lazily created singleton that reads its
 * settings from the host app's manifest meta-data in initialize, opens a Volley request queue and
 * a TransDbHelper, then builds signed GET URLs and reports each server reply to one of the
 * callback interfaces declared at the bottom. Device, third-party and token logins each call the
 * platform server. Each then stores token, account ID and bind flag in fields and through
 * PrefsUtil, and chains into loginMiddle, which checks the user against a second login URL and
 * builds the session string. Payment methods create orders and verify receipts. The leak methods
 * replay purchases saved in the local database and delete them once the server accepts them. Every
 * request method needs initialize to have run first, because mQueue is only created there.
 */
package com.zenranex.joy;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.util.EncodeUtil;
import com.zenranex.stat.DeviceInfo;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.util.DebugLog;
import com.util.PrefsUtil;
import com.util.SdkConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetHandler {
	/**
	 * Single shared instance, created on the first getInstance call; all state below is shared by
	 * every caller in the process.
	 */
	private static NetHandler mNetHandler = null;
	/**
	 * Context kept by initialize; loginOut takes its package name and clears prefs through it, so
	 * loginOut relies on initialize having run.
	 */
	Context activity;
	// 渠道信息
	String CHANNEL_NAME = "haiwai";
	/**
	 * Read from the appId meta-data; sent as the appid parameter by GetUrl and included in the
	 * GetUrl, loginMiddle and requestMiddleOrder signatures.
	 */
	String mAppId;
	/**
	 * Sent as the version field in every platform request body.
	 */
	private String APP_VER = "1000";

	// 程序内部变量
	private String BASE_URL = "http://sdkserver.example";
	/**
	 * Volley queue created in initialize; every request method adds to it, so none may run before
	 * initialize.
	 */
	private RequestQueue mQueue;

	// 必填参数
	private String mAppKey;
	/**
	 * Game ID and key from meta-data; both feed the MD5 signatures of loginMiddle and
	 * requestMiddleOrder, and the key is used only inside those signatures, never sent as its own
	 * parameter.
	 */
	private String mGameId = "";
    private String mGamekey = "";
	/**
	 * Full endpoint URLs for loginMiddle and requestMiddleOrder; the query string is appended to
	 * them, and they stay empty until initialize.
	 */
	private String mLoginUrl="";
	private String mOrderUrl="";
    /**
     * Returned unchanged by getChannel; unlike CHANNEL_NAME it is not sent in any request here.
     */
    private String mChannel = "";

	// 账号模块
	String mToken = "";
	/**
	 * Platform account ID; set by each successful login or bind, sent as uid or platformid, and
	 * compared with stored purchases in verifyLeakGooglePay.
	 */
	String mUserId = "";
	/**
	 * Encoded session built by loginMiddle; bind resets it to empty.
	 */
	String mSession = "";
	/**
	 * Bind flag: taken from the server's isbind field on device and token login, set to "1" after
	 * bind or third-party login.
	 */
	String mIsBind = "";

	// 补登录标记的键
	public static final String isRemedy = "isRemedy";

	// 渠道漏单管理模块
	TransDbHelper mDbHelper = null;

	/**
	 * 获取SDK单例对象NetHandler
	 * 
	 * @return NetHandler
	 */
	public static synchronized NetHandler getInstance() {
		// Synchronized so two threads calling at once cannot each create an instance; later calls
		// return the same object.
		if (mNetHandler == null) {
			mNetHandler = new NetHandler();
		}
		return mNetHandler;
	}

	/**
	 * 向本地数据库中插入deviceID key:"deviceId"
	 * 
	 * @param activity
	 */
	private void insertDeviceId(final Activity activity) {
		new AsyncTask<Object, Integer, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				// Runs off the main thread because it queries the database. A missing or empty
				// stored ID is replaced by SdkConfig's device ID, and the equipment_information
				// table is cleared first so the new ID is not added beside an old one.
				String deviceId = mDbHelper.selectDeviceId();
				DebugLog.log("Native2AsciiUtils.getDeviceId:" + deviceId);
				if (deviceId == null || "".equals(deviceId)) {
					deviceId = SdkConfig.getDeviceId(activity);
					mDbHelper.deleteTable("equipment_information");
					DebugLog.log("Native2AsciiUtils.getDeviceId:" + deviceId);
					mDbHelper.insertDeviceId(deviceId);
				}
				// Checked after the first step so that both a freshly fetched ID and one already
				// stored are caught; either listed value is discarded and SdkConfig's backup ID is
				// stored instead.
				if ("02:00:00:00:00:00".equals(deviceId)
						|| "00:00:00:00:00:00".equals(deviceId)) {
					mDbHelper.deleteTable("equipment_information");
					deviceId = SdkConfig.getBackupDeviceId(activity);
					DebugLog.log("Native2AsciiUtils.getDeviceIdM:" + deviceId);
					mDbHelper.insertDeviceId(deviceId);
				}

				// Re-reads the table so the result is what was actually stored, not the local
				// variable.
				return mDbHelper.selectDeviceId();
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				DebugLog.log("deviceId:" + result);
				// Saved under deviceId, which the one-argument login reads. Because this runs
				// asynchronously, a login started right after initialize may read an earlier or
				// empty value. String.valueOf turns a null result into the text "null".
				PrefsUtil.putString(activity, "deviceId", String.valueOf(result));
			}
		}.execute();
	}

	/**
	 * 工具方法，将返回结果构造成一个JSONObject
	 * 
	 * @param code
	 *            Result Code
	 * @param content
	 *            content
	 * @return 由content解析出的JSONObject，附加joyCode字段；非json文本放在data字段
	 */
	final JSONObject jsonFromResult(int code, String content) {
		// Builds the result handed to callbacks. JSON object text gets a joyCode field added; null
		// or empty content gives an object holding only joyCode.
		JSONObject result;
		try {
			if (content != null && !"".equals(content)) {
				result = new JSONObject(content);
				result.put("joyCode", code);
			} else {
				result = new JSONObject();
				result.put("joyCode", code);
			}
		} catch (JSONException e) {
			// Text that is not a JSON object, such as an error message or array text, is wrapped
			// as a quoted data string and parsed again. Example: code 2 with content timeout gives
			// {"data":"timeout","joyCode":2}.
			result = jsonFromResult(code, "{\"data\":" + JSONObject.quote(content) + "}");
		}
		return result;
	}

	final void loginMiddle(final String data, final OnLogin login) {
		// uid is captured now so the platformid later put into the session matches this request,
		// even if mUserId changes while it is in flight.
		final String uid = mUserId;
		// HashMap iteration order is unspecified, so the query parameters may appear in any order
		// in the URL built below.
		HashMap<String, String> req = new HashMap<String, String>();
		req.put("channel", CHANNEL_NAME);
		req.put("appid", mAppId);
		req.put("gameid", mGameId);
		req.put("uid", mUserId);
		req.put("sessionid", "");
 
		// The signature covers channel, appid, gameid and the game key but not uid.
		String md5key = CHANNEL_NAME + mAppId + mGameId + mGamekey;
		req.put("sign", EncodeUtil.md5(md5key)); // 生成签名

		StringBuilder url = new StringBuilder(mLoginUrl);
		url.append("?");
		for (Map.Entry<String, String> e : req.entrySet()) {
			String key = e.getKey();
			String value = e.getValue();
			url.append(key);
			url.append("=");
			url.append(EncodeUtil.urlEncode(value));
			url.append("&");
		}
		// Drops the trailing ampersand after the last pair; the map always has entries, so the
		// question mark is never the character removed.
		url.delete(url.length() - 1, url.length());
		DebugLog.log("req:" + url.toString());

		StringRequest request = new StringRequest(Method.GET, url.toString(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// 自动保存原始 Session
						DebugLog.log("rsp: " + response);
						try {
							JSONObject res = new JSONObject(response);
							// Success is the string "1" in code; any other value is reported as
							// failure with joyCode 3 and the raw response.
							if (res.getString("code").equals("1")) {
								DebugLog.log("去中间件做登录验证成功");
								// Session fields are fixed empty strings except channel, appid,
								// platformid, and the logintime and sign returned by this server.
								JSONObject mode = new JSONObject();
								mode.put("channel", CHANNEL_NAME);
								mode.put("appid", mAppId);
								mode.put("platformid", uid);
								mode.put("name", "");
								mode.put("avatar", "");
								mode.put("sex", "");
								mode.put("area", "");
								mode.put("nick", "");
								mode.put("logintime", res.getString("logintime"));
								mode.put("cpinfo", "");
								mode.put("sign", res.getString("sign"));

								// The encoded session is kept in mSession for getSession,
								// whichever branch follows.
								String sessionStr = EncodeUtil.encode(mode.toString());
								mSession = sessionStr;

								// data is non-null only on the remedy path from loginRequest. Then
								// the callback gets the platform login response with the session
								// and isRemedy "true". Otherwise it gets this server's response
								// with an empty session and isRemedy "false", and callers read the
								// session through getSession.
								if (data != null) {
									JSONObject sess = new JSONObject(data);
									sess.put("session", sessionStr);
									sess.put(isRemedy, "true");
									login.onLogin(true, jsonFromResult(1, sess.toString()).toString());
								} else {
									JSONObject middleResult = new JSONObject(response);
									middleResult.put("session", "");
									middleResult.put(isRemedy, "false");
									login.onLogin(true, jsonFromResult(1, middleResult.toString()).toString());
								}
							} else {
								DebugLog.log("去中间件做登录验证失败");
								login.onLogin(false, jsonFromResult(3,response).toString());
							}
						} catch (Exception e) {
							e.printStackTrace();
							login.onLogin(false, jsonFromResult(3, e.getLocalizedMessage()).toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						DebugLog.log("去中间件做登录验证失败，网络连接不可用，原因： " + error.getMessage());
						// Network errors pass the bare message rather than a jsonFromResult
						// object, unlike the other failure paths here.
						login.onLogin(false, error.getLocalizedMessage());
					}
				});
		// 30-second timeout, one retry, and backoff multiplier 1, so the retry also gets 30
		// seconds; the other requests use the same policy.
		request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1));
		mQueue.add(request);

	}

	/**********************************
	 * 拼接带appid、data和sign参数的请求地址
	 * 
	 * @param url
	 *            http://ip:port/api/v1/XXXX.ashx
	 * @param data
	 *            json串
	 * @return http://ip:port/api/v1/XXXX.ashx?appid=XXX&data=XXX&sign=XXX，出错时为空串
	 */

	public String GetUrl(String url, String data) {
		// The signature is MD5 of appKey, appId and the URL-encoded data, so the server has to
		// hash the encoded form as sent. Example: for data {"a":1}, the same encoded text appears
		// both in the data parameter and inside the hash input.
		String back = "";
		try {
			back = url + "?appid=" + mAppId + "&data="
					+ EncodeUtil.urlEncode(data) + "&sign="
					+ EncodeUtil.md5(mAppKey + mAppId + EncodeUtil.urlEncode(data));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return back;
	}

	/**********************************
	 * 1手游平台第三方账号绑定
	 * 
	 * @param activity
	 * @param accountType
	 * @param openid
	 * @param bind
	 */
	public void bind(final Activity activity, final int accountType,
			String openid, final OnBind bind) {
		try {
			// Method 29 with action 2 ties the third-party openid to the currently logged-in
			// platformid; loginThird sends the same method with action 1 and an empty platformid.
			JSONObject req = new JSONObject();
			req.put("version", APP_VER);
			req.put("method", "29");
			req.put("type", accountType + "");
			req.put("code", "1");
			req.put("other", openid);
			req.put("action", "2");
			req.put("platformid", this.mUserId);
			req.put("mobile", SdkConfig.getDeviceId(activity));
			req.put("ip", DeviceInfo.getIP());
			req.put("mac", SdkConfig.getMac());
			req.put("package", activity.getPackageName());

			String url = GetUrl(BASE_URL + "/api/v1/ThirdVerify.ashx",req.toString());
			DebugLog.log("bind(Activity activity, final int accountType, String openid) :"+ url);

			StringRequest request = new StringRequest(Method.GET, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							DebugLog.log(response);
							try {
								JSONObject res = new JSONObject(response);
								int resultCode = res.getInt("code");
								// This chain only logs. The outcome is decided again below on code
								// 1 alone, so codes 2 to 10 and any others all end as failure.
								if (resultCode == 1) {
									DebugLog.log("code=1 第三方账号绑定成功");
								} else if (resultCode == 2) {
									DebugLog.log("code=2 appid不存在");
								} else if (resultCode == 3) {
									Log.d("JoySdk", "code=3 签名错误");
								} else if (resultCode == 4) {
									Log.d("JoySdk", "code=4 消息版本不匹配");
								} else if (resultCode == 5) {
									Log.d("JoySdk", "code=5 code码无效");
								} else if (resultCode == 6) {
									Log.d("JoySdk", "code=6 获取第三方账号信息失败");
								} else if (resultCode == 7) {
									Log.d("JoySdk", "code=7 注册系统账号失败");
								} else if (resultCode == 8) {
									Log.d("JoySdk", "code=8 绑定的用户id不存在");
								} else if (resultCode == 9) {
									Log.d("JoySdk", "code=9 第三方账号已绑定其他星游账号");
								} else if (resultCode == 10) {
									Log.d("JoySdk", "code=10 已经绑定，不需要重新绑定");
								} else {
									Log.d("JoySdk", "code=11 其他错误");
								}
								// 手游聚合平台第三方账号绑定成功
								if (res.getInt("code") == 1) {
									// Bind can return a different account, so token and account ID
									// are replaced in fields and prefs, the old session is cleared
									// and the bind flag is set.
									mToken = res.getString("token");
									mUserId = res.getString("accountid");
									mSession = "";
									mIsBind = "1";
									PrefsUtil.putString(activity, "token", mToken);
									PrefsUtil.putString(activity, "accountid", mUserId);
									// The callback is optional here; success carries joyCode 1 and
									// every failure carries joyCode 2.
									if (bind != null)
										bind.onBind(true,jsonFromResult(1, response).toString());
								} else {
									if (bind != null)
										bind.onBind(false,jsonFromResult(2, response).toString());
								}
							} catch (JSONException e) {
								e.printStackTrace();
								if (bind != null)
									bind.onBind(false, jsonFromResult(2,e.getLocalizedMessage()).toString());

							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.d("JoySdk", "去平台绑定账号失败，网络连接不可用，原因:"+ error.toString());
							if (bind != null)
								bind.onBind(false, jsonFromResult(2,error.getLocalizedMessage()).toString());

						}
					});
			// The tag lets the queue cancel bind requests as a group.
			request.setTag("bind");
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
			mQueue.add(request);
		} catch (JSONException e) {
			e.printStackTrace();
			if (bind != null)
				bind.onBind(false, jsonFromResult(2,e.getLocalizedMessage()).toString());
		}

	}

	/**
	 * 3获取绑定状态
	 * 
	 * @return isbind
	 */

	public String getBind() {
		// Last bind flag set by a login or bind; empty before any login.
		return mIsBind;
	}

	/**
	 * 4获取渠道信息
	 * 
	 * @return channel
	 */
	public String getChannel() {
		// Channel meta-data value loaded by initialize.
		return mChannel;
	}

	/**
	 * 5
	 * @return sessionid
	 */

	public String getSession() {
		// Session from the last successful loginMiddle; empty before it and after bind.
		return mSession;
	}

	/**
	 * 6获取平台用户ID（用户标识）
	 * 
	 * @return userid
	 */
	public String getUserId() {
		// Account ID from the last successful login or bind.
		return mUserId;
	}

	/**
	 * 7初始化：SDK首先初始化
	 * 
	 * @param activity
	 * @param init
	 */
	public void initialize(Activity activity, final OnInit init) {
		try {
			// 变量初始化
			this.activity = activity;
			mGameId = SdkConfig.getMetaData(activity, "ldGameId");
			mGamekey = SdkConfig.getMetaData(activity, "ldGameKey");
			mAppId = SdkConfig.getMetaData(activity, "appId");
			mAppKey = SdkConfig.getMetaData(activity, "appKey");
			mChannel = SdkConfig.getMetaData(activity, "channel");
			mLoginUrl = SdkConfig.getMetaData(activity, "loginVerifyUrl");
			mOrderUrl = SdkConfig.getMetaData(activity, "payRequestUrl");
			this.BASE_URL = SdkConfig.getMetaData(activity, "SERVER_URL");

			// The database helper must exist before insertDeviceId, whose background task uses it,
			// and the queue must exist before the init request is added.
			mDbHelper = TransDbHelper.getInstance(activity);
			insertDeviceId(activity);
			mQueue = Volley.newRequestQueue(activity);

			// Method 1 sends the device ID in the app field together with IP and MAC.
			JSONObject req = new JSONObject();
			req.put("version", APP_VER);
			req.put("method", "1");
			req.put("app", SdkConfig.getDeviceId(activity));
			req.put("ip", DeviceInfo.getIP());
			req.put("mac", SdkConfig.getMac());

			String url = GetUrl(BASE_URL + "/api/v1/Initialize.ashx",req.toString());
			Log.d("JoySdk", "平台初始化请求:" + url);

			StringRequest request = new StringRequest(Method.GET, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.d("JoySdk", response);
							try {
								JSONObject res = new JSONObject(response);
								// The init callback receives the raw response text, not a
								// jsonFromResult object; it reports true only when code is 1.
								if (res.getInt("code") == 1) {
									Log.d("JoySdk", "code=1, 平台初始化成功");
								} else if (res.getInt("code") == 2) {
									Log.d("JoySdk", "code=2, 平台初始化失败，appid不存在");
								} else if (res.getInt("code") == 3) {
									Log.d("JoySdk", "code=3, 平台初始化失败，签名错误");
								} else if (res.getInt("code") == 4) {
									Log.d("JoySdk", "code=4, 平台初始化失败，消息版本不匹配");
								} else {
									Log.d("JoySdk", "code=5, 平台初始化失败，其他情况");
								}

								if (res.getInt("code") == 1) {
									if (init != null)
										init.onInit(true, response);
								} else {
									if (init != null)
										init.onInit(false, response);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								if (init != null)
									init.onInit(false, response);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							DebugLog.log("平台初始化失败，连接服务器失败，"+ error.toString());
							if (init != null)
								init.onInit(false, error.toString());
						}
					});
			request.setTag("init");
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
			mQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			if (init != null)
				init.onInit(false, e.toString());
		}

	}

	/******************************
	 * 8快速游客登录
	 * 
	 * @param activity
	 * @param login
	 */
	public void login(final Activity activity, final OnLogin login) {
		// 快速登录
		try {
			PrefsUtil.getString(activity, "quickLogin");
			// Uses the device ID saved by insertDeviceId's background task. This overload passes
			// no remedy marker, so loginMiddle reports isRemedy false with an empty session.
			String deviceId = PrefsUtil.getString(activity, "deviceId");
			JSONObject req = new JSONObject();
			req.put("version", APP_VER);
			req.put("method", "30");
			req.put("deviceid", deviceId);
			req.put("mobile", SdkConfig.getDeviceId(activity));
			req.put("ip", DeviceInfo.getIP());
			req.put("mac", SdkConfig.getMac());
			req.put("package", activity.getPackageName());

			String url = GetUrl(BASE_URL + "/api/v1/QuickLogin.ashx",req.toString());
			DebugLog.log("login url:" + url);

			loginRequest(activity, url, null, login);
		} catch (JSONException e) {
			e.printStackTrace();
			// Building the request body is the only step that can fail here; the error reaches the
			// callback as joyCode 2.
			login.onLogin(false, jsonFromResult(2, e.getLocalizedMessage()).toString());
		}
	}

	/******************************
	 * 9游客登录
	 * 
	 * @param activity
	 * @param deviceId
	 * @param login
	 */
	public void login(final Activity activity, String deviceId,	final OnLogin login) {

		try {
			// Same request as the one-argument login but with a caller-supplied device ID. It
			// passes isRemedy as the marker, so loginMiddle attaches the session to the platform
			// response and flags it as a remedy login.
			JSONObject req = new JSONObject();
			req.put("version", APP_VER);
			req.put("method", "30");
			req.put("deviceid", deviceId);
			req.put("mobile", SdkConfig.getDeviceId(activity));
			req.put("ip", DeviceInfo.getIP());
			req.put("mac", SdkConfig.getMac());
			req.put("package", activity.getPackageName());

			String url = GetUrl(BASE_URL + "/api/v1/QuickLogin.ashx",req.toString());
			DebugLog.log("login url:" + url);
			loginRequest(activity, url, isRemedy, login);
		} catch (JSONException e) {
			e.printStackTrace();
			login.onLogin(false, jsonFromResult(2,e.getLocalizedMessage()).toString());
		}

	}

	/**********************************
	 * 10账号注销
	 * 
	 * @param token
	 * @param type
	 * @param logout
	 */
	public void loginOut(String token, int type, final OnLogout logout) {
		try {
			// The package name comes from the Context stored by initialize; the token argument is
			// sent as given, not mToken.
			JSONObject req = new JSONObject();
			req.put("version", APP_VER);
			req.put("method", "8");
			req.put("token", token);
			req.put("package", this.activity.getPackageName());

			String url = GetUrl(BASE_URL + "/api/v1/Logout.ashx",req.toString());
			Log.d("JoySdk", "loginOut(String token):" + req);
			StringRequest request = new StringRequest(Method.GET, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							DebugLog.log(response);
							// The callback receives the raw response before parsing, so it fires
							// whatever the code is.
							logout.onLogout(response);
							try {
								JSONObject res = new JSONObject(response);
								// On code 1 only the stored token and account ID prefs are
								// cleared; mToken, mUserId and mSession in memory keep their
								// values.
								if (res.getInt("code") == 1) {
									DebugLog.log("账号注销成功");
									PrefsUtil.putString(activity, "token", "");
									PrefsUtil.putString(activity, "accountid", "");
								} else {
									DebugLog.log("" + res.getString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();

							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							DebugLog.log(error.toString());
							logout.onLogout(error.toString());
						}
					});
			request.setTag("logout");
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
			mQueue.add(request);
		} catch (JSONException e) {
			// A failure building the body is only printed; the logout callback is not called then.
			e.printStackTrace();
		}

	}

	/**
	 * 登录请求
	 * 
	 * @param activity
	 * @param url
	 * @param remedy
	 * @param login
	 */
	public void loginRequest(final Activity activity, String url,final String remedy, final OnLogin login) {

		// Shared request for both device-login overloads; remedy only decides what loginMiddle
		// receives, not what is sent.
		StringRequest request = new StringRequest(Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						DebugLog.log(response);
						try {
							JSONObject res = new JSONObject(response);
							int returnCode = res.getInt("code");
							if (returnCode == 1) {
								Log.d("JoySdk", "code=1 游客登录成功");
							} else if (returnCode == 2) {
								Log.d("JoySdk", "code=2 appid不存在");
							} else if (returnCode == 3) {
								Log.d("JoySdk", "code=3 签名错误，检查appkey");
							} else if (returnCode == 4) {
								Log.d("JoySdk", "code=4 消息版本不一致");
							} else if (returnCode == 5) {
								Log.d("JoySdk", "code=5 账号不存在");
							} else if (returnCode == 6) {
								Log.d("JoySdk", "code=6 密码错误");
							} else {
								Log.d("JoySdk", "code=7 其他错误");
							}
							// 游客登录成功
							if (res.getInt("code") == 1) {
								// On code 1 the whole response is saved under bindResult, and the
								// token is also saved under quickLogin, the key that tokenLogin's
								// code-5 branch clears.
								PrefsUtil.putString(activity, "bindResult", response);
								mToken = res.getString("token");
								mUserId = res.getString("accountid");
								mIsBind = res.getString("isbind");
								PrefsUtil.putString(activity, "token", mToken);
								PrefsUtil.putString(activity, "quickLogin", mToken);
								PrefsUtil.putString(activity, "accountid", mUserId);
								// Passing the response makes loginMiddle merge the session into
								// this platform reply; null makes it report the middle server's
								// reply instead.
								if(remedy != null){
									loginMiddle(response, login);
								} else {
									loginMiddle(null, login);
								}
							} else {
								// Any code other than 1, or a parse failure, ends with joyCode 2
								// and loginMiddle is skipped.
								login.onLogin(false,jsonFromResult(2,response).toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
							login.onLogin(false,jsonFromResult(2,response).toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						DebugLog.log("游客登陆失败，网络连接超时，" + error.toString());
						login.onLogin(false,jsonFromResult(2,error.toString()).toString());

					}
				});
		request.setTag("login");
		request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
		mQueue.add(request);
	}

	/**
	 * 11第三方账号登录
	 * 
	 * @param activity
	 * @param accountType
	 * @param openid
	 * @param login
	 */
	public void loginThird(final Activity activity, final int accountType,
			String openid, final OnLogin login) {
		try {
			// Same endpoint and method as bind, but action 1 with an empty platformid, so no
			// current account is sent.
			JSONObject req = new JSONObject();
			req.put("version", APP_VER);
			req.put("method", "29");
			req.put("type", accountType + "");
			req.put("code", "1");
			req.put("other", openid);
			req.put("action", "1");
			req.put("platformid", "");
			req.put("mobile", SdkConfig.getDeviceId(activity));
			req.put("ip",DeviceInfo.getIP());
			req.put("mac", SdkConfig.getMac());
			req.put("package", activity.getPackageName());
			DebugLog.log("请求参数：" + req.toString());

			String url = GetUrl(BASE_URL + "/api/v1/ThirdVerify.ashx",req.toString());
			DebugLog.log("URL:" + url);

			StringRequest request = new StringRequest(Method.GET, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							DebugLog.log("response:" + response);
							try {
								JSONObject res = new JSONObject(response);
								int returnCode = res.getInt("code");
								if (returnCode == 1) {
									Log.d("JoySdk", "code=1 第三方账号登录成功");
								} else if (returnCode == 2) {
									Log.d("JoySdk", "code=2 appid不存在");
								} else if (returnCode == 3) {
									Log.d("JoySdk", "code=3 签名错误");
								} else if (returnCode == 4) {
									Log.d("JoySdk", "code=4 消息版本不匹配");
								} else if (returnCode == 5) {
									Log.d("JoySdk", "code=5 code码无效");
								} else if (returnCode == 6) {
									Log.d("JoySdk", "code=6 获取第三方账号信息失败");
								} else if (returnCode == 7) {
									Log.d("JoySdk", "code=7 注册系统账号失败");
								} else if (returnCode == 8) {
									Log.d("JoySdk", "code=8 绑定的用户id不存在");
								} else if (returnCode == 9) {
									Log.d("JoySdk", "code=9 第三方账号已绑定其他星游账号");
								} else if (returnCode == 10) {
									Log.d("JoySdk", "code=10 已经绑定，不需要重新绑定");
								} else {
									Log.d("JoySdk", "code=11 其他错误");
								}
								// 第三方账号登录成功
								if (res.getInt("code") == 1) {
									// After success the bind flag is set to "1" rather than read
									// from the response, and the flow continues to loginMiddle
									// without remedy.
									PrefsUtil.putString(activity, "bindResult", response);
									mToken = res.getString("token");
									mUserId = res.getString("accountid");
									mIsBind = "1";
									PrefsUtil.putString(activity, "token", mToken);
									PrefsUtil.putString(activity, "accountid", mUserId);
									loginMiddle(null, login);
								} else {
									login.onLogin(false,jsonFromResult(2,response).toString());
								}
							} catch (JSONException e) {
								e.printStackTrace();
								login.onLogin(false,jsonFromResult(2,response).toString());
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.d("JoySdk", "第三方登录失败，网络连接不可用，错误原因:" + error.toString());
							login.onLogin(false,jsonFromResult(2,error.toString()).toString());
						}
					});
			request.setTag("login");
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
			mQueue.add(request);
		} catch (JSONException e) {
			// A body-building failure is only printed; the login callback is not called.
			e.printStackTrace();
		}

	}

	/**********************************
	 * 13 Token登录
	 * 
	 * @param activity
	 * @param token
	 * @param login
	 */
	public void tokenLogin(final Activity activity, String token,final OnLogin login) {

		try {
			// Method 31 checks a saved token. Success updates the same fields and prefs as device
			// login, except quickLogin, then chains into loginMiddle.
			JSONObject req = new JSONObject();
			req.put("version", APP_VER);
			req.put("method", "31");
			req.put("token", token);
			req.put("mobile", SdkConfig.getDeviceId(activity));
			DebugLog.log("请求参数：" + req.toString());

			String url = GetUrl(BASE_URL + "/api/v1/VerifyToken.ashx",req.toString());
			DebugLog.log("URL:" + url);

			StringRequest request = new StringRequest(Method.GET, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								JSONObject res = new JSONObject(response);
								int returnCode = res.getInt("code");
								// token 登录成功
								if (returnCode == 1) {
									PrefsUtil.putString(activity, "bindResult", response);
									mToken = res.getString("token");
									mUserId = res.getString("accountid");
									mIsBind = res.getString("isbind");

									PrefsUtil.putString(activity, "token", mToken);
									PrefsUtil.putString(activity, "accountid", mUserId);
									loginMiddle(null, login);
								} 
								else if(returnCode == 5){
									// Code 5 also clears the quickLogin pref before reporting
									// failure; every code other than 1 reports joyCode 2.
									PrefsUtil.putString(activity, "quickLogin", "");
									login.onLogin(false,jsonFromResult(2,response).toString());
								}else {
									login.onLogin(false,jsonFromResult(2,response).toString());
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// Only this branch checks login for null; the others call it
								// directly.
								if (login != null)
									login.onLogin(false,jsonFromResult(2,e.toString()).toString());
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.d("JoySdk", "第三方登录失败，网络连接不可用，错误原因:" + error.toString());
							login.onLogin(false,jsonFromResult(2,error.toString()).toString());

						}
					});
			request.setTag("login");
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
			mQueue.add(request);
		} catch (JSONException e) {
			login.onLogin(false,jsonFromResult(2,e.toString()).toString());
			e.printStackTrace();
		}
	}

	/** 向中间件请求订单
	 * @param sku
	 * @param amount
	 * @param cpinfo
	 * @param order
     */

	public void requestMiddleOrder(String sku, String amount, String cpinfo,final OnRequestMiddleOrder order) {
		try{
			// Arguments are checked in turn and the first empty or null one is reported with its
			// own message; "".equals(null) is false, so a null value still reaches its null check
			// without throwing.
			if ("".equals(sku) || sku == null) {
				order.onRequestMiddleOrder(false, "sku is empty");
				return;
			}
			if ("".equals(amount) || amount == null) {
				order.onRequestMiddleOrder(false, "price is empty");
				return;
			}
			if ("".equals(cpinfo) || cpinfo == null) {
				order.onRequestMiddleOrder(false, "cpinfo is empty");
				return;
			}

			HashMap<String, String> req = new HashMap<String, String>();
			req.put("channel", CHANNEL_NAME);
			req.put("appid", mAppId);
			req.put("gameid", mGameId);

			// platformid is the current mUserId, so a prior login is needed. amount is sent as
			// both original and paid price, with a fixed count of 1.
			req.put("platformid", mUserId);
			req.put("productid", sku);
			req.put("productcount", "1");
			req.put("originalmoney", amount); // 产品原价格
			req.put("money", amount); // 购买价格
			req.put("cpinfo", EncodeUtil.encode(cpinfo));
			
			// The signature covers channel, appid, gameid, platformid, productid and the game key;
			// money and cpinfo are not part of it.
			String md5key = CHANNEL_NAME + mAppId + mGameId + mUserId + sku + mGamekey;
			req.put("sign", EncodeUtil.md5(md5key));
			// 日志中不输出签名密钥
			System.out.println("sign:"+CHANNEL_NAME + mAppId + mGameId + mUserId + sku);
			System.out.println("cpinfo:"+EncodeUtil.encode(cpinfo)+"    sign:"+CHANNEL_NAME + mAppId + mGameId + mUserId + sku);
			
			StringBuilder url = new StringBuilder(mOrderUrl);
			url.append("?");
			// Built the same way as loginMiddle's URL: unordered HashMap pairs, each value
			// URL-encoded, trailing ampersand removed.
			for (Map.Entry<String,String> e : req.entrySet()) {
				String key = e.getKey();
				String value = e.getValue();
				url.append(key);
				url.append("=");
				url.append(EncodeUtil.urlEncode(value));
				url.append("&");
			}
			url.delete(url.length()-1, url.length());
			DebugLog.log("req: " + url.toString());
			
			StringRequest request = new StringRequest(Method.GET, url.toString(), new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							DebugLog.log("rsp: " + response);
							// Any HTTP success is reported as success with the raw response; the
							// server's own code is not inspected.
							order.onRequestMiddleOrder(true, response);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							DebugLog.log("去中间件请求订单失败，网络连接不可用，原因: " + error.getMessage());
							order.onRequestMiddleOrder(false, error.getLocalizedMessage());
						}
					});
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1));
			mQueue.add(request);
		}catch (Exception e) {
			// Catches failures from encoding, signing or URL building and reports them through the
			// callback.
			e.printStackTrace();
			order.onRequestMiddleOrder(false, e.getLocalizedMessage());
		}
	}
	

	/**
	 * 14 google支付请求订单
	 * 
	 * @param activity
	 * @param sku
	 * @param price
	 * @param currency
	 * @param cpinfo
	 * @param order
	 */
	public void requestGooglePayOrder(final Activity activity, String sku,
			String price, String currency, String cpinfo,
			final OnRequestGooglePayOrder order) {
		try {
			// Method 46 sends mToken as set by the last login, so an order requested before any
			// login sends an empty token; cpinfo is encoded into the self field.
			JSONObject req = new JSONObject();
			req.put("version", APP_VER);
			req.put("method", "46");
			req.put("token", mToken);
			req.put("productid", sku);
			req.put("self", EncodeUtil.encode(cpinfo));
			req.put("mobile", SdkConfig.getDeviceId(activity));
			req.put("ip", DeviceInfo.getIP());
			req.put("money", price);
			req.put("currency", currency);
			req.put("mac", SdkConfig.getMac());
			req.put("package", activity.getPackageName());

			String url = GetUrl(BASE_URL+ "/api/v1/GoogleCreateOrder.ashx",req.toString());
			Log.d("JoySdk", "getGooglePayOrder url:" + url);
			StringRequest request = new StringRequest(Method.GET, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.d("JoySdk", "getGooglePayOrder:" + response);
							try {
								JSONObject res = new JSONObject(response);

								int returnCode = res.getInt("code");

								// Only code 1 reports success. Other codes pass the raw response,
								// and a network error passes an empty string.
								if (returnCode == 1) {
									Log.d("JoySdk", "code=1 请求谷歌订单成功");
									order.onRequestGooglePayOrder(true, response);
								} else {
									order.onRequestGooglePayOrder(false, response);
									if (returnCode == 2) {
										Log.d("JoySdk", "code=2 appid不存在");
									} else if (returnCode == 3) {
										Log.d("JoySdk", "code=3 签名错误");
									} else if (returnCode == 4) {
										Log.d("JoySdk", "code=4 消息版本不匹配");
									} else if (returnCode == 5) {
										Log.d("JoySdk", "code=5 Token不存在，请登录后再请求谷歌订单");
									} else if (returnCode == 6) {
										Log.d("JoySdk", "code=6 Token过期，请重新登录");
									} else {
										Log.d("JoySdk", "code=11 其他错误");
									}

								}
							} catch (JSONException e) {
								e.printStackTrace();
								order.onRequestGooglePayOrder(false, response);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.d("JoySdk",
									"请求谷歌订单失败，网络连接不可用，原因："
											+ error.toString());
							order.onRequestGooglePayOrder(false, "");
						}
					});
			request.setTag("order");
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
			mQueue.add(request);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/*******************************
	 * GooglePay漏单接口
	 * 
	 * @param activity
	 */
	public void verifyLeakGooglePay(final Activity activity) {
		try {
			// Each saved purchase from the database gets its own request, tagged with its order
			// number so it can be cancelled on its own.
			List<TransInf> leaks = mDbHelper.select();
			System.out.println("leaks:" + leaks);
			if (leaks.size() != 0) {
				for (final TransInf inf : leaks) {
					System.out.println("mUserId:" + mUserId + "  accountid:"
							+ inf.accountid);
					// 只对相同的用户的IAP凭证进行校验，别用户交易暂略
					if (mUserId.equals(inf.accountid)
							|| "".equals(inf.accountid)
							|| inf.accountid == null) {

						JSONObject req = new JSONObject();
						req.put("version", APP_VER);
						req.put("method", "47");
						req.put("token", this.mToken);
						req.put("order", inf.order);
						req.put("productid", inf.sku);
						// Unlike verifyGooglePay, this replay also sends the stored channel order
						// ID.
						req.put("money", inf.priceAmountMicros);
						req.put("currency", inf.priceCurrencyCode);
						req.put("channelorderid", inf.googleOrder);
						req.put("datasignature", inf.googleSignature);
						req.put("purchasedata", inf.googlePurchaseData);
						req.put("mobile", SdkConfig.getDeviceId(activity));
						req.put("ip", DeviceInfo.getIP());
						req.put("mac", SdkConfig.getMac());
						req.put("package", activity.getPackageName());

						String url = GetUrl(this.BASE_URL + "/api/v1/GoogleVerifyReceipt.ashx", req.toString());
						Log.d("TAG", "verifyLeakGooglePay url:" + url);

						StringRequest request = new StringRequest(Method.GET,url, new Response.Listener<String>() {
									@Override
									public void onResponse(String response) {
										DebugLog.log("googlePay verifyLeak:"+ response);
										try {
											JSONObject res = new JSONObject(response);
											int returnCode = res.getInt("code");
											if (returnCode == 1) {
												Log.d("JoySdk", "code=1 验证谷歌漏单成功");
											} else if (returnCode == 2) {
												Log.d("JoySdk", "code=2 appid不存在");
											} else if (returnCode == 3) {
												Log.d("JoySdk", "code=3 签名错误");
											} else if (returnCode == 4) {
												Log.d("JoySdk",	"code=4 Token不存在，请登录后再请求谷歌订单");
											} else if (returnCode == 5) {
												Log.d("JoySdk", "code=5 Token过期，请重新登录");
											} else if (returnCode == 6) {
												Log.d("JoySdk", "code=6 订单号不存在");
											} else if (returnCode == 9) {
												Log.d("JoySdk", "code=9 订单号重复");
											} else if (returnCode == 10) {
												Log.d("JoySdk", "code=10 商品不存在或价格不匹配");
											} else {
												Log.d("JoySdk", "code=99 其他错误");
											}

											// A record is deleted when the server returns 1 or, on
											// any parsed response, when its purchase data or
											// signature is empty; network errors and unparsable
											// replies keep it for the next call.
											if (returnCode == 1 || "".equals(inf.googlePurchaseData)	|| "".equals(inf.googleSignature)) {
												mDbHelper.remove(inf);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError error) {
										DebugLog.log("验证谷歌漏单失败，网络连接不可用，原因："+ error.toString());
									}
								});
						request.setTag(inf.order);
						request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
						mQueue.add(request);
					}
				}
			}
		} catch (JSONException e) {
			// A JSON failure while building one request ends the loop, so later records wait for
			// the next call.
			e.printStackTrace();
		}
	}

	/**
	 * 请求支付万卡通支付单
	 * @param activity
	 * @param productid
	 * @param money
	 * @param currency
	 * @param self
	 * @param productname
	 * @param facserviceid
	 * @param order
	 * @param s 可选：serverid、paymenttype、itemcode
	 */
	public void requestMyCardPayOrder(Activity activity,String productid,String money, String currency, String self,
			String productname, String facserviceid, OnRequestMyCardPayOrder order,String... s) {
		// Falls back to the token saved in prefs when no login has set mToken in this process, for
		// example after a restart.
		if(mToken == null || "".equals(mToken)){
			mToken = PrefsUtil.getString(activity,"token");
		}
		try{
			JSONObject req = new JSONObject();
			req.put("version", APP_VER);
			req.put("method", "48");
			req.put("token", mToken);
			req.put("productid", productid);
			req.put("money", money);
			req.put("currency", currency);
			req.put("self", EncodeUtil.encode(self));
			req.put("ip", DeviceInfo.getIP());
			req.put("mac", SdkConfig.getMac());
			req.put("facserviceid",facserviceid);
			req.put("tradetype", "1");
			req.put("productname",productname);
			req.put("package", activity.getPackageName());
			
			// Optional trailing arguments map by position: s[0] to serverid, s[1] to paymenttype,
			// s[2] to itemcode, and missing or empty positions are omitted. Example: passing only
			// "7" adds serverid 7 and nothing else.
			if(s != null){
				setObj(req,s,0,"serverid");
				setObj(req,s,1,"paymenttype");
				setObj(req,s,2,"itemcode");
			}
			
			String url = GetUrl(BASE_URL + "/api/v1/MyCardCreateOrder.ashx",req.toString());
			Log.d("JoySdk", "MyCardCreateOrder url:" + url);
			StringRequest request = new StringRequest(Method.GET, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.d("JoySdk","MyCardCreateOrder:"+response);
					// The callback receives the raw response or the error text; success is not
					// decided here.
					order.OnRequestMyCardPayOrder(response);
				}
			},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.d("JoySdk", error.toString());
					order.OnRequestMyCardPayOrder(error.toString());
				}
			});
			request.setTag("order");
			request.setRetryPolicy(new DefaultRetryPolicy(30*1000,1,1.0f));
			mQueue.add(request);
			
		}catch(JSONException e){
			e.printStackTrace();
		}

	}

	public void setObj(JSONObject req,String[] s,int i,String str){
		// 可选参数未传入时跳过
		if(i < s.length && s[i]!=null && !"".equals(s[i])){
			String m=s[i];
			try {
				req.put(str, m);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 验证智冠实时支付漏单
	 * @param activity
	 * @param inf
	 */
	public void verifyMyCardPaySingleLeak(Activity activity,final MyCardInf inf){   
		// Works from a stored record rather than prefs. A record missing order, product or auth
		// code is skipped with no request and no callback.
		if(mToken == null || "".equals(mToken)){
			mToken = PrefsUtil.getString(activity, "token");
		}

		final String order = inf.order;
		final String authcode = inf.mycardauth;
		final String productid = inf.productid;

		if(SdkConfig.isEmpty(order) || SdkConfig.isEmpty(productid) || SdkConfig.isEmpty(authcode)){
			return;
		}

		try {
			JSONObject req = new JSONObject();
			req.put("version", APP_VER);
			req.put("method", "49");
			req.put("token", mToken);
			req.put("order", order);
			req.put("productid", productid);
			req.put("ip", DeviceInfo.getIP());
			req.put("mac", SdkConfig.getMac());
			req.put("authcode", authcode);

			String url = GetUrl(BASE_URL + "/api/v1/MyCardVerifyReceipt.ashx", req.toString());
			Log.d("TAG", "MyCardVerifyReceipt url:" + url);

			StringRequest request = new StringRequest(Method.GET, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							DebugLog.log(response);
							try {
								JSONObject res = new JSONObject(response);
								String code = res.getString("code");
								// code is compared as a string; only "1" removes the record, and
								// every other outcome leaves it for a later attempt.
								if ("1".equals(code)) {
									TransDbHelper.getInstance(activity).removeMyCard(inf);
								}
							} catch (JSONException e) {
								
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							DebugLog.log(error.toString());
						}
					});
			request.setTag(order);
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
			mQueue.add(request);
		} catch (JSONException e) {
			
		}
	}

	/** 验证智冠广播支付漏单
	 * @param activity
	 */
	public void verifyMyCardPay(final Activity activity,final MyCardInf inf,final MyCardPay.OnMyCardPay pay) {

		DebugLog.log("进行智冠支付验证");
		// Order, auth code and product ID are read from prefs, not from inf; inf is only the
		// record removed after success.
		if(mToken == null || "".equals(mToken)){
			mToken = PrefsUtil.getString(activity, "token");
		}

		final String order = PrefsUtil.getString(activity, "order");
		final String authcode = PrefsUtil.getString(activity, "mycardauth");
		final String productid = PrefsUtil.getString(activity, "productid");

		// If any of the three is empty, the callback gets joyCode 3 with the three values and an
		// error text, and no request is sent.
		if(SdkConfig.isEmpty(order) || SdkConfig.isEmpty(productid) || SdkConfig.isEmpty(authcode)){
			try {
				JSONObject req = new JSONObject();
				req.put("order", order);
				req.put("authcode", authcode);
				req.put("productid", productid);
				req.put("error", "Above one is empty");
				pay.OnMyCardPay(false, jsonFromResult(3, req.toString()).toString());
			} catch (JSONException e) {
				e.printStackTrace();
				pay.OnMyCardPay(false, jsonFromResult(3, e.getLocalizedMessage()).toString());
			}
			return;
		}

		try {
			JSONObject req = new JSONObject();
			req.put("version", APP_VER);
			req.put("method", "49");
			req.put("token", mToken);
			req.put("order", order);
			req.put("productid", productid);
			req.put("ip", DeviceInfo.getIP());
			req.put("mac", SdkConfig.getMac());
			req.put("authcode", authcode);

			String url = GetUrl(BASE_URL + "/api/v1/MyCardVerifyReceipt.ashx",
					req.toString());
			DebugLog.log("MyCardVerifyReceipt url:" + url);

			StringRequest request = new StringRequest(Method.GET, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							DebugLog.log(response);
							try {
								JSONObject res = new JSONObject(response);
								String code = res.getString("code");
								// On code 1 the callback runs first and then the record is
								// removed. Any other code, a parse failure or a network error
								// gives joyCode 3 and keeps the record.
								if ("1".equals(code)) {
									pay.OnMyCardPay(true,jsonFromResult(1, response).toString());
									TransDbHelper.getInstance(activity).removeMyCard(inf);
								} else {
									pay.OnMyCardPay(false,jsonFromResult(3, response).toString());
								}
							} catch (JSONException e) {
								pay.OnMyCardPay(false,jsonFromResult(3, response).toString());
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							DebugLog.log(error.toString());
							pay.OnMyCardPay(false,jsonFromResult(3, error.getLocalizedMessage()).toString());
						}
					});
			request.setTag(order);
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
			mQueue.add(request);
		} catch (JSONException e) {
			pay.OnMyCardPay(false,jsonFromResult(3, e.getLocalizedMessage()).toString());
		}
	}

	/** 15 谷歌支付订单校验
	 * @param activity
	 * @param inf
	 * @param pay
	 */

	public void verifyGooglePay(final Activity activity, TransInf inf,final OnVerifyGooglePay pay) {
		try {
			// Method 47 with the purchase's order, product, price, currency, signature and
			// purchase data, without the channel order ID that verifyLeakGooglePay adds.
			JSONObject req = new JSONObject();
			req.put("version", APP_VER);
			req.put("method", "47");
			req.put("token", this.mToken);
			req.put("order", inf.order);
			req.put("productid", inf.sku);
			req.put("money", inf.priceAmountMicros);
			req.put("currency", inf.priceCurrencyCode);
			req.put("datasignature", inf.googleSignature);
			req.put("purchasedata", inf.googlePurchaseData);
			req.put("mobile", SdkConfig.getDeviceId(activity));
			req.put("ip", DeviceInfo.getIP());
			req.put("mac", SdkConfig.getMac());
			req.put("package", activity.getPackageName());

			String url = GetUrl(BASE_URL + "/api/v1/GoogleVerifyReceipt.ashx",req.toString());
			DebugLog.log("verifyGooglePay url:"+url);

			StringRequest request = new StringRequest(Method.GET,url,new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					DebugLog.log(response);
					// The raw response goes to the callback before parsing, so the caller has to
					// read code itself; the chain below only logs.
					pay.onVerifyGooglePay(response);
					try {
						JSONObject jsonObject = new JSONObject(response);
						int returnCode = jsonObject.getInt("code");
						if (returnCode == 1) {
							DebugLog.log("code=1 验证谷歌订单成功");
						} else if (returnCode == 2) {
							Log.d("JoySdk", "code=2 appid不存在");
						} else if (returnCode == 3) {
							Log.d("JoySdk", "code=3 签名错误");
						} else if (returnCode == 4) {
							Log.d("JoySdk", "code=4 Token不存在，请登录后再请求谷歌订单");
						} else if (returnCode == 5) {
							Log.d("JoySdk", "code=5 Token过期，请重新登录");
						} else if (returnCode == 6) {
							Log.d("JoySdk", "code=6 订单号不存在");
						} else if (returnCode == 9) {
							Log.d("JoySdk", "code=9 订单号重复");
						} else if (returnCode == 10) {
							Log.d("JoySdk", "code=10 商品不存在或价格不匹配");
						} else {
							Log.d("JoySdk", "code=99 其他错误");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			},new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					DebugLog.log("验证谷歌订单失败，网络连接不可用，原因："+ error.toString());
					pay.onVerifyGooglePay(error.getLocalizedMessage());
				}
			});
			request.setTag("order");
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
			mQueue.add(request);

		} catch (JSONException e) {
			// No callback is made when the body cannot be built.
			e.printStackTrace();
		}
	}

	/**
	 * Result is a jsonFromResult string with joyCode 1 on success or 2 on failure.
	 */
	public interface OnBind {
		void onBind(boolean success, String result);
	}

	/**
	 * Result is the raw server text or an error string; success is true only for code 1.
	 */
	public interface OnInit {
		void onInit(boolean success, String result);
	}

	/**
	 * Result is a jsonFromResult JSON string, except for loginMiddle's network error, which passes
	 * a plain message.
	 */
	public interface OnLogin {
		void onLogin(boolean success, String result);
	}

	/**
	 * Result is the raw response for any code, or the error text.
	 */
	public interface OnLogout {
		void onLogout(String result);
	}

	/**
	 * Raw response on code 1 or another code; an empty string on network error.
	 */
	public interface OnRequestGooglePayOrder {
		void onRequestGooglePayOrder(boolean success, String result);
	}

	/**
	 * Raw middle-server response on any HTTP success, otherwise a message.
	 */
	public interface OnRequestMiddleOrder {
		void onRequestMiddleOrder(boolean success, String result);
	}

	/**
	 * Single string holding the raw response or the error text.
	 */
	public interface OnRequestMyCardPayOrder {
		void OnRequestMyCardPayOrder(String result);
	}

	/**
	 * Raw response or the network error's message.
	 */
	public interface OnVerifyGooglePay {
		void onVerifyGooglePay(String result);
	}

}
