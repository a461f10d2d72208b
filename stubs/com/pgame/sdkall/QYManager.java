/*
 * Stand-in for the QY sign-in, pay and ad SDK, not the SDK itself: only what VendorApplication and
 * VendorSDKEnter call. Init succeeds, login signs in a guest of its own, logout and exit succeed,
 * and pay answers unpaid unless a test sets payResult to 0. Each call is logged under the tag
 * "QYManager", with the role data and pay order it was given.
 */
package com.pgame.sdkall;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pgame.sdkall.entity.CallbackInfo;
import com.pgame.sdkall.entity.QYPayInfo;
import com.pgame.sdkall.entity.RoleInfos;
import com.pgame.sdkall.entity.SdkInitInfo;
import com.pgame.sdkall.listener.SDKListener;

import java.util.UUID;

public class QYManager {
	public static final String TAG = "QYManager";

	private static final QYManager instance = new QYManager();

	/** What pay answers to onPay: not 0, unpaid, unless a test sets it. */
	public static int payResult = 1;

	private SDKListener listener;
	private String guestId;

	public static QYManager getInstace() {
		return instance;
	}

	public void init(SdkInitInfo info, SDKListener listener) {
		this.listener = listener;
		listener.onInit(0);
	}

	/**
	 * Answers after login() returns, as a sign-in screen does: on the main thread's next turn.
	 */
	public void login() {
		Log.i(TAG, "login");
		if (guestId == null) {
			guestId = "guest-" + UUID.randomUUID();
		}
		CallbackInfo info = new CallbackInfo();
		info.userId = guestId;
		info.platformUserId = guestId;
		info.platformId = "qy";
		info.desc = "guest";
		info.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		info.sign = Integer.toHexString((info.userId + info.timestamp).hashCode());
		final SDKListener answer = listener;
		new Handler(Looper.getMainLooper()).post(() -> answer.onLogin(info, 0));
	}

	public void logout() {
		listener.onLogout(0);
	}

	public void sdkExit() {
		listener.onExit(0);
	}

	public void sdkRoleInfo(RoleInfos roleInfos) {
		Log.i(TAG, "sdkRoleInfo " + roleInfos);
	}

	public void pay(Activity activity, QYPayInfo payInfo) {
		Log.i(TAG, "pay " + payInfo);
		listener.onPay(payResult);
	}

	public void onStart(Activity activity) {
		Log.i(TAG, "onStart");
	}

	public void onReStart(Activity activity) {
		Log.i(TAG, "onReStart");
	}

	public void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}

	public void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public void sdkDestroy() {
		Log.i(TAG, "sdkDestroy");
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode);
	}

	public void onNewIntent(Activity activity, Intent intent) {
		Log.i(TAG, "onNewIntent " + intent.getAction());
	}
}
