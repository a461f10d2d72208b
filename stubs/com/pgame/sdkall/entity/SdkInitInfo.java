/*
 * Stand-in for the QY sign-in, pay and ad SDK, not the SDK itself: only what VendorApplication and
 * VendorSDKEnter call. What init is given.
 */
package com.pgame.sdkall.entity;

import android.content.Context;

public class SdkInitInfo {
	private Context mCtx;

	public void setmCtx(Context ctx) {
		mCtx = ctx;
	}
}
