/*
 * On creation the main activity points Util at itself and reloads the saved QQ session from
 * StorageUtil's preferences. It then builds the QQ sign-in, share, Weibo and Unipay objects. The
 * session fields from userId to pfKey are static, so all instances share one copy, which each new
 * activity overwrites on start; expires_in and nickName belong to the instance.
 */
package org.cocos2dx.TTGame;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.raldanex.TTGame.StorageUtil;
import com.raldanex.TTGame.Util;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.Weibo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.tencent.unipay.UnipayPlugAPI;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
	private static final String TAG = "AppActivity";

	// the game's QQ and payment settings
	public static String appId = "1101000000";
	public static String appKey = "TTGameAppKey";
	public static String offerId = "1101000000";
	public static String sessionId = "openid";
	public static String sessionType = "kp_actoken";
	public static String zoneId = "1";

	// the QQ session, saved by Jniapi.jniAuthorize
	public static String userId;
	public static String userKey;
	public static String payToken;
	public static String pf;
	public static String pfKey;
	public String expires_in;
	public String nickName;
	public String platformName = "qq";

	public QQAuth mQQAuth;
	public UserInfo mInfo;
	public QQShare mQQShare;
	public Weibo mWeibo;
	public IUiListener tQQApiListner;
	public UnipayPlugAPI unipayAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come first: StartTest expects Util.context to be this activity, and NetworkUtil
		// reads that context.
		Util.init(this);

		SharedPreferences preferences = StorageUtil.getPreferences();
		// A key never saved gives null, so on a first start these fields stay null; these are the
		// keys QQTest finds after jniAuthorize.
		userId = preferences.getString("userId", null);
		userKey = preferences.getString("userKey", null);
		expires_in = preferences.getString("expires_in", null);
		pf = preferences.getString("pf", null);
		pfKey = preferences.getString("pfKey", null);
		payToken = preferences.getString("payToken", null);
		nickName = preferences.getString("nickName", null);

		mQQAuth = new QQAuth(appId);
		mQQShare = new QQShare();
		mWeibo = new Weibo();
		// The Weibo listener only logs under tag AppActivity; QQTest reads "weibo sent" from that
		// log.
		tQQApiListner = new IUiListener() {
			@Override
			public void onComplete(Object response) {
				Log.i(TAG, "weibo sent: " + response);
			}

			@Override
			public void onError(UiError e) {
				Log.i(TAG, "weibo failed: " + e.errorMessage);
			}

			@Override
			public void onCancel() {
				Log.i(TAG, "weibo cancelled");
			}
		};
		// Unipay's callback likewise only logs whether the purchase was paid; nothing here acts on
		// the result.
		unipayAPI = new UnipayPlugAPI(new UnipayPlugAPI.CallBack() {
			@Override
			public void UnipayCallBack(boolean paid, String resultMsg) {
				Log.i(TAG, "unipay paid: " + paid + ", " + resultMsg);
			}
		});
	}
}
