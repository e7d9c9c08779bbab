/*
 * Checks the network and storage answers of Jniapi and LuaJavaTest under Robolectric. It fakes a
 * connected network, mounted cards with set free space, and folders that cannot be written or
 * listed.
 */
package com.raldanex.TTGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.raldanex.sample.LuaJavaBridge.LuaJavaTest;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

public class DeviceTest extends AppTest {
	/**
	 * The shadow factory takes no type name, so mTypeName is set by reflection; that name is what
	 * the device info and Lua report.
	 */
	private void connect(int type, String name) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
				true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(info, "mTypeName", name);
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
	}

	@Test
	public void deviceInfoNamesTheNetworkAndTheVersion() {
		connect(ConnectivityManager.TYPE_WIFI, "WIFI");
		String info = Jniapi.jniGetDeviceInfo();
		assertTrue(info, info.contains("network: WIFI\n"));
		assertTrue(info, info.contains("version code: 1\nversion Name: 1.0\n"));
	}

	@Test
	public void networkTypeNameIsWifiOnlyOnWifi() {
		connect(ConnectivityManager.TYPE_WIFI, "WIFI");
		assertEquals("WIFI", LuaJavaTest.getNetworkTypeName());
		connect(ConnectivityManager.TYPE_MOBILE, "MOBILE");
		assertEquals("MOBILE", LuaJavaTest.getNetworkTypeName());
		// With no active network the Lua name is still expected to read MOBILE, while the device
		// info says "network: none".
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertEquals("MOBILE", LuaJavaTest.getNetworkTypeName());
		assertTrue(Jniapi.jniGetDeviceInfo().contains("network: none\n"));
	}

	@Test
	public void resourcesPathIsTheValidCardWithMostRoomAndIsRemembered() throws Exception {
		// cards beside the external files folder, as /storage/sdcard0 is beside /storage/emulated
		File root = Environment.getExternalStorageDirectory().getParentFile();
		File good = new File(root, "sdcard0");
		File broken = new File(root, "sdcard1");
		String files = "/Android/data/" + activity.getPackageName() + "/";
		good.mkdirs();
		// A folder sits where that file would be created, so this card must be rejected despite
		// having more room.
		new File(broken, files + "test.txt").mkdirs(); // its test file can't be written
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The arguments are total, free and available blocks of 4096 bytes. The good card's 25600
		// available blocks are 104857600 bytes, the 100 MB expected below; the broken card's 51200
		// would be 200 MB.
		ShadowStatFs.registerStats(good, 100000, 50000, 25600);
		ShadowStatFs.registerStats(broken, 100000, 90000, 51200);

		String path = Jniapi.jniGetResourcesPath();
		assertEquals(good.getAbsolutePath() + files, path);
		assertTrue(new File(path).isDirectory());
		assertEquals(100, Jniapi.jniGetAvailableStorageSize());
		String log = logs("Cocos2dx");
		assertTrue(log, log.contains("error path: " + broken.getAbsolutePath() + files));
		assertTrue(log, log.contains("correct path: " + path));

		// Freeing every block on the broken card must not change the answer; after jniClean the
		// filesDir preference is gone and the size reads 0.
		ShadowStatFs.registerStats(broken, 100000, 90000, 90000);
		assertEquals(path, Jniapi.jniGetResourcesPath());
		Jniapi.jniClean();
		assertFalse(StorageUtil.getPreferences().contains("filesDir"));
		assertEquals(0, Jniapi.jniGetAvailableStorageSize());

		// a card whose parent folder can't be listed: only the internal folder is left
		File unlisted = new File(root, "storage");
		// A plain file named storage makes the new external directory's parent a file, so no card
		// can be listed and the path falls back to the internal files folder plus a slash.
		assertTrue(unlisted.createNewFile());
		ShadowEnvironment.setExternalStorageDirectory(new File(unlisted, "emulated").toPath());
		assertEquals(activity.getFilesDir().getAbsolutePath() + "/", Jniapi.jniGetResourcesPath());
	}
}
