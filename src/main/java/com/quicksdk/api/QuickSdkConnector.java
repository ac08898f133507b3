package com.quicksdk.api;

import android.content.Context;
import android.os.Handler;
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
	ApiRequester apiRequester;
	private ExecutorService executor;
	private final boolean serverCheckEnabled;
	private final int msgInit;
	private final int msgUpdateRole;
	private final int msgPay;
	private final int msgCheckLogin;
	private final int msgCheckCoins;
	private final int msgOrderQuery;
	private final int msgTaskStart;
	private final int msgTaskDone;
	Handler handler;

	private QuickSdkConnector()
	{
		this.logTag = "quicksdk connect";

		serverCheckEnabled = AppConfig.getInstance().isQuickSDKServerCheck();

		this.apiRequester = new ApiRequester();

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
		this.handler.sendEmptyMessage(this.msgTaskStart);

		this.executor.execute(task);
	}

	public final void login(Context context, UserInfo userInfo, final LoginNotifier notifier) {
		if (serverCheckEnabled) {
			CheckLoginTask task = new CheckLoginTask(this, context, userInfo, notifier);
			this.handler.sendEmptyMessage(this.msgTaskStart);
			this.executor.execute(task);
		} else {
			if (notifier != null)
				notifier.onSuccess(userInfo);
			else
				Log.d("quicksdk connect", "quicksdk does not check login");
		}
	}

	public final void updateGameRoleInfo(Context context, String uid, String token, String cpToken, GameRoleInfo gameRoleInfo) {
		UpdateGameRoleTask task = new UpdateGameRoleTask(this, context, uid, token, cpToken, gameRoleInfo);
		this.handler.sendEmptyMessage(this.msgTaskStart);
		this.executor.execute(task);
	}

	public final void pay(Context context, String uid, String token, String cpToken, OrderInfo orderInfo,
			GameRoleInfo gameRoleInfo, String serverKey, final PayNotifier notifier) {
		if (serverCheckEnabled) {
			PayTask task = new PayTask(this, context, uid, token, cpToken, orderInfo,
					gameRoleInfo, serverKey, notifier);
			this.handler.sendEmptyMessage(this.msgTaskStart);
			this.executor.execute(task);
		} else
			notifier.onSuccess("", orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
	}
}
