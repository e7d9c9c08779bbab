/*
 * Checks start-up and the calls that end or leave the game: the saved login reread by a new
 * activity, a Lua callback, APK install, the assert dialog and the crash report.
 */
package com.raldanex.TTGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;

import com.raldanex.sample.LuaJavaBridge.LuaJavaTest;

import java.io.File;

import org.cocos2dx.TTGame.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

public class StartTest extends AppTest {
	@Test
	public void startReadsBackTheSavedLogin() {
		// Setup already made one activity. A second must take over Util.context and reread what
		// was saved: the shared static fields, and nickName on the new instance.
		assertSame(activity, Util.context);
		StorageUtil.getPreferences().edit().putString("userId", "openid-1").putString("payToken", "pay-1")
				.putString("nickName", "Ming").commit();
		AppActivity next = Robolectric.buildActivity(AppActivity.class).setup().get();
		assertSame(next, Util.context);
		assertEquals("openid-1", AppActivity.userId);
		assertEquals("pay-1", AppActivity.payToken);
		assertEquals("Ming", next.nickName);
	}

	@Test
	public void callbackLuaCallsThenReleasesTheFunction() {
		// Function id 7 gets "success" and is then released, in that order.
		LuaJavaTest.callbackLua("info", 7);
		assertEquals("callLuaFunctionWithString 7 success\nreleaseLuaFunction 7\n", logs("Cocos2dxLuaJavaBridge"));
	}

	@Test
	public void installApkStartsTheInstallerAndEndsTheProcess() {
		File apk = new File(activity.getCacheDir(), "update.apk");
		// installApk returns "", starts the package installer intent for the file and kills its
		// own process.
		assertEquals("", LuaJavaTest.installApk(apk.getPath()));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(apk), intent.getData());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void assertDialogShowsTheMessageAndItsButtonFinishes() {
		Jniapi.jniShowAssertDialog("Assert", "x > 0 failed");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Assert", shadowOf(dialog).getTitle().toString());
		assertEquals("x > 0 failed", shadowOf(dialog).getMessage().toString());
		// The positive button has empty text; clicking it and idling the main looper must finish
		// the activity.
		assertEquals("", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void crashReportSendsDeviceInfoAndStackTrace() {
		// The logged line starts with "nativeSendLogToServer mobie: ", then device info ending in
		// the version name, then the exception and a stack trace whose frames include this test
		// class.
		ExceptionUtil.sendLogToServerWithBuild(new IllegalStateException("boom"));
		String log = logs("Cocos2dx");
		assertTrue(log, log.startsWith("nativeSendLogToServer mobie: "));
		assertTrue(log, log.contains("version Name: 1.0\njava.lang.IllegalStateException: boom\n\tat com.raldanex.TTGame.StartTest"));
	}
}
