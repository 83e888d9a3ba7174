// Stand-in for the Cocos2d-x GL view: it logs the renderer it is given, and holds the focus and
// takes the back key, as the engine's view does, so the game decides what back does; no GL thread
// is started, since the renderer is not rebuilt.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.KeyEvent;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		setFocusableInTouchMode(true);
		requestFocus();
	}

	public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
		Log.d("cocos2dx", "setCocos2dxRenderer");
	}

	/**
	 * Drops the box, which Cocos2d-x keeps for text input.
	 */
	public void setTextField(Cocos2dxEditText textField) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
