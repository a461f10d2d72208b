/*
 * Application that keeps a static reference to itself. On creation it initializes its superclass,
 * RequestInctence and AppCommon, in that order. GetApplication exposes the reference.
 */
package com.fenbera.jzqy;

import android.app.Application;

import com.velreria.common.AppCommon;
import com.pgame.sdkall.sdk.activity.QYApplication;
import com.pgame.sdkall.sdk.activity.RequestInctence;

public class VendorApplication extends QYApplication {
	private static VendorApplication instance;
	private AppCommon appCommon;

	@Override
	public void onCreate() {
		// Assigned before anything can throw, so GetApplication returns this object even if a
		// later step fails.
		instance = this;
		try {
			super.onCreate();
			RequestInctence.getInstance().initApp (this);
			appCommon = AppCommon.getInstance();
			appCommon.onCreate(this);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static Application GetApplication() 
	{
		return instance;
	}
}
