/*
 * Runs in-app purchases and purchase recovery through the `mHelper` object and a backend reached
 * through `NetHandler`. `init` must run first: it creates `mHelper` and the transaction database,
 * and every other public method calls through them. `pay` checks that Play services are present,
 * queries one sku and fills `mCurTrans`. It then requests a middle order and a payment order from
 * the server, and `payInGoogle` stores the record and hands off to `mHelper` with
 * `mPurchaseFinishedListener`. That listener saves the purchase data, consumes the purchase and
 * asks the server to verify it, deleting the local row only when the server answers code 1.
 * `queryInventoryAsync` finds purchases that were never consumed, rewrites their rows, consumes
 * them and asks the server to verify leaked orders; results go back through the stored `mOnPay` or
 * `mOnQueryInventory` callback.
 */
package com.zenranex.joy;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.util.DebugLog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.c.b_2;
import com.google.c.k;
import com.google.c.l;
import com.google.c.m;
import com.google.c.n;
import com.google.c.o;
import com.google.c.p;
import com.google.c.q;
import com.google.c.r;
import com.google.c.s;
import com.google.c.t;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 谷歌支付类.
 * 
 * mActivity.onActivityResult方法要调用GooglePay的onActivityResult方法
 * mActivity.onDestroy方法，要调用GooglePay实例的onDestroy方法
 */
public class GooglePay {
	

	/**
	 * Passed as the request code of the Play services error dialog in `checkPlayServices`;
	 * `onActivityResult` forwards only 10001, so a result for this code is ignored.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;

	/**
	 * Code sent to `OnInit` when `init` throws, in place of a result code taken from `result.a()`.
	 */
	private static final int PLAY_SERVICES_ERROR = 100;
	
	public final static String CHANNEL_NAME = "haiwai";
	
	/**
	 * Set only in `init`; the verify calls in both listeners use it, while `pay` and `payInGoogle`
	 * use the activity passed to them.
	 */
	Activity mActivity;
	
	/**
	 * Created in `init` and nulled by `onDestroy`; after that, calls from the public methods throw
	 * inside their try blocks and end in their catch branches.
	 */
	b_2 mHelper;

	/**
	 * 当前交易信息
	 */
	TransInf mCurTrans = null;
	
	/**
	 * 数据库帮助对象
	 */
	TransDbHelper mDbHelper = null;
	
	/**
	 * 用户支付的回调接口.
	 */
	OnPay mOnPay;

	/**
	 * 用户查询商品的回调接口
	 */
	OnQueryInventory mOnQueryInventory;
	
	/**
	 * 当前查询的商品id
	 */
	ArrayList<String> mCurQuerySkus = new ArrayList<String>();
	
	/**
	 * 谷歌支付完成的回调：记录交易信息，消耗商品，然后到服务器验证订单
	 * 
	 * 验证成功的话，删除本地数据库中的交易信息，然后调用onPay的成功的回调
	 */
	private m mPurchaseFinishedListener = new m() {

		// Runs with the `mCurTrans` that `pay` built, so it depends on that field not being
		// replaced while a purchase is in flight.
		@Override
		public void onIabPurchaseFinished(q result, s purchase) {

			DebugLog.log("JoySdk", "Purchase finished: " + result
					+ ", purchase: " + purchase);

			// When `result.d()` is true, the payment fails with joyCode 4 before `purchase` or
			// `mCurTrans` is read.
			if (result.d()) {

				DebugLog.log("JoySdk, 谷歌支付失败, 原因:" + result.b());
				mOnPay.onPay(false,
						jsonFromResult(4, result.toString()));
				mOnPay = null;
				return;
			}

			// A purchase whose sku differs from the current transaction is dropped without any
			// callback, and `mOnPay` stays set.
			if (!purchase.b().equals(mCurTrans.sku)) {
				return;
			}

			DebugLog.log("JoySdk, 谷歌支付启动成功, 支付信息："
					+ purchase.d()
					+ ",order: "
					+ purchase.c());

			// 1, 调用本地数据库记录本次交易的所有信息
			mCurTrans.googleOrder = purchase.a();
			// These fields give the database row and `verifyGooglePay` the purchase data and
			// signature needed to check the order on the server.
			mCurTrans.googleSignature = purchase.e();
			mCurTrans.googlePurchaseData = purchase.d();
			mCurTrans.order = purchase.c();
			
			System.out.println("-----支付成功后:" + mCurTrans);

			// 已经存在相同的记录时，先删除，再插入最新的
			TransInf testInf = mDbHelper.select(mCurTrans);
			// `payInGoogle` already inserted `mCurTrans` before the purchase, so this replaces
			// that row with one that also carries the purchase fields; a non-empty sku in the
			// selected record is treated as an existing row.
			if (!testInf.sku.isEmpty()) {
				mDbHelper.remove(mCurTrans);
			}
			mDbHelper.insert(mCurTrans);	

			// 2, 消耗本次交易的商品
			mHelper.a(purchase, new k() {

				@Override
				public void onConsumeFinished(s purchase,
						q result) {

					// When `result.c()` is true, the order is sent for server verification;
					// otherwise the payment fails with joyCode 4 and the purchase text.
					if (result.c()) {
						DebugLog.log(" 商品在谷歌消费成功");

						// 消耗成功后，到服务器验证订单
						NetHandler.getInstance().verifyGooglePay(mActivity,
								mCurTrans,
								new NetHandler.OnVerifyGooglePay() {

									@Override
									public void onVerifyGooglePay(String data) {
										try {
											JSONObject dataJson = new JSONObject(
													data);
											// A missing or non-integer "code" throws
											// `JSONException` and lands in the catch below, giving
											// joyCode 3.
											int netCode = dataJson
													.getInt("code");
											// Only code 1 deletes the local row; on any other code
											// the row stays in the database, where a later
											// inventory query can pick it up again.
											if (netCode == 1) {
												// 验证成功，删除本地的交易记录
												mDbHelper.remove(mCurTrans);
												
												// For example, server data {"code":1} is reported as
												// {"code":1,"order":ext,"joyCode":1}, with the local
												// order number taken from `mCurTrans.ext`.
												JSONObject jsonObject = new JSONObject(
														data);
												jsonObject.put(
														"order",
														mCurTrans.ext); // 添加本地订单号字段
												mOnPay.onPay(
														true,
														jsonFromResult(
																1,
																jsonObject
																		.toString()));
												mOnPay = null;
											} else {
												// 验证失败
												mOnPay.onPay(
														false,
														jsonFromResult(
																3,
																data));
												mOnPay = null;
											}
										} catch (JSONException e) {
											// Unparseable server data also keeps the database row
											// and reports joyCode 3 with the raw data.
											e.printStackTrace();
											mOnPay.onPay(
													false,
													jsonFromResult(
															3,
															data));
											mOnPay = null;
										}
									}
								});
					} else {
						// A failed consume leaves the row written above in the database and
						// reports joyCode 4.
						DebugLog.log(" 商品在谷歌消费失败，原因：" + result.b());
						mOnPay.onPay(
								false,
								jsonFromResult(
										4,
										purchase.toString()));
						mOnPay = null;
					}
				}
			});
		}

	};

	/**
	 * 处理查询用户具有商品的回调
	 * 
	 * 记录已购买但没有消费的商品，消耗它们，然后通知服务器验证漏单
	 */
	private o mReceivedInventoryListener = new o() {

		// Works only on the skus saved in `mCurQuerySkus` by `queryInventoryAsync`, not on
		// everything the inventory holds.
		@Override
		public void onQueryInventoryFinished(q result,
				r inventory) {

			System.out.println("inventory:" + result.a());

			// On failure, no database or server call is made; the caller gets `result.b()` as the
			// message.
			if (result.d()) {
				System.out.println("JoySdk, 查询在谷歌购买的商品失败, 原因:" + result.b());
				mOnQueryInventory.onQueryInventory(
						false, result.b());
				return;
			}

			// 已经从谷歌拉取了该用户拥有的商品了，存储到list中
			System.out.println("JoySdk, 查询在谷歌购买的商品成功");

			List<s> purList = new ArrayList<s>();
			
			for (String curSku : mCurQuerySkus) {
			
				// A fresh record per sku: if `inventory.d(curSku)` is false, the detail fields
				// keep their `TransInf` defaults, yet purchase fields may still be filled below.
				TransInf inf = new TransInf();
								
				// 获取商品信息
				t details = null;
				if (inventory.d(curSku)) {
					details = inventory.a(curSku);
					Log.d("JoySdk", details.toString());
	
					// 保存相应信息到本地
					inf.description = details.e();
					inf.price = details.c();
					inf.sku = details.a();
					inf.title = details.d();
					inf.type = details.b();
					// Dividing by one million always ends in an exact decimal, so divide needs no
					// rounding mode; for example, 990000 becomes "0.99".
					inf.priceAmountMicros = new BigDecimal(
							details.f()).divide(new BigDecimal(
							1000000)).toString();
					inf.priceCurrencyCode = details.g();
					
					System.out.println("JoySdk, 在谷歌查询到的已经购买的商品信息："
							+ details.toString());
				}
	
				// 获取购买的信息，如果有则消费
				if (inventory.c(curSku)) {
					s pur = inventory.b(curSku);
					System.out.println("JoySdk, 在谷歌已经购买的商品，需要去平台验证的信息："
							+ pur.d());
					
					inf.googleOrder = pur.a();
					inf.googleSignature = pur.e();
					inf.order = pur.c();
					inf.googlePurchaseData = pur.d();
					
					// Every sku with a purchase is collected so all of them are consumed in one
					// `mHelper` call below.
					purList.add(pur);
					
					// 本地已有记录时，删除旧记录并保留其本地订单号和账号
					TransInf testInf = mDbHelper.select(inf);
					System.out.println("查漏单功能---查询存储数据：" + testInf);
					
					// The inventory gives no local order number or account, so when a row already
					// exists its `ext` and `accountid` are carried into the new row before the old
					// one is removed.
					if (!testInf.sku.isEmpty()) {
						mDbHelper.remove(testInf);
						inf.ext = testInf.ext;
						inf.accountid = testInf.accountid;
					}
					System.out.println("-----谷歌查询存在漏单（没有消费）：" + inf);
					mDbHelper.insert(inf);
				}
			}

			// With nothing to consume, leaked-order verification is requested at once and success
			// is reported with the inventory text.
			if (purList.size() == 0) {
				// 没有未消费的交易，直接请求验证漏单
				NetHandler.getInstance().verifyLeakGooglePay(mActivity);
				mOnQueryInventory.onQueryInventory(
						true, inventory.toString());
			} else {
				// The per-purchase consume results are not inspected; verification is requested
				// and success reported once this callback runs, with the query's `result` text as
				// the message.
				mHelper.a(purList, new l() {
					
					@Override
					public void onConsumeMultiFinished(List<s> purchases, List<q> results) {
						System.out.println("漏单消费");
						// 消费完成后，请求验证漏单
						NetHandler.getInstance().verifyLeakGooglePay(mActivity);
						mOnQueryInventory.onQueryInventory(
								true, result.toString());
					}
				});
			}
		}
	};

	/**
	 * Every `onPay` message in this class is built here, so callers can always look for a joyCode
	 * field unless the result is an empty string.
	 */
	final String jsonFromResult(int code, String message) {
		String resultString = null;

		try {
			if (message != null && !"".equals(message)) {
				JSONObject jsonObject = null;

				// Any message containing "{" is parsed as JSON; for example, "No Google framework"
				// becomes {"joyCode":5,"data":"No Google framework"}, while text that merely
				// contains a brace and fails to parse ends in the catch.
				if (message.contains("{")) {
					// json
					jsonObject = new JSONObject(message);
					jsonObject.put("joyCode", code);
				} else {
					// 字符串
					jsonObject = new JSONObject();
					jsonObject.put("joyCode", code);
					jsonObject.put("data", message);
				}

				// 保证字段有joyCode
				resultString = jsonObject.toString();
			} else {
				// 空字符串
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("joyCode", code);
				resultString = jsonObject.toString();
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSON error the caller gets an empty string instead of an object.
			resultString = "";
		}

		return resultString;
	}

	/**
	 * Returns true only when Play services report `SUCCESS`; a recoverable error also shows the
	 * error dialog, and any other error is only logged.
	 */
	private boolean checkPlayServices(Activity activity, OnInit init) {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode,
						activity, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				DebugLog.logError("This device is not supported");
			}
			return false;
		}
		return true;
	}
	
	/**
	 * On success the result is a JSON object whose "skus" array holds one entry per detail; on
	 * failure it is the fixed text {"skus" : ""}.
	 */
	public interface OnQuerySkusDetails {

		/**
		 * 查询谷歌后台配置的商品列表的结果
		 */
		void onQuerySkusDetails(boolean success, String result);
	}

	/**
	 * On success the message is the inventory or query result text; on failure it is the reason
	 * from the query or the exception.
	 */
	public interface OnQueryInventory {

		/**
		 * 查询用户具有的商品的结果
		 */
		void onQueryInventory(boolean success, String message);
	}
	
	/**
	 * The code is `result.a()` from setup, or 100 when `init` throws.
	 */
	public interface OnInit {

		/**
		 * 谷歌支付系统初始化的结果
		 */
		void onInit(int code, String message);
	}
	
	/**
	 * The message is always output of `jsonFromResult`, and the joyCode it carries says which step
	 * ended the payment.
	 */
	public interface OnPay {

		/**
		 * 支付的结果
		 */
		void onPay(boolean success, String message);
	}
	
	/**
	 * 初始化支付类
	 */
	public void init(final Activity activity, final OnInit init) {
		
		// `init` stores the activity and database before the setup callback can fire, since the
		// listeners read both.
		try {
			mActivity = activity;

			mHelper = new b_2(activity, "");
			mHelper.a();

			// 初始化交易数据库辅助工具
			mDbHelper = TransDbHelper.getInstance(activity);
			
			mHelper.a(new n() {
				@Override
				public void onIabSetupFinished(q result) {
					
					// `onInit` is called for every setup outcome, before logging, with the raw
					// result code; callers must check it themselves.
					init.onInit(result.a(), result.toString());
					
					if(result.c()){
						Log.d("JoySdk", "谷歌支付系统初始化成功");
					} else {
						
						// Code 3 is deliberately not logged; the other branches only log, and the
						// caller has already been told.
						if (result.a() == 3) {
							// 响应码3不记录日志
						} else if (result.a() == -1001) {
							Log.d("JoySdk", "谷歌支付系统初始化失败，连接谷歌服务器失败");
						} else if (result.a() == 9) {
							Log.d("JoySdk", "谷歌支付系统初始化失败，手机没有谷歌账号登录");
						} else {
							Log.d("JoySdk", "谷歌支付系统初始化失败，原因未知");
						}
					}
					
				}
			});
			
		} catch (Exception e) {

			DebugLog.log("谷歌支付系统初始化失败，请检查如下情况：");
			DebugLog.log("1. 请检查手机上是否有谷歌框架（可以查看是否有谷歌商店）");
			DebugLog.log("2. 请检查手机上是否有谷歌账号（可以进入谷歌商店看是否有账号）");
			DebugLog.log("3. 请检查谷歌账号是否能够支付（可以进入谷歌商店看是否有能花钱购买的app）");
			DebugLog.log("4. 请检查谷歌账号是否是测试账号（去谷歌后台查看）");
			DebugLog.log("5. 请检查谷歌账号是接收了测试邀请（去谷歌后台获取测试邀请链接打开）");
			DebugLog.log("6. 请检查APK签名是否与提交给谷歌的APK相同");
			DebugLog.log("7. 请检查APK VersionCode是否与提交给谷歌的APK相同");
			
			e.printStackTrace();

			// Any exception while building or starting `mHelper` is reported as code 100 with the
			// exception text.
			init.onInit(PLAY_SERVICES_ERROR, e.getLocalizedMessage());
		}
	}

	/**
	 * activity 带回结果
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 10001 is passed to `mHelper`; other results are ignored, and
		// exceptions from handling are swallowed.
		if (requestCode == 10001) {
			try {
				mHelper.a(requestCode, resultCode, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * activity 销毁
	 */
	public void onDestroy() {
		// The null check makes a second `onDestroy` call do nothing.
		if (mHelper != null) {
			mHelper.b();
			mHelper = null;
		}
	}
	
	/**
	 * 商品支付方法
	 */
	public void pay(final Activity activity, final String sku, final String cp, final OnPay mOnPay) {
		
		DebugLog.log("第三步，执行谷歌支付类，判断有无google框架");
		DebugLog.log("pay: " + sku);
		
		try {
			
			// Stored in the field because every later asynchronous step reports through
			// `GooglePay.this.mOnPay`; a second `pay` before the first finishes replaces it.
			this.mOnPay = mOnPay;
			
			// When Play services are missing, the payment fails immediately with joyCode 5 and no
			// query is made.
			if (GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(activity) != ConnectionResult.SUCCESS) {
				this.mOnPay.onPay(false, jsonFromResult(5,
						"No Google framework"));
				return;
			}

			ArrayList<String> skuList = new ArrayList<String>();
			skuList.add(sku);

			DebugLog.log("第四步，查询" + sku + "商品id是否存在");
			// Queries details for this single sku as type "inapp"; the price and currency come
			// from that answer, not from the caller.
			mHelper.a(skuList, "inapp",
					new p() {

						@Override
						public void onQuerySkuDetailsFinished(
								q result, List<t> skuDetailsList) {

							DebugLog.log("第五步，查询" + sku + "商品id结果返回，获取订单");
							
							if (result.d()) {
								DebugLog.log(" 查询商品详细信息失败，原因: " + result.b());
								GooglePay.this.mOnPay.onPay(false, jsonFromResult(4,
										result.toString()));
								GooglePay.this.mOnPay = null;
								return;
							}

							// An empty list with no error result still fails the payment with
							// joyCode 4.
							if (skuDetailsList.size() == 0) {
								DebugLog.log(" 查询商品详细信息失败，谷歌后台没有配置商品");
								GooglePay.this.mOnPay.onPay(false, jsonFromResult(4,
										result.toString()));
								GooglePay.this.mOnPay = null;
								return;
							}

							// 组装服务器回传数据结构
							mCurTrans = new TransInf();

							// Only the first detail is copied, so with one sku queried `mCurTrans`
							// holds that sku's price and currency.
							for (t curDetails : skuDetailsList) {

								BigDecimal bigDecimail = new BigDecimal(
										curDetails.f())
										.divide(new BigDecimal(1000000));

								DebugLog.log(" 查询到商品详细信息:" + curDetails.toString());

								mCurTrans.description = curDetails.e();
								mCurTrans.price = curDetails.c();
								mCurTrans.sku = curDetails.a();
								mCurTrans.title = curDetails.d();
								mCurTrans.type = curDetails.b();
								mCurTrans.priceAmountMicros = bigDecimail
										.toString();
								mCurTrans.priceCurrencyCode = curDetails
										.g();

								DebugLog.log("querySkuDetailsAsync(Activity activity, final String sku):"
										+ bigDecimail.toString());

								// 只执行第一条查询到的
								break;
							}
							
							// The middle-order request sends the sku, the decimal price string and
							// the caller's `cp` value; its answer must carry a non-empty "order"
							// field.
							NetHandler.getInstance().requestMiddleOrder(sku, mCurTrans.priceAmountMicros, cp,
									new NetHandler.OnRequestMiddleOrder() {

										@Override
										public void onRequestMiddleOrder(boolean success,
												String data) {

											if (success) {
												// 中间服务器同意交易
												
												try {
													JSONObject jsonObject = new JSONObject(data);
													// A missing "order" throws and is reported as
													// joyCode 3; an empty value is caught by the check
													// below with the same code.
													mCurTrans.ext = jsonObject.getString("order");
													
													// 重新检查order是否存在
													if (mCurTrans.ext == null || "".equals(mCurTrans.ext)) {
														// 中间服务器订单号不存在，返回错误
														GooglePay.this.mOnPay
																.onPay(false,
																		jsonFromResult(3,
																				data));
														GooglePay.this.mOnPay = null;
														return;
													}
												} catch (JSONException e) {
													e.printStackTrace();
													GooglePay.this.mOnPay.onPay(false,
															jsonFromResult(3, data));
													GooglePay.this.mOnPay = null;
													return;
												}

												// 请求发起谷歌支付的订单号
												NetHandler.getInstance().requestGooglePayOrder(
																activity,
																mCurTrans.sku,
																mCurTrans.priceAmountMicros,
																mCurTrans.priceCurrencyCode,
																mCurTrans.ext,
																new NetHandler.OnRequestGooglePayOrder() {

																	@Override
																	public void onRequestGooglePayOrder(
																			boolean success,
																			String data) {
																		// The second request must return an "order" field;
																		// that value becomes `mCurTrans.order`, and the user
																		// id becomes `accountid`, before the purchase
																		// starts.
																		if (success) {
																			// 请求谷歌支付的订单号成功
																			try {

																				JSONObject jsonObject = new JSONObject(
																						data);
																				mCurTrans.order = jsonObject
																						.getString("order");

																				mCurTrans.accountid = NetHandler
																						.getInstance()
																						.getUserId();

																				payInGoogle(activity);

																			} catch (Exception e) {
																				// 不具有支付订单号
																				// 走异常情况
																				GooglePay.this.mOnPay
																						.onPay(false,
																								jsonFromResult(3,
																										data));
																				GooglePay.this.mOnPay = null;
																			}

																		} else {

																			// 请求谷歌支付的订单号失败
																			DebugLog.log("pay: request google order fail");
																			GooglePay.this.mOnPay
																					.onPay(false,
																							jsonFromResult(3,
																									data));
																			GooglePay.this.mOnPay = null;
																		}
																	}
																});

												
											} else {
												// 请求中间服务器失败
												// 不具有支付订单号
												// 走异常情况
												Log.d("JoySdk", "pay: request middle order fail");

												// A rejected middle order is reported as joyCode 2
												// with the server data.
												GooglePay.this.mOnPay.onPay(false,
														jsonFromResult(2, data));
												GooglePay.this.mOnPay = null;
											}

										}
									});

						}
					});
		} catch (Exception e) {

			e.printStackTrace();
			
			Log.d("JoySdk", "获取谷歌后台配置的商品信息失败");
			Log.d("JoySdk", "请检查如下情况：");
			Log.d("JoySdk", "1. 请检查手机上是否有谷歌框架（可以查看是否有谷歌商店）");
			Log.d("JoySdk", "2. 请检查手机上是否有谷歌账号（可以进入谷歌商店看是否有账号）");
			Log.d("JoySdk", "3. 请检查谷歌账号是否能够支付（可以进入谷歌商店看是否有能花钱购买的app）");
			Log.d("JoySdk", "4. 请检查谷歌账号是否是测试账号（去谷歌后台查看）");
			Log.d("JoySdk", "5. 请检查谷歌账号是接收了测试邀请（去谷歌后台获取测试邀请链接打开）");
			Log.d("JoySdk", "6. 请检查APK签名是否与提交给谷歌的APK相同");
			Log.d("JoySdk", "7. 请检查APK VersionCode是否与提交给谷歌的APK相同");
			Log.d("JoySdk", "8. 请检查是否在谷歌后台正确配置了商品");
			
			// Any exception thrown while starting the sku query is reported as joyCode 2 with the
			// exception text.
			this.mOnPay.onPay(false,
					jsonFromResult(2, e.getLocalizedMessage()));
			this.mOnPay = null;
		}
	}

	/**
	 * 在谷歌中支付
	 * 
	 * @param activity
	 */
	public void payInGoogle(Activity activity) {

		// Inserting before `mHelper` is called means a row exists even if the purchase callback
		// never arrives, so `queryInventoryAsync` can later match it and keep its `ext` and
		// `accountid`.
		try {
			// 当前要支付的商品
			System.out.println("-----获取订单成功时：" + mDbHelper.select());
			// `mCurTrans.order` from the server is passed as the last argument to `mHelper`, next
			// to the sku and the purchase listener.
			mDbHelper.insert(mCurTrans);
			mHelper.a(activity, mCurTrans.sku,
					mPurchaseFinishedListener, mCurTrans.order);
		} catch (Exception e) {
			e.printStackTrace();
			// A failure at this point reports joyCode 4, but the row inserted just above stays in
			// the database.
			mOnPay.onPay(false, jsonFromResult(4, e.getLocalizedMessage()));
			mOnPay = null;
			
			Log.d("JoySdk", "启动谷歌支付失败");
			Log.d("JoySdk", "请检查如下情况：");
			Log.d("JoySdk", "1. 请检查手机上是否有谷歌框架（可以查看是否有谷歌商店）");
			Log.d("JoySdk", "2. 请检查手机上是否有谷歌账号（可以进入谷歌商店看是否有账号）");
			Log.d("JoySdk", "3. 请检查谷歌账号是否能够支付（可以进入谷歌商店看是否有能花钱购买的app）");
			Log.d("JoySdk", "4. 请检查谷歌账号是否是测试账号（去谷歌后台查看）");
			Log.d("JoySdk", "5. 请检查谷歌账号是接收了测试邀请（去谷歌后台获取测试邀请链接打开）");
			Log.d("JoySdk", "6. 请检查APK签名是否与提交给谷歌的APK相同");
			Log.d("JoySdk", "7. 请检查APK VersionCode是否与提交给谷歌的APK相同");
			Log.d("JoySdk", "8. 请检查是否在谷歌后台正确配置了商品");
		}
	}

	/**
	 * 查询用户具有的商品信息
	 * 
	 * @param skusList
	 *            需要查询的商品id
	 * @param mOnQueryInventory
	 *            查询结果的回调
	 */
	public void queryInventoryAsync(List<String> skusList, OnQueryInventory mOnQueryInventory) {
		
		DebugLog.log("查询用户具有的商品信息");
		
		try {
			// Copied into the field because `mReceivedInventoryListener` reads the skus later;
			// clearing first keeps skus from an earlier query out of this one.
			this.mOnQueryInventory = mOnQueryInventory;
			mCurQuerySkus.clear();
			for (String curSku : skusList) {
				mCurQuerySkus.add(curSku);
			}
			
			// 查询结果由mReceivedInventoryListener处理
			mHelper.a(mReceivedInventoryListener);
			
		} catch (Exception e) {
			DebugLog.log("查询用户具有的商品信息失败，异常信息：" + e.getMessage());
			DebugLog.log("请检查如下情况：");
			DebugLog.log("1. 请检查手机上是否有谷歌框架（可以查看是否有谷歌商店）");
			DebugLog.log("2. 请检查手机上是否有谷歌账号（可以进入谷歌商店看是否有账号）");
			DebugLog.log("3. 请检查谷歌账号是否能够支付（可以进入谷歌商店看是否有能花钱购买的app）");
			DebugLog.log("4. 请检查谷歌账号是否是测试账号（去谷歌后台查看）");
			DebugLog.log("5. 请检查谷歌账号是接收了测试邀请（去谷歌后台获取测试邀请链接打开）");
			DebugLog.log("6. 请检查APK签名是否与提交给谷歌的APK相同");
			DebugLog.log("7. 请检查APK VersionCode是否与提交给谷歌的APK相同");
			DebugLog.log("8. 请检查是否在谷歌后台正确配置了商品");
			
			// Unlike the listener path, an exception here reports the exception text, and no
			// database or server call is made.
			mOnQueryInventory.onQueryInventory(false, e.getLocalizedMessage());
		}
	}
	
	/**
	 * Each sku detail is turned into one JSON entry with sku, price, title, type, decimal price
	 * and currency, all inside a top-level "skus" array.
	 */
	public void querySkus(final Activity activity, ArrayList<String> skuList, final OnQuerySkusDetails details) {
		try {
			mHelper.a(skuList, "inapp",
					new p() {

						@Override
						public void onQuerySkuDetailsFinished(
								    q result, List<t> skuDetailsList) {
							
							if (result.d()) {
								if (details != null) {
									// Failure sends the fixed text with an empty string for
									// "skus", not an empty array.
									details.onQuerySkusDetails(false, "{\"skus\" : \"\"}");
								}
							} else {
								try {
									JSONObject jsonObjectTotal = new JSONObject();
									JSONArray jsonArray = new JSONArray();
									jsonObjectTotal.put("skus", jsonArray);
									
									for (t curSkuDetails : skuDetailsList) {
										BigDecimal bigDecimail = new BigDecimal(
												curSkuDetails.f())
												.divide(new BigDecimal(1000000));
										
										System.out.println("JoySdk, 获得谷歌后台配置的商品:"
												+ curSkuDetails.toString());
										
										// 构造一个TransInf
										TransInf curTrans = new TransInf();
										// 保存相应信息
										curTrans.description = curSkuDetails.e();
										curTrans.price = curSkuDetails.c();
										curTrans.sku = curSkuDetails.a();
										curTrans.title = curSkuDetails.d();
										curTrans.type = curSkuDetails.b();
										curTrans.priceAmountMicros = bigDecimail.toString();
										curTrans.priceCurrencyCode = curSkuDetails.g();
										
										JSONObject jsonObject = new JSONObject();
										jsonObject.put("sku", curTrans.sku);
										jsonObject.put("price", curTrans.price);
										jsonObject.put("title", curTrans.title);
										jsonObject.put("type", curTrans.type);
										jsonObject.put("priceAmountMicros", curTrans.priceAmountMicros);
										jsonObject.put("priceCurrencyCode", curTrans.priceCurrencyCode);
										jsonArray.put(jsonObject);
									}
									
									if (details != null) {
										details.onQuerySkusDetails(
												true, jsonObjectTotal.toString());
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							

						}
						
					});
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("JoySdk", "获取谷歌后台配置的商品列表失败");
			Log.d("JoySdk", "请检查如下情况：");
			Log.d("JoySdk", "1. 请检查手机上是否有谷歌框架（可以查看是否有谷歌商店）");
			Log.d("JoySdk", "2. 请检查手机上是否有谷歌账号（可以进入谷歌商店看是否有账号）");
			Log.d("JoySdk", "3. 请检查谷歌账号是否能够支付（可以进入谷歌商店看是否有能花钱购买的app）");
			Log.d("JoySdk", "4. 请检查谷歌账号是否是测试账号（去谷歌后台查看）");
			Log.d("JoySdk", "5. 请检查谷歌账号是接收了测试邀请（去谷歌后台获取测试邀请链接打开）");
			Log.d("JoySdk", "6. 请检查APK签名是否与提交给谷歌的APK相同");
			Log.d("JoySdk", "7. 请检查APK VersionCode是否与提交给谷歌的APK相同");
			Log.d("JoySdk", "8. 请检查是否在谷歌后台正确配置了商品");
		}
	}
}
