/*
 * Stand-in for the engine's native library, where Jniapi's native methods live: a Robolectric
 * shadow of Jniapi, registered in robolectric.properties, that logs (tag Cocos2dx) what the
 * engine would be handed.
 */
package org.cocos2dx.lib;

import android.util.Log;

import com.raldanex.TTGame.Jniapi;

import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Jniapi.class)
public class ShadowJniapi {
	private static final String TAG = "Cocos2dx";

	@Implementation
	protected static void nativeAuthorizeFailure() {
		Log.i(TAG, "nativeAuthorizeFailure");
	}

	@Implementation
	protected static void nativeAuthorizeSuccess(String userId, String originalUserId,
			String nickname, String sex, String province, String city, String platform) {
		Log.i(TAG, "nativeAuthorizeSuccess " + Arrays.asList(userId, originalUserId, nickname,
				sex, province, city, platform));
	}

	@Implementation
	protected static void nativeSendLogToServer(String errorMessage) {
		Log.i(TAG, "nativeSendLogToServer " + errorMessage);
	}

	@Implementation
	protected static void nativeUpdateAppComplete(long addr) {
		Log.i(TAG, "nativeUpdateAppComplete " + addr);
	}
}
