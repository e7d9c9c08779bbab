/*
 * Stand-in for cocos2d-x's Cocos2dxHelper: only terminateProcess, which ends the process as the
 * engine does.
 */
package org.cocos2dx.lib;

import android.os.Process;

public class Cocos2dxHelper {
	public static void terminateProcess() {
		Process.killProcess(Process.myPid());
	}
}
