/* Stand-in for the app store's self-update: no app-store client is here, so it only says so. */
package com.tencent.open.selfupdate;

import android.content.Context;
import android.util.Log;

public class SelfUpdateHelper {
	public static void startSaveUpdate(Context context) {
		Log.i("SelfUpdateHelper", "startSaveUpdate: no app-store client here, nothing updated");
	}
}
