/*
 * Reports the active network's type or name. Both methods use getActiveNetworkInfo, so a network
 * that is active but not connected counts as none, giving -1 or "none". The context comes from
 * Util, so Util.init must run first.
 */
package com.raldanex.TTGame;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil extends Util {
	private static final int NONE = -1;

	private static NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return null;
		}
		return info;
	}

	public static int getNetworkType() {
		NetworkInfo info = getActiveNetworkInfo();
		return info == null ? NONE : info.getType();
	}

	public static String getAvailableNetworkName() {
		NetworkInfo info = getActiveNetworkInfo();
		return info == null ? "none" : info.getTypeName();
	}
}
