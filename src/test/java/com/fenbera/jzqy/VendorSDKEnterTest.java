/*
 * Drives the vendor SDK bridge through the game's numbered calls on JzqyActivity, grouped by call
 * code. Each test checks what reaches the SDK stubs, read back from the QYManager and QYGame log
 * tags, and what is answered to the game, read with replies by callback name. Work posted to the
 * main looper runs only when the looper is idled, so each test idles or awaits between a call and
 * its checks. Network calls go to a local TestSupport.Server.
 */
package com.fenbera.jzqy;

import static com.velreria.common.TestSupport.await;
import static com.velreria.common.TestSupport.logged;
import static com.velreria.common.TestSupport.param;
import static com.velreria.common.TestSupport.received;
import static com.velreria.common.TestSupport.replies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pgame.sdkall.QYManager;
import com.pgame.sdkall.ad.QYGame;
import com.velreria.common.TestSupport;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VendorSDKEnterTest {
	private ActivityController<JzqyActivity> controller;
	private JzqyActivity activity;

	@Before
	public void launch() {
		// Each test gets a freshly set-up activity, so the bridge has already been created and
		// started before the test body runs.
		controller = Robolectric.buildActivity(JzqyActivity.class).setup();
		activity = controller.get();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Keeps only the SDK log lines that begin with the given method name, such as login or pay, in
	 * the order they were logged.
	 */
	private List<String> sdkCalls(String prefix) {
		return logged(QYManager.TAG).stream().filter(l -> l.startsWith(prefix)).toList();
	}

	// 1, platform login

	@Test
	public void platformLoginAnswersUserAndPlatform() throws Exception {
		activity.onSDKOpen();
		// The reply is not there right after the call, so the test polls until one arrives.
		await(() -> !replies("SDK_CALLBACK_PLATFORM_LOGIN").isEmpty());

		String reply = replies("SDK_CALLBACK_PLATFORM_LOGIN").get(0);
		assertTrue(reply, reply.contains("data.state=\"0\""));
		assertTrue(reply, reply.contains("data.user_name=\"guest-"));
		assertTrue(reply, reply.contains("data._platform_id=\"qy\""));
	}

	@Test
	public void loginStatesDecideWhetherTheSdkIsAsked() {
		VendorSDKEnter sdk = activity.vendorSDKEnter;
		// The login state is expected to go from 0 before any login, to 50 while the login is
		// pending, to 100 once the posted work has run.
		assertEquals(0, sdk.get_loginType());

		sdk.onCall_platform_login();
		assertEquals(50, sdk.get_loginType());
		idle();
		assertEquals(100, sdk.get_loginType());

		// A second login in state 100 is answered again without asking the SDK: the SDK log still
		// has one login, but the game gets two replies.
		sdk.onCall_platform_login();
		idle();
		assertEquals(1, sdkCalls("login").size());
		assertEquals(2, replies("SDK_CALLBACK_PLATFORM_LOGIN").size());

		// Platform logout, code 2, puts the state back to 0, after which a login asks the SDK
		// again.
		activity.onSDKCall("2", "");
		idle();
		assertEquals(0, sdk.get_loginType());
		sdk.onCall_platform_login();
		assertEquals(2, sdkCalls("login").size());
	}

	@Test
	public void loginAskedBeforeInitRunsOnceInitSucceeds() {
		// A bridge built by hand here is expected to hold a login asked too early, run it once its
		// SDK init succeeds, and answer the game only once.
		VendorSDKEnter sdk = new VendorSDKEnter(activity);
		sdk.onCall_platform_login();
		idle();

		assertEquals(1, sdkCalls("login").size());
		assertEquals(1, replies("SDK_CALLBACK_PLATFORM_LOGIN").size());
	}

	// 2, platform logout

	@Test
	public void platformLogoutAnswersTheGame() {
		activity.onSDKCall("2", "");
		idle();
		assertTrue(replies("SDK_CALLBACK_PLATFORM_LOGOUT").get(0).contains("data.state=\"0\""));
	}

	// 3, server login

	@Test
	public void serverLoginSendsTheUserAndAnswersTheTable() throws Exception {
		// The fake server answers every request with the same table text, and its fields are
		// expected in the game's answer next to state 200.
		try (TestSupport.Server server = new TestSupport.Server(r -> "{role=\"7\",name=\"hero\"}")) {
			// Opening the SDK first logs in the guest user, so the server login has a username,
			// timestamp and sign to send.
			activity.onSDKOpen();
			idle();
			activity.onSDKCall("3", server.url("/login?server=1"));
			await(() -> !replies("SDK_CALLBACK_SERVER_LOGIN").isEmpty());

			String request = server.requests.get(0);
			assertTrue(param(request, "username").startsWith("guest-"));
			assertEquals("qy", param(request, "platformId"));
			assertNotNull(param(request, "timestamp"));
			assertNotNull(param(request, "sign"));
			String reply = replies("SDK_CALLBACK_SERVER_LOGIN").get(0);
			assertTrue(reply, reply.contains("data.state=\"200\""));
			assertTrue(reply, reply.contains("data.role=\"7\""));
			assertTrue(reply, reply.contains("data.name=\"hero\""));
		}
	}

	@Test
	public void serverLoginWithoutUrlShowsToast() {
		// With "x" as its argument the call ends in the toast, and the game gets no server-login
		// answer.
		activity.onSDKCall("3", "x");
		idle();
		assertEquals("登录服务器异常，请重新选择服务器", ShadowToast.getTextOfLatestToast());
		assertTrue(replies("SDK_CALLBACK_SERVER_LOGIN").isEmpty());
	}

	// 4, user pay

	@Test
	public void userPayHandsTheOrderToTheSdk() {
		// The pay ini is one [pay_item] section, with \n separating its keys.
		activity.onSDKCall("4", "[pay_item]\norder_id=o-1\ngood_id=6\ngood_name=gems\ngood_price=6.99\n"
				+ "good_count=1\nnick_name=hero\nplayer_id=42\nrate=10\ngame_gold=gold");
		idle();

		// The price 6.99 is expected to arrive as money=6, so it is cut to whole units. order_id
		// fills cpOrderId, callBackStr and exStr alike.
		assertEquals("pay {cpOrderId=o-1, roleId=42, roleName=hero, callBackStr=o-1, payType=1, money=6, "
				+ "noticeUrl=http://127.0.0.1:8090/charge, productName=gems, rate=10, gameGold=gold, exStr=o-1, productId=6}",
				sdkCalls("pay").get(0));
		// A pay with the stub's result 1 sends nothing back to the game. Only the result 0 below
		// is answered, with state 0.
		assertTrue(replies("SDK_CALLBACK_USER_PAY").isEmpty());

		// The static stub result is put back in finally, so a failing assert cannot carry the
		// changed result into later tests.
		QYManager.payResult = 0;
		try {
			activity.onSDKCall("4", "[pay_item]\norder_id=o-2");
			idle();
		} finally {
			QYManager.payResult = 1;
		}
		assertTrue(replies("SDK_CALLBACK_USER_PAY").get(0).contains("data.state=\"0\""));
	}

	@Test
	public void payInfoDefaultsAndBadPrice() {
		// An empty ini leaves every key at its default: 0 for the order fields, empty role fields,
		// rate 100 and the gold name 钻石.
		activity.onSDKCall("4", "");
		idle();
		assertEquals("pay {cpOrderId=0, roleId=, roleName=, callBackStr=0, payType=1, money=0, "
				+ "noticeUrl=http://127.0.0.1:8090/charge, productName=0, rate=100, gameGold=钻石, exStr=0, productId=0}",
				sdkCalls("pay").get(0));

		// A price that is not a number stops the pay before it reaches the SDK. The pay count
		// stays at one, and the parse error text goes to the debug console.
		activity.onSDKCall("4", "[pay_item]\ngood_price=six");
		idle();
		assertEquals(1, sdkCalls("pay").size());
		assertEquals(1, received("DebugConsole.LogJava: For input string: \"six\"").size());
	}

	// 9, platform quit

	@Test
	public void platformQuitTellsTheActivityThenExits() {
		// With "wait" the quit shows the exit toast, the process is reported killed and the login
		// state is back to 0.
		activity.onSDKQuit("wait");
		idle();
		assertEquals("Press the return key to exit", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertEquals(0, activity.vendorSDKEnter.get_loginType());
	}

	// 10, upload game data

	@Test
	public void uploadGameDataHandsRoleInfoToTheSdk() {
		// Each scene name pairs with the infoType the SDK is expected to get: createRole 0,
		// enterServer 1, levelUp 2.
		String[][] scenes = {{"createRole", "0"}, {"enterServer", "1"}, {"levelUp", "2"}};
		for (String[] scene : scenes) {
			activity.onSDKCall("10", "[game_data]\nplayer_id=42\nnick_name=hero\nlevel=3\nserver_id=1\n"
					+ "server_name=first\ncreate_player_time=100\nscene_id=" + scene[0]);
		}
		idle();

		List<String> roles = sdkCalls("sdkRoleInfo");
		assertEquals(3, roles.size());
		// Only the prefix is compared, because the role info goes on past createRoleTime with
		// fields not fixed here.
		for (int i = 0; i < 3; i++) {
			assertTrue(roles.get(i), roles.get(i).startsWith("sdkRoleInfo {infoType=" + scenes[i][1]
					+ ", roleName=hero, roleId=42, roleLevel=3, serverId=1, serverName=first, createRoleTime=100, "));
		}
	}

	// 13, platform SDK pay with the order server's answer

	@Test
	public void refusedOrderShowsToastAndFailsThePay() throws Exception {
		// The order server answers retcode 0, which is expected to count as a refusal: a failure
		// toast, and state -1 to the game.
		try (TestSupport.Server server = new TestSupport.Server(r -> "{\"retcode\":0}")) {
			activity.vendorSDKEnter.Request_Order_ID_And_Pay(server.url("/order"), null);
			await(() -> !replies("SDK_CALLBACK_USER_PAY").isEmpty());
		}
		assertEquals("购买失败！", ShadowToast.getTextOfLatestToast());
		assertTrue(replies("SDK_CALLBACK_USER_PAY").get(0).contains("data.state=\"-1\""));
	}

	// 17, 19 and 20: advertising

	@Test
	public void watchAdAnswersOnceWithTheReward() {
		activity.onSDKCall("17", "[ad_data]\nad_id=7");
		idle();
		// The ad call reaches QYGame with fixed values first and the ad id 7 last.
		assertEquals("[Show_Ad 1 1 描述 7]", logged(QYGame.TAG).toString());

		// Even this error report is expected to answer the game exactly once, with state 0.
		activity.vendorSDKEnter.ad_callBack.onError("1");
		idle();
		List<String> answers = replies("SDK_CALLBACK_WATCH_ADVERTISING");
		assertEquals(1, answers.size());
		assertTrue(answers.get(0).contains("data.state=\"0\""));

		// A new bridge has its own answer state: a close before any reward answers -1, and the
		// reward after it adds no second answer.
		VendorSDKEnter fresh = new VendorSDKEnter(activity);
		fresh.ad_callBack.onClose("2");
		fresh.ad_callBack.onReward("2");
		idle();
		answers = replies("SDK_CALLBACK_WATCH_ADVERTISING");
		assertEquals(2, answers.size());
		assertTrue(answers.get(1).contains("data.state=\"-1\""));
	}

	@Test
	public void closeAdAndLeisureChannelReachTheSdk() {
		activity.onSDKCall("19", "");
		activity.onSDKCall("20", "");
		idle();
		assertEquals("[AdClose, jumpLeisure]", logged(QYGame.TAG).toString());
	}

	// 1000 and 1001

	@Test
	public void toastAndLogReachTheirPlaces() {
		activity.onSDKCall("1000", "hello");
		activity.onSDKCall("1001", "note");
		idle();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		assertEquals(1, received("DebugConsole.LogJava: note").size());
	}

	// the broadcast

	@Test
	public void broadcastIsForwardedButOpenTestIgnored() {
		// Broadcast type 0 must not log the SDK out, while type 2 is expected to lead to one
		// logout answer.
		activity.sendBroadcast(new Intent(JzqyActivity.MOWANG_SDK_BROADCAST_ACTION).putExtra("type", 0));
		idle();
		assertTrue(logged(QYManager.TAG).stream().noneMatch(l -> l.equals("logout")));

		activity.sendBroadcast(new Intent(JzqyActivity.MOWANG_SDK_BROADCAST_ACTION).putExtra("type", 2));
		idle();
		assertEquals(1, replies("SDK_CALLBACK_PLATFORM_LOGOUT").size());
	}

	// the lifecycle

	@Test
	public void lifecycleReachesTheSdk() {
		// The expected sequence includes onStart and onResume again on the restart path, the
		// forwarded request code and the new intent's action, and ends with sdkDestroy for the
		// destroy.
		controller.pause().stop().restart().resume();
		activity.onActivityResult(5, 0, null);
		controller.newIntent(new Intent("again"));
		controller.pause().stop().destroy();

		assertEquals("[onStart, onResume, onPause, onStop, onReStart, onStart, onResume, onActivityResult 5, "
				+ "onNewIntent again, onPause, onStop, sdkDestroy]", logged(QYManager.TAG).toString());
	}
}
