/*
 * Holds a reply body as a string and parses it on demand as a JSON array or object; each call
 * parses afresh and throws if the body is not that shape.
 */
package com.quicksdk.api;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HttpResponse
{
	private final String body;

	public HttpResponse(String body)
	{
		this.body = body;
	}

	public JSONArray toJSONArray() throws Exception
	{
		return new JSONArray(this.body);
	}

	public JSONObject toJSONObject() throws Exception
	{
		return new JSONObject(this.body);
	}
}
