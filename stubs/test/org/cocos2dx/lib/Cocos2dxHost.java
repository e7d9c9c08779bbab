/*
 * Stand-in for the host's part of the start (Android and the engine): it starts AppActivity
 * under Robolectric, then takes the engine's calls from standard input, one a line: a class
 * (Jniapi, LuaJavaTest, ExceptionUtil or a full name), a static method and its arguments,
 * split at spaces, the last taking the rest of the line. A Context argument is the activity,
 * a Throwable one an Exception with that message. It prints each result, then any toast,
 * dialog or started activity that the call brought. Like a device after its first boot, it has
 * a random ANDROID_ID, which Robolectric leaves unset.
 */
package org.cocos2dx.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.cocos2dx.TTGame.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxHost {
	private static final String[] PACKAGES = { "", "com.raldanex.TTGame.",
			"com.raldanex.sample.LuaJavaBridge." };

	@Test
	public void run() throws Exception {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, Long.toHexString(new SecureRandom().nextLong()));
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split("\\s+", 3);
			if (words.length < 2) {
				continue;
			}
			try {
				Method method = find(words[0], words[1]);
				Class<?>[] types = method.getParameterTypes();
				words = line.trim().split("\\s+", types.length + 2);
				if (words.length != types.length + 2) {
					throw new IllegalArgumentException(method.getName() + " takes " + types.length + " arguments");
				}
				Object[] args = new Object[types.length];
				for (int i = 0; i < types.length; i++) {
					args[i] = convert(types[i], words[i + 2], activity);
				}
				method.setAccessible(true);
				Object result = method.invoke(null, args);
				shadowOf(Looper.getMainLooper()).idle();
				System.out.println("=> " + result);
			} catch (InvocationTargetException e) {
				System.out.println("!! " + e.getCause());
			} catch (Exception e) {
				System.out.println("!! " + e);
			}
			report(activity);
		}
	}

	private static Method find(String className, String name) throws ReflectiveOperationException {
		for (String prefix : PACKAGES) {
			Class<?> type;
			try {
				type = Class.forName(prefix + className);
			} catch (ClassNotFoundException e) {
				continue;
			}
			for (Method method : type.getDeclaredMethods()) {
				if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())) {
					return method;
				}
			}
			throw new NoSuchMethodException(className + "." + name);
		}
		throw new ClassNotFoundException(className);
	}

	private static Object convert(Class<?> type, String text, AppActivity activity) throws ReflectiveOperationException {
		if (type == String.class) {
			return text;
		} else if (type.isInstance(activity)) {
			return activity;
		} else if (Throwable.class.isAssignableFrom(type)) {
			return new Exception(text);
		}
		Class<?> boxed = MethodType.methodType(type).wrap().returnType();
		return boxed.getMethod("valueOf", String.class).invoke(null, text);
	}

	private static void report(AppActivity activity) {
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
			ShadowAlertDialog.reset();
		}
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null;) {
			System.out.println("started: " + intent);
		}
	}
}
