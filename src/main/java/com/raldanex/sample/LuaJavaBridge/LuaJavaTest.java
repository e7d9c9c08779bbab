/*
 * Static methods that Lua scripts call through the Cocos2d-x Lua-Java bridge, each returning a
 * string or acting on the device. The location getters all go through getAddressList, which
 * reverse-geocodes the last known fix. Each getter formats one field of the first address with a
 * trailing newline, or returns the literal "null". Session and payment getters hand back static
 * fields of AppActivity as they are at call time. Payment, sharing, URL and clipboard work is
 * posted to the UI thread through the inherited context, so those methods return before that work
 * runs.
 */
package com.raldanex.sample.LuaJavaBridge;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.raldanex.TTGame.Jniapi;
import com.raldanex.TTGame.NetworkUtil;
import com.raldanex.TTGame.Util;
import com.teamgame.queen.q1.tencent.R;
import com.tencent.open.selfupdate.SelfUpdateHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.cocos2dx.TTGame.AppActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class LuaJavaTest extends Util{
	/**
	 * Plain int addition; overflow wraps as Java defines, so Integer.MAX_VALUE + 1 gives
	 * Integer.MIN_VALUE.
	 */
	public static int addTwoNumbers(int a, int b){
		return a + b;
	}
	

	/**
	 * Calls the Lua function registered under luaFuncID with the fixed string "success", whatever
	 * info holds, then releases it. Each ID therefore serves one callback and must not be passed
	 * in again after this returns.
	 */
	public static void callbackLua(String info, int luaFuncID){
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFuncID, "success");
		// release the reference of lua function
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFuncID);
	}

	//是否wifi环境，WIFI
    public static String getNetworkTypeName() {
    	// Only TYPE_WIFI counts as wifi. Every other value, including no connection, is
    	// reported as "MOBILE".
    	if (NetworkUtil.getNetworkType() == ConnectivityManager.TYPE_WIFI){
    		return "WIFI";
    	}else{
    		return "MOBILE";
    	}
    }
    
    public static String getPhotoPath(){
    	// Returns the root of external storage as an absolute path, not a photo folder inside it.
    	return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
    
    /**
     * Returns null when no enabled provider fits the criteria, when that provider has no cached
     * fix, when geocoding throws IOException or when it finds nothing. Otherwise it returns a list
     * with exactly one address.
     */
    public static List<Address> getAddressList(){
    	List<Address> result = null;

    	LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

    	// Fine accuracy, no altitude or bearing, no cost and low power. getBestProvider weighs
    	// these, and its second argument true limits it to enabled providers.
    	Criteria criteria = new Criteria();
    	criteria.setAccuracy(Criteria.ACCURACY_FINE);
    	criteria.setAltitudeRequired(false);
    	criteria.setBearingRequired(false);
    	criteria.setCostAllowed(false);

    	criteria.setPowerRequirement(Criteria.POWER_LOW);

    	String provider = locationManager.getBestProvider(criteria, true);
    	if (provider == null) {
    		return result;
    	}
    	// Only the cached fix is read and no new location request is made, so a device that has
    	// never had a fix yields null.
    	Location location = locationManager.getLastKnownLocation(provider);

    	if (location == null){
    		return result;
    	}

    	if (location != null) {
    		double latitude = location.getLatitude();
    		double longitude = location.getLongitude();
    		Geocoder gc = new Geocoder(context, Locale.getDefault()); 
    		try {
    			// maxResults 1 limits the lookup to the single best match for the point.
    			List<Address> locationList = gc.getFromLocation(latitude, longitude, 1);
    			if (locationList.size() > 0) {
    				result = locationList;
    			}
    		} catch (IOException e) {
    			// geocoder unavailable: no address
    		}
    	}
    	return result;
    }
    
    /**
     * Example: a locality of "Paris" returns "Paris\n". With no address it returns the four-letter
     * string "null". A null locality gives "null\n", because StringBuilder appends null as that
     * text.
     */
    public static String getCityName() {
     	String city = "null";
    		List<Address> addressList = LuaJavaTest.getAddressList();
    		if (addressList != null) {
    			StringBuilder sb = new StringBuilder();
    			if (addressList.size() > 0) {
    				Address address = addressList.get(0);
    				sb.append(address.getLocality()).append("\n");
    				
    				city = sb.toString();
    			}
    		}
    	
    	return city;
    }
    
/**
 * Same pattern as getCityName, applied to the administrative area of the first address.
 */
public static String getAdminArea() {
    	
    	String AdminArea = "null";
    	
    		List<Address> addressList = LuaJavaTest.getAddressList();
    		if (addressList != null) {
    			StringBuilder sb = new StringBuilder();
    			if (addressList.size() > 0) {
    				Address address = addressList.get(0);
    				sb.append(address.getAdminArea()).append("\n");
    				address.getCountryName();
    				
    				AdminArea = sb.toString();
    			}
    		}
    	return AdminArea;
    }
    
/**
 * Same pattern as getCityName, applied to the country name.
 */
public static String getCountryName() {
    	
    	String CountryName = "null";
    	
    		List<Address> addressList = LuaJavaTest.getAddressList();
    		if (addressList != null) {
    			StringBuilder sb = new StringBuilder();
    			if (addressList.size() > 0) {
    				Address address = addressList.get(0);
    				sb.append(address.getCountryName()).append("\n");
    				
    				CountryName = sb.toString();
    			}
    		}
    	return CountryName;
    }
    
/**
 * Same pattern, applied to the country code, e.g. "FR\n".
 */
public static String getCountryCode() {
    	
    	String CountryCode = "null";
    	
    		List<Address> addressList = LuaJavaTest.getAddressList();
    		if (addressList != null) {
    			StringBuilder sb = new StringBuilder();
    			if (addressList.size() > 0) {
    				Address address = addressList.get(0);
    				sb.append(address.getCountryCode()).append("\n");
    				
    				CountryCode = sb.toString();
    			}
    		}
    	
    		return CountryCode;
    }

/**
 * Same pattern, applied to the phone number stored with the address, which is often absent, giving
 * "null\n".
 */
public static String getPhone() {
	
	String Phone = "null";
	
		List<Address> addressList = LuaJavaTest.getAddressList();
		if (addressList != null) {
			StringBuilder sb = new StringBuilder();
			if (addressList.size() > 0) {
				Address address = addressList.get(0);
				sb.append(address.getPhone()).append("\n");
				
				Phone = sb.toString();
			}
		}
	
		return Phone;
}

/**
 * This is the latitude of the geocoded address, not the raw fix. append(double) uses
 * Double.toString, so 48.85 gives "48.85\n".
 */
public static String getLatitude() {
	
	String Latitude = "null";
	
		List<Address> addressList = LuaJavaTest.getAddressList();
		if (addressList != null) {
			StringBuilder sb = new StringBuilder();
			if (addressList.size() > 0) {
				Address address = addressList.get(0);
				sb.append(address.getLatitude()).append("\n");
				
				Latitude = sb.toString();
			}
		}
	
		return Latitude;
}
/**
 * Same as getLatitude, applied to the longitude of the geocoded address.
 */
public static String getLongitude() {
	
	String Longitude = "null";
	
		List<Address> addressList = LuaJavaTest.getAddressList();
		if (addressList != null) {
			StringBuilder sb = new StringBuilder();
			if (addressList.size() > 0) {
				Address address = addressList.get(0);
				sb.append(address.getLongitude()).append("\n");
				
				Longitude = sb.toString();
			}
		}
	
		return Longitude;
}

/**
 * This and the six getters after it return AppActivity's static session fields as they stand, with
 * no check or copy.
 */
public static String getUserId()
{
	return AppActivity.userId;
}

public static String getUserKey()
{
	return AppActivity.userKey;
}

public static String getPayToken()
{
	return AppActivity.payToken;
}

public static String getAppId()
{
	return AppActivity.appId;
}

public static String getAppKey()
{
	return AppActivity.appKey;
}

public static String getPf()
{
	return AppActivity.pf;
}


public static String getPfKey()
{
	return AppActivity.pfKey;
}


/**
 * Posts the purchase to the UI thread and returns "" at once, so Lua learns nothing about the
 * payment from this call. mode sets the environment of unipayAPI, and tokenUrl is passed through
 * to SaveGoods.
 */
public static String buyGoods(final String tokenUrl,final String mode)
{
	context.runOnUiThread(new Runnable() {  
        @Override  
        public void run() {  
        	context.unipayAPI.setEnv(mode);
            context.unipayAPI.setOfferId(AppActivity.offerId);
            context.unipayAPI.setLogEnable(true);
            
            // The app icon is decoded and re-encoded as PNG. The quality value is ignored for this
            // lossless format, and the bytes are handed to SaveGoods.
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),R.drawable.icon);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] appResData = baos.toByteArray();
            try {
				// Every other argument comes from the AppActivity session fields, so those must be
				// filled before Lua calls buyGoods.
				context.unipayAPI.SaveGoods(AppActivity.userId,AppActivity.payToken,AppActivity.sessionId,AppActivity.sessionType, AppActivity.zoneId, AppActivity.pf, AppActivity.pfKey, tokenUrl, appResData, "");
			} catch (RemoteException e) {
				// A RemoteException is only printed; the caller is not told.
				e.printStackTrace();
			}
        }  
    }); 
	return "";
}

public static String updateYYBAPK()
{
	try {
		// Any exception from the update start is printed and swallowed, and "" is returned either
		// way.
		SelfUpdateHelper.startSaveUpdate(context);
	} catch (Exception e) {
		e.printStackTrace();
	}
	return "";
}

public static void sendTweetMsg(String text, String path)
{
	// sendPicText runs on the calling thread. The toast is posted to the UI thread because a toast
	// needs a looper thread.
	context.mWeibo.sendPicText(text, path, context.tQQApiListner);
	
	context.runOnUiThread(new Runnable() {
		@Override
		public void run() {
			Toast.makeText(context, "正在发送微博", Toast.LENGTH_LONG).show();
		}
	});
}

/**
 * Packs the arguments under the keys that mQQShare expects, plus the app name from resources.
 * req_type and cflag are passed as fixed values whose meaning belongs to the share library.
 */
public static void shareToQQ(String title, String url, String msg, String iconurl)
{
	Bundle params = new Bundle();
	params.putString("title", title);
	params.putString("targetUrl",url);
	params.putString("summary",msg);

	params.putString("imageUrl", iconurl);
	
	params.putInt("req_type",1);
	params.putString("appName", context.getResources().getString(R.string.app_name));
	params.putInt("cflag", 0x00);
	doShareToQQ(params);	
}

private static void doShareToQQ(final Bundle params) {
	context.runOnUiThread(new Runnable() {   
        @Override
        public void run() {
        	// Every outcome of the share is reported only as a toast, and nothing is sent back to
        	// Lua.
        	context.mQQShare.shareToQQ(context, params, new IUiListener() {
    			
    			@Override
    			public void onError(UiError e) {
    				Toast.makeText(context, "分享失败", Toast.LENGTH_LONG).show();				
    			}
    			
    			@Override
    			public void onComplete(Object response) {

        			Toast.makeText(context, "分享完成", Toast.LENGTH_LONG).show();					
    			}
    			
    			@Override
    			public void onCancel() {

        			Toast.makeText(context, "分享取消", Toast.LENGTH_LONG).show();					
    			}
    		});
        }  
    });  
}

public static String installApk(final String path)
{
	// Hands the path to native code through Jniapi and returns "" without any result of the
	// install.
	Jniapi.jniInstallApk(path);
	return "";
}

public static String openURL(final String url)
{
	context.runOnUiThread(new Runnable() {   

        @Override
        public void run() {
        	// ACTION_VIEW with the parsed URI leaves it to the system to choose an activity that
        	// can show it.
        	Intent i = new Intent(Intent.ACTION_VIEW);
        	i.setData(Uri.parse(url));
        	context.startActivity(i);
        }
        
    });
	return "";
}

public static String settouck(final String token, final String openID)
{
	context.runOnUiThread(new Runnable() {   

        @Override
        public void run() {
        }
        
    });
	return "";
}

@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
public static void copyToClipBoard(final String text)
{
	context.runOnUiThread(new Runnable() {
		
		@Override
		public void run() {
			// From API 11 the clip is set as a ClipData with no label. Below that, the older
			// setText call is used, which is what the suppression annotations cover.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
				ClipData clip = ClipData.newPlainText(null, text); 
				clipboard.setPrimaryClip(clip); 
			}
			else
			{
				ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
				clipboard.setText(text); 
			}
					
		}
	});
}

/**
 * nameUUIDFromBytes builds a version 3 (MD5) UUID, so the same source string always yields the
 * same UUID across calls and installs.
 */
public static String getUUID()
{
	UUID uuid = null;     
      try {         	
          TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
          String deviceid = null;
          try {
              deviceid=tm.getDeviceId();
          } catch (SecurityException e) {
              // Android 10 and later refuse apps the device id, as earlier ones do without the
              // phone permission granted: the wifi MAC is used then.
          }
          
          if (null != deviceid)
  		{
			// The device id, when the platform gives one, takes precedence over the MAC and
			// ANDROID_ID.
			uuid = UUID.nameUUIDFromBytes(deviceid.getBytes("utf8"));
				
  		} else {
  			// no device id: derive from the wifi MAC address
  			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
  			WifiInfo info = wifi.getConnectionInfo();
  			// When there is no device id, the UUID comes from the wifi MAC string, which keeps it
  			// stable for that adapter. Recent platforms give every app the same placeholder MAC;
  			// the device's ANDROID_ID stands in for it then.
  			String mac = info.getMacAddress();
  			if ("02:00:00:00:00:00".equals(mac)) {
  				mac = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  			}
  			uuid = UUID.nameUUIDFromBytes(mac.getBytes("utf8"));
  		}
      } catch (UnsupportedEncodingException e) {
         // UTF-8 is a charset every Java platform must support, so this branch exists only to
         // satisfy the checked exception.
         throw new RuntimeException(e);
     }
      // Each call logs the UUID at verbose level under the tag "UUID" before returning it.
      Log.v("UUID", "uuid " + uuid.toString());
      return uuid.toString();

}
}
