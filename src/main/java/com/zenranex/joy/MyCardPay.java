/*
 * Runs a card payment in two server steps. getMyCardPayOrder gets a middle order from NetHandler,
 * then a payment order. On code "1" it stores the details in a MyCardInf record, the database and
 * preferences, then passes the auth code to a_2. The result returns through onActivityResult under
 * request code 9999 and, when paid, goes to NetHandler for verification with that record.
 * myCardPayInit must run first. Failures reach OnMyCardPay as JSON with joyCode 3 for the order
 * stage and 4 for the result stage.
 */
package com.zenranex.joy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.util.DebugLog;
import com.util.PrefsUtil;

import tw.com.beltetia.paymentsdk.a_2;

public class MyCardPay {
	
	private static MyCardPay sInstance;
	private Activity mActivity;
	private String mProductId;
	String mOrder;
	private Context context;
	/**
	 * Callback of the latest getMyCardPayOrder call; onActivityResult reports to it, so a new
	 * order replaces the callback of one still in progress.
	 */
	private OnMyCardPay mOnPay;
	/**
	 * Record of the current order, started once the middle order parses and completed from the
	 * payment order response; verification after the result uses it.
	 */
	MyCardInf myCardInf;
	
	public interface OnMyCardPay {
	
		public void OnMyCardPay(boolean status, String result);
		
		public void OnMyCardPaySingleLeak(boolean status, String result);
	}
	
	public String getOrder() {
		return mOrder;
	}
	
	public String getProductId() {
		return mProductId;
	}
	
	/**
	 * Must run before any order: the stored Activity feeds a_2 in myCardPayResult and
	 * verifyMyCardPay in onActivityResult.
	 */
	public void myCardPayInit(Activity activity) {
		
		mActivity = activity;
		sInstance = this;

		context = activity.getApplicationContext();
	}
	
	/**
	 * Requires at least one value in params, since params[0] is printed before the call.
	 */
	public void myCardPayResult(boolean isTest, String... params) {
		System.out.println("arg0" +isTest+ "    arg1:" + params[0]);
		new a_2(mActivity).a(isTest, params);
	}
	/**
	 * This adds a joyCode field to the given JSON text. Empty or null input gives just
	 * {"joyCode":result}. Non-JSON input such as an exception message is kept as text:
	 * {"joyCode":result,"data":text}.
	 */
	final String jsonFromResult(int result, String jsonObj) {
		try {
			JSONObject paramJson ;
			if(jsonObj==null||"".equals(jsonObj)){
				paramJson = new JSONObject();
				paramJson.put("joyCode", result);
				jsonObj = paramJson.toString();
			}else{
				paramJson = new JSONObject(jsonObj);
				paramJson.put("joyCode", result);
				jsonObj = paramJson.toString();
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			// quote escapes the text into a JSON string, so result 3 with the text bad "x" becomes
			// {"joyCode":3,"data":"bad \"x\""}.
			jsonObj = "{\"joyCode\":" + result + ",\"data\":" + JSONObject.quote(jsonObj) + "}";
		}
		return jsonObj;
	}
	public void getMyCardPayOrder(Boolean isTest, Activity activity, String prouctId,
			String price, String currency, String attach, String productName,
			String facServiceId, final OnMyCardPay onPay, final String... arg1) {
		mOnPay = onPay;
		mProductId=prouctId;
		NetHandler.getInstance().requestMiddleOrder(prouctId, price, attach,
				new NetHandler.OnRequestMiddleOrder() {
					@Override
					public void onRequestMiddleOrder(boolean status,
							String response) {
						String order=null;
						if (status) {
							try {
								JSONObject js = new JSONObject(response);
								order = js.getString("order");
								DebugLog.log("mycard中间键请求order结果："+order); 
								mOrder=order;
							} catch (JSONException e) {
								e.printStackTrace();
								// A middle-order response without an order field ends the chain
								// here with joyCode 3 and the exception message.
								onPay.OnMyCardPay(false,jsonFromResult(3,e.getLocalizedMessage()));
								return;
							}
							// ext keeps the middle order and accountid the user logged in now; the
							// payment order fields are filled in only after code "1".
							myCardInf = new MyCardInf();	
							myCardInf.ext=order;
							myCardInf.productid=prouctId;
							myCardInf.accountid=NetHandler.getInstance().getUserId();
							NetHandler.getInstance().requestMyCardPayOrder(
									activity, prouctId, price, currency,order,
									productName, facServiceId,
									new NetHandler.OnRequestMyCardPayOrder() {

										@Override
										public void OnRequestMyCardPayOrder(
												String s) {
											DebugLog.log("MyCard请求订单结果："+s); 
											try {
												JSONObject js = new JSONObject(s);
												String code = js.getString("code");
												// Only code "1" counts as success; any other code,
												// or a missing field, reports joyCode 3 with the raw
												// response.
												if("1".equals(code)){
													String message = js.getString("message");
													String order = js.getString("order");
													String mycardauth = js.getString("mycardauth");
													String mcmycardtradeseq = js.getString("mycardtradeseq");
													myCardInf.message=message;
													myCardInf.mycardauth=mycardauth;
													myCardInf.order=order;
													myCardInf.mycardtradeseq=mcmycardtradeseq;
													// The record reaches the database before the payment
													// starts, so myCardPaySingleLeak can verify it later
													// if no result comes back; the preferences hold only
													// the latest order's values.
													TransDbHelper.getInstance(activity).insert(myCardInf);//插入数据库
													PrefsUtil.putString(activity, "order",order);	
													PrefsUtil.putString(activity, "mycardauth", mycardauth);
													PrefsUtil.putString(activity, "mycardtradeseq",mcmycardtradeseq);
													PrefsUtil.putString(activity, "productid",prouctId);
													myCardPayResult(isTest, mycardauth);
												}else{
													onPay.OnMyCardPay(false,jsonFromResult(3, s));
												}
												
											} catch (JSONException e) {
												e.printStackTrace();
												onPay.OnMyCardPay(false,jsonFromResult(3, s));
												return;
											}
											
										}
									}, arg1);
						} else {
							// A failed middle-order request passes the response on unchanged,
							// without a joyCode.
							onPay.OnMyCardPay(status, response);
						}
					}
				});
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (data != null && !"".equals(data)) {
			
			// Results under any other request code are ignored without a callback.
			if (requestCode == 9999) {

				try {
					JSONObject object = new JSONObject(data
							.getStringExtra(tw.com.beltetia.paymentsdk.a.a_2.a));

					if (Activity.RESULT_OK == resultCode) {
						
						DebugLog.log("js:" + object.toString());

						String returnCode = object.optString("returnCode");
						String payResult = object.optString("payResult");
						DebugLog.log("returnCode:" + returnCode
								+ "      payResult:" + payResult);
						
						// Only returnCode "1" with payResult "3" counts as paid and goes to server
						// verification with the stored record. Any other pair, or a result code
						// other than RESULT_OK, reports joyCode 4 with the returned JSON.
						if ("1".equals(returnCode) && "3".equals(payResult)) {
							NetHandler.getInstance().verifyMyCardPay(
									mActivity, myCardInf,mOnPay );
						} else {
							mOnPay.OnMyCardPay(false, jsonFromResult(4,
									object.toString()));
							return;
						}
					} else {
						mOnPay.OnMyCardPay(false, jsonFromResult(4,
								object.toString()));
						return;
					}

				} catch (JSONException e) {
					e.printStackTrace();
					mOnPay.OnMyCardPay(false, jsonFromResult(4,
							e.getLocalizedMessage()));
					return;
				}

			}
		} else {
			// A null Intent is reported with joyCode 4 only when a callback has been set.
			if(mOnPay!=null)
				mOnPay.OnMyCardPay(false, jsonFromResult(4,"mycard返回为空"));
		}
	}
	/*
	 * @Description mycard欠单支付查询
	 * @Param Activity
	 * @Return void
	 */
	public void myCardPaySingleLeak(Activity context){
		// Rechecks each stored record whose accountid matches the current user id through
		// verifyMyCardPaySingleLeak; records of other accounts are only logged.
		List<MyCardInf> mCardInf =TransDbHelper.getInstance(context).selectMycardList();
		if(mCardInf==null||mCardInf.size()<=0) return;
		for(int i=0;i<mCardInf.size();i++){
			if(NetHandler.getInstance().getUserId().equals(mCardInf.get(i).accountid)){
				NetHandler.getInstance().verifyMyCardPaySingleLeak(context,mCardInf.get(i));
			}else{
				System.out.println("mycard漏单是否验证：userid-"+NetHandler.getInstance().getUserId()+" accountid-"+mCardInf.get(i).accountid);
			}
		}
	}
}
