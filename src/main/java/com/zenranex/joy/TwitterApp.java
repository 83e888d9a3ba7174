/*
 * Wraps Twitter sign-in and tweet composition for the SDK. init configures the Twitter kit from
 * the consumer key and secret read through SdkConfig. bind and login share one lazily built auth
 * client: on success they store the session's user id and name, then forward the id to NetHandler,
 * whose result goes straight to the caller's listener. The host activity must route its
 * onActivityResult here so the auth client can finish the flow. share opens the tweet composer
 * with text, image and link; for http image paths, LoadImage first downloads the picture with
 * Volley and writes it to external storage. Share failures reach the static mOnShare listener,
 * which is cleared after reporting.
 */
package com.zenranex.joy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import b.a.a.a.f;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.util.DebugLog;
import com.util.SdkConfig;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class TwitterApp {
	/**
	 * Volatile so the double-checked creation in getTwitterAuthClient hands other threads a fully
	 * built client.
	 */
	private volatile TwitterAuthClient authClient;
	/**
	 * Empty until a successful authorize; each later bind or login overwrites both fields.
	 */
	String mUserId = "";
	String mUserName = "";
	
	/**
	 * data is either NetHandler's result string or, on a Twitter-side failure, a JSON string from
	 * jsonFromResult with joyCode 4 and the exception message.
	 */
	public interface OnLogin{
		public void onLogin(boolean isOK, String data);
	}
	
	public interface OnBind{
		public void onBind(boolean isOK, String data);
	}
	
	public interface OnShare {
		public void onShare(boolean isOK);
	}
	
	/**
	 * The remote image is downloaded only when external storage is mounted or shared, because the
	 * bitmap must be written there before the composer can attach it; otherwise the http path
	 * itself is parsed as the image Uri. A failure at any stage reports false to mOnShare and
	 * nulls it, so the listener fires at most once per share.
	 */
	private void LoadImage(final Activity activity,final String path,final String message, final String url){
    	//保存到本地后，进行分享
    	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ||
    			Environment.getExternalStorageState().equals(Environment.MEDIA_SHARED)){
    		// A new Volley queue is created for every call, bound to the activity context.
    		RequestQueue queue =Volley.newRequestQueue(activity); 
    		// Width and height 0 ask Volley to keep the downloaded bitmap at its natural size
    		// instead of scaling it.
    		ImageRequest imgRequest = new ImageRequest(path,
    				new Response.Listener<Bitmap>() {
    					@Override 
    					public void onResponse(Bitmap response) { 
    						//从网络下载成功 一般进保存到本地
    						Log.d("JoySdk", "从网络下载分享图片成功");
    						try {
    							// Fixed file name, so each share overwrites the image written by
    							// the previous one.
    							String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/twitter_post.png";
                				File file=new File(filePath);
                				FileOutputStream out=new FileOutputStream(file);
                				// PNG is lossless, so Bitmap.compress ignores the quality value 0
                				// here.
                				response.compress(Bitmap.CompressFormat.PNG,0,out);
                				out.flush();
                				out.close();
                				
                				Log.d("JoySdk", filePath);
                				Uri imagePath = Uri.fromFile(file);
                				 // new URL throws MalformedURLException for a bad link; that lands
                				 // in the catch below and reports failure.
                				 new TweetComposer.Builder(activity)
                				 		.text(message)
                				        .image(imagePath)
                				        .url(new URL(url))
                				        .show();
    						} catch (Exception e) {
    							e.printStackTrace();
    							if(mOnShare != null){
    								mOnShare.onShare(false);
    								mOnShare = null;
    							}
    						}
    						
    					} 
    				},
    				0, 0,ImageView.ScaleType.CENTER,
    				null, 
    				new Response.ErrorListener() { 
    					@Override
    					public void onErrorResponse(VolleyError error) {
    						Log.e("JoySdk", "从网络下载分享图片失败, 原因："+error.getMessage()); 	
    						 //下载失败不进行分享
    						if(mOnShare != null){
								mOnShare.onShare(false);
								mOnShare = null;
							}
    					} 
    				});
    		// The request runs asynchronously, so LoadImage returns before either listener is
    		// called.
    		queue.add(imgRequest);
    	}else{
    		//直接使用图片路径进行分享
    		try {
     	       Log.d("JoySdk", "从网络下载要分享的图片成功，进行分享");
     	       // Uri.parse does not fetch anything; the composer receives the http Uri unchanged.
     	       Uri imagePath = Uri.parse(path);
     	      new TweetComposer.Builder(activity)
     	      		.text(message)
 			        .image(imagePath)
 			       .url(new URL(url))
 			       .show();
			} catch (Exception e) {
				e.printStackTrace();
				if(mOnShare != null){
					mOnShare.onShare(false);
					mOnShare = null;
				}
			}
    	}
	}
    
	/**
	 * Static, so it is shared by every instance; each share call replaces it, and a download still
	 * pending from an earlier share would report to the newest listener.
	 */
	public static OnShare mOnShare = null;
	/**
	 * The second null check inside the lock stops two threads that both saw null from each
	 * creating a client.
	 */
	private TwitterAuthClient getTwitterAuthClient() {
		if (authClient != null)
			return this.authClient;

		synchronized (TwitterLoginButton.class) {
			if (authClient == null) {
				authClient = new TwitterAuthClient();
			}
		}

		return this.authClient;
	}

	/**
	 * For example (4, "timeout") yields an object with joyCode 4 and data "timeout"; a null data
	 * leaves the data key out, since JSONObject.put removes the key for null.
	 */
	final String jsonFromResult(int joyCode, String data) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("joyCode", joyCode);
			obj.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * Setup is skipped silently when either the key or the secret is null or empty.
	 */
	public void init(final Activity activity) {
		String consumerKey 		= SdkConfig.getValue(activity, "twitterConsumerKey");
		String consumerSecret	= SdkConfig.getValue(activity, "twitterConsumerSecret");
		if(consumerKey != null && !"".equals(consumerKey) &&
		   consumerSecret != null && !"".equals(consumerSecret)){
			TwitterAuthConfig authConfig = new TwitterAuthConfig(consumerKey, consumerSecret);
			f.a(activity, new Twitter(authConfig), new TweetComposer());
		}// else ignore
	}
	
	// 绑定Twitter
	public void bind(final Activity activity, final OnBind bind) {
		// Exceptions thrown while starting authorize are reported here with joyCode 4; failures
		// that arrive later come through failure().
		try {
			// Twitter登录
			getTwitterAuthClient().authorize(activity, new Callback<TwitterSession>() {
				@Override
				public void failure(TwitterException exception) {
					DebugLog.log("Twitter登录失败，原因：" + exception.getMessage());
					bind.onBind(false, jsonFromResult(4, exception.getMessage()));
				}

				@Override
				public void success(Result<TwitterSession> result) {
					// The user details are read from the session manager's active session, not
					// from result.
					TwitterSession session = Twitter.getSessionManager().getActiveSession();
					TwitterAuthToken authToken = session.getAuthToken();
					String token = authToken.token;
					String secret = authToken.secret;
					// Concatenation turns the numeric user id into the string sent to NetHandler.
					mUserId = session.getUserId() + "";
					mUserName = session.getUserName(); 
					
					// NetHandler's outcome and data are passed through unchanged, so data here is
					// NetHandler's string rather than a jsonFromResult value.
					NetHandler.getInstance().bind(activity, JoyAccountType.TWITTER, mUserId,
						new NetHandler.OnBind() {
							public void onBind(boolean isBindOK, String data) {
								bind.onBind(isBindOK, data);
							}
					});
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			bind.onBind(false, jsonFromResult(4, e.getMessage()));
		}
	}

	// 登陆Twitter
	public void login(final Activity activity, final OnLogin login) {
		// Same flow as bind, except the stored user id ends in NetHandler.loginThird.
		try {
			// Twitter登录
			getTwitterAuthClient().authorize(activity, new Callback<TwitterSession>() {
				@Override
				public void failure(TwitterException exception) {
					Log.d("JoySdk", "Twitter登录失败，原因：" + exception.getMessage());
					login.onLogin(false, jsonFromResult(4, exception.getMessage()));
				}

				@Override
				public void success(Result<TwitterSession> result) {
					TwitterSession session = Twitter.getSessionManager().getActiveSession();
					TwitterAuthToken authToken = session.getAuthToken();
					String token = authToken.token;
					String secret = authToken.secret;
					mUserId = session.getUserId() + "";
					mUserName = session.getUserName(); 
					
					NetHandler.getInstance().loginThird(activity, JoyAccountType.TWITTER, mUserId,
						new NetHandler.OnLogin() {
							public void onLogin(boolean isLoginOK, String data) {
								login.onLogin(isLoginOK, data); // 登陆SDK服务器的结果
							}
					});
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			login.onLogin(false, jsonFromResult(4, e.getMessage()));
		}
	}

	/**
	 * Must be called from the host activity's onActivityResult; only results carrying the auth
	 * client's request code are passed on, all others are ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if(requestCode == getTwitterAuthClient().getRequestCode()){
			getTwitterAuthClient().onActivityResult(requestCode, resultCode, intent);
		} 
	}

	public void share(Activity activity, String picPath, String text, String url, OnShare onShare){
		// Any picPath starting with "http", https included, takes the download route; other paths
		// are parsed as a local Uri. mOnShare is set first so that either route can report
		// failure.
		try {
			mOnShare = onShare;
			if(picPath.startsWith("http"))
				LoadImage(activity, picPath, text, url);
			else{
				Uri imagePath = Uri.parse(picPath);
				new TweetComposer.Builder(activity).text(text).image(imagePath).url(new URL(url)).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.log("Twitter分享失败，原因：" + e.getMessage());
			mOnShare.onShare(false);
			mOnShare = null;
		}
	}

	/**
	 * Both getters return an empty string until a bind or login succeeds.
	 */
	public String getUserId(){
		return mUserId;
	}
	
	public String getUserName(){
		return mUserName;
	}
}
