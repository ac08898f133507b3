/*
 * Gathers device facts as strings from Locale, PackageManager, telephony, Wi-Fi, Bluetooth and the
 * file system. One instance is shared and keeps the application context of the first caller, so
 * later calls ignore their context argument. Getters that touch system services go through read(),
 * which turns a failure into a value instead of an exception.
 */
package com.quicksdk.utility;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.Callable;

// What the connector's init reports of the device; a value that the device refuses is "".
public final class DeviceInfo
{
	private static DeviceInfo instance = null;
	private final Context context;

	private DeviceInfo(Context context)
	{
		// Keeping the application context rather than the one passed in keeps a short-lived
		// Activity from being held by the singleton.
		this.context = context.getApplicationContext();
	}

	public static synchronized DeviceInfo getInstance(Context context)
	{
		if (instance == null) {
			instance = new DeviceInfo(context);
		}
		return instance;
	}

	/**
	 * Returns "" both for a null value and for any exception, so callers cannot tell a refused
	 * read from an absent value.
	 */
	private static String read(Callable<String> reader)
	{
		try {
			String value = reader.call();
			return value == null ? "" : value;
		} catch (Exception ex) {
			return "";
		}
	}

	private TelephonyManager telephony()
	{
		return (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Not wrapped in read(); Locale returns "" when the default locale has no language, and the
	 * value follows the default locale at call time.
	 */
	public String getOsLanguage()
	{
		return Locale.getDefault().getLanguage();
	}

	public String getCountryCode()
	{
		return Locale.getDefault().getCountry();
	}

	public String getIsMobileDevice()
	{
		// "1" when the device reports telephony and "0" otherwise, so a Wi-Fi-only tablet gives
		// "0".
		return this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY) ? "1" : "0";
	}

	public String getImei()
	{
		return read(() -> telephony().getDeviceId());
	}

	public String getImsi()
	{
		return read(() -> telephony().getSubscriberId());
	}

	public String getWifiMac()
	{
		// A null WifiManager or null connection info raises NullPointerException inside the
		// lambda, which read() turns into "".
		return read(() -> ((WifiManager) this.context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress());
	}

	public String getBluetoothMac()
	{
		// getDefaultAdapter() returns null on a device without Bluetooth; the resulting exception
		// also becomes "".
		return read(() -> BluetoothAdapter.getDefaultAdapter().getAddress());
	}

	public String getIsJailbroken()
	{
		// "1" if an su binary exists at either of the two system paths, otherwise "0".
		return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists() ? "1" : "0";
	}
}
