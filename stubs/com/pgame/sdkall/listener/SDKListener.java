/*
 * Stand-in for the QY sign-in, pay and ad SDK, not the SDK itself: only what VendorApplication and
 * VendorSDKEnter call. The SDK's answers; 0 is success.
 */
package com.pgame.sdkall.listener;

public interface SDKListener {

	void onInit(int result);

	void onLogin(Object callbackInfo, int result);

	void onLogout(int result);

	void onPay(int result);

	void onExit(int result);
}
