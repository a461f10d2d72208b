/*
 * Stand-in for the QY sign-in, pay and ad SDK, not the SDK itself: only what VendorApplication and
 * VendorSDKEnter call. initApp keeps the application that the SDK works in.
 */
package com.pgame.sdkall.sdk.activity;

import android.app.Application;

public class RequestInctence {
	private static final RequestInctence instance = new RequestInctence();

	private Application application;

	public static RequestInctence getInstance() {
		return instance;
	}

	public void initApp(Application application) {
		this.application = application;
	}
}
