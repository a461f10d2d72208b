/*
 * Checks the start-up path the launcher takes. The Application runs before the test body and fills
 * AppCommon with settings, the HTTP and checkpoint threads and a device log file. The activity
 * named by the launch intent then becomes Unity's current activity and brings up the vendor SDK.
 * The test only inspects the state left behind by these steps.
 */
package com.fenbera.jzqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pgame.sdkall.QYManager;
import com.unity3d.player.UnityPlayer;
import com.velreria.common.AppCommon;
import com.velreria.common.TestSupport;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherStartsApplicationThenActivityWithSdk() {
		Application app = RuntimeEnvironment.getApplication();
		assertSame(app, VendorApplication.GetApplication());

		AppCommon common = AppCommon.getInstance();
		// The checkpoint URL only has to point at the local host with some port, unlike the charge
		// callback URL, whose value is fixed.
		assertTrue(common.settings.getString("app settings", "check_point_url", "").startsWith("http://127.0.0.1:"));
		assertEquals("http://127.0.0.1:8090/charge", common.settings.getString("app settings", "CHARGE_CALLBACK_URL", ""));
		assertNotNull(common.httpThread);
		assertNotNull(common.checkPointThread);
		assertTrue(new File(app.getFilesDir(), "device.log").exists());

		JzqyActivity activity = Robolectric.buildActivity(JzqyActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();

		assertSame(activity, UnityPlayer.currentActivity);
		assertNotNull(activity.vendorSDKEnter);
		// One success log for the init callback, followed only by the start and resume SDK calls,
		// shows that the SDK was set up once and followed the activity's lifecycle.
		assertEquals(1, TestSupport.logged("乾游初始化回调----成功").size());
		assertEquals("[onStart, onResume]", TestSupport.logged(QYManager.TAG).toString());
	}
}
