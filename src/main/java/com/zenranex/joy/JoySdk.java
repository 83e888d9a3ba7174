/*
 * Acts as a single entry point through which a game reaches several platform helpers for login,
 * account binding, payment, sharing and Facebook friend queries. Results come back through the one
 * JoySdkListener stored by init. init must run first because it stores the listener and activity
 * and builds the helpers, and most methods here use those fields without null checks. Lifecycle
 * methods relay activity events to whichever helpers exist. Login results pass through
 * doLoginResponse and Google Pay results through doGooglePayResponse, which add NetHandler account
 * data or the sku to the helper's JSON.
 */
package com.zenranex.joy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.bootstrap.SdkBootstrap;
import com.util.DebugLog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录时返回用户数据：session、userid、channel、isbind
 */

public class JoySdk {
	/**
	 * Shared by every callback below; init replaces it, so callbacks still pending then report to
	 * the newer listener.
	 */
	JoySdkListener mListener;
	private TwitterApp mTwitter;
	public Facebook mFacebook;
	private MyCardPay mMyCardPay;
	public GoogleAuthApp mGoogleAuthAPP;
	/**
	 * Created lazily by getInstance; the synchronized method keeps two threads from each building
	 * an instance.
	 */
	private static JoySdk mJoySdk = null;
	private GooglePay mGooglePay;
	/**
	 * Set by init and used by pay, querySkus, checkOngoingPurchases, the Twitter, Google and game
	 * shares, and Google auth activity results; methods that take their own activity use that one
	 * instead.
	 */
	private Activity mActivity;
	private JoyTokenLoginDialog mJoyTokenLoginDialog;
	
	public static synchronized JoySdk getInstance(){
		if(mJoySdk == null){
			mJoySdk = new JoySdk();
		}
		return mJoySdk;
	}
	/**
	 * The listener is stored before any helper is created because the init callbacks below read
	 * mListener. NetHandler, Facebook and GooglePay each report through onInitFinished with their
	 * own JoyInitType, while MyCardPay, GoogleAuthApp, TwitterApp and SdkBootstrap are started
	 * without a callback. Calling init again builds a fresh set of helpers.
	 */
	public void init(Activity activity, final JoySdkListener listener){
		mListener = listener;
		mActivity = activity;
		DebugLog.init(activity);
		DebugLog.log("初始化平台连接系统");
		NetHandler.getInstance().initialize(activity, new NetHandler.OnInit() {
			
			@Override
			public void onInit(boolean isSuccess, String message) {
				// isSuccess is not forwarded, so the game sees only the message text.
				mListener.onInitFinished(JoyInitType.PLATFORM_INIT_TYPE, message);
			}
		});
		DebugLog.log("初始化Facebook系统");
		mFacebook = new Facebook();
		mFacebook.init(activity, new Facebook.OnInit() {
			@Override
			public void onInit(boolean isSuccess) {
				// Facebook sends no message, so its success flag is sent as the text "true" or
				// "false".
				mListener.onInitFinished(JoyInitType.FACEBOOK_INIT_TYPE, String.valueOf(isSuccess));
			}
		});
		
		mGooglePay = new GooglePay();
		mGooglePay.init(activity, new GooglePay.OnInit() {
			
			@Override
			public void onInit(int code, String message) {
				// The numeric code is not forwarded; only the message reaches the game.
				mListener.onInitFinished(JoyInitType.GOOGLE_INIT_TYPE, message);
			}
		});
		DebugLog.log("初始化智冠支付系统");
		mMyCardPay = new MyCardPay();
		mMyCardPay.myCardPayInit(activity);
		
		DebugLog.log("初始化谷歌账号系统");
		mGoogleAuthAPP = new GoogleAuthApp();
		mGoogleAuthAPP.init(activity);
		
		DebugLog.log("初始化Twitter账号系统");
		mTwitter = new TwitterApp();
		mTwitter.init(activity);
		
		SdkBootstrap.getInstance().init(activity);
	}
	/**
	 * 邀请好友
	 */
	public void inviteFriends(String title, String message){
		// Reports lowercase "success" or "fail", unlike the photo, link and game shares, which use
		// "Success" and "Fail".
		mFacebook.inviteFriends(title, message, new Facebook.OnInvite() {
			@Override
			public void onInvite(boolean statue) {
				if (statue) {
					mListener.onShareFinished(JoySharedType.SHARED_FB_INVITE, "success");
				} else {
					mListener.onShareFinished(JoySharedType.SHARED_FB_INVITE, "fail");
				}
			}
		});
	}
	/**
	 * Only Google auth takes part in start and stop; the other helpers get no such events.
	 */
	public void onStop(){
		if (mGoogleAuthAPP != null) {
			mGoogleAuthAPP.onStop();
		}
	}
	public void onStart() {
		if (mGoogleAuthAPP != null) {
			mGoogleAuthAPP.onStart();
		}
	}

	public void onPause(){
	}
	
	/**
	 * Only Facebook is told about resume.
	 */
	public void onResume() {
		if(mFacebook!= null){
			mFacebook.onResume();
		}
	}

	/**
	 * Only GooglePay is released here.
	 */
	public void onDestroy(Context context){
		if(mGooglePay != null){
			mGooglePay.onDestroy();
		}
	}
	
	/**
	 * Nothing here filters by requestCode, so each existing helper sees every result in this fixed
	 * order; Google auth also gets the activity stored by init.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(mFacebook != null){
			mFacebook.onActivityResult(requestCode, resultCode, data);
		}
		if(mGooglePay != null){
			mGooglePay.onActivityResult(requestCode, resultCode, data);
		}
		if (mTwitter != null) {
			mTwitter.onActivityResult(requestCode, resultCode, data);
		}
		if (mGoogleAuthAPP != null) {
			mGoogleAuthAPP.onActivityResult(mActivity, requestCode, resultCode, data);
		}
		if (mMyCardPay != null) {
			mMyCardPay.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	// 登录方式：1 游客，3 Facebook，4 Google账号，6 Twitter，7 GooglePlus，8 Token登录，10 GoogleGames
	public void login(Activity activity, int loginType){
		// Each branch hands the same type code on to doLoginResponse, so the game can tell which
		// channel answered. A type that matches no branch does nothing and the listener is never
		// called.
		if(loginType == JoyAccountType.EXPRESS){
			NetHandler.getInstance().login(activity, new NetHandler.OnLogin() {
				@Override
				public void onLogin(boolean statue, String json) {
					doLoginResponse(statue, JoyAccountType.EXPRESS, json);
				}
			});
		}else if(loginType == JoyAccountType.FACEBOOK){
			mFacebook.login(activity, new Facebook.OnLogin() {
				@Override
				public void onLogin(boolean statue, String json) {
					doLoginResponse(statue, JoyAccountType.FACEBOOK, json);
				}
			});
		}else if(loginType == JoyAccountType.GOOGLE){
			mGoogleAuthAPP.login(activity, new GoogleAuthApp.OnLogin() {
				@Override
				public void onLogin(boolean statue, String json) {
					doLoginResponse(statue, JoyAccountType.GOOGLE, json);
				}
			});
		}else if (loginType == JoyAccountType.TWITTER) {
			mTwitter.login(activity, new TwitterApp.OnLogin() {
				@Override
				public void onLogin(boolean statue, String json) {
					doLoginResponse(statue, JoyAccountType.TWITTER, json);
				}
			});
		}else if(loginType == JoyAccountType.GOOGLEPLUS){
			// The GOOGLEPLUS code goes to the helper as well as to the result, since the same
			// helper also serves plain Google and Google Games login.
			mGoogleAuthAPP.loginGooglePlus(activity, JoyAccountType.GOOGLEPLUS, new GoogleAuthApp.OnLogin() {
				@Override
				public void onLogin(boolean statue, String json) {
					doLoginResponse(statue, JoyAccountType.GOOGLEPLUS, json);
				}
			});
		} else if (loginType == 8){
			// Token login (type 8) opens a dialog that reports through a NetHandler.OnLogin, and
			// the result still goes through doLoginResponse with type 8.
			mJoyTokenLoginDialog = new JoyTokenLoginDialog(activity,new NetHandler.OnLogin(){
				@Override
				public void onLogin(boolean statue, String json) {
					doLoginResponse(statue, 8, json);
				}
			});
		} else if(loginType == JoyAccountType.GOOGLEGAMES){
			mGoogleAuthAPP.loginGoogleGames(activity, new GoogleAuthApp.OnLogin() {
				@Override
				public void onLogin(boolean statue, String json) {
					doLoginResponse(statue, JoyAccountType.GOOGLEGAMES, json);
				}
			});
		}
	}
	
	 /**
	  * Only Facebook is signed out, and onLogOutFinished fires at once without waiting on any
	  * other helper.
	  */
	 public void logOut()
	    {         
		mFacebook.logout();
		mListener.onLogOutFinished();
	    }
	
	/**
	 * Only GOOGLE_PAY is handled; any other payType returns with no callback. sku is final so the
	 * callback can add it to the result.
	 */
	public void pay(final String sku, String orderId, int payType){
		DebugLog.log("第一步，游戏调用此方法，sku:"+sku);
		if(payType == JoyPayType.GOOGLE_PAY){
			DebugLog.log("第二步，执行谷歌支付，sku:"+(mGooglePay!= null));
			mGooglePay.pay(mActivity, sku, orderId, new GooglePay.OnPay() {
				@Override
				public void onPay(boolean isSuccess, String msg) {
					doGooglePayResponse(isSuccess, sku, msg);
				}
			});
		}
	}
	
	/**
	 * Play services are checked first, and when they are missing the game gets the plain text "No
	 * Google framework" rather than JSON. With services present, a payType other than GOOGLE_PAY
	 * does nothing, and the helper's isSuccess flag is not forwarded.
	 */
	public void querySkus(ArrayList<String> skuList, int payType){
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity) != ConnectionResult.SUCCESS){
            mListener.onPayFinished(JoyPayType.GOOGLE_COMMODITY_INFORMATION, "No Google framework");
        } else if(payType == JoyPayType.GOOGLE_PAY){
			mGooglePay.querySkus(mActivity, skuList, new GooglePay.OnQuerySkusDetails() {
				@Override
				public void onQuerySkusDetails(boolean isSuccess, String msg) {
					mListener.onPayFinished(JoyPayType.GOOGLE_COMMODITY_INFORMATION, msg);
				}
			});
		}
	}
	
	public void checkOngoingPurchases(final List<String> skus) {
		// Without Play services the answer is {"msg":"fail"} under the same type as the query
		// result, so the game handles both paths in one place.
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity) != ConnectionResult.SUCCESS) {
			try {
				DebugLog.log("No Google framework");
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("msg", "fail");
				mListener.onPayFinished(
						JoyPayType.GOOGLE_PAY_QUERYINVENTORYASYNC,
						jsonObject.toString());
			} catch (Exception e) {
			}
		} else {
			// skus is final because the callback reads it again to build the trans list.
			mGooglePay.queryInventoryAsync(skus,
					new GooglePay.OnQueryInventory() {
						public void onQueryInventory(boolean result, String json) {
							try {
								// An empty or null answer is reported as {"msg":"fail"} whatever
								// result says.
								if (json == null || "".equals(json)) {
									JSONObject jsonObject = new JSONObject();
									jsonObject.put("msg",
											"fail");
									mListener.onPayFinished(
											JoyPayType.GOOGLE_PAY_QUERYINVENTORYASYNC,
											jsonObject.toString());
									return;
								}
								// The helper's JSON is kept and msg and trans are added. For
								// example, skus ["a","b"], result true and json "{}" give
								// {"msg":"success","trans":[{"sku":"a"},{"sku":"b"}]}. trans lists
								// the requested skus, not purchases the helper found.
								JSONObject jsonObject = new JSONObject(json);
								if (result) {
									jsonObject.put("msg",
											"success");
								} else {
									jsonObject.put("msg",
											"fail");
								}
								JSONArray jsonArrayList = new JSONArray();
								for (int i = 0; i < skus.size(); i++) {
									JSONObject objectPurchase = new JSONObject();
									objectPurchase.put("sku",
											skus.get(i));
									jsonArrayList.put(objectPurchase);
								}
								jsonObject.put("trans",
										jsonArrayList);
								mListener.onPayFinished(
										JoyPayType.GOOGLE_PAY_QUERYINVENTORYASYNC,
										jsonObject.toString());
							} catch (JSONException e) {
								e.printStackTrace();
								// When the helper's JSON cannot be parsed, it is dropped and the
								// game gets only {"msg":"fail"}.
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("msg",
											"fail");
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
								mListener.onPayFinished(
										JoyPayType.GOOGLE_PAY_QUERYINVENTORYASYNC,
										jsonObject.toString());
							}
						}
					});
		}
	}
	
	/**
	 * The pay varargs go to MyCardPay untouched. Of the two callbacks, the single-leak one reports
	 * as MYCARD_PAY_QUERYINVENTORYASYNC and the normal one as MYCARD_PAY; isSuccess is dropped in
	 * both.
	 */
	public void myCardPay(Boolean sandBox, Activity activity, String tradeSeq, String serverId, String productName, String productDesc, String serialNo, String account,String ... pay) {
		mMyCardPay.getMyCardPayOrder(sandBox, activity, tradeSeq, serverId, productName, productDesc, serialNo, account, new MyCardPay.OnMyCardPay() {
			
			@Override
			public void OnMyCardPaySingleLeak(boolean isSuccess, String msg) {
				mListener.onPayFinished(JoyPayType.MYCARD_PAY_QUERYINVENTORYASYNC, msg.toString());
			}
			
			@Override
			public void OnMyCardPay(boolean isSuccess, String msg) {
				mListener.onPayFinished(JoyPayType.MYCARD_PAY, msg.toString());
			}
		}, pay);
	}
	
	public void myCardPaySingleLeak(){
		// Uses the activity from init rather than one from the caller.
		mMyCardPay.myCardPaySingleLeak(mActivity);
	}
	
	/**
	 * The game gets GOOGLE_PAY in both branches, so success or failure has to be read from the
	 * helper's JSON. If json is not a JSON object, it is sent as-is without the sku. For example,
	 * {"orderId":"1"} with sku "gem" becomes {"orderId":"1","sku":"gem"}.
	 */
	final void doGooglePayResponse(boolean isSuccess, String sku, String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			jsonObject.put("sku", sku);
			if (isSuccess) {
				mListener.onPayFinished(JoyPayType.GOOGLE_PAY , jsonObject.toString());
			} else {
				mListener.onPayFinished(JoyPayType.GOOGLE_PAY, jsonObject.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mListener.onPayFinished(JoyPayType.GOOGLE_PAY, json);
		}
	}
	
	/**
	 * On success the four NetHandler values are read at this moment and added to the helper's
	 * JSON. A failed login keeps the helper's JSON without them. A null json is passed on as null,
	 * and text that is not a JSON object is passed on raw.
	 */
	final void doLoginResponse(boolean isSuccess,int loginType,String json){
		Log.d("TAG", "doLoginResponse:"+json);
		try{
			if(json != null){
				JSONObject loginResult = new JSONObject(json);
				if (isSuccess) {
						loginResult.put("session", NetHandler.getInstance().getSession());
						loginResult.put("userid", NetHandler.getInstance().getUserId());
						loginResult.put("channel", NetHandler.getInstance().getChannel());
						loginResult.put("isbind", NetHandler.getInstance().getBind());
				}
				mListener.onLoginFinished(loginType, loginResult.toString());
			}else {
				mListener.onLoginFinished(loginType, json);
			}
		} catch(JSONException e){
			mListener.onLoginFinished(loginType, json);
		}
	}
	
	
	/**
	 * Facebook's paging calls are started here, but this class routes no result from them to the
	 * listener.
	 */
	public void nextInfo(Context context){
		mFacebook.getNextLimitInfo(context);
	}
	
	/**
	 * Reports under SHARED_FB_PHOTO, the same type as sharedFbBitmapPhoto, so the game cannot tell
	 * the two photo shares apart by code.
	 */
	public void sharedFbImageUrlPhoto(List<String> urls, List<String> names, List<String> captions,
			Uri link, String ids){
		mFacebook.shareImageUrlPhoto(urls,names, captions,link, ids, 
				new Facebook.OnShare(){
					@Override
					public void onShare(boolean statue) {
						if (statue) {
							mListener.onShareFinished(
									JoySharedType.SHARED_FB_PHOTO, "Success");
						} else {
							mListener.onShareFinished(
									JoySharedType.SHARED_FB_PHOTO, "Fail");
						}
					}});
	}
	
	public void sharedTwitterLink(String url, String message, String tweet){
		  // The helper takes tweet, message, url in that order, which differs from this method's
		  // parameter order.
		  mTwitter.share(mActivity, tweet, message, url, new TwitterApp.OnShare() {
		
		@Override
		public void onShare(boolean statue) {
			if (statue) {
				mListener.onShareFinished(
						JoySharedType.SHARED_TWITTER, "Success");
			} else {
				mListener.onShareFinished(
						JoySharedType.SHARED_TWITTER, "Fail");
			}
		}
	});
		
	}
	
	public void getMyMsg(){
		// Facebook profile and friend queries reuse onShareFinished, each with its own
		// JoySharedType, and pass the helper's JSON through unchanged.
		mFacebook.getMyInfo(new Facebook.OnMyInfoRequest(){
			@Override
			public void onMyInfoRequest(String json) {
				mListener.onShareFinished(JoySharedType.GET_FB_USER_DATA, json);
			}});
	}
	
	public void getFriendsMsg(){
		mFacebook.graphRequestNotParameter(new Facebook.OnGraphRequest(){

			@Override
			public void onGraphRequest(String json) {
				mListener.onShareFinished(JoySharedType.GET_FB_USER_FRIEND_DATA, json);
			}});
	}
	
	public void getInvitFriendsMsg(String ids){
		mFacebook.getInvitFriends(ids, new Facebook.OnGraphRequest(){

			@Override
			public void onGraphRequest(String json) {
				mListener.onShareFinished(JoySharedType.GET__USER_FB_INVITATION_FROM, json);
			}});
	}
	
	public void getMyAppLacationFriendsMsg(String ids){
		mFacebook.getMyAppFriendsInfo(ids, new Facebook.OnMyAppFriendsInfoRequest(){
			@Override
			public void onMyAppFriendsInfoRequest(String json) {
				mListener.onShareFinished(JoySharedType.GET_FB_USER_APPLICATION_FRIEND_DATA, json);
			}
			
		});
	}
	
	 /**
	  * bindType uses the same numbers as login types; any other value, including 1 and 8, does
	  * nothing and gives no callback. The statue flag is dropped, so bind success must be read
	  * from the JSON.
	  */
	 public void bind(Activity activity, int bindType)
	    {
	        if(bindType == JoyAccountType.FACEBOOK) {
	            mFacebook.bind(activity, new Facebook.OnBind() {
	                @Override
	                public void onBind(boolean statue, String json)
	                {
	                    mListener.onBindFinished(JoyAccountType.FACEBOOK, json);
	                }
	            });
	        }
	       

	        else if (bindType == JoyAccountType.GOOGLE)
	        {
	        	// Google and Google+ bind use separate helper methods, but unlike loginGooglePlus
	        	// neither is passed a type code.
	        	mGoogleAuthAPP.bind(activity, new GoogleAuthApp.OnBind()
	            {
	                @Override
	                public void onBind(boolean statue, String json)
	                {
	                    mListener.onBindFinished(JoyAccountType.GOOGLE, json);
	                }
	            });
	        }else if(bindType == JoyAccountType.TWITTER)
	        {
	        	mTwitter.bind(activity, new TwitterApp.OnBind() {
				@Override
				public void onBind(boolean statue, String json) {
					mListener.onBindFinished(JoyAccountType.TWITTER, json);
				}
			});
	        }else if(bindType == JoyAccountType.GOOGLEPLUS)
	        {
	        	mGoogleAuthAPP.bindGooglePlus(activity, new GoogleAuthApp.OnBind() {
				@Override
				public void onBind(boolean statue, String json) {
					mListener.onBindFinished(JoyAccountType.GOOGLEPLUS, json);
				}
			});
	        	
	        }
	    }

	    public void sharedFbLink(String  url, String  name, String description, String  link, List<String> ids)
	    {
	    	// ids is a list here, while the photo shares take ids as a single string.
	    	mFacebook.shareLink(url, name, description, link, ids, new Facebook.OnShare(){

				@Override
				public void onShare(boolean statue) {
					if (statue) {
						mListener.onShareFinished(
								JoySharedType.SHARED_FB_LINK, "Success");
					} else {
						mListener.onShareFinished(
								JoySharedType.SHARED_FB_LINK, "Fail");
					}
				}});
	    }
	    
	    public void sharedFbBitmapPhoto(List<Bitmap> urls, List<String> names, List<String> captions, Uri link, String ids){
	    	
	    	// urls holds Bitmaps here; the result uses the same type and text as the URL photo
	    	// share.
	    	mFacebook.shareBitmapPhoto(urls,names, captions,link, ids, 
					new Facebook.OnShare(){
						@Override
						public void onShare(boolean statue) {
							if (statue) {
								mListener.onShareFinished(
										JoySharedType.SHARED_FB_PHOTO, "Success");
							} else {
								mListener.onShareFinished(
										JoySharedType.SHARED_FB_PHOTO, "Fail");
							}
						}});
	    }

	    public void shareFeed(String toID, String caption, String callBackUrl, String photoUrl, String ad, List<String> nameList,String message){
	    	mFacebook.shareFeed(toID, caption, callBackUrl, photoUrl, ad, nameList, message, new Facebook.OnShare() {
				@Override
				public void onShare(boolean statue) {
					if (statue) {
						// Feed share reports lowercase "success" or "fail", like inviteFriends.
						mListener.onShareFinished(JoySharedType.SHARED_FB_FEED, "success");
					} else {
						mListener.onShareFinished(JoySharedType.SHARED_FB_FEED, "fail");
					}
				}
			});
	    }
	    
	    public void previousInfo(Context context){
			mFacebook.getPreviousLimitInfo(context);
		}
		
		public void shareFBGame(String  title,String mes, String  actionType, String  objectId){
			// Uses the activity from init, not one from the caller.
			mFacebook.shareGame(mActivity, title, mes, actionType, objectId, new Facebook.OnShareGame() {
				@Override
				public void onShareGame(boolean statue) {
					if (statue) {
						mListener.onShareFinished(JoySharedType.SHARED_FB_GAME, "Success");
					} else {
						mListener.onShareFinished(JoySharedType.SHARED_FB_GAME, "Fail");
					}
				}
			});
		}
		
		public void sharedGooglePlusLink(String message, String url, String prompt){
			// The helper takes url before message, the reverse of this method's order.
			mGoogleAuthAPP.shareGooglePlusLink(mActivity, url, message, new GoogleAuthApp.OnShare() {
				@Override
				public void onShare(boolean statue) {
					if (statue) {
						mListener.onShareFinished(
								JoySharedType.SHARED_GOOGLEPlUS_LINK, "Success");
					} else {
						mListener.onShareFinished(
								JoySharedType.SHARED_GOOGLEPlUS_LINK, "Fail");
					}
				}
			});
		}
		 
		public void sharedGooglePlusPhoto(String filePath, String message){
			// Reports under SHARED_GOOGLEPlUS_PHOTO with "Success" or "Fail", matching the Google+
			// link share.
			mGoogleAuthAPP.shareGooglePlusPhoto(mActivity, filePath, message, new GoogleAuthApp.OnShare() {
				@Override
				public void onShare(boolean statue) {
					{
						if (statue) {
							mListener.onShareFinished(JoySharedType.SHARED_GOOGLEPlUS_PHOTO, "Success");
						} else {
							mListener.onShareFinished(JoySharedType.SHARED_GOOGLEPlUS_PHOTO, "Fail");
						}
					} 
				}
			});
		}
	

}
