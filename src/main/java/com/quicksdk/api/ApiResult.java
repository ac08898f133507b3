/*
 * Wraps a server reply parsed as a JSON object; the constructor reads it once and the getters
 * return the stored parts.
 */
package com.quicksdk.api;

import org.json.JSONObject;

// The API server's answer: {"status": true|false, "data": {...}, "message": "..."}.
public final class ApiResult
{
	private final boolean success;
	private final JSONObject data;
	private final String message;

	public ApiResult(HttpResponse response) throws Exception
	{
		JSONObject json = response.toJSONObject();
		// A missing "status" reads as false and a missing "message" as "", while a body that is
		// not a JSON object makes toJSONObject() throw out of this constructor.
		this.success = json.optBoolean("status");
		// A missing or non-object "data" becomes an empty JSONObject, so getData() never returns
		// null.
		this.data = json.optJSONObject("data") != null ? json.optJSONObject("data") : new JSONObject();
		this.message = json.optString("message");
	}

	public boolean isSuccess()
	{
		return this.success;
	}

	public JSONObject getData()
	{
		return this.data;
	}

	public String getMessage()
	{
		return this.message;
	}
}
