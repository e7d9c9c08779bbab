/*
 * Stand-in for the QQ open SDK's user info request: the nickname is the system property
 * qq.nickname; without it the request fails.
 */
package com.tencent.connect;

import android.content.Context;
import android.util.Log;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.Map;

import org.json.JSONObject;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(IUiListener listener) {
		String nickname = System.getProperty("qq.nickname");
		Log.i("UserInfo", "user info of " + token.openId + ": " + nickname);
		if (nickname == null) {
			listener.onError(new UiError("no user info for " + token.openId));
			return;
		}
		listener.onComplete(new JSONObject(Map.of("nickname", nickname)));
	}
}
