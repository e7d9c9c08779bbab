/*
 * Stand-in for the QQ open SDK's share: no QQ client is here. A share with no title or no
 * target URL fails, as QQ refuses it; any other is taken as done.
 */
package com.tencent.connect.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQShare {
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		String title = params.getString("title");
		String targetUrl = params.getString("targetUrl");
		Log.i("QQShare", "shareToQQ " + params);
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(targetUrl)) {
			listener.onError(new UiError("title or targetUrl is empty"));
		} else {
			listener.onComplete(new JSONObject());
		}
	}
}
