/*
 * Immutable order description handed to the connector's pay(); in the tests its PayNotifier
 * answers with the same cpOrderID and extrasParams. price, count and amount are kept exactly as
 * given, and nothing checks that amount equals price times count.
 */
package com.quicksdk.entity;

public class OrderInfo
{
	private final String goodsID;
	private final String goodsName;
	private final String goodsDesc;
	private final String cpOrderID;
	private final double price;
	private final int count;
	private final double amount;
	private final String callbackUrl;
	private final String extrasParams;

	/**
	 * The order is goods ID, name, description, CP order ID, price, count, amount, callback URL
	 * and extras; the tests pass 6, 1 and 6 for the numbers and "" as the callback URL.
	 */
	public OrderInfo(String goodsID, String goodsName, String goodsDesc, String cpOrderID, double price,
			int count, double amount, String callbackUrl, String extrasParams)
	{
		this.goodsID = goodsID;
		this.goodsName = goodsName;
		this.goodsDesc = goodsDesc;
		this.cpOrderID = cpOrderID;
		this.price = price;
		this.count = count;
		this.amount = amount;
		this.callbackUrl = callbackUrl;
		this.extrasParams = extrasParams;
	}

	public String getGoodsID()
	{
		return this.goodsID;
	}

	public String getGoodsName()
	{
		return this.goodsName;
	}

	public String getGoodsDesc()
	{
		return this.goodsDesc;
	}

	public String getCpOrderID()
	{
		return this.cpOrderID;
	}

	public double getPrice()
	{
		return this.price;
	}

	public int getCount()
	{
		return this.count;
	}

	public double getAmount()
	{
		return this.amount;
	}

	public String getCallbackUrl()
	{
		return this.callbackUrl;
	}

	public String getExtrasParams()
	{
		return this.extrasParams;
	}
}
