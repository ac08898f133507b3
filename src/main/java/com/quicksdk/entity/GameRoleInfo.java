/*
 * Immutable record of a player's game role, which the tests hand to the connector's
 * updateGameRoleInfo and pay. Every field, including balance, VIP level and role level, is a
 * String (the tests pass "100", "2" and "30"), so callers format numbers themselves.
 */
package com.quicksdk.entity;

public class GameRoleInfo
{
	private final String serverName;
	private final String gameRoleName;
	private final String gameRoleID;
	private final String gameBalance;
	private final String vipLevel;
	private final String gameRoleLevel;
	private final String partyName;

	/**
	 * All seven arguments are Strings in field order, so the compiler cannot catch a swapped pair.
	 */
	public GameRoleInfo(String serverName, String gameRoleName, String gameRoleID, String gameBalance,
			String vipLevel, String gameRoleLevel, String partyName)
	{
		this.serverName = serverName;
		this.gameRoleName = gameRoleName;
		this.gameRoleID = gameRoleID;
		this.gameBalance = gameBalance;
		this.vipLevel = vipLevel;
		this.gameRoleLevel = gameRoleLevel;
		this.partyName = partyName;
	}

	public String getServerName()
	{
		return this.serverName;
	}

	public String getGameRoleName()
	{
		return this.gameRoleName;
	}

	public String getGameRoleID()
	{
		return this.gameRoleID;
	}

	public String getGameBalance()
	{
		return this.gameBalance;
	}

	public String getVipLevel()
	{
		return this.vipLevel;
	}

	public String getGameRoleLevel()
	{
		return this.gameRoleLevel;
	}

	public String getPartyName()
	{
		return this.partyName;
	}
}
