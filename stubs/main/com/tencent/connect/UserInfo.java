/*
 * Stand-in for the QQ open SDK's user info request: the nickname is the system property
 * qq.nickname.
 */
package com.tencent.connect;

import android.content.Context;
import android.util.Log;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import java.util.HashMap;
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
		Map<String, String> values = new HashMap<String, String>();
		if (nickname != null) {
			values.put("nickname", nickname);
		}
		listener.onComplete(new JSONObject(values));
	}
}
