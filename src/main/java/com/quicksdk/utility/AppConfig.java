/*
 * One instance is built lazily under the class lock, and each getter answers from the loaded
 * Properties.
 */
package com.quicksdk.utility;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

// The connector's settings, read once from quicksdk.properties on the class path.
public final class AppConfig
{
	private static AppConfig instance = null;
	private final Properties properties = new Properties();

	private AppConfig()
	{
		// A missing resource gives a null stream, which Properties.load rejects; the catch turns
		// that and any read error into IllegalStateException, so the first getInstance() call
		// fails.
		try (InputStream in = AppConfig.class.getClassLoader().getResourceAsStream("quicksdk.properties")) {
			this.properties.load(in);
		} catch (Exception ex) {
			throw new IllegalStateException("quicksdk.properties can't be read", ex);
		}
	}

	/**
	 * After a failed construction, instance stays null, so the next call tries to read the file
	 * again.
	 */
	public static synchronized AppConfig getInstance()
	{
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	public String getProductCode()
	{
		// Each String getter returns null when its key is absent.
		return this.properties.getProperty("product_code");
	}

	public String getChannelType()
	{
		return this.properties.getProperty("channel_type");
	}

	public List<String> getAPIServers()
	{
		return Arrays.asList(this.properties.getProperty("api_servers").split(","));
	}

	public String getServerIPConfigURL()
	{
		return this.properties.getProperty("server_ip_config_url");
	}

	public boolean isQuickSDKServerCheck()
	{
		// Any value other than "true" (case ignored), including a missing key, reads as false.
		return Boolean.parseBoolean(this.properties.getProperty("server_check"));
	}

	public String getProductKey()
	{
		return this.properties.getProperty("product_key");
	}
}
