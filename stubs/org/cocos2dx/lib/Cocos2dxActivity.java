/*
 * Stand-in for the Cocos2d-x engine's Java side (org.cocos2dx.lib.Cocos2dxActivity), which can't be
 * had here. It only gives the members that the app calls: no engine or renderer is started.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {
	private final Handler mGLHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.init();
	}

	/** Sets onCreateView()'s GL view as the content, inside a FrameLayout. */
	public void init() {
		FrameLayout frameLayout = new FrameLayout(this);
		// Unlike the engine's init, no renderer is set on this view.
		frameLayout.addView(this.onCreateView(), new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.setContentView(frameLayout);
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	/** With no GL thread here, the runnable runs on the main looper. */
	public void runOnGLThread(Runnable runnable) {
		mGLHandler.post(runnable);
	}
}
