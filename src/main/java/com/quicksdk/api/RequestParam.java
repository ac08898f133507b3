/*
 * Immutable name/value pair that HttpClient.post() URL-encodes into one form field.
 */
package com.quicksdk.api;

public final class RequestParam
{
	private final String name;
	private final String value;

	public RequestParam(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return this.name;
	}

	public String getValue()
	{
		return this.value;
	}
}
