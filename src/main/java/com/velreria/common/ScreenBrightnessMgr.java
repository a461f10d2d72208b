package com.velreria.common;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Dims the screen and puts back the brightness that init found. The activity window always
 * follows; the system setting changes too once havePermission is set (WRITE_SETTINGS granted).
 */
public class ScreenBrightnessMgr {
	public static final int TYPE_RESET = 1;
	public static final int TYPE_SET = 2;

	private static ScreenBrightnessMgr instance = null;

	public boolean havePermission = false;
	private int systemBrightness;
	private float windowBrightness;

	public static void init(Activity activity) {
		instance = new ScreenBrightnessMgr();
		instance.systemBrightness = Settings.System.getInt(activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, -1);
		instance.windowBrightness = activity.getWindow().getAttributes().screenBrightness;
	}

	public static ScreenBrightnessMgr getInstance() {
		return instance;
	}

	/**
	 * TYPE_RESET puts back the brightness found at init; TYPE_SET sets it to value, 0 to 255.
	 */
	public void onSetData(int type, Activity activity, int value) {
		if (type == TYPE_RESET) {
			resetData(activity);
		} else if (type == TYPE_SET) {
			apply(activity, value / 255f, value);
		}
	}

	public void resetData(Activity activity) {
		apply(activity, windowBrightness, systemBrightness);
	}

	private void apply(Activity activity, float window, int system) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = window;
		activity.getWindow().setAttributes(lp);

		if (havePermission && system >= 0) {
			Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, system);
		}
	}
}
