// Stand-in for the game's sign-in and billing API server (not rebuilt here), on the JDK's HTTP server at the
// port of the settings' server-IP-config URL. It serves its own URL as the API server list, refuses a request
// that lacks sign, product_code or json_data and a login check with an empty uid or token, numbers the orders
// it is asked to open (they stay unpaid), and accepts the rest.
package com.quicksdk.stub;

import com.quicksdk.utility.AppConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ApiServer
{
	private static HttpServer server;
	private static int orderCount;

	public static synchronized void start() throws IOException
	{
		if (server != null)
			return;
		int port = URI.create(AppConfig.getInstance().getServerIPConfigURL()).getPort();
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", ApiServer::handle);
		server.start();
	}

	public static synchronized void stop()
	{
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		AppConfig config = AppConfig.getInstance();
		if (exchange.getRequestMethod().equals("GET")) {
			if (path.equals("/" + config.getProductCode() + "-" + config.getChannelType() + ".html"))
				answer(exchange, 200, new JSONArray().put("http://localhost:" + exchange.getLocalAddress().getPort()).toString());
			else
				answer(exchange, 404, "");
			return;
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] nameValue = pair.split("=", 2);
			if (nameValue.length == 2)
				form.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
		}
		try {
			JSONObject result = new JSONObject().put("status", true).put("message", "ok");
			if (!form.containsKey("sign") || !form.containsKey("product_code") || !form.containsKey("json_data")) {
				result.put("status", false).put("message", "sign, product_code and json_data are required");
			} else if (path.equals("/v2/users/checkLogin")) {
				JSONObject data = new JSONObject(form.get("json_data"));
				if (data.optString("uid").isEmpty() || data.optString("token").isEmpty())
					result.put("status", false).put("message", "uid and token are required");
			} else if (path.equals("/v1/order/orderpay")) {
				synchronized (ApiServer.class) {
					result.put("data", new JSONObject().put("order_id", "Q" + (++orderCount)));
				}
			} else if (!path.equals("/v1/api/init") && !path.equals("/v1/users/updateGameRoleInfo")) {
				answer(exchange, 404, "");
				return;
			}
			answer(exchange, 200, result.toString());
		} catch (Exception ex) {
			answer(exchange, 500, String.valueOf(ex));
		}
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException
	{
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
