/*
 * Stand-in for the QY sign-in, pay and ad SDK, not the SDK itself: only what VendorApplication and
 * VendorSDKEnter call. Show_Ad reports the ad as watched: onReward, then onClose.
 * Closing an ad and the leisure channel are only logged.
 */
package com.pgame.sdkall.ad;

import android.app.Activity;
import android.util.Log;

import com.pgame.sdkall.ad.callback.AdCallBack;

public class QYGame {
	public static final String TAG = "QYGame";

	private static final QYGame instance = new QYGame();

	public static QYGame getInstace() {
		return instance;
	}

	public void Show_Ad(Activity activity, String adType, String positionType, String adDesc, String adId,
			AdCallBack callBack) {
		Log.i(TAG, "Show_Ad " + adType + " " + positionType + " " + adDesc + " " + adId);
		callBack.onReward(adType);
		callBack.onClose(adType);
	}

	public void AdClose() {
		Log.i(TAG, "AdClose");
	}

	public void jumpLeisure() {
		Log.i(TAG, "jumpLeisure");
	}
}
