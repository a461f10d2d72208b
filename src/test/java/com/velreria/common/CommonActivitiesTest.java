/*
 * Tests the splash screen, the plain Unity context activity, and the application class that runs
 * without the vendor SDK. The splash is started from a host activity and then built from the
 * intent it asked for, so its config and image handling run the way they do in the app. Reflection
 * reaches the splash's private image handler to request a second image that cannot be loaded.
 */
package com.velreria.common;

import static com.velreria.common.TestSupport.await;
import static com.velreria.common.TestSupport.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CommonActivitiesTest {

	/**
	 * The intent must name the splash class before the splash is built and set up from it.
	 */
	private static SplashScreenActivity splash(Intent started) {
		assertEquals(SplashScreenActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(SplashScreenActivity.class, started).setup().get();
	}

	@Test
	public void splashShowsItsImageThenFinishes() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		SplashScreenActivity.startSplashScreen(host, 0);
		SplashScreenActivity splash = splash(shadowOf(host).getNextStartedActivity());

		// The image sits one group below the content root's first child.
		ViewGroup root = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		ImageView image = (ImageView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
		await(() -> image.getDrawable() != null);
		assertEquals(Color.BLACK, ((ColorDrawable) root.getBackground()).getColor());
		assertTrue(!splash.isFinishing());

		// A second image that can't be had leaves no recycled bitmap in the view.
		splash.imgConfigFile.setString("SlashScreen_2", "image", "missing.png");
		// Message 1 with argument 2 on this handler asks for the second image, which the config
		// now points at a missing file.
		Field handler = SplashScreenActivity.class.getDeclaredField("updateImageHandler");
		handler.setAccessible(true);
		((Handler) handler.get(splash)).obtainMessage(1, 2).sendToTarget();
		await(() -> {
			Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
			return shown == null || !shown.isRecycled();
		});
		// Once its images have been handled, the splash is expected to finish on its own.
		await(splash::isFinishing);
	}

	@Test
	public void splashWithoutConfigFinishesAtOnce() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		SplashScreenActivity.startSplashScreen(host, 0);
		String config = SplashScreenActivity.configFileName;
		// The static config name is swapped for a missing file and set back in finally, so other
		// tests see the real name.
		SplashScreenActivity.configFileName = "missing.ini";
		try {
			assertTrue(splash(shadowOf(host).getNextStartedActivity()).isFinishing());
		} finally {
			SplashScreenActivity.configFileName = config;
		}
	}

	@Test
	public void contextActivityAnswersOnCMainworkAndStartsTheSplash() {
		BaseContextActivity activity = Robolectric.buildActivity(BaseContextActivity.class).setup().get();
		Intent started = shadowOf(activity).getNextStartedActivity();
		// The context activity is expected to start the splash with screen_type 0.
		assertEquals(0, started.getIntExtra("screen_type", -1));
		splash(started);

		// After initialize, the answers are expected to reach the CMainwork receiver, and the log
		// to reach the debug console.
		assertTrue(activity.initialize());
		activity.sendCheckPointByU3D("9:1:");
		activity.onGetDevicesInfo();
		activity.log_u3d("ready");
		assertTrue(received("CMainwork.Activity_Msg_Receiver: ON_SET_GLOBAL_VALUE;").get(0)
				.contains("data.IMEI=\"" + AppCommon.getInstance().getDeviceID() + "\""));
		assertEquals(1, received("DebugConsole.LogJava: ready").size());
	}

	/**
	 * Config swaps the test's Application class for CApplication, so that class's own start is
	 * what fills AppCommon and installs the crash handler.
	 */
	@Test
	@Config(application = CApplication.class)
	public void applicationWithoutSdkSetsUpAppCommon() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof CApplication);
		AppCommon common = AppCommon.getInstance();
		assertNotNull(common.settings.getString("app settings", "check_point_url", null));
		assertNotNull(common.httpThread);
		assertNotNull(common.checkPointThread);
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandlerMgr);
		assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "device.log").exists());
	}
}
