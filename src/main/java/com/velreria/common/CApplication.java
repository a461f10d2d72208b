/*
 * Creates and starts the AppCommon singleton at application start; any Throwable is printed and
 * startup continues.
 */
package com.velreria.common;

import android.app.Application;

public class CApplication extends Application
{
	private AppCommon appCommon = null;

	@Override
	public void onCreate() {

		try {
			super.onCreate();

			appCommon = AppCommon.getInstance();
			appCommon.onCreate(this);

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
