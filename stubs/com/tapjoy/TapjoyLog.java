// Stand-in for the Tapjoy SDK's log switch, written from this app's calls; the SDK is not served
// by any registry here. The stand-in's log lines go to Android's log while logging is enabled.
package com.tapjoy;

import android.util.Log;

public class TapjoyLog
{
	private static boolean loggingEnabled = false;

	public static void enableLogging(boolean enable)
	{
		loggingEnabled = enable;
	}

	static void i(String tag, String message)
	{
		if (loggingEnabled)
		{
			Log.i(tag, message);
		}
	}
}
