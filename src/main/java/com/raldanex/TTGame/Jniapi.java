/*
 * Static bridge between the game's native layer and Android: the jni-prefixed methods answer
 * memory, storage, locale and device queries or start actions, and the native methods carry
 * results back. Work that touches dialogs or activities is posted with runOnUiThread on the shared
 * Util.context activity. QQ login runs from jniAuthorize: its listener stores tokens in both the
 * activity fields and the "Game" preferences, then updateUserInfo fetches the nickname and reports
 * success natively. The clean methods delete files under app directories and remove the same
 * preference keys the login writes.
 */
package com.raldanex.TTGame;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Locale;

import org.cocos2dx.TTGame.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有jni接口的声明
 **/

public class Jniapi extends Util {

	/**
	 * Total RAM in megabytes, cached after the first read; zero or below means not read yet.
	 */
	private static int totalMemorySize = -1;

	protected static void jniOpenMemoryStatistics() {
	}

	protected static void jniCloseMemoryStatistics() {
	}

	/**
	 * Reads the first line of /proc/meminfo, whose second whitespace-separated field is the total
	 * in kilobytes: "MemTotal:   2048000 kB" gives 2048000 / 1024 = 2000. On an IOException the
	 * error is reported with device info and 512 is cached instead.
	 */
	protected static int jniGetTotalMemory() {
		if (totalMemorySize <= 0) {
			String path = "/proc/meminfo";
			String firstLine = null;
			try {
				FileReader fileReader = new FileReader(path);
				BufferedReader bufReader = new BufferedReader(fileReader, 8192);
				firstLine = bufReader.readLine();
				totalMemorySize = Integer.parseInt(firstLine.split("\\s+")[1]) / 1024;
				bufReader.close();
			} catch (IOException e) {
				ExceptionUtil.sendLogToServerWithBuild(e);
				totalMemorySize = 512;
			}
		}
		return totalMemorySize;
	}

	/**
	 * Converts MemoryInfo.availMem from bytes to whole megabytes, e.g. 1610612736 bytes to 1536.
	 */
	protected static int jniGetAvailableMemory() {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		long memory = mi.availMem / 1024 / 1024;
		return (int)memory;
	}

	/**
	 * On the UI thread, runs chmod 644 on the file, trying 604 only if starting the first command
	 * throws, then opens the package installer with an ACTION_VIEW intent and ends the process.
	 * Exec failures are reported, not rethrown, so the intent is still sent.
	 */
	public static void jniInstallApk(final String path) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					String[] command = { "chmod", "644", path };
					Runtime.getRuntime().exec(command);
				} catch (IOException e) {
					String[] command = { "chmod", "604", path };
					try {
						Runtime.getRuntime().exec(command);
					} catch (IOException e1) {
						ExceptionUtil.sendLogToServerWithBuild(e1);
					}
				}

				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri uri = Uri.fromFile(new File(path));
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				context.startActivity(intent);

				Cocos2dxHelper.terminateProcess();
			}
		});
	}

	protected static String jniGetDeviceInfo() {
		StringWriter strWriter = new StringWriter();
        BuildUtil.fill(strWriter);
        return strWriter.toString();
	}

	protected static void jniUpdateApp(long addr) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * StorageUtil returns the stored files directory, or picks, creates and stores one on first
	 * use.
	 */
	protected static String jniGetResourcesPath() {
		return StorageUtil.getOptimalFilesDir();
	}

	/**
	 * Forgets the chosen files directory so the next resource-path request selects one again.
	 */
	protected static void jniClean() {
		StorageUtil.clean();
	}

	protected static void jniRegisterNotification(String account) {

	}

	/**
	 * Free megabytes on the chosen files directory, or 0 if none has been chosen yet.
	 */
	protected static int jniGetAvailableStorageSize() {
		return StorageUtil.getAvailableMemorySize();
	}

	/**
	 * Pressing the dialog's positive button finishes the activity.
	 */
	protected static void jniShowAssertDialog(final String title, final String message) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(message);
				builder.setTitle(title);
				builder.setPositiveButton("", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.finish();
					}
				});
				builder.show();
			}
		});
	}

	/**
	 * Language and country both come from the JVM default locale, e.g. "zh" and "CN".
	 */
	protected static String jniGetLanguage() {
		Locale locale = Locale.getDefault();
		return locale.getLanguage();
	}

	protected static String jniGetCountry() {
		Locale locale = Locale.getDefault();
		return locale.getCountry();
	}

	/**
	 * Starts QQ login only when the session is invalid; a valid session reports success at once
	 * with the cached values. Sex, province and city are always sent as "0", and userId fills both
	 * id arguments.
	 */
	protected static void jniAuthorize() {
		if (!context.mQQAuth.isSessionValid()) {
			IUiListener listener = new IUiListener() {
				@Override
				public void onError(UiError e) {
                    nativeAuthorizeFailure();
				}

				@Override
				public void onComplete(Object response) {
					doComplete((JSONObject) response);
				}

				// Copies six response fields into the activity and into preferences, committing
				// after each. A missing key only prints its JSONException, so null is stored for
				// it. The nickname request starts only after all are saved.
				protected void doComplete(JSONObject values) {
					SharedPreferences preferences = StorageUtil.getPreferences();
					String openId = null;
					try {
						openId = values.getString("openid");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					context.userId = openId;
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("userId", context.userId);
					editor.commit();

					String access_token = null;
					try {
						access_token = values.getString("access_token");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					context.userKey = access_token;
					editor.putString("userKey", context.userKey);
					editor.commit();

					String expires_in = null;
					try {
						expires_in = values.getString("expires_in");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					context.expires_in = expires_in;
					editor.putString("expires_in", context.expires_in);
					editor.commit();
					String pf = null;
					try {
						pf = values.getString("pf");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					context.pf = pf;
					editor.putString("pf", context.pf);
					editor.commit();
					String pfkey = null;
					try {
						pfkey = values.getString("pfkey");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					context.pfKey = pfkey;
					editor.putString("pfKey", context.pfKey);
					editor.commit();
					String pay_token = null;
					try {
						pay_token = values.getString("pay_token");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					context.payToken = pay_token;
					editor.putString("payToken", context.payToken);
					editor.commit();

					updateUserInfo();
				}

				@Override
				public void onCancel() {
                    nativeAuthorizeFailure();
				}

			};
			// Login runs after a logout of the old session, on the UI thread, asking for the "all"
			// scope; the listener above receives the result.
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					context.mQQAuth.logout(context);
					context.mQQAuth.login(context, "all", listener);
				}
			});
		} else {
            // This call runs on the caller's thread, whereas the post-login path posts it to the
            // GL thread.
            nativeAuthorizeSuccess(context.userId, context.userId,
				    context.nickName, "0", "0", "0", context.platformName);
		}
	}

    public static native void nativeAuthorizeFailure();

    public static native void nativeAuthorizeSuccess(String userId, String originalUserId,
                                                     String nickname, String sex, String province,
                                                     String city, String platform);

    public static native void nativeSendLogToServer(String errorMessage);

	public static native void nativeUpdateAppComplete(long addr);

	/**
	 * Does nothing unless a QQ session exists and is valid. Requests the profile with the current
	 * token, keeps the earlier nickname when the response lacks one, saves it under "nickName" and
	 * reports success on the GL thread; errors and cancels report failure.
	 */
	protected static void updateUserInfo() {
		if (context.mQQAuth != null && context.mQQAuth.isSessionValid()) {
			IUiListener listener = new IUiListener() {
				@Override
				public void onError(UiError e) {
                    nativeAuthorizeFailure();
				}

				@Override
				public void onComplete(final Object response) {
					String nickname = null;
					try {
						nickname = ((JSONObject) response)
								.getString("nickname");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (nickname != null) {
						context.nickName = nickname;
					}
					SharedPreferences preferences = StorageUtil.getPreferences();
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("nickName", context.nickName);
					editor.commit();
					context.runOnGLThread(new Runnable() {
						@Override
						public void run() {
                            nativeAuthorizeSuccess(context.userId, context.userId, context.nickName,
                                    "0", "0", "0", context.platformName);
						}
					});
				}

				@Override
				public void onCancel() {
                    nativeAuthorizeFailure();
				}

			};
			QQToken qqToken = context.mQQAuth.getQQToken();
			context.mInfo = new UserInfo(context, qqToken);
			context.mInfo.getUserInfo(listener);
		}
	}

    /**
     * Logs out and removes the seven keys written by jniAuthorize and updateUserInfo; the
     * activity's in-memory fields keep their values.
     */
    protected static void jniCleanLocalData() {
        //清除QQ登陆信息时 清除本地存储的信息
		context.mQQAuth.logout(context);
		SharedPreferences preferences = StorageUtil.getPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove("userId");
		editor.remove("userKey");
		editor.remove("expires_in");
		editor.remove("pf");
		editor.remove("pfKey");
		editor.remove("payToken");
		editor.remove("nickName");
		editor.commit();
    }

    protected static void jniOpenPlugin() {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	protected static void jniOpenUserCenter() {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	protected static void jniLoginServerLog(String serverId) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	protected static void jnicreateRoleLog(String roleName,String serverId) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	protected static void jniroleLevelLog(String roleLevel,String serverId) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	protected static void jniExcharge(final int money, final String callbackInfo) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}


	protected static String getServerKey(){
		return "";
	}
	
	protected static void jniTurnOnPush(boolean bOpen) {
	}

	/**
	 * * 清除本应用内部缓存(/data/data/com.xxx.xxx/cache) * * @param context
	 */
	public static void cleanInternalCache(Context context) {
		// Only files go; the cache directory and its subdirectories remain.
		deleteFilesByDirectory(context.getCacheDir());
	}

	/**
	 * * 清除本应用所有数据库(/data/data/com.xxx.xxx/databases) * * @param context
	 */
	public static void cleanDatabases(Context context) {
		deleteFilesByDirectory(new File("/data/data/"
				+ context.getPackageName() + "/databases"));
	}

	/**
	 * * 清除本应用SharedPreference(/data/data/com.xxx.xxx/shared_prefs) * *
	 * 
	 * @param context
	 */
	public static void cleanSharedPreference(Context context) {
		deleteFilesByDirectory(new File("/data/data/"
				+ context.getPackageName() + "/shared_prefs"));
	}

	/**
	 * * 按名字清除本应用数据库 * * @param context * @param dbName
	 */
	public static void cleanDatabaseByName(Context context, String dbName) {
		context.deleteDatabase(dbName);
	}

	/**
	 * * 清除/data/data/com.xxx.xxx/files下的内容 * * @param context
	 */
	public static void cleanFiles(Context context) {
		deleteFilesByDirectory(context.getFilesDir());
	}

	/**
	 * * 清除外部cache下的内容(/mnt/sdcard/android/data/com.xxx.xxx/cache) * * @param
	 * context
	 */
	public static void cleanExternalCache(Context context) {
		// Skipped unless external storage reports MEDIA_MOUNTED.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			deleteFilesByDirectory(context.getExternalCacheDir());
		}
	}

	/**
	 * * 清除自定义路径下的文件，使用需小心，请不要误删。而且只支持目录下的文件删除 * * @param filePath
	 */
	public static void cleanCustomCache(String filePath) {
		deleteFilesByDirectory(new File(filePath));
	}

	/**
	 * * 清除本应用的所有资源文件
	 */
	public static void cleanApplicationData() {
		// Resolving the path may itself choose and create a directory if none was stored, which is
		// then emptied.
		String filepath = jniGetResourcesPath();
		cleanCustomCache(filepath);
	}

	/**
	 * * 清除本应用所有的数据
	 */
	public static void cleanAllCacheData() {
		// The resource path is looked up before the shared-preference files are deleted. The
		// preferences then drop the stored directory and all login keys, so the next request
		// chooses a directory again.
		String filepath = jniGetResourcesPath();
		cleanInternalCache(context);
		cleanExternalCache(context);
		cleanDatabases(context);
		cleanSharedPreference(context);
		cleanFiles(context);
		cleanCustomCache(filepath);
		SharedPreferences preferences = StorageUtil.getPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove("filesDir");
		editor.remove("userId");
		editor.remove("userKey");
		editor.remove("expires_in");
		editor.remove("pf");
		editor.remove("pfKey");
		editor.remove("payToken");
		editor.remove("nickName");
		editor.commit();
	}

	/**
	 * * 删除方法 这里只会删除某个文件夹下的文件，如果传入的directory是个文件，将不做处理 * * @param directory
	 */
	private static void deleteFilesByDirectory(File directory) {
		// Recurses into subdirectories and deletes only regular files, leaving the tree of empty
		// directories. A null, missing or non-directory argument is ignored.
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				if (item.isDirectory()) {
					deleteFilesByDirectory(item);
				} else {
					item.delete();
				}
			}
		}
	}
}
