/*
 * Tests the game-facing services of the common base activity, run through JzqyActivity after a
 * full setup. Robolectric shadows set the state of the Android services: network, telephony, wifi,
 * storage, app ops and settings. Answers to the game are read back with replies and received.
 * Network work goes to a local TestSupport.Server, whose handler gives each response body.
 * Checkpoint tests replace AppCommon's checkpoint thread, so their requests reach the test server
 * and not a queue left over from the app's own start.
 */
package com.velreria.common;

import static com.velreria.common.TestSupport.await;
import static com.velreria.common.TestSupport.param;
import static com.velreria.common.TestSupport.received;
import static com.velreria.common.TestSupport.replies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.fenbera.jzqy.JzqyActivity;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
	private Application app;
	private ActivityController<JzqyActivity> controller;
	private JzqyActivity activity;

	@Before
	public void launch() {
		app = RuntimeEnvironment.getApplication();
		controller = Robolectric.buildActivity(JzqyActivity.class).setup();
		activity = controller.get();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A checkpoint queue of its own, so that none of the app's start waits at its head. */
	private void freshCheckPoints(String url) {
		// The new thread is started before it is put in AppCommon, so later checkpoint calls are
		// queued on a running thread.
		CheckPointThread checkPoints = new CheckPointThread(new File(app.getFilesDir(), "process.log").getPath(), url);
		checkPoints.start();
		AppCommon.getInstance().checkPointThread = checkPoints;
	}

	/**
	 * The test reads the answer right after the call, with no idling, and takes the newest
	 * ON_GET_SYSTEM_INFO reply as the one for this call.
	 */
	private String systemInfo() {
		activity.onGetSystemInfo();
		List<String> answers = replies("ON_GET_SYSTEM_INFO");
		return answers.get(answers.size() - 1);
	}

	@Test
	public void systemInfoReportsNetworkSignalAndBattery() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// An RSSI of -70 on GSM gives a level above 0, which the assert below checks so that the
		// signal comparison can tell a real level from the default 0.
		SignalStrength strength = SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
				List.<CellSignalStrength>of(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-70).build())).build();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(strength);
		// Idling lets the telephony listener store the new level before the info is read.
		idle();
		String info = systemInfo();
		assertTrue(info, info.contains("data.NETWORK_TYPE=\"MOBILE\""));
		assertTrue(strength.getLevel() > 0);
		assertTrue(info, info.contains("data.NETWORK_SIGNAL=\"" + strength.getLevel() + "\""));
		assertTrue(info, info.contains("data.BATTERY_LEVEL=\"100\""));

		// A level of 45 on a scale of 50 is expected to be reported as 90 percent.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
		idle();
		assertTrue(systemInfo().contains("data.BATTERY_LEVEL=\"90\""));

		// On wifi the signal is expected to come from the wifi RSSI, -60 mapped onto six levels
		// with calculateSignalLevel, and not from the mobile level.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setBSSID("00:11:22:33:44:55");
		shadowOf(wifi).setRssi(-60);
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		info = systemInfo();
		assertTrue(info, info.contains("data.NETWORK_TYPE=\"WIFI\""));
		assertTrue(info, info.contains("data.NETWORK_SIGNAL=\"" + WifiManager.calculateSignalLevel(-60, 6) + "\""));

		// Without an active network the signal is reported as -1.
		shadowOf(cm).setActiveNetworkInfo(null);
		info = systemInfo();
		assertTrue(info, info.contains("data.NETWORK_TYPE=\"NONE\""));
		assertTrue(info, info.contains("data.NETWORK_SIGNAL=\"-1\""));
	}

	@Test
	public void devicesInfoReportsTheDeviceId() {
		activity.onGetDevicesInfo();
		// The device ID must be non-empty, and it is sent to the game as IMEI in the global-value
		// answer.
		String id = AppCommon.getInstance().getDeviceID();
		assertFalse(id.isEmpty());
		assertTrue(replies("ON_SET_GLOBAL_VALUE").get(0).contains("data.IMEI=\"" + id + "\""));
	}

	@Test
	public void settingsFromTheGameMoveTheCheckpointAndCrashUrls() throws Exception {
		// The server echoes the funcid parameter back, so each response names its checkpoint.
		try (TestSupport.Server server = new TestSupport.Server(r -> param(r, "funcid"))) {
			String url = server.url("/moved?x=1");
			freshCheckPoints(server.url("/before?x=1"));
			// After the ini moves check_point_url, the empty second call is expected to leave the
			// earlier settings in place, as the extra key shows.
			activity.MappingSettingsByU3D("[app settings]\ncheck_point_url=" + url + "\nextra=5");
			activity.MappingSettingsByU3D("");

			assertEquals("5", AppCommon.getInstance().settings.getString("app settings", "extra", ""));
			// The crash handler's URL head follows the new URL, with &version=1.0 appended.
			assertEquals(url + "&version=1.0", CrashHandlerMgr.getInstance().url_head);
			activity.sendCheckPoint("moved");
			await(() -> !server.requests.isEmpty());
			// The request keeps the moved path and its own query, then adds version, an empty
			// playerid and the funcid.
			assertTrue(server.requests.get(0).startsWith("GET /moved?x=1&version=1.0&playerid=&funcid=moved&"));
		}
	}

	@Test
	public void brightnessGoesDownComesBackAndIsPutBackOnQuit() throws Exception {
		// The window brightness found here is what reset and quit are expected to restore. The
		// system setting is fixed at 120 before init captures it.
		float start = activity.getWindow().getAttributes().screenBrightness;
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
		ScreenBrightnessMgr.init(activity);
		ScreenBrightnessMgr.getInstance().havePermission = true;
		activity._screenBrightnessMgr = ScreenBrightnessMgr.getInstance();

		// The game's value 3 is expected to end up as 1 in the system setting and as 1/255 in the
		// window.
		activity.setScreenBrightness("3");
		assertEquals(1 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
		// A value of 0 from the game restores what init captured, both in the window and in the
		// system setting.
		activity.setScreenBrightness("0");
		assertEquals(start, activity.getWindow().getAttributes().screenBrightness, 0.0001f);
		assertEquals(120, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));

		activity.setScreenBrightness("3");
		// Quitting with "wait" puts the window brightness back and shows the exit toast.
		activity.onQuit("wait");
		assertEquals(start, activity.getWindow().getAttributes().screenBrightness, 0.0001f);
		assertEquals("Press the return key to exit", ShadowToast.getTextOfLatestToast());

		// Without the permission only the window changes, and the system setting stays at 120.
		ScreenBrightnessMgr.getInstance().havePermission = false;
		activity.setScreenBrightness("3");
		assertEquals(120, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
	}

	@Test
	public void writeSettingsPermissionIsAskedAndReported() {
		AppOpsManager ops = app.getSystemService(AppOpsManager.class);
		// MODE_ERRORED makes the write-settings check fail, so the request opens the system's
		// manage-write-settings screen.
		ops.setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
		// The permission is reported to the game as 0 here and as 1 after the grant below, as the
		// final assert shows.
		activity.GetWersionState();
		activity.RequestWriteSettings();
		assertFalse(activity._screenBrightnessMgr.havePermission);
		Intent asked = shadowOf(activity).peekNextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());

		ops.setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
		// Coming back from the settings screen, with the op now allowed, is expected to set
		// havePermission.
		shadowOf(activity).receiveResult(asked, 0, null);
		assertTrue(activity._screenBrightnessMgr.havePermission);
		activity.GetWersionState();
		assertEquals("[CMainwork.Activity_Msg_Receiver: NET_EVENT_WRITE_PERMISSION;0, "
				+ "CMainwork.Activity_Msg_Receiver: NET_EVENT_WRITE_PERMISSION;1]", received("CMainwork").toString());
	}

	@Test
	public void gotoApplicationOpensTheUrlOrShowsTheTips() {
		String ini = "[goto_application]\nurl=market://details?id=x\ntoast_tips=no store";
		activity.gotoApplication(ini);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Uri.parse("market://details?id=x"), opened.getData());

		// With checkActivities on, Robolectric refuses to start an activity that nothing resolves,
		// so the tips toast is expected instead.
		shadowOf(app).checkActivities(true);
		activity.gotoApplication(ini);
		assertEquals("no store", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sdCardAvailableSizeIsTheFreeBytes() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The stats give 40 available blocks, so the reported free size is 40 times the shadow's
		// block size.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 50, 40);
		activity.getSDCardAvailableSize();
		String reply = replies("ON_GET_SDCARD_AVAILABLE_SIZE").get(0);
		assertTrue(reply, reply.contains("data.msg=\"" + (40L * ShadowStatFs.BLOCK_SIZE) + "\""));
	}

	@Test
	public void checkpointFromTheGameIsSentAndMarked() throws Exception {
		try (TestSupport.Server server = new TestSupport.Server(r -> param(r, "funcid"))) {
			freshCheckPoints(server.url("/cp?x=1"));
			// The text is read as funcid:playerid:funcvalue, as the request parameters below show.
			activity.sendCheckPointByU3D("7:42:begin");
			await(() -> !server.requests.isEmpty());

			String request = server.requests.get(0);
			assertEquals("42", param(request, "playerid"));
			assertEquals("7", param(request, "funcid"));
			assertEquals(AppCommon.getInstance().getDeviceID(), param(request, "imei"));
			assertEquals("begin", param(request, "funcvalue"));
			// A checkpoint from the game carries an empty crash parameter.
			assertEquals("", param(request, "crash"));
			assertEquals(1, received("DebugConsole.LogJava: sendCheckPointByU3D   7:42:begin").size());
			IniFile marked = new IniFile();
			// The process log is reopened on each poll until the sent checkpoint is marked 1 under
			// its funcid.
			await(() -> {
				try {
					marked.open(new File(app.getFilesDir(), "process.log").getPath());
				} catch (java.io.IOException e) {
					throw new AssertionError(e);
				}
				return "1".equals(marked.getString("CheckPoint", "7", ""));
			});

			// An empty last part gives an empty funcvalue.
			activity.sendCheckPointByU3D("8:42:");
			await(() -> server.requests.size() == 2);
			assertEquals("8", param(server.requests.get(1), "funcid"));
			assertEquals("", param(server.requests.get(1), "funcvalue"));
		}
	}

	@Test
	public void requestAnswersItsCallback() throws Exception {
		try (TestSupport.Server server = new TestSupport.Server(r -> "pong " + param(r, "a"))) {
			HashMap<String, String> params = new HashMap<>();
			params.put("a", "b c");
			AtomicReference<String> answer = new AtomicReference<>();
			// The callback gets the status code and the body. The space in the parameter arrives
			// as +, which the echoed body shows.
			activity.sendRequest(server.url("/ping"), params, (status, body) -> answer.set(status + " " + body));
			await(() -> answer.get() != null);
			assertEquals("200 pong b+c", answer.get());
		}
	}

	@Test
	public void logGoesToTheDebugConsole() {
		activity.log_u3d("hello");
		assertEquals(1, received("DebugConsole.LogJava: hello").size());
	}

	@Test
	public void quitTrueEndsTheProcess() {
		SecurityManager before = System.getSecurityManager();
		// This security manager turns System.exit into an exception, so the test can see the exit
		// status without ending the JVM. The empty checkPermission lets the previous manager be
		// set back.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			activity.onQuit("true");
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// The activity is expected to be finishing as well as trying to exit.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void privacyIsCheckedFromItsFile() {
		// Without a privacy file the read gives an empty string. Only the content 1 makes
		// CheckPrivacy true.
		assertEquals("", AppCommon.getInstance().TryReadFile(app, "/privacy"));
		assertFalse(activity.CheckPrivacy(activity));
		AppCommon.getInstance().TryWriteFile(app, "/privacy", "0");
		assertFalse(activity.CheckPrivacy(activity));
		AppCommon.getInstance().TryWriteFile(app, "/privacy", "1");
		assertTrue(activity.CheckPrivacy(activity));
	}

	@Test
	public void foregroundIsReportedButNotOnFirstStartOrRotation() {
		// The first start is not reported as coming to the foreground, but a stop followed by a
		// restart is.
		assertEquals(0, replies("GAME_TO_FOREGROUND").size());
		controller.pause().stop().restart().resume();
		assertEquals(1, replies("GAME_TO_FOREGROUND").size());

		controller.pause().stop();
		// A restart after a configuration change to landscape is not reported.
		RuntimeEnvironment.setQualifiers("+land");
		controller.restart().resume();
		assertEquals(1, replies("GAME_TO_FOREGROUND").size());

		// Screen off, screen on and user present together are expected to add two reports, taking
		// the count from 1 to 3.
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		idle();
		assertEquals(3, replies("GAME_TO_FOREGROUND").size());
	}

	@Test
	public void uncaughtExceptionIsWrittenAndSentAsCrashCheckpoint() throws Exception {
		// The server never answers: the answer would end the process, and the test run with it.
		TestSupport.Server server = new TestSupport.Server(r -> {
			try {
				Thread.sleep(Long.MAX_VALUE);
			} catch (InterruptedException e) {
			}
			return null;
		});
		// With external storage mounted, the crash file can be written under the app's crash
		// directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CrashHandlerMgr.getInstance().setUrlHead(server.url("/crash?x=1"));
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandlerMgr);

		// The default handler is called directly on the test thread, so no exception escapes and
		// the test can check what was written.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

		File[] written = app.getExternalFilesDir("crash").listFiles();
		assertEquals(1, written.length);
		assertTrue(written[0].getName().startsWith("crash-"));
		await(() -> !server.requests.isEmpty());
		String request = server.requests.get(0);
		assertEquals("crash", param(request, "funcid"));
		assertEquals(AppCommon.getInstance().getDeviceID(), param(request, "imei"));
		// The crash parameter arrives URL-encoded and begins with the exception's type and
		// message.
		assertTrue(URLDecoder.decode(param(request, "crash"), StandardCharsets.UTF_8)
				.startsWith("java.lang.IllegalStateException: boom\n"));
	}
}
