/*
 * Drives GameSDK in an order that first shows refusals and then successes, then drives the
 * connector against the local API server. Log output goes to stdout so both sides' messages
 * appear. There are no assertions, so the run only shows behaviour and fails only on an exception.
 */
import android.app.Activity;

import com.melnevio.sdk.GameSDK;
import com.quicksdk.api.QuickSdkConnector;
import com.quicksdk.api.QuickSdkConnectorTest;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.stub.ApiServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// The example: `mvn -q test -Dtest=Example`. It plays Unity's part for GameSDK, then the game's channel
// layer's part for the connector against the API server stand-in, and prints what each side heard.
@RunWith(RobolectricTestRunner.class)
public class Example
{
	@Test
	public void run() throws Exception
	{
		ShadowLog.stream = System.out;
		// A real Activity is needed because the channel SDK answers per context, comparing each
		// call's activity by identity with the one it inited.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		// Paying before init answers -10; the later pay after init and login answers -500 unless
		// the next pay was set paid.
		GameSDK.pay(6);
		GameSDK.init();
		GameSDK.login();
		GameSDK.pay(6);
		GameSDK.enterUserCenter();

		// The server must be listening before connector.init(), whose request finishes in the
		// background and is counted by awaitTasks(1).
		ApiServer.start();
		QuickSdkConnector connector = QuickSdkConnector.getInstance();
		connector.init(activity);
		QuickSdkConnectorTest.awaitTasks(1);
		LoginNotifier loginNotifier = new LoginNotifier() {
			public void onSuccess(UserInfo userInfo)
			{
				System.out.println("LoginNotifier: success for " + userInfo.getUID());
			}

			public void onFailed(String message, String trace)
			{
				System.out.println("LoginNotifier: failed, " + message);
			}
		};
		connector.login(activity, new UserInfo("u1", "player", "t1"), loginNotifier);
		// The empty token makes the server refuse the check, so onFailed prints "uid and token are
		// required".
		connector.login(activity, new UserInfo("u2", "player", ""), loginNotifier);
		GameRoleInfo role = new GameRoleInfo("s1", "hero", "r1", "100", "2", "30", "guild");
		connector.updateGameRoleInfo(activity, "u1", "t1", "cp", role);
		OrderInfo order = new OrderInfo("g1", "gems", "60 gems", "cp-1", 6, 1, 6, "", "extras");
		connector.pay(activity, "u1", "t1", "cp", order, role, "key", new PayNotifier() {
			public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams)
			{
				System.out.println("PayNotifier: order " + sdkOrderID + " for " + cpOrderID + ", " + extrasParams);
			}

			public void onFailed(String cpOrderID, String message, String trace)
			{
				System.out.println("PayNotifier: " + cpOrderID + " failed, " + message);
			}
		});
		// The count of five covers init, two logins, the role update and the pay, including the
		// init already awaited.
		QuickSdkConnectorTest.awaitTasks(5);
		// Stopping frees the port; start() returns early while a server is still running.
		ApiServer.stop();
	}
}
