/*
 * Signs a user in with Google, or binds a Google account, by one of two routes, then hands the
 * account identifier to NetHandler. The first route is login and bind. They take the first
 * "com.google" account from AccountManager, request an OAuth2 token for it in a GoogleUserInfo
 * background task, and pass the account name on once a result comes back. The second route is
 * loginGooglePlus, bindGooglePlus and loginGoogleGames. They set mPendingAction, loginType and a
 * one-shot callback, then connect mGoogleApiClient, and mConnectionCb or mConnectionFailCb
 * finishes the request. The host activity must call init first and must forward its results to
 * onActivityResult, because sign-in resolution and sharing both return there.
 */
package com.zenranex.joy;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.util.DebugLog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusShare;
import com.google.android.gms.plus.model.people.Person;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description: google登录验证的具体封装方法，主要分为利用AccountManager或者Google+的方式。
 * </p>
 *
 */
public class GoogleAuthApp {
    /**
     * Activity used to launch the sign-in resolution and the share screens. It is refreshed by
     * init, by most entry points and by onActivityResult.
     */
    Activity mActivity = null;
    /**
     * First "com.google" account found by login or bind. The token is requested for it, and its
     * name is what is sent to NetHandler.
     */
    Account mCurAccount = null;
    /**
     * 从loginGooglePlus方法传过来的，决定账号标识的获取方式。
     */
    int loginType;
    /**
     * google+的api接口需要。
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * One-shot callbacks: every path that answers them sets them to null, so a later reconnection
     * cannot answer the same request twice.
     */
    OnLogin mOnLogin;
    OnBind mOnBind;
    /**
     * google+验证行为，有登录、绑定验证的具体行为。
     */
    Action mPendingAction = Action.NONE;
    /**
     * Callback for the share screens, answered once by onActivityResult.
     */
    private OnShare mOnShare;
    /**
     * onActivityResult recognises results only by these codes, so the host's own request codes
     * must not reuse them.
     */
    private static final int REQUEST_CODE_SIGN_IN = 30000;
    private static final int REQUEST_CODE_ERROR_DIALOG = 30001;
    private static final int REQUEST_CODE_INTERACTIVE_POST = 30002;

    /**
     * google+的具体回调接口，根据需求进行具体登录验证。
     */
    private ConnectionCallbacks mConnectionCb = new ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle connectionHint) {
            DebugLog.print("连接Google+服务成功");
            // When no profile can be read, the else branch below fails the pending request with
            // joyCode 4.
            Person person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
            // Show the account info
            if (person != null) {
                DebugLog.print("获得Google+账号信息: " + person.getAboutMe() + " "
                        + person.getDisplayName() + " " + person.getId() + " "
                        + person.getName() + " " + person.getNickname()
                        + "===" + person.toString());

                DebugLog.print("person:"+person);

                /**
                 * 根据loginType选择账号标识：账号名、Google+ id或者游戏账号名。
                 */
                String email;
                // For example, loginType GOOGLEPLUS yields the Google+ person id, while
                // GOOGLEGAMES or any other value reads the Games account name, which needs the
                // Games.API that only the client from loginGoogleGames adds.
                if(loginType==JoyAccountType.GOOGLE)
                	email= Plus.AccountApi.getAccountName(mGoogleApiClient);
                else if(loginType==JoyAccountType.GOOGLEPLUS)
                	email=person.getId();
                else
                	email= Games.getCurrentAccountName(mGoogleApiClient);
                
                if(mPendingAction==Action.LOGIN){
	        		// The account type sent is JoyAccountType.GOOGLE whichever loginType picked
	        		// the identifier, and the server reply is passed through unchanged.
	        		NetHandler.getInstance().loginThird(mActivity, JoyAccountType.GOOGLE,email , new NetHandler.OnLogin() {
	    				
	    				@Override
	    				public void onLogin(boolean succ, String jsonResult) {
	    					if(mOnLogin!=null)
	    						mOnLogin.onLogin(succ, jsonResult);
	    					mOnLogin=null;
	    				}
	    			});
	        	}else if(mPendingAction==Action.BIND){
	        		NetHandler.getInstance().bind(mActivity, JoyAccountType.GOOGLE, email, new NetHandler.OnBind() {
	        			
	        			@Override
	        			public void onBind(boolean succ, String jsonResult) {
	        				if(mOnBind!=null)
	        					mOnBind.onBind(succ, jsonResult);
	        				mOnBind=null;
	        			}
	        		});
	        	}
        } else {
                    DebugLog.print("获得Google+账号失败");
                    if (mPendingAction == Action.LOGIN) {
                        if (mOnLogin != null)
                            mOnLogin.onLogin(false,jsonFromResult(4, "对象信息获取是失败"));
                        mOnLogin = null;
                    }
                    else if (mPendingAction == Action.BIND) {
                        if (mOnBind != null)
                            mOnBind.onBind(false,jsonFromResult(4, "对象信息获取是失败"));
                        mOnBind = null;
                    }
                }
                // Resetting to NONE means a later onConnected, after onConnectionSuspended or
                // logoutGooglePlus, only logs and starts no second login or bind.
                if (mPendingAction != Action.NONE)
                    mPendingAction = Action.NONE;
        }

        @Override
        public void onConnectionSuspended(int cause) {
            // The pending action is kept, so the reconnection can still complete a waiting login
            // or bind.
            DebugLog.print("连接Google+服务失败，重新进行连接..");
            if (mGoogleApiClient != null)
                mGoogleApiClient.connect();
        }
    };

    /**
     * 若未登录成功，则开启google的登陆验证界面。
     */
    private OnConnectionFailedListener mConnectionFailCb = new OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            DebugLog.print("连接Google+失败，原因：" + connectionResult.toString());
            // A resolution is the interactive sign-in screen. Its outcome comes back through
            // onActivityResult with REQUEST_CODE_SIGN_IN, and the pending callback stays
            // unanswered until then.
            if (connectionResult.hasResolution()) {
                try {
                    DebugLog.print("启动Google+授权页面进行登录");
                    connectionResult.startResolutionForResult(mActivity,
                            REQUEST_CODE_SIGN_IN);
                } catch (SendIntentException e) {
                    // Unable to resolve, message user appropriately
                    DebugLog.error("Error sending the resolution Intent, connect() again.");
                    mGoogleApiClient.connect();
                }
            } else {
                // Shows the error dialog
                GoogleApiAvailability.getInstance().showErrorDialogFragment(
                        mActivity, connectionResult.getErrorCode(),
                        REQUEST_CODE_ERROR_DIALOG);
                // Without a resolution the request fails at once with joyCode 4 and the
                // ConnectionResult text as the message.
                if (mPendingAction == Action.LOGIN) {
                    if (mOnLogin != null)
                        mOnLogin.onLogin(false,jsonFromResult(4, connectionResult.toString()));
                    mOnLogin = null;
                }
                else if (mPendingAction == Action.BIND) {
                    if (mOnBind != null)
                        mOnBind.onBind(false,jsonFromResult(4, connectionResult.toString()));
                    mOnBind = null;
                }
                // Failed connect with other reason
                if (mPendingAction != Action.NONE)
                    mPendingAction = Action.NONE;
            }
        }
    };

    /**
     * 将结果码写入json的joyCode字段，非json文本放在data字段。
     * @param code 结果码
     * @param message 原始json内容
     */
	final String jsonFromResult(int code,String message){
		// Examples with code 4: message {"a":1} gives an object holding a and joyCode 4; null or
		// "" gives {"joyCode":4}.
		String json="";
		try {

			if(message!=null&&!"".equals(message)){
				JSONObject obj = new JSONObject(message);
				obj.put("joyCode", code);
				json = obj.toString();
			}else{
				JSONObject obj = new JSONObject();
				obj.put("joyCode", code);
				json = obj.toString();
			}
		} catch (JSONException e) {
			// Text that is not a JSON object lands here, for example "sign in canceled" gives
			// {"joyCode":4,"data":"sign in canceled"}.
			json = "{\"joyCode\":" + code + ",\"data\":" + JSONObject.quote(message) + "}";
		}		
		return json;
	}

    /**
     * Action ，NONE不进行任何操作，LOGIN进行登录验证，BIND进行绑定验证。
     */
    enum Action {
        /**
         * POST_PHOTO and POST_LINK are set only by the share methods, and onActivityResult resets
         * them to NONE.
         */
        NONE, LOGIN, BIND, POST_PHOTO, POST_LINK
    };
	/**
	 * init init the context for google+.
	 * @param activity the environment of google+ verification.
	 */
	public void init(Activity activity) {
		this.mActivity = activity;
		// The client is built with the Plus API and login scope but not connected here. Connecting
		// waits for loginGooglePlus or bindGooglePlus, which report "Google+不可用" if init never
		// ran.
		mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
                .addConnectionCallbacks(mConnectionCb)
                .addOnConnectionFailedListener(mConnectionFailCb)
                .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN).build();
	}

    /**
     * Empty lifecycle hooks: the client is neither connected nor disconnected with the activity.
     */
    public void onStart(){
    }

    public void onStop(){
    }

    /**
     * used for handle on activity result.
     */
    public void onActivityResult(Activity activity, int requestCode,
            int responseCode, Intent intent) {
        // Keeping the latest activity means a later resolution launches from a live screen.
        mActivity = activity;
        if (requestCode == REQUEST_CODE_SIGN_IN) {
            Log.d("JoySdk", "reqeuest code sign in");
            if (responseCode == Activity.RESULT_OK) {
                Log.d("JoySdk", "reqeuest result ok");
                // Reconnecting leads to onConnected, which reads mPendingAction and finishes the
                // login or bind.
                if (mGoogleApiClient.isConnected() == false) {
                    Log.d("JoySdk", "reqeuest result ok reconnect");
                    mGoogleApiClient.reconnect();
                }
            } else {
                Log.d("JoySdk", "reqeuest result error");
                // Any code other than RESULT_OK, such as the user backing out, fails the pending
                // request with joyCode 4.
                if (mPendingAction == Action.LOGIN && mOnLogin != null)
                    mOnLogin.onLogin(false, jsonFromResult(4, "sign in canceled"));
                else if (mPendingAction == Action.BIND && mOnBind != null)
                    mOnBind.onBind(false, jsonFromResult(4, "sign in canceled"));
                // All pending state is cleared even when no callback was set.
                mOnLogin = null;
                mOnBind = null;
                mPendingAction = Action.NONE;
            }
        } else if (requestCode == REQUEST_CODE_INTERACTIVE_POST) {
            // Only RESULT_OK counts as a successful share, and the callback is dropped after it is
            // answered.
            if (responseCode == Activity.RESULT_OK) {
                Log.d("JoySdk", "分享成功");
                if (mOnShare != null) {
                    mOnShare.onShare(true);
                }
                mOnShare = null;
            } else {
                Log.d("JoySdk", "分享失败");
                if (mOnShare != null) {
                    mOnShare.onShare(false);
                }
                mOnShare = null;
            }
            mPendingAction = Action.NONE;
        }
    }
    /**
     * 回调接口。
     */
	public interface OnShare {
        void onShare(boolean succ);
    };

	/**
	 * 回调接口。
	 */

    public interface OnLogin{
    	void onLogin(boolean succ,String jsonResult);
    }
    /**
     * 回调接口。
     */
    public interface OnBind{
    	void onBind(boolean succ,String jsonResult);
    }

    /**
     * 绑定指定的google账号，主要是利用AccountManager方式登录验证。
     * @param activity 验证环境信息。
     * @param callback 回调接口。 
     */
    public void bind(final Activity activity, final OnBind callback) {
        // Unlike bindGooglePlus, this path touches no pending state; every outcome goes straight
        // to callback.
        try {
            AccountManager am = AccountManager.get(activity);
            Account[] accounts = am.getAccountsByType("com.google");
            if (accounts.length == 0) {
                Log.d("JoySdk", "设备没有登录Google账号");
                callback.onBind(false, jsonFromResult(5,"设备没有登录Google账号"));
                return;
            }
            // Only the first account is used when the device has several.
            mCurAccount = accounts[0];
            // sendAccountManagerFuture starts the token request on the calling thread, and
            // GoogleUserInfo waits on the returned future in the background, then reports on the
            // main thread.
            new GoogleUserInfo(new HttpRequestResultListener() {

                @Override
                public void onGoogleAuthResult(Object resultObj) {
                	try {
						JSONObject result=null;
						Boolean hasAccountName = false;
						// A null result from doInBackground, after any caught failure, ends here
						// with joyCode 4.
						if(!"".equals(resultObj)&&resultObj!=null)
							result = new JSONObject(resultObj.toString());
						else{
							Log.d("JoySdk", "result 返回为空");
							 callback.onBind(false, jsonFromResult(4,"返回结果为空"));
							return;
						}
						// hasAccountName is only logged. getString throws when authAccount is
						// missing, which the catch below turns into a failure.
						hasAccountName = result==null?false:
							result.getString("authAccount")==null||"".equals(result.getString("authAccount"))?false:true;
						
						Log.d("JoySdk", "isBoolen2:"+hasAccountName);
						if (result != null
								&& result.getString("authAccount") != null
								&& !"".equals(result.getString("authAccount"))) {
							// The bind sends mCurAccount.name rather than the authAccount
							// returned, and passes NetHandler's reply on unchanged.
							NetHandler.getInstance().bind(activity,
									4,
									mCurAccount.name, new NetHandler.OnBind() {

										@Override
										public void onBind(boolean succ,
												String jsonResult) {
											if (succ)
												callback.onBind(true,	jsonResult);
											else
												callback.onBind(false, 
														jsonResult);
										}
									});
						} else
							callback.onBind(false,
									jsonFromResult(4,"登录失败"));
					} catch (Exception e) {
						e.printStackTrace();
						 callback.onBind(false, jsonFromResult(4,e.getLocalizedMessage()));
					}	
				}
			}).execute(sendAccountManagerFuture(activity,
                    mCurAccount.name));
        } catch (Exception e) {
            e.printStackTrace();
            // This outer catch hands back the exception text without wrapping it in
            // jsonFromResult.
            callback.onBind(false, e.getLocalizedMessage());
        }
    }

    /**
     * 绑定指定的google+账号。
     * @param activity 验证环境信息。
     * @param callback 回调接口。 
     */
    public void bindGooglePlus(Activity activity, OnBind callback) {
        mActivity = activity;
        this.loginType = JoyAccountType.GOOGLEPLUS;
        mPendingAction = Action.BIND;
        mOnBind = callback;
        if(mGoogleApiClient!=null){
        	if (mGoogleApiClient.isConnected()) {
        		Log.d("JoySdk", "bindGooglePlus 已经授权过，清除授权，重新开始");
        		
        		// Clearing the default account and reconnecting makes the user choose an account
        		// again and produces a fresh onConnected for this bind.
        		Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
        		mGoogleApiClient.disconnect();
        		mGoogleApiClient.connect();
        	} else if (mGoogleApiClient.isConnecting()) {
        		// While a connection is in progress only the pending fields change, so that
        		// connection reports to the new callback.
        		Log.d("JoySdk", "bindGooglePlus 正在授权，请稍后。。。");
        	} else {
        		Log.d("JoySdk", "bindGooglePlus 没有授权过，开始授权");
        		mGoogleApiClient.connect();
        	}
        }else{
    		Log.d("JoySdk", "bindGooglePlus 授权对象不存在，授权失败");
    		if(mOnBind!=null)
    			mOnBind.onBind(false,jsonFromResult(4,"Google+不可用"));
    		mOnBind=null;
        }
    }
    
	/**
	 * get google client object for google+.
	 */
	public GoogleApiClient getGoogleApiClient(){
		return mGoogleApiClient;
	}

    /**
     * 利用AccountManager的手段进行登录。
     */
     public void login(final Activity activity, final OnLogin callback) {
    	try {
			// Without Google Play services the login fails at once with joyCode 5.
			if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity)!=ConnectionResult.SUCCESS){
				callback.onLogin(false, jsonFromResult(5,"No Google framework"));
				return;
			}
			
			AccountManager am = AccountManager.get(activity);
			Account[] accounts = am.getAccountsByType("com.google");
			if ((accounts==null)||(accounts.length == 0)) {
				DebugLog.print("设备没有登录Google账号");
				callback.onLogin(false,jsonFromResult(5,"No Google account login device"));
				return;
			}
			mCurAccount = accounts[0];
			DebugLog.print("mCurAccount:"+mCurAccount.name);
			new GoogleUserInfo(new HttpRequestResultListener() {

				@Override
				public void onGoogleAuthResult(Object resultObj) {
					try {
						JSONObject result=null;
						Boolean hasAccountName = false;
						if(!"".equals(resultObj)&&resultObj!=null)
							result = new JSONObject(resultObj.toString());
						else{
							DebugLog.print("result 返回为空");
							 callback.onLogin(false, jsonFromResult(4,"返回结果为空"));
							return;
						}
						hasAccountName = result==null?false:
							result.getString("authAccount")==null||"".equals(result.getString("authAccount"))?false:true;
						
						DebugLog.print("isBoolen2:"+hasAccountName);
						if (result != null
								&& result.getString("authAccount") != null
								&& !"".equals(result.getString("authAccount"))) {
							// As in bind, the server call uses mCurAccount.name and the reply is
							// passed through unchanged.
							NetHandler.getInstance().loginThird(activity,
									4,
									 mCurAccount.name, new NetHandler.OnLogin() {

										@Override
										public void onLogin(boolean succ,
												String jsonResult) {
											if (succ)
												callback.onLogin(true,	
														jsonResult);
											else
												callback.onLogin(false,
														jsonResult);
										}
									});
						} else
							callback.onLogin(false,
									jsonFromResult(4,"登录Google账号失败"));
					} catch (Exception e) {
						e.printStackTrace();
						 callback.onLogin(false, jsonFromResult(4,e.getLocalizedMessage()));
					}
				}
			}).execute(sendAccountManagerFuture(activity,
					mCurAccount.name));
		} catch (Exception e) {
			e.printStackTrace();
			callback.onLogin(false, jsonFromResult(4,e.getLocalizedMessage()));
		}
    }
    
    
	private AccountManagerFuture<Bundle> sendAccountManagerFuture(Activity activity,String email_addr){
    	// Requests an OAuth2 token for the userinfo.email scope for mCurAccount. The activity lets
    	// AccountManager show a consent screen itself; with no callback given, the result is read
    	// only through the returned future.
    	return AccountManager.get(activity).getAuthToken(mCurAccount,
                "oauth2:https://www.googleapis.com/auth/userinfo.email", null, activity,
                null, null);
	}
	
	
    /**
     * Delivers the background result to the listener on the main thread, including a null result.
     */
    abstract class BaseRequestTask extends AsyncTask<Object, Integer, Object> {
        protected HttpRequestResultListener mInterface;  

        public BaseRequestTask(HttpRequestResultListener pInterface) {  
            this.mInterface = pInterface;  
        }  

        @Override  
        protected void onPostExecute(Object result) {  
            super.onPostExecute(result);  
            if (this.mInterface != null)
                this.mInterface.onGoogleAuthResult(result);  
        }  
    }

    class GoogleUserInfo extends BaseRequestTask {  
    	
        public GoogleUserInfo(HttpRequestResultListener pInterface) {  
            super(pInterface);  
        }  

        @Override  
        protected Object doInBackground(Object... params) {  
            try {
                @SuppressWarnings("unchecked")
                AccountManagerFuture<Bundle> future = (AccountManagerFuture<Bundle>)params[0];
                JSONObject userInfo = new JSONObject();
                // getResult blocks up to 30 seconds, and the later calls return the bundle already
                // received.
                userInfo.put("authAccount", future.getResult(30, TimeUnit.SECONDS).getString(AccountManager.KEY_ACCOUNT_NAME));
                userInfo.put("authtoken", future.getResult(30, TimeUnit.SECONDS).getString(AccountManager.KEY_AUTHTOKEN));
                userInfo.put("accountType", future.getResult(30, TimeUnit.SECONDS).getString(AccountManager.KEY_ACCOUNT_TYPE));

                return userInfo;
            } catch (OperationCanceledException e) {
                e.printStackTrace();
            } catch (AuthenticatorException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Every caught failure becomes null, which the listeners report as an empty result.
            return null;
        }  
    }
    public interface HttpRequestResultListener {  
        void onGoogleAuthResult(Object result);  
    }  
    
    /**
     * 利用google+的登陆。
     * @param callback 回调接口。
     */
    public void loginGooglePlus(Activity activity,int Type, OnLogin callback) {
        mActivity = activity;
        // Type decides in onConnected which identifier is sent: account name, person id or Games
        // account name.
        this.loginType=Type;
        mPendingAction = Action.LOGIN;
        mOnLogin = callback;
        if(mGoogleApiClient!=null){
        	if (mGoogleApiClient.isConnected()) {
        		Log.d("JoySdk", "loginGooglePlus 已经授权过，清除授权，重新开始");
        		
        		// Clearing the default account and reconnecting makes the user choose an account
        		// again and produces a fresh onConnected for this login.
        		Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
        		mGoogleApiClient.disconnect();
        		mGoogleApiClient.connect();
        	} else if (mGoogleApiClient.isConnecting()) {
        		Log.d("JoySdk", "loginGooglePlus 正在授权，请稍后。。。");
        	} else {
        		Log.d("JoySdk", "loginGooglePlus 没有授权过，开始授权");
        		mGoogleApiClient.connect();
        	}
        }else{
    		Log.d("JoySdk", "loginGooglePlus 授权对象不存在，授权失败");
    		if(mOnLogin!=null)
    			mOnLogin.onLogin(false,jsonFromResult(4,"Google+不可用"));
    		mOnLogin=null;
        }
    }
    /**
     * 利用google+登出。
     */
    public void logoutGooglePlus(Activity activity){
    	this.mActivity = activity;
        // Nothing happens when there is no client or it is not connected.
        if (mGoogleApiClient == null
                || mGoogleApiClient.isConnected() == false)
            return;
        // The reconnection reaches onConnected, but with mPendingAction normally NONE it only
        // logs.
        mGoogleApiClient.clearDefaultAccountAndReconnect();
    }
    
    /**
     * 利用google+登陆游戏。
     */
    public GoogleApiClient loginGoogleGames(Activity activity, OnLogin callback) {
    	// mActivity is not updated here, so a sign-in resolution launches from the activity stored
    	// by an earlier call.
    	mOnLogin = callback;
    	loginType = JoyAccountType.GOOGLEGAMES;
    	mPendingAction = Action.LOGIN;
    	// The old client is disconnected because the replacement registers the same callbacks and
    	// replaces it for every later Google+ call as well.
    	if (mGoogleApiClient != null)
    		mGoogleApiClient.disconnect();
        // Games.API is added so onConnected can read Games.getCurrentAccountName for loginType
        // GOOGLEGAMES.
        mGoogleApiClient = new GoogleApiClient.Builder(activity).addConnectionCallbacks(mConnectionCb)
				.addOnConnectionFailedListener(mConnectionFailCb)
				.addApi(Games.API).addScope(Games.SCOPE_GAMES).addApi(Plus.API).build();
        mGoogleApiClient.connect();
        // The caller receives the same client that getGoogleApiClient returns afterwards.
        return mGoogleApiClient;
    }
    
    /**
     * 利用google+的链接进行分享。
     */
    public void shareGooglePlusLink(Activity activity, String shared_url,
            String text_content, OnShare callback) {
		try {
			// Without Google Play services the share fails at once, and no pending state is set.
			if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity)!=ConnectionResult.SUCCESS){
				Log.d("JoySdk", "Google服务无法使用");
				callback.onShare(false);
				return;
			}
			mActivity = activity;
			mOnShare = callback;
			mPendingAction = Action.POST_LINK;
			PlusShare.Builder builder = new PlusShare.Builder(mActivity);
			builder.setContentUrl(Uri.parse(shared_url));
			// Set call-to-action metadata.
			builder.setContentDeepLinkId(shared_url, null, null, null);
			builder.setText(text_content);
			builder.setType("text/plain");
			// The outcome returns through onActivityResult as REQUEST_CODE_INTERACTIVE_POST.
			mActivity.startActivityForResult(builder.getIntent(),
					REQUEST_CODE_INTERACTIVE_POST);
		} catch (Exception e) {
			// Failing to build or start the share screen clears the pending state and reports
			// false at once.
			e.printStackTrace();
			mOnShare = null;
			mPendingAction = Action.NONE;
			callback.onShare(false);
		}

    }

    /**
     * 利用google+分享照片
     */
    public void shareGooglePlusPhoto(Activity activity, String photo_path,
            String text_content, OnShare callback) {
        try {
			if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity)!=ConnectionResult.SUCCESS){
				Log.d("JoySdk", "Google服务无法使用");
				callback.onShare(false);
				return;
			}
			mActivity = activity;
			mOnShare = callback;
			mPendingAction = Action.POST_PHOTO;
			// photo_path must be a local file path, because the stream is a file Uri.
			Uri uri = Uri.fromFile(new File(photo_path));
			Intent shareIntent = new PlusShare.Builder(activity)
					.setText(text_content).addStream(uri).setType("image/*")
					.getIntent();
			mActivity.startActivityForResult(shareIntent,
					REQUEST_CODE_INTERACTIVE_POST);
		} catch (Exception e) {
			e.printStackTrace();
			mOnShare = null;
			mPendingAction = Action.NONE;
			callback.onShare(false);
		}

    }
}
