/*
 * Stand-in for cocos2d-x's Cocos2dxActivity: the engine (GL view, renderer, native library)
 * is not here. There is no GL thread, so runOnGLThread runs the task at once.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public abstract class Cocos2dxActivity extends Activity {
	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
