/*
 * Turns a parameter map into the JSON data string and the MD5 signature that go with a request.
 */
package com.quicksdk.utility;

import android.content.Context;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public final class SignUtil
{
	public static String buildJsonData(Context context, Map<String, ?> parameterMap)
	{
		return new JSONObject(parameterMap).toString();
	}

	// Hex MD5 of key=value pairs sorted by key, joined by '&', with the product key appended.
	public static String sign(Map<String, ?> parameterMap) throws Exception
	{
		StringBuilder text = new StringBuilder();
		// Copying into a TreeMap sorts by key, so insertion order does not change the result. Each
		// entry prints as key=value, so {product_code=10001, json_data={}} gives
		// "json_data={}&product_code=10001" followed by the product key.
		for (Object entry : new TreeMap<>(parameterMap).entrySet()) {
			if (text.length() > 0)
				text.append('&');
			text.append(entry);
		}
		text.append(AppConfig.getInstance().getProductKey());
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
		// %032x pads with leading zeros, so the hex is always 32 characters even when the digest
		// starts with zero bytes.
		return String.format("%032x", new BigInteger(1, digest));
	}
}
