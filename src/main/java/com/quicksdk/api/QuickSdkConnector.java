/*
 * Runs the SDK's server calls off the main thread and reports their outcome back on it.
 * getInstance returns one shared connector whose public methods wrap each call in a ConnectorTask
 * subclass, post a start message and queue the task on a five-thread pool. The task runs its
 * ApiRequester call, stores the result or exception, then posts itself under its message code to
 * ConnectorHandler, which calls the LoginNotifier or PayNotifier on the main looper, or only logs
 * for init and role updates. With the server check setting off, login and pay skip the network and
 * report success at once. Only InitTask refreshes the server list, so the other calls depend on
 * init having completed.
 */
package com.quicksdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.utility.AppConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class QuickSdkConnector
{
	private final String logTag;
	private static QuickSdkConnector instance = null;
	/**
	 * Shared by every task, and tasks may run at the same time on the pool.
	 */
	ApiRequester apiRequester;
	private ExecutorService executor;
	/**
	 * Read once from AppConfig when the connector is built; later changes to the setting are not
	 * seen.
	 */
	private final boolean serverCheckEnabled;
	/**
	 * Codes 1, 2, 4 and 5 carry a finished task in msg.obj, while 10 and 11 only mark start and
	 * end for logging.
	 */
	private final int msgInit;
	private final int msgUpdateRole;
	private final int msgPay;
	private final int msgCheckLogin;
	private final int msgCheckCoins;
	private final int msgOrderQuery;
	private final int msgTaskStart;
	private final int msgTaskDone;
	/**
	 * Bound to the main looper, so every notifier call made from messages runs on the main thread.
	 */
	Handler handler;

	private QuickSdkConnector()
	{
		this.logTag = "quicksdk connect";

		serverCheckEnabled = AppConfig.getInstance().isQuickSDKServerCheck();

		this.apiRequester = new ApiRequester();

		// Up to five tasks run at once, so outcomes can arrive in a different order than the calls
		// were made.
		executor = Executors.newFixedThreadPool(5);

		this.msgInit = 1;
		this.msgUpdateRole = 2;

		this.msgPay = 4;
		this.msgCheckLogin = 5;
		this.msgCheckCoins = 6;
		this.msgOrderQuery = 7;
		this.msgTaskStart = 10;
		this.msgTaskDone = 11;

		this.handler = new ConnectorHandler(this);
	}

	public static QuickSdkConnector getInstance()
	{
		if (instance == null) {
			instance = new QuickSdkConnector();
		}
		return instance;
	}

	private ApiRequester getApiRequester() {
		return this.apiRequester;
	}

	public final void init(Context context) {
		InitTask task = new InitTask(this, context);
		// The start message is queued before the task can post its outcome, so its log entry
		// always comes first.
		this.handler.sendEmptyMessage(this.msgTaskStart);

		this.executor.execute(task);
	}

	public final void login(Context context, UserInfo userInfo, final LoginNotifier notifier) {
		// When the check is on, the notifier is called later on the main thread; when off, it is
		// called at once on the caller's thread with the same userInfo, and a null notifier is
		// only logged in that branch.
		if (serverCheckEnabled) {
			CheckLoginTask task = new CheckLoginTask(this, context, userInfo, notifier);
			this.handler.sendEmptyMessage(this.msgTaskStart);
			this.executor.execute(task);
		} else {
			if (notifier != null)
				notifier.onSuccess(userInfo);
			else
				Log.d(this.logTag, "quicksdk does not check login");
		}
	}

	public final void updateGameRoleInfo(Context context, String uid, String token, String cpToken, GameRoleInfo gameRoleInfo) {
		UpdateGameRoleTask task = new UpdateGameRoleTask(this, context, uid, token, cpToken, gameRoleInfo);
		this.handler.sendEmptyMessage(this.msgTaskStart);
		this.executor.execute(task);
	}

	public final void pay(Context context, String uid, String token, String cpToken, OrderInfo orderInfo,
			GameRoleInfo gameRoleInfo, String serverKey, final PayNotifier notifier) {
		// With the check off, the notifier gets success immediately with an empty order id plus
		// the game's own order id and extras.
		if (serverCheckEnabled) {
			PayTask task = new PayTask(this, context, uid, token, cpToken, orderInfo,
					gameRoleInfo, serverKey, notifier);
			this.handler.sendEmptyMessage(this.msgTaskStart);
			this.executor.execute(task);
		} else
			notifier.onSuccess("", orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
	}

	// Runs one ApiRequester call on the executor and hands its outcome to the handler.
	private abstract static class ConnectorTask implements Runnable
	{
		final QuickSdkConnector connector;
		final Context context;
		private final int msgWhat;
		/**
		 * run sets result when the call returns, or error when it throws, before the task is
		 * posted.
		 */
		ApiResult result;
		Exception error;

		ConnectorTask(QuickSdkConnector connector, Context context, int msgWhat)
		{
			this.connector = connector;
			this.context = context;
			this.msgWhat = msgWhat;
		}

		abstract ApiResult request(ApiRequester apiRequester) throws Exception;

		@Override
		public final void run()
		{
			try {
				this.result = request(this.connector.getApiRequester());
			} catch (Exception ex) {
				this.error = ex;
			}
			// The task sends itself as msg.obj, so the handler reads result and error on the main
			// thread after run has finished writing them.
			this.connector.handler.obtainMessage(this.msgWhat, this).sendToTarget();
			// The done message is queued after the outcome message, so task done is logged after
			// the notifier runs.
			this.connector.handler.sendEmptyMessage(this.connector.msgTaskDone);
		}

		final boolean succeeded()
		{
			// Success needs no exception and an ApiResult that reports success.
			return this.error == null && this.result.isSuccess();
		}

		final String message()
		{
			// Uses the exception message, or the server's message if the call returned;
			// String.valueOf turns a null exception message into the text null.
			return this.error != null ? String.valueOf(this.error.getMessage()) : this.result.getMessage();
		}

		final String trace()
		{
			// Stack trace text for an exception, empty when the server answered.
			return this.error != null ? Log.getStackTraceString(this.error) : "";
		}
	}

	static final class InitTask extends ConnectorTask
	{
		InitTask(QuickSdkConnector connector, Context context)
		{
			super(connector, context, connector.msgInit);
		}

		@Override
		ApiResult request(ApiRequester apiRequester) throws Exception
		{
			// Refreshing the server list first is what fills serverUrls for this and every later
			// request.
			apiRequester.refreshApiServers();
			return apiRequester.init(this.context);
		}
	}

	static final class CheckLoginTask extends ConnectorTask
	{
		final UserInfo userInfo;
		final LoginNotifier notifier;

		CheckLoginTask(QuickSdkConnector connector, Context context, UserInfo userInfo, LoginNotifier notifier)
		{
			super(connector, context, connector.msgCheckLogin);
			this.userInfo = userInfo;
			this.notifier = notifier;
		}

		@Override
		ApiResult request(ApiRequester apiRequester) throws Exception
		{
			return apiRequester.checkLogin(this.context, this.userInfo.getUID(), this.userInfo.getUserName(),
					this.userInfo.getToken());
		}
	}

	static final class UpdateGameRoleTask extends ConnectorTask
	{
		final String uid;
		final String token;
		final String cpToken;
		final GameRoleInfo gameRoleInfo;

		UpdateGameRoleTask(QuickSdkConnector connector, Context context, String uid, String token, String cpToken,
				GameRoleInfo gameRoleInfo)
		{
			super(connector, context, connector.msgUpdateRole);
			this.uid = uid;
			this.token = token;
			this.cpToken = cpToken;
			this.gameRoleInfo = gameRoleInfo;
		}

		@Override
		ApiResult request(ApiRequester apiRequester) throws Exception
		{
			return apiRequester.updateGameRoleInfo(this.context, this.uid, this.token, this.cpToken,
					this.gameRoleInfo);
		}
	}

	static final class PayTask extends ConnectorTask
	{
		final String uid;
		final String token;
		final String cpToken;
		final OrderInfo orderInfo;
		final GameRoleInfo gameRoleInfo;
		final String serverKey;
		final PayNotifier notifier;

		PayTask(QuickSdkConnector connector, Context context, String uid, String token, String cpToken,
				OrderInfo orderInfo, GameRoleInfo gameRoleInfo, String serverKey, PayNotifier notifier)
		{
			super(connector, context, connector.msgPay);
			this.uid = uid;
			this.token = token;
			this.cpToken = cpToken;
			this.orderInfo = orderInfo;
			this.gameRoleInfo = gameRoleInfo;
			this.serverKey = serverKey;
			this.notifier = notifier;
		}

		@Override
		ApiResult request(ApiRequester apiRequester) throws Exception
		{
			// serverKey is passed in orderPay's pay_params position.
			return apiRequester.orderPay(this.context, this.uid, this.token, this.cpToken, this.orderInfo,
					this.gameRoleInfo, this.serverKey);
		}
	}

	// Hands the tasks' outcomes to the caller's notifiers on the main thread.
	static final class ConnectorHandler extends Handler
	{
		private final QuickSdkConnector connector;

		ConnectorHandler(QuickSdkConnector connector)
		{
			// Binding to the main looper whatever thread builds the connector keeps notifier calls
			// on the main thread.
			super(Looper.getMainLooper());
			this.connector = connector;
		}

		@Override
		public void handleMessage(Message msg)
		{
			String logTag = this.connector.logTag;
			if (msg.what == this.connector.msgTaskStart) {
				Log.d(logTag, "task start");
			} else if (msg.what == this.connector.msgTaskDone) {
				Log.d(logTag, "task done");
			} else if (msg.what == this.connector.msgCheckLogin) {
				// The cast relies on each message code being sent only by its own task type.
				CheckLoginTask task = (CheckLoginTask) msg.obj;
				if (task.succeeded())
					task.notifier.onSuccess(task.userInfo);
				else
					task.notifier.onFailed(task.message(), task.trace());
			} else if (msg.what == this.connector.msgPay) {
				PayTask task = (PayTask) msg.obj;
				// On success the platform order id comes from the server's data under order_id;
				// optString yields empty text when it is missing.
				if (task.succeeded())
					task.notifier.onSuccess(task.result.getData().optString("order_id"),
							task.orderInfo.getCpOrderID(), task.orderInfo.getExtrasParams());
				else
					task.notifier.onFailed(task.orderInfo.getCpOrderID(), task.message(), task.trace());
			} else if (msg.what == this.connector.msgInit || msg.what == this.connector.msgUpdateRole) {
				// Init and role update have no notifier, so their outcome is only logged.
				ConnectorTask task = (ConnectorTask) msg.obj;
				String job = msg.what == this.connector.msgInit ? "init" : "update game role info";
				if (task.succeeded())
					Log.d(logTag, job + " succeeded");
				else
					Log.e(logTag, job + " failed: " + task.message(), task.error);
			}
		}
	}
}
