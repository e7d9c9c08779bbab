package com.raldanex.TTGame;

import android.util.Log;

import org.cocos2dx.TTGame.AppActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start as Android makes it; the jobs are then called as the engine calls them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected AppActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/** What the stand-ins logged under tag, a line each. */
	protected static String logs(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}
}
