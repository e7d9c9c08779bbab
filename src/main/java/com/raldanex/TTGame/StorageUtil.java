/*
 * Chooses and remembers the directory where the game keeps its files. On first use,
 * getOptimalFilesDir collects the internal files directory and each external volume that passes a
 * write test, picks the one with the most free megabytes, creates it and stores it under
 * "filesDir"; later calls return the stored path until clean removes it. Probe failures collect in
 * errorBuffer and go out as one native log with the chosen path. The other helpers measure space
 * with StatFs.
 */
package com.raldanex.TTGame;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.TTGame.AppActivity;

public class StorageUtil extends Util {
	private static final String FILES_DIR = "filesDir";
	private static final String SDCARD = "sdcard";
	private static final int ERROR = -1;
	/**
	 * Last chosen path; null when nothing is chosen, "" when no candidate existed.
	 */
	private static String filesDir = null;
	/**
	 * Holds probe failure reports until getOptimalFilesDir sends and clears them.
	 */
	private static final StringBuffer errorBuffer = new StringBuffer();

	public static SharedPreferences getPreferences() {
		return context.getSharedPreferences("Game", Context.MODE_PRIVATE);
	}

	/**
	 * A candidate directory, ending in a separator, with its volume's free space in megabytes.
	 */
	private static class StorageInfo {
		public String path;
		public float size;
	}


	public static String getOptimalFilesDir() {
		SharedPreferences preferences = getPreferences();
		String path = preferences.getString(StorageUtil.FILES_DIR, null);
		if (null != path) {
			StorageUtil.filesDir = path;
			return StorageUtil.filesDir;
		}
		List<StorageInfo> list = new ArrayList<StorageUtil.StorageInfo>();
		addInternalStorage(list, context);
		addExternalStorage(list, context);

		StorageInfo[] infos = new StorageInfo[list.size()];
		list.toArray(infos);
		// Ascending by free space, so the last entry has the most room: with 120 and 3000 the 3000
		// entry wins. Arrays.sort on objects is stable, so on a tie the later-added external entry
		// wins over the internal one.
		Arrays.sort(infos, new Comparator<StorageInfo>() {
			@Override
			public int compare(StorageInfo lhs, StorageInfo rhs) {
				float diff = lhs.size - rhs.size;

				if (diff > 0) {
					return 1;
				} else if (diff < 0) {
					return -1;
				} else {
					return 0;
				}
			}
		});
		if (infos.length > 0) {
			StorageInfo info = infos[infos.length - 1];

			StorageUtil.filesDir = info.path;
			File file = new File(StorageUtil.filesDir);
			file.mkdirs();

			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(StorageUtil.FILES_DIR, StorageUtil.filesDir);
			editor.commit();
		} else {
			// Nothing is stored in this case, so the next call probes again.
			StorageUtil.filesDir = "";
		}

		// Errors go out once, with the path finally chosen, and the buffer is emptied so they are
		// not sent again.
		if(errorBuffer.length() > 0) {
			errorBuffer.append("correct path: " + StorageUtil.filesDir + "\n");
            Jniapi.nativeSendLogToServer(errorBuffer.toString());
            errorBuffer.setLength(0);
		}
		return StorageUtil.filesDir;
	}

	public static void clean() {
		StorageUtil.filesDir = null;
		SharedPreferences preferences = getPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(StorageUtil.FILES_DIR);
		editor.commit();
	}

	/**
	 * Adds a trailing separator, "/data/files" becoming "/data/files/", because validateSDCard
	 * appends "test.txt" directly.
	 */
	private static String fixPath(String str) {
		if (!str.endsWith(File.separator)) {
			str = str + File.separatorChar;
		}

		return str;
	}

	private static void addInternalStorage(List<StorageInfo> list, Context context) {

		StorageInfo storageInfo = new StorageInfo();
		storageInfo.path = fixPath(context.getFilesDir().getAbsolutePath());
		storageInfo.size = getAvailableInternalMemorySize();

		list.add(storageInfo);
	}

	/**
	 * Candidates are the siblings of the external storage directory whose names contain "sdcard",
	 * or that directory alone if none match. Each gets the app's external subpath appended and is
	 * kept only if the write test passes and its volume shows free space.
	 */
	private static void addExternalStorage(List<StorageInfo> list,Context context) {
		if (!externalMemoryAvailable()) {
			Log.i(StorageUtil.class.getName(),
					"the external storage is not available!");
		} else {
			File rootFile = Environment.getExternalStorageDirectory().getParentFile();
			File[] files = rootFile.listFiles(new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					return pathname.getName().toLowerCase(Locale.getDefault())
							.indexOf(StorageUtil.SDCARD) != -1;
				}
			});
			if (files == null || files.length == 0) {
				File file = Environment.getExternalStorageDirectory();
				if (file == null) {
					Log.i(StorageUtil.class.getName(), "no sdcard");
					return;
				} else {
					files = new File[] { file };
				}
			}
			String path;
			File file = context.getExternalFilesDir(null);
			if(file != null) {
				String temp = context.getExternalFilesDir(null).getAbsolutePath();
				// Finds the first separator after the volume name: with root "/mnt" (length 4) and
				// "/mnt/sdcard/Android/data/p/files", the search starts at index 6, hits "/" at 11
				// and leaves "/Android/data/p/files".
				int index = temp.toLowerCase(Locale.getDefault())
						.indexOf(File.separatorChar, rootFile.getAbsolutePath().length() + 2);
				path = temp.substring(index);
			} else {
				// The package comes from AppActivity's class name minus its last segment, giving
				// "/Android/data/org.cocos2dx.TTGame/files".
				String className = AppActivity.class.getName();
				className = className.substring(0, className.lastIndexOf("."));
				path = "/Android/data/" + className + "/files";
			}

			for (int i = 0; i < files.length; ++i) {
				StorageInfo storageInfo = new StorageInfo();
				storageInfo.path = fixPath(files[i].getAbsolutePath() + path);
				// Space is measured at the volume root, since the app subdirectory may not exist
				// yet.
				storageInfo.size = calculateAvailableMemorySize(files[i].getAbsolutePath());

				if(validateSDCard(storageInfo.path) && storageInfo.size > 0) {
					list.add(storageInfo);
				}

			}
		}
	}

	/**
	 * True only when the fixed string is written, read back unchanged and the file then deleted.
	 * An IOException adds the build report, trace and path to errorBuffer and gives false.
	 */
	private static boolean validateSDCard(String path) {
		String content = "This a test!\u8fd9\u662f\u4e00\u4e2a\u6d4b\u8bd5\uff01";
		File file = new File(path + "test.txt");
		boolean result = false;
		try {
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				file.createNewFile();
			}

			FileUtil.writeFile(content, file);
			String str = FileUtil.readFile(file);
			if (content.equals(str)) {
				file.delete();
				if (!file.exists()) {
					result = true;
				}
			}
		} catch (IOException e) {
			String str = ExceptionUtil.getMessageWithBuild(e);
			str = str + "error path: " + path + "\n";
			errorBuffer.append(str);
		}

		return result;
	}

	protected static boolean externalMemoryAvailable() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	protected static int getAvailableInternalMemorySize() {

		return calculateAvailableMemorySize(Environment.getDataDirectory()
				.getPath());
	}
	
	public static int getAvailableMemorySize() {
		if(null == StorageUtil.filesDir || "" == StorageUtil.filesDir) {
			return 0;
		}
		return calculateAvailableMemorySize(StorageUtil.filesDir);
	}
	
	/**
	 * Free bytes from StatFs in megabytes: 500000 blocks of 4096 bytes give 2048000000 / 1048576 =
	 * 1953. A path that is not an existing directory is logged and gives 0.
	 */
	public static int calculateAvailableMemorySize(String path) {
		int size = 0;

		File file = new File(path);
		if (file.exists() && file.isDirectory()) {
			StatFs stat = new StatFs(file.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();

			size = (int) ((int) availableBlocks * blockSize / 1024 / 1024);
		} else {
			Log.i(StorageUtil.class.getName(),
					"can't not analyse the path: " + path);
		}

		return size;
	}

	protected static long getTotalInternalMemorySize() {

		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();

		return totalBlocks * blockSize;
	}

	/**
	 * Returns bytes, unlike the megabyte helpers, or ERROR (-1) when external storage is not
	 * mounted.
	 */
	protected static long getAvailableExternalMemorySize() {
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();

			return availableBlocks * blockSize;
		} else {
			return ERROR;
		}
	}

	/**
	 * Returns the available megabytes of the external storage directory, widened to float.
	 */
	protected static float getTotalExternalMemorySize() {

		return calculateAvailableMemorySize(Environment
				.getExternalStorageDirectory().getPath());
	}
}
