/*
 * Drives the QQ sign-in, share, Weibo, payment and self-update calls. The QQAuth and UserInfo used
 * here sign in the account named by the qq.openid and qq.nickname system properties, so tests set
 * them. Results are read back from preferences, getters, toasts and log tags.
 */
package com.raldanex.TTGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.raldanex.sample.LuaJavaBridge.LuaJavaTest;

import java.io.File;
import java.util.concurrent.FutureTask;

import org.cocos2dx.TTGame.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class QQTest extends AppTest {
	/**
	 * System properties live for the whole JVM, so clearing them keeps one test's login from
	 * reaching the next.
	 */
	@After
	public void signOut() {
		System.clearProperty("qq.openid");
		System.clearProperty("qq.nickname");
	}

	private void login() {
		System.setProperty("qq.openid", "openid-42");
		System.setProperty("qq.nickname", "Ming");
		Jniapi.jniAuthorize();
	}

	@Test
	public void authorizeSavesTheSessionForLuaAndAnswersTheEngine() {
		login();
		SharedPreferences saved = StorageUtil.getPreferences();
		assertEquals("openid-42", saved.getString("userId", null));
		assertEquals("openid-42", LuaJavaTest.getUserId());
		assertNotNull(LuaJavaTest.getUserKey());
		assertEquals(LuaJavaTest.getUserKey(), saved.getString("userKey", null));
		assertEquals(LuaJavaTest.getPayToken(), saved.getString("payToken", null));
		assertEquals(LuaJavaTest.getPf(), saved.getString("pf", null));
		assertEquals(LuaJavaTest.getPfKey(), saved.getString("pfKey", null));
		assertEquals(AppActivity.appId + AppActivity.appKey, LuaJavaTest.getAppId() + LuaJavaTest.getAppKey());
		assertEquals("Ming", saved.getString("nickName", null));
		// The engine gets openid twice, the nickname, three zeros and the platform name qq.
		String success = "nativeAuthorizeSuccess [openid-42, openid-42, Ming, 0, 0, 0, qq]\n";
		assertEquals(success, logs("Cocos2dx"));

		ShadowLog.clear();
		// A second call with the session still valid must give the same line and log nothing under
		// QQAuth, so no second login happens.
		Jniapi.jniAuthorize();
		assertEquals(success, logs("Cocos2dx"));
		assertEquals("", logs("QQAuth"));
	}

	@Test
	public void authorizeWithoutAccountOrUserInfoFails() {
		// Without qq.openid the login is cancelled; with it but no qq.nickname the user info
		// fails. Both must give the failure line.
		Jniapi.jniAuthorize();
		assertEquals("nativeAuthorizeFailure\n", logs("Cocos2dx"));
		assertFalse(StorageUtil.getPreferences().contains("userId"));

		ShadowLog.clear();
		System.setProperty("qq.openid", "openid-42");
		Jniapi.jniAuthorize();
		assertEquals("nativeAuthorizeFailure\n", logs("Cocos2dx"));
	}

	@Test
	public void cleanLocalDataLogsOut() {
		login();
		// Cleaning local data must log QQAuth out and remove the saved session and nickname.
		Jniapi.jniCleanLocalData();
		assertFalse(activity.mQQAuth.isSessionValid());
		assertFalse(StorageUtil.getPreferences().contains("userId"));
		assertFalse(StorageUtil.getPreferences().contains("nickName"));
	}

	@Test
	public void shareToQQToastsTheOutcome() {
		LuaJavaTest.shareToQQ("Come play", "https://example.com/game", "msg", "https://example.com/i.png");
		assertEquals("分享完成", ShadowToast.getTextOfLatestToast());
		// The empty title makes QQShare report an error, so the latest toast switches to the
		// failure text.
		LuaJavaTest.shareToQQ("", "https://example.com/game", "msg", "https://example.com/i.png");
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendTweetMsgPostsThePicture() throws Exception {
		File picture = new File(activity.getCacheDir(), "shot.png");
		assertTrue(picture.createNewFile());
		// sendTweetMsg runs on a plain thread as Lua would. Joining and calling get rethrow
		// anything it threw, and only then does idling the main looper let the posted toast and
		// Weibo send be checked.
		FutureTask<Void> lua = new FutureTask<Void>(() -> LuaJavaTest.sendTweetMsg("hello", picture.getPath()), null);
		Thread thread = new Thread(lua); // Lua's thread, which has no message loop
		thread.start();
		thread.join();
		lua.get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("正在发送微博", ShadowToast.getTextOfLatestToast());
		assertTrue(logs("AppActivity").startsWith("weibo sent"));
	}

	@Test
	public void buyGoodsHandsUnipayTheSessionAndIconAndIsUnpaid() {
		// buyGoods reads the static session fields, so they are set directly. The expected list
		// shows the order: openid, payToken as userKey, sessionId, sessionType, zoneId, pf, pfKey,
		// the token URL and an empty remark.
		AppActivity.userId = "openid-1";
		AppActivity.payToken = "pay-1";
		AppActivity.pf = "pf-1";
		AppActivity.pfKey = "pfkey-1";
		assertEquals("", LuaJavaTest.buyGoods("token-url", "test"));
		String log = logs("UnipayPlugAPI");
		// setEnv gets buyGoods' second argument, here "test", before setOfferId.
		assertTrue(log, log.startsWith("setEnv test\nsetOfferId " + AppActivity.offerId + "\n"));
		assertTrue(log, log.contains("SaveGoods [openid-1, pay-1, openid, kp_actoken, 1, pf-1, pfkey-1, token-url, ]"));
		// The first four bytes of the icon data handed over, as logged.
		assertTrue(log, log.contains("bytes starting [-119, 80, 78, 71]"));
		assertTrue(logs("AppActivity").startsWith("unipay paid: false"));
	}

	@Test
	public void updateYYBAPKAsksForTheSelfUpdate() {
		// updateYYBAPK returns "" and asks SelfUpdateHelper to start, which logs under its own
		// tag.
		assertEquals("", LuaJavaTest.updateYYBAPK());
		assertTrue(logs("SelfUpdateHelper").startsWith("startSaveUpdate"));
	}
}
