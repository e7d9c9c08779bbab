/*
 * Calls the engine's and Lua's smaller device jobs one by one: memory, locale, cleaning, location,
 * intents, clipboard and the device UUID. Robolectric shadows supply the system answers, and a
 * replaced Geocoder gives a fixed place.
 */
package com.raldanex.TTGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.raldanex.sample.LuaJavaBridge.LuaJavaTest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.cocos2dx.TTGame.AppActivity;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

public class JobsTest extends AppTest {
	@Test
	public void memoryIsGivenInMegabytes() throws Exception {
		// Reads the host's own /proc/meminfo, so this needs a Linux host. Its first line is
		// MemTotal in kB, and dividing by 1024 gives megabytes, e.g. 16384256 kB gives 16000.
		try (BufferedReader meminfo = new BufferedReader(new FileReader("/proc/meminfo"))) {
			String[] total = meminfo.readLine().split("\\s+");
			assertEquals("MemTotal:", total[0]);
			assertEquals(Integer.parseInt(total[1]) / 1024, Jniapi.jniGetTotalMemory());
		}
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		// 300 MB plus 5 bytes: whole-megabyte division drops the 5, so 300 is expected.
		info.availMem = 300L * 1024 * 1024 + 5;
		shadowOf(activity.getSystemService(ActivityManager.class)).setMemoryInfo(info);
		assertEquals(300, Jniapi.jniGetAvailableMemory());
	}

	@Test
	public void languageAndCountryAreTheLocales() {
		// The default locale stays changed for later tests in this JVM; the expected answers are
		// its language and country codes.
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		assertEquals("zh", Jniapi.jniGetLanguage());
		assertEquals("CN", Jniapi.jniGetCountry());
	}

	@Test
	public void cleanAllCacheDataEmptiesFoldersAndForgetsKeys() throws Exception {
		// One file sits under the resources path and one in the cache folder, so the clean must
		// reach both; a userId preference and a database are added for the same reason.
		File resources = new File(Jniapi.jniGetResourcesPath(), "res/ui.png");
		File cached = new File(activity.getCacheDir(), "cached.tmp");
		resources.getParentFile().mkdirs();
		assertTrue(resources.createNewFile() && cached.createNewFile());
		StorageUtil.getPreferences().edit().putString("userId", "openid-1").commit();
		activity.openOrCreateDatabase("game.db", 0, null).close();

		// The named database file must be gone, checked through getDatabasePath.
		Jniapi.cleanDatabaseByName(activity, "game.db");
		assertFalse(activity.getDatabasePath("game.db").exists());
		Jniapi.cleanAllCacheData();
		assertFalse(resources.exists() || cached.exists());
		// The clean also drops preferences, both the session's userId and the remembered filesDir.
		assertFalse(StorageUtil.getPreferences().contains("userId"));
		assertFalse(StorageUtil.getPreferences().contains("filesDir"));
	}

	/** The geocoder's answer for any fix: Shenzhen, at that fix. */
	@Implements(Geocoder.class)
	public static class ShenzhenGeocoder {
		/**
		 * Robolectric runs this in place of Geocoder.getFromLocation for the test that names it in
		 * Config. maxResults is ignored, and one address echoing the given coordinates comes back,
		 * so no network lookup happens.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.CHINA);
			address.setLocality("Shenzhen");
			address.setAdminArea("Guangdong");
			address.setCountryName("China");
			address.setCountryCode("CN");
			address.setLatitude(latitude);
			address.setLongitude(longitude);
			return Arrays.asList(address);
		}
	}

	@Test
	@Config(shadows = ShenzhenGeocoder.class)
	public void placeComesFromTheLastFix() {
		// With no last known location the city reads "null". Once a GPS fix is set, each value
		// ends in a newline, and the phone reads "null\n" since the address sets none.
		assertEquals("null", LuaJavaTest.getCityName());
		LocationManager manager = activity.getSystemService(LocationManager.class);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(114.06);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		assertEquals("Shenzhen\n", LuaJavaTest.getCityName());
		assertEquals("Guangdong\n", LuaJavaTest.getAdminArea());
		assertEquals("China\n", LuaJavaTest.getCountryName());
		assertEquals("CN\n", LuaJavaTest.getCountryCode());
		assertEquals("null\n", LuaJavaTest.getPhone());
		assertEquals("22.54\n", LuaJavaTest.getLatitude());
		assertEquals("114.06\n", LuaJavaTest.getLongitude());
	}

	@Test
	public void smallCallsFromLua() {
		assertEquals(5, LuaJavaTest.addTwoNumbers(2, 3));
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), LuaJavaTest.getPhotoPath());
		// openURL returns "" and starts an ACTION_VIEW intent for the URL, read back with
		// getNextStartedActivity.
		assertEquals("", LuaJavaTest.openURL("https://example.com/news"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://example.com/news"), intent.getData());
		// The text must land as the first item of the primary clip.
		LuaJavaTest.copyToClipBoard("gift code 123");
		ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
		assertEquals("gift code 123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void uuidComesFromTheDeviceIdElseTheWifiMacElseTheAndroidId() {
		// Only a Wi-Fi MAC is set here, so the UUID comes from it. Next the device id is withheld
		// and the MAC is the shared one, leaving ANDROID_ID. Last, a permitted device id wins over
		// both.
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("02:00:00:aa:bb:cc");
		shadowOf(activity.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
		assertEquals(uuid("02:00:00:aa:bb:cc"), LuaJavaTest.getUUID());
		// a recent platform: the device id is kept from apps, and every device has the same MAC
		ShadowTelephonyManager phone = shadowOf(activity.getSystemService(TelephonyManager.class));
		phone.setReadPhoneStatePermission(false);
		shadowOf(wifi).setMacAddress("02:00:00:00:00:00");
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		assertEquals(uuid("a1b2c3d4e5f60718"), LuaJavaTest.getUUID());

		phone.setReadPhoneStatePermission(true);
		phone.setDeviceId("861234567890123");
		assertEquals(uuid("861234567890123"), LuaJavaTest.getUUID());
		// Two calls in a row must agree.
		assertEquals(LuaJavaTest.getUUID(), LuaJavaTest.getUUID());
	}

	/**
	 * nameUUIDFromBytes gives a version 3 UUID from the MD5 of the bytes, so one id always maps to
	 * one UUID.
	 */
	private static String uuid(String id) {
		return UUID.nameUUIDFromBytes(id.getBytes(StandardCharsets.UTF_8)).toString();
	}
}
