/*
 * Hosts the game: it loads the native library, builds a frame holding a text field and the GL
 * surface, and overlays a WebView on request. onCreate stores the instance in static handles,
 * registers it with PlatformHandler and passes storage paths to native code before building the
 * views. The static showWebPage and hideWebPage forward to the last-created instance, which posts
 * its view changes to the UI thread. Volume and back keys are intercepted, and lifecycle events
 * and activity results are forwarded to the GL view and the SDK singletons.
 */
package com.zenranex.comm;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

import com.zenranex.joy.JoySdk;
import com.zenranex.sdk.GoogleGames;

public class MyActivity extends Cocos2dxActivity{
	/**
	 * Created in onCreate only on the OpenGL ES 2.0 path.
	 */
	private Cocos2dxGLSurfaceView mGLView;
	private AudioManager mAudioManager;// 音量管理器
	
	private long INTERVAL=500;   //防止连续点击的时间间隔
	/**
	 * Starts at 0, so the first back press always passes the interval check.
	 */
	private long lastClickTime = 0;  //记录上次的点击时间
	
	static {
		// Loads the native game library when the class is initialized, before onCreate calls the
		// native path setters in PlatformHandler.
		System.loadLibrary("game");
	}
	/**
	 * reqGlEsVersion holds the major version in the upper 16 bits and the minor version in the
	 * lower 16, so 0x20000 is 2.0. For example, 0x30000 (3.0) passes and 0x10001 (1.1) fails.
	 */
	private boolean detectOpenGLES20() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		return (info.reqGlEsVersion >= 0x20000);
	}
	protected FrameLayout framelayout = null;//整个界面布局
	protected WebView wv = null;
	protected LinearLayout lLayout = null;
	/**
	 * Set in onCreate to the latest instance; the static web page helpers dereference it, so
	 * calling them before any onCreate throws NullPointerException.
	 */
	private static MyActivity mCurrActivity = null;
	
	/**
	 * Static entry points that forward to the instance in mCurrActivity; the actual view changes
	 * happen later, on the UI thread.
	 */
	static void showWebPage(int x, int y, int width, int height, String url){
		mCurrActivity.showWebView(x, y, width, height, url);
	}
	
	static void hideWebPage(){
		mCurrActivity.hideWebView();
	}
	
	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
		int keyCode = event.getKeyCode() ;
		// Acts on the press only, not again on the key's release.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		switch(keyCode){
			//加减音量，硬件键值为keyCode 24 25
			case KeyEvent.KEYCODE_VOLUME_UP:
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, 
						AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI); 
			break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER,AudioManager.FLAG_SHOW_UI);
				break;
			case KeyEvent.KEYCODE_BACK:
				long currentTime = System.currentTimeMillis();
				// The gap must exceed 500 ms. With an accepted press at 1000 ms, a press at 1300
				// ms (gap 300) is ignored and one at 1600 ms (gap 600) fires and becomes the new
				// lastClickTime; a gap of exactly 500 is ignored.
				if ((currentTime-lastClickTime)>INTERVAL) {
					lastClickTime=currentTime;
					//back按键回调
					PlatformHandler.backKeyEventCallBack();
				}				
				break;
		}
		Log.d("MyActivity", "dispatchKeyEvent: Code = " + keyCode);
		// Volume keys are handled above alone; super would change the volume once more.
		return keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || super.dispatchKeyEvent(event);
	}
	
	public void hideWebView() {
		// framelayout stays null when onCreate took the non-GLES2 path, where lLayout and wv were
		// never created either, so both show and hide return early.
		if (framelayout == null)
			return;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Checked on the UI thread, after any show or hide posted before this one.
				if (lLayout.findViewWithTag("web") == null)
					return;
				try {
					// wv is detached from lLayout first, so that later tag lookups find nothing
					// and wv has no parent when showWebView adds it again.
					lLayout.removeView(wv);
					framelayout.removeView(lLayout);
				} catch (Exception e) {
					Log.e("MyActivity", "showWebView  error");
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both static handles are set first, because getAssertBasePath below reads the context
		// that setCurrentActivity stores.
		mCurrActivity = this;
		PlatformHandler.setCurrentActivity(this);
		// 获取系统服务  
		mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		
		// The native side receives the private directory path with a trailing slash and the
		// external storage root before any view or renderer is created.
		PlatformHandler.setExResourcePath(PlatformHandler.getAssertBasePath() + "/");
		
		PlatformHandler.setExStorageDirectoryPath(Environment.getExternalStorageDirectory().getAbsolutePath());
		
		if (detectOpenGLES20()) {
			// set your pakageName here
			super.setPackageName(getApplication().getPackageName());
			ViewGroup.LayoutParams fl = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			framelayout = new FrameLayout(this);
			framelayout.setLayoutParams(fl);
			// Create an editbox for text inputs
			ViewGroup.LayoutParams edittext_layout_params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			Cocos2dxEditText edittext_layout = new Cocos2dxEditText(this);
			edittext_layout.setLayoutParams(edittext_layout_params);
			// The edit text is added first, so the GL view added next sits above it in the frame.
			framelayout.addView(edittext_layout);

			mGLView = new Cocos2dxGLSurfaceView(this);
			framelayout.addView(mGLView);
			// Requests an OpenGL ES 2.0 context, matching the check made by detectOpenGLES20.
			mGLView.setEGLContextClientVersion(2);
			mGLView.setCocos2dxRenderer(new Cocos2dxRenderer());
			mGLView.setTextField(edittext_layout);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,   
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
			setContentView(framelayout);
			
			// The WebView and its container are built once here but attached only by showWebView;
			// the "web" tag is what show and hide look up to tell whether it is currently
			// attached.
			wv=new WebView(this);
			wv.setWebViewClient(new WebViewClient());
	        wv.setTag("web");
	        wv.getSettings().setJavaScriptEnabled(true);  
	        wv.setBackgroundDrawable(null); 
			ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);			
			lLayout =new LinearLayout(this);  
	        lLayout.setLayoutParams(layout);
	        lLayout.setOrientation(LinearLayout.VERTICAL); 
		} else {
			Log.d("activity", "don't support gles2.0");
			finish();
		}
	}
	
	public void showWebView(final int x,final int y,final int width,final int height,final String url){  
        // 判断主布局是否为空 ,控件是否已经加载到主布局上
        if(framelayout == null){  
            return;   
        };  
        this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				 // Skips when wv is already attached, since adding it again would throw, because a
				 // view can have only one parent, and the catch would only log.
				 if (lLayout.findViewWithTag("web")!=null)
					 return;
				 try {  
	                    LinearLayout.LayoutParams webParams  =new LinearLayout.LayoutParams(width,height);   
	                    // x and y give the page centre. For x=400, y=300, width=200 and
	                    // height=100, the margins are left 300 and top 250; integer division drops
	                    // the half pixel of an odd size.
	                    webParams .topMargin = y-height/2; 
	                    webParams .leftMargin = x-width/2;
	                    wv.setLayoutParams(webParams);
	                    lLayout.addView(wv);  
	                    // lLayout is added to the frame last, so it draws above the GL view.
	                    framelayout.addView(lLayout);
	                    wv.loadUrl(url);  
	                } catch (Exception e) {  
	                    Log.e("MyActivity", "showWebView  error");   
	                }  
			}
		});
        
    }  
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		JoySdk.getInstance().onDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each result is offered to both SDK singletons, including request code 0, which
		// PlatformHandler.jumpToSystemSetting uses.
		JoySdk.getInstance().onActivityResult(requestCode, resultCode, data);
		GoogleGames.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The GL surface is paused and resumed in step with the activity, so rendering stops while
		// it is in the background.
		mGLView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLView.onResume();
		JoySdk.getInstance().onResume();
	}

}
