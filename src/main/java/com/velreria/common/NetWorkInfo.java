/*
 * Reports whether the active network is wifi, mobile or absent, and keeps the latest mobile signal
 * level that a PhoneStateListener delivers. The two static queries need no instance. The signal
 * level stays 0 until onCreate has registered the listener and the telephony service has reported
 * a change; after that, getMobileSignal returns the level from the last report.
 */
package com.velreria.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * The active network's type (0 none, 1 wifi, 2 mobile) and the last mobile signal level seen.
 */
public class NetWorkInfo {
	public static final int TYPE_NONE = 0;
	public static final int TYPE_WIFI = 1;
	public static final int TYPE_MOBILE = 2;

	/**
	 * The level from the latest signal report, or 0 before any report arrives.
	 */
	private int mobileSignal = 0;

	private PhoneStateListener signalListener;

	public static int getNetWorkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A missing active network and one that exists but is not connected both count as
		// TYPE_NONE.
		if (info == null || !info.isConnected()) {
			return TYPE_NONE;
		}
		// Any connected type other than wifi is reported as TYPE_MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
	}

	public static String getTypeDesc(int type) {
		switch (type) {
			case TYPE_NONE:
				return "NONE";
			case TYPE_WIFI:
				return "WIFI";
			// Any value other than 0 and 1 is described as MOBILE, including values that are not
			// one of the constants.
			default:
				return "MOBILE";
		}
	}

	/**
	 * Follows the mobile signal strength; calling it again keeps the one listener.
	 */
	public void onCreate(Context context) {
		if (signalListener == null) {
			signalListener = new PhoneStateListener() {
				@Override
				public void onSignalStrengthsChanged(SignalStrength signalStrength) {
					// Each report replaces the stored level with its coarse level.
					mobileSignal = signalStrength.getLevel();
				}
			};
		}
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}

	public int getMobileSignal() {
		return mobileSignal;
	}
}
