/*
 * Immutable uid, user name and token for a signed-in user; the tests pass it to the connector's
 * login(), and the test server refuses the check when uid or token is empty.
 */
package com.quicksdk.entity;

public class UserInfo
{
	private final String uid;
	private final String userName;
	private final String token;

	public UserInfo(String uid, String userName, String token)
	{
		this.uid = uid;
		this.userName = userName;
		this.token = token;
	}

	public String getUID()
	{
		return this.uid;
	}

	public String getUserName()
	{
		return this.userName;
	}

	public String getToken()
	{
		return this.token;
	}
}
