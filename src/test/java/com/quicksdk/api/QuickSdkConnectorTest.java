/*
 * Tests the connector and ApiRequester over real HTTP to the local ApiServer, with one test per
 * request type plus server failover and signing. setUp starts the server and runs init. Calls
 * finish in the background and each logs "task done" under tag "quicksdk connect", so tests wait
 * by counting those lines and then assert on log messages or on what the notifiers added to heard.
 * Counts in each test start from setUp's init, so a test's first call awaits 2.
 */
package com.quicksdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.stub.ApiServer;
import com.quicksdk.utility.SignUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

// Calls the connector as the game's channel layer does, against the API server stand-in.
@RunWith(RobolectricTestRunner.class)
public class QuickSdkConnectorTest
{
	/**
	 * The application context from Robolectric serves as the Context for every connector call.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private final QuickSdkConnector connector = QuickSdkConnector.getInstance();
	private final GameRoleInfo role = new GameRoleInfo("s1", "hero", "r1", "100", "2", "30", "guild");
	/**
	 * Records notifier calls in order, so one assertion covers both the success and the failure
	 * text.
	 */
	private final List<String> heard = new ArrayList<String>();

	// Waits until the connector has logged the given number of finished tasks, running the main looper.
	public static void awaitTasks(int count) throws InterruptedException
	{
		// Polls up to 1000 times at 10 ms, about ten seconds, then returns silently even short of
		// the count, so a slow task shows up as a failed assertion. Idling the main looper runs
		// work queued on the main thread, which Robolectric otherwise leaves pending.
		for (int i = 0; i < 1000 && logged("task done") < count; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Counts exact matches only, so a message that merely starts with "task done" is not counted.
	 */
	static long logged(String message)
	{
		return ShadowLog.getLogsForTag("quicksdk connect").stream().filter(log -> log.msg.equals(message)).count();
	}

	@Before
	public void setUp() throws Exception
	{
		// start() returns early if a server is already running, so calling it before every test is
		// harmless.
		ApiServer.start();
		this.connector.init(this.context);
		// Init's request is the first finished task; each later call adds one.
		awaitTasks(1);
	}

	@Test
	public void initPostsTheDeviceInfo()
	{
		assertEquals(1, logged("init succeeded"));
	}

	@Test
	public void loginIsCheckedByTheServer() throws Exception
	{
		LoginNotifier notifier = new LoginNotifier() {
			public void onSuccess(UserInfo userInfo)
			{
				heard.add("login " + userInfo.getUID());
			}

			public void onFailed(String message, String trace)
			{
				heard.add("login failed: " + message);
			}
		};
		this.connector.login(this.context, new UserInfo("u1", "player", "t1"), notifier);
		awaitTasks(2);
		this.connector.login(this.context, new UserInfo("u2", "player", ""), notifier);
		awaitTasks(3);
		// The second login has an empty token, so the server's refusal message reaches onFailed,
		// and the order in heard shows the first login finished first.
		assertEquals("[login u1, login failed: uid and token are required]", this.heard.toString());
	}

	@Test
	public void updateGameRoleInfoIsPosted() throws Exception
	{
		this.connector.updateGameRoleInfo(this.context, "u1", "t1", "cp", this.role);
		awaitTasks(2);
		assertEquals(1, logged("update game role info succeeded"));
	}

	@Test
	public void payHandsOnTheServersOrderId() throws Exception
	{
		OrderInfo order = new OrderInfo("g1", "gems", "60 gems", "cp-1", 6, 1, 6, "", "extras");
		this.connector.pay(this.context, "u1", "t1", "cp", order, this.role, "key", new PayNotifier() {
			public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams)
			{
				heard.add(sdkOrderID + " " + cpOrderID + " " + extrasParams);
			}

			public void onFailed(String cpOrderID, String message, String trace)
			{
				heard.add("failed: " + message);
			}
		});
		awaitTasks(2);
		// The server numbers orders Q1, Q2 and so on across the whole run, so the test matches any
		// number; heard is the failure message.
		assertTrue(this.heard.toString(), this.heard.get(0).matches("Q\\d+ cp-1 extras"));
	}

	@Test
	public void postToServersGoesOnToTheNextServer() throws Exception
	{
		// Stopping the server before refreshApiServers forces the configured list; init must then
		// move past the refused entry to succeed.
		ApiServer.stop();
		ApiRequester apiRequester = new ApiRequester();
		apiRequester.refreshApiServers(); // no served list: the settings' refused port, then the stand-in
		ApiServer.start();
		// isSuccess() reflects the reply's "status" field.
		assertTrue(apiRequester.init(this.context).isSuccess());
	}

	@Test
	public void signCoversEntriesNotTheirOrder() throws Exception
	{
		Map<String, String> first = new LinkedHashMap<>();
		first.put("product_code", "10001");
		first.put("json_data", "{}");
		Map<String, String> second = new LinkedHashMap<>();
		second.put("json_data", "{}");
		second.put("product_code", "10001");
		// The same entries in reverse insertion order give one signature because sign() sorts by
		// key, while changing one value changes it.
		assertEquals(SignUtil.sign(first), SignUtil.sign(second));
		second.put("json_data", "{\"uid\":\"u1\"}");
		assertNotEquals(SignUtil.sign(first), SignUtil.sign(second));
	}
}
