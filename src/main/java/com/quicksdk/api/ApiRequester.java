/*
 * Builds and sends the signed POST requests the SDK makes to its API servers: init, login check,
 * role update, order creation, order pay and coin check. Each call packs its fields into a map,
 * turns it into json_data with SignUtil.buildJsonData, signs product_code plus json_data, then
 * posts sign, product_code and json_data to a path through postToServers and wraps the reply in
 * ApiResult. refreshApiServers must fill the server list before any request; with an empty list
 * the modulo in postToServers throws ArithmeticException. The index of the server that last
 * answered is kept between calls.
 */
package com.quicksdk.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.utility.AppConfig;
import com.quicksdk.utility.DeviceInfo;
import com.quicksdk.utility.EncodeUtil;
import com.quicksdk.utility.SignUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ApiRequester
{
	protected HttpClient httpClient;
	/**
	 * Index into serverUrls of the server that answered last; postToServers starts its round from
	 * here.
	 */
	private int currentServerIndex;
	/**
	 * Ordered base URLs; refreshApiServers rebuilds it with fetched entries placed ahead of the
	 * configured ones.
	 */
	private List<String> serverUrls;
	private final String logTag = "quicksdk apirequest";

	/**
	 * Starts with no servers, so refreshApiServers has to run before any request method.
	 */
	public ApiRequester()
	{
		this.httpClient = new HttpClient();
		this.currentServerIndex = 0;
		this.serverUrls = new ArrayList<>();
	}

	/**
	 * Reports device details to /v1/api/init; push_token is always sent as an empty string.
	 */
	public final ApiResult init(Context context) throws Exception
	{
		DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
		HashMap<String, Object> parameterMap = new HashMap<>();
		parameterMap.put("os_language", deviceInfo.getOsLanguage());
		parameterMap.put("country_code", deviceInfo.getCountryCode());
		parameterMap.put("ismobiledevice", deviceInfo.getIsMobileDevice());
		parameterMap.put("imei", deviceInfo.getImei());
		parameterMap.put("imsi", deviceInfo.getImsi());
		parameterMap.put("wifimac", deviceInfo.getWifiMac());
		parameterMap.put("bluetooth_mac", deviceInfo.getBluetoothMac());
		parameterMap.put("push_token", "");
		parameterMap.put("is_jailbroken", deviceInfo.getIsJailbroken());

		// The same json_data string is both signed and posted, so it must not be rebuilt between
		// signing and sending.
		String jsonData = SignUtil.buildJsonData(context, parameterMap);

		String productCode = AppConfig.getInstance().getProductCode();
		HashMap<String, String> signParameterMap = new HashMap<>();
		signParameterMap.put("product_code", productCode);
		signParameterMap.put("json_data", jsonData);

		// The signature covers only product_code and json_data; sign itself is added as a separate
		// posted field.
		String sign = SignUtil.sign(signParameterMap);

		HttpResponse response = postToServers("/v1/api/init", new RequestParam[] {
				new RequestParam("sign", sign),
				new RequestParam("product_code", productCode),
				new RequestParam("json_data", jsonData) });
		return new ApiResult(response);
	}

	/**
	 * Asks the server to verify a channel login for uid, user_name and token; this path is the
	 * only one under v2.
	 */
	public final ApiResult checkLogin(Context context, String uid, String user_name, String token)
			throws Exception
	{
		HashMap<String, Object> parameterMap = new HashMap<>();
		parameterMap.put("uid", uid);
		parameterMap.put("user_name", user_name);
		parameterMap.put("token", token);

		String jsonData = SignUtil.buildJsonData(context, parameterMap);

		String productCode = AppConfig.getInstance().getProductCode();
		HashMap<String, String> signParameterMap = new HashMap<>();
		signParameterMap.put("product_code", productCode);
		signParameterMap.put("json_data", jsonData);

		String sign = SignUtil.sign(signParameterMap);

		HttpResponse response = postToServers("/v2/users/checkLogin", new RequestParam[] {
				new RequestParam("sign", sign),
				new RequestParam("product_code", productCode),
				new RequestParam("json_data", jsonData) });
		return new ApiResult(response);
	}

	/**
	 * Sends the login fields and role details as flat json_data entries, whereas orderPay nests
	 * the same role fields.
	 */
	public final ApiResult updateGameRoleInfo(Context context, String uid, String user_name, String token,
			GameRoleInfo gameRoleInfo) throws Exception
	{
		HashMap<String, Object> parameterMap = new HashMap<>();
		parameterMap.put("uid", uid);
		parameterMap.put("user_name", user_name);
		parameterMap.put("token", token);
		parameterMap.put("server_name", gameRoleInfo.getServerName());
		parameterMap.put("game_role_name", gameRoleInfo.getGameRoleName());
		parameterMap.put("game_role_id", gameRoleInfo.getGameRoleID());
		parameterMap.put("game_role_balance", gameRoleInfo.getGameBalance());
		parameterMap.put("vip_level", gameRoleInfo.getVipLevel());
		parameterMap.put("game_role_level", gameRoleInfo.getGameRoleLevel());
		parameterMap.put("party_name", gameRoleInfo.getPartyName());

		String jsonData = SignUtil.buildJsonData(context, parameterMap);

		String productCode = AppConfig.getInstance().getProductCode();
		HashMap<String, String> signParameterMap = new HashMap<>();
		signParameterMap.put("product_code", productCode);
		signParameterMap.put("json_data", jsonData);

		String sign = SignUtil.sign(signParameterMap);

		HttpResponse response = postToServers("/v1/users/updateGameRoleInfo", new RequestParam[] {
				new RequestParam("sign", sign),
				new RequestParam("product_code", productCode),
				new RequestParam("json_data", jsonData) });
		return new ApiResult(response);
	}

	public final ApiResult orderPay(Context context, String uid, String user_name, String token,
			OrderInfo orderInfo, GameRoleInfo gameRoleInfo, String pay_params) throws Exception
	{
		HashMap<String, Object> parameterMap = new HashMap<>();
		parameterMap.put("uid", uid);
		parameterMap.put("user_name", user_name);
		parameterMap.put("token", token);
		parameterMap.put("goods_id", orderInfo.getGoodsID());
		parameterMap.put("goods_name", orderInfo.getGoodsName());
		parameterMap.put("goods_desc", orderInfo.getGoodsDesc());
		parameterMap.put("cp_order_id", orderInfo.getCpOrderID());
		parameterMap.put("price", orderInfo.getPrice());
		parameterMap.put("count", orderInfo.getCount());
		parameterMap.put("amount", orderInfo.getAmount());
		parameterMap.put("callback_url", orderInfo.getCallbackUrl());
		parameterMap.put("extras_params", orderInfo.getExtrasParams());

		// Role fields go into their own JSON object, whose text bytes are encoded with EncodeUtil
		// and sent as the single game_role_info value rather than as top-level entries.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("server_name", gameRoleInfo.getServerName());
		jsonObject.put("game_role_name", gameRoleInfo.getGameRoleName());
		jsonObject.put("game_role_id", gameRoleInfo.getGameRoleID());
		jsonObject.put("game_role_balance", gameRoleInfo.getGameBalance());
		jsonObject.put("vip_level", gameRoleInfo.getVipLevel());
		jsonObject.put("game_role_level", gameRoleInfo.getGameRoleLevel());
		jsonObject.put("party_name", gameRoleInfo.getPartyName());

		String game_role_info = EncodeUtil.encode(jsonObject.toString().getBytes());
		parameterMap.put("game_role_info", game_role_info);
		// pay_params is passed through unchanged.
		parameterMap.put("pay_params", pay_params);

		String jsonData = SignUtil.buildJsonData(context, parameterMap);

		String productCode = AppConfig.getInstance().getProductCode();
		HashMap<String, String> signParameterMap = new HashMap<>();
		signParameterMap.put("product_code", productCode);
		signParameterMap.put("json_data", jsonData);

		String sign = SignUtil.sign(signParameterMap);

		HttpResponse response = postToServers("/v1/order/orderpay", new RequestParam[] {
				new RequestParam("sign", sign),
				new RequestParam("product_code", productCode),
				new RequestParam("json_data", jsonData) });
		return new ApiResult(response);
	}

	/**
	 * Posts only an order_id to /v1/order/pay through the same sign-and-post sequence.
	 */
	private ApiResult payOrder(Context context, String order_id) throws Exception
	{
		HashMap<String, Object> parameterMap = new HashMap<>();
		parameterMap.put("order_id", order_id);

		String jsonData = SignUtil.buildJsonData(context, parameterMap);

		String productCode = AppConfig.getInstance().getProductCode();
		HashMap<String, String> signParameterMap = new HashMap<>();
		signParameterMap.put("product_code", productCode);
		signParameterMap.put("json_data", jsonData);

		String sign = SignUtil.sign(signParameterMap);

		HttpResponse response = postToServers("/v1/order/pay", new RequestParam[] { new RequestParam("sign", sign),
				new RequestParam("product_code", productCode), new RequestParam("json_data", jsonData) });
		return new ApiResult(response);
	}

	/**
	 * Forwards the given openid, openkey, pay_token, appid, ts, pf, pfkey and zoneid values
	 * unchanged to /v1/order/checkCoins.
	 */
	private ApiResult checkCoins(Context context, String openid, String openkey, String pay_token,
			String appid, String ts, String pf, String pfkey, String zoneid) throws Exception
	{
		HashMap<String, Object> parameterMap = new HashMap<>();
		parameterMap.put("openid", openid);
		parameterMap.put("openkey", openkey);
		parameterMap.put("pay_token", pay_token);
		parameterMap.put("appid", appid);
		parameterMap.put("ts", ts);
		parameterMap.put("pf", pf);
		parameterMap.put("pfkey", pfkey);
		parameterMap.put("zoneid", zoneid);

		String jsonData = SignUtil.buildJsonData(context, parameterMap);

		String productCode = AppConfig.getInstance().getProductCode();
		HashMap<String, String> signParameterMap = new HashMap<>();
		signParameterMap.put("product_code", productCode);
		signParameterMap.put("json_data", jsonData);

		String sign = SignUtil.sign(signParameterMap);

		HttpResponse response = postToServers("/v1/order/checkCoins", new RequestParam[] {
				new RequestParam("sign", sign),
				new RequestParam("product_code", productCode),
				new RequestParam("json_data", jsonData) });
		return new ApiResult(response);
	}

	// Tries each API server once, starting with the one that answered last.
	private HttpResponse postToServers(String subUri, RequestParam[] params) throws Exception
	{
		Exception lastEx = null;
		HttpResponse response = null;
		boolean tried = false;
		int i = this.currentServerIndex;
		// i counts up from the saved index and the loop stops once i wraps back to it, so each URL
		// gets one try: with 3 servers and index 1 it tries 1, 2 and 0, then stops at i = 4
		// because 4 % 3 == 1. The first clause lets the opening pass in, where the second would be
		// false.
		while ((i == this.currentServerIndex) || (i % this.serverUrls.size() != this.currentServerIndex)) {
			String url = this.serverUrls.get(i % this.serverUrls.size()) + subUri;
			try {
				// A post counts as answered whenever it returns without throwing; the reply's
				// status and body are not inspected here.
				response = this.httpClient.post(url, params);
				
				tried = true;
			} catch (Exception ex) {
				lastEx = ex;
			}
			if (tried) {
				// Saving the answering server makes later calls start there instead of at the
				// first URL.
				this.currentServerIndex = i % this.serverUrls.size();
				return response;
			}
			i++;
		}

		// Reaching here means every post threw, so the last failure is rethrown wrapped in a new
		// Exception.
		if (!tried) {
			throw new Exception(lastEx);
		}
		return response;
	}

	/**
	 * Rebuilds serverUrls from the configured API servers, then tries to put servers fetched from
	 * the IP config URL in front of them.
	 */
	public final void refreshApiServers() {
		this.serverUrls.clear();
		this.serverUrls.addAll(AppConfig.getInstance().getAPIServers());

		// A separate client is set up just for the list fetch; the request client in the field is
		// not used for it.
		HttpClient httpClient = new HttpClient();
		httpClient.configure();
		httpClient.prepare();
		String serverIPConfigURL = AppConfig.getInstance().getServerIPConfigURL();
		// Without a non-empty config URL starting with http, only the configured servers are kept.
		if ((TextUtils.isEmpty(serverIPConfigURL)) || (!serverIPConfigURL.startsWith("http")))
			return;
		try
		{
			// The list file is productCode-channelType.html under the config URL, and its body is
			// read as a JSON array of base URLs.
			String url = serverIPConfigURL + "/" +
					AppConfig.getInstance().getProductCode() + "-" + 
					AppConfig.getInstance().getChannelType() + ".html";
			JSONArray ipConfigArray = httpClient.get(url).toJSONArray();
			// Inserting at index 0 while walking backwards keeps the fetched order: for fetched
			// [a, b] and configured [c], b then a are inserted, giving [a, b, c].
			for (int i = ipConfigArray.length() - 1; i >= 0; i--)
				this.serverUrls.add(0, ipConfigArray.getString(i));
		}
		catch (Exception ex) {
			// A failed fetch is only logged, keeping the configured servers plus any fetched
			// entries already inserted.
			Log.e(this.logTag, "get api server list error:");
			ex.printStackTrace();
		}
	}
}
