// Stand-in for the cocos2d-x engine's activity: the engine can't be had here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(onCreateView());
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();

	/** Without the engine there is no GL thread: runs the runnable at once. */
	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
