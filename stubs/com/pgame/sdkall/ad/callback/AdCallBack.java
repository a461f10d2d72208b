/*
 * Stand-in for the QY sign-in, pay and ad SDK, not the SDK itself: only what VendorApplication and
 * VendorSDKEnter call. The results of one ad.
 */
package com.pgame.sdkall.ad.callback;

public interface AdCallBack {

	void onError(String adType);

	void onReward(String adType);

	void onClose(String adType);

	void onClick(String adType);
}
