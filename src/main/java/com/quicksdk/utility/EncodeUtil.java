/*
 * Base64-encodes bytes into a single line with no line breaks, using Android's NO_WRAP flag.
 */
package com.quicksdk.utility;

import android.util.Base64;

public final class EncodeUtil
{
	public static String encode(byte[] data)
	{
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
