// Stand-in for the Cocos2d-x GL view: it keeps its renderer and text field; no GL thread is
// started, since the renderer is not rebuilt.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private Cocos2dxRenderer renderer;
	private Cocos2dxEditText textField;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
		this.renderer = renderer;
		Log.d("cocos2dx", "setCocos2dxRenderer");
	}

	public void setTextField(Cocos2dxEditText textField) {
		this.textField = textField;
	}
}
