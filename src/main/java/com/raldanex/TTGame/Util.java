/*
 * Holds the activity every helper subclass uses; init must set it first.
 */
package com.raldanex.TTGame;

import org.cocos2dx.TTGame.AppActivity;

public class Util {
	public static AppActivity context;
	
	public static void init(AppActivity ctx) {
		Util.context = ctx;
	}
}
