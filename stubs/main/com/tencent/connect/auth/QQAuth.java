/*
 * Stand-in for the QQ open SDK's sign-in: no QQ client or server is here. login signs in the
 * account named by the system property qq.openid, with new tokens at each login; with none set
 * it answers onCancel, as when the user closes the login screen.
 */
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tauth.IUiListener;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class QQAuth {
	private static final String TAG = "QQAuth";
	private final String appId;
	private QQToken token;

	public QQAuth(String appId) {
		this.appId = appId;
	}

	public boolean isSessionValid() {
		return token != null;
	}

	public QQToken getQQToken() {
		return token;
	}

	public void logout(Context context) {
		Log.i(TAG, "logout");
		token = null;
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		String openId = System.getProperty("qq.openid");
		Log.i(TAG, "login app " + appId + ", scope " + scope + ", account " + openId);
		if (TextUtils.isEmpty(openId)) {
			listener.onCancel();
			return;
		}
		token = new QQToken(openId, newKey());
		listener.onComplete(new JSONObject(Map.of("openid", openId, "access_token", token.accessToken,
				"expires_in", "7776000", "pf", "qq_m_qq", "pfkey", newKey(), "pay_token", newKey())));
	}

	private static String newKey() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
