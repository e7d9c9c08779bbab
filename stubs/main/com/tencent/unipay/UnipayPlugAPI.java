/*
 * Stand-in for Unipay, Tencent's payment SDK: no payment service is here. It logs what it is
 * handed and answers every purchase as unpaid.
 */
package com.tencent.unipay;

import android.os.RemoteException;
import android.util.Log;

import java.util.Arrays;

public class UnipayPlugAPI {
	private static final String TAG = "UnipayPlugAPI";

	public interface CallBack {
		void UnipayCallBack(boolean paid, String resultMsg);
	}

	private final CallBack callBack;

	public UnipayPlugAPI(CallBack callBack) {
		this.callBack = callBack;
	}

	public void setEnv(String env) {
		Log.i(TAG, "setEnv " + env);
	}

	public void setOfferId(String offerId) {
		Log.i(TAG, "setOfferId " + offerId);
	}

	public void setLogEnable(boolean enable) {
		Log.i(TAG, "setLogEnable " + enable);
	}

	public void SaveGoods(String userId, String userKey, String sessionId, String sessionType,
			String zoneId, String pf, String pfKey, String tokenUrl, byte[] appResData,
			String remark) throws RemoteException {
		Log.i(TAG, "SaveGoods " + Arrays.asList(userId, userKey, sessionId, sessionType, zoneId,
				pf, pfKey, tokenUrl, remark) + ", appResData " + appResData.length
				+ " bytes starting " + Arrays.toString(Arrays.copyOf(appResData, 4)));
		callBack.UnipayCallBack(false, "no payment service here: nothing was paid");
	}
}
