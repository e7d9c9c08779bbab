/*
 * Stand-in for the QQ open SDK's Weibo post: no Weibo server is here. A post whose picture
 * file is missing fails; any other is taken as sent.
 */
package com.tencent.connect.share;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;

import org.json.JSONObject;

public class Weibo {
	public void sendPicText(String text, String picPath, IUiListener listener) {
		Log.i("Weibo", "sendPicText " + text + ", " + picPath);
		if (picPath == null || !new File(picPath).isFile()) {
			listener.onError(new UiError("no picture at " + picPath));
		} else {
			listener.onComplete(new JSONObject());
		}
	}
}
