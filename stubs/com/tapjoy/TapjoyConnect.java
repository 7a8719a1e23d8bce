// Stand-in for the Tapjoy SDK's points service, written from this app's calls; the SDK is not
// served by any registry here. It keeps a point balance that starts unpaid, at 0, opens no offer
// wall and awards nothing: only a test's own call to setTapPointsForTest sets the balance.
package com.tapjoy;

import android.content.Context;

import java.util.Hashtable;

public class TapjoyConnect
{
	private static final String TAG = "TapjoyConnect";
	private static final String CURRENCY_NAME = "Points";
	private static TapjoyConnect tapjoyConnectInstance = null;
	private static int tapPoints = 0;

	public static void requestTapjoyConnect(Context context, String appID, String secretKey)
	{
		requestTapjoyConnect(context, appID, secretKey, null, null);
	}

	/**
	 * Ignores appID and secretKey and reports success at once, unlike the Tapjoy SDK, which
	 * contacts its server first.
	 */
	public static void requestTapjoyConnect(Context context, String appID, String secretKey,
			Hashtable<String, Object> flags, TapjoyConnectNotifier notifier)
	{
		if (tapjoyConnectInstance == null)
		{
			tapjoyConnectInstance = new TapjoyConnect();
		}
		if (notifier != null)
		{
			notifier.connectSuccess();
		}
	}

	public static TapjoyConnect getTapjoyConnectInstance()
	{
		return tapjoyConnectInstance;
	}

	/** For tests only: the balance that getTapPoints reports from now on. */
	public static void setTapPointsForTest(int points)
	{
		tapPoints = points;
	}

	public void showOffers()
	{
		TapjoyLog.i(TAG, "showOffers: stand-in, no offer wall is opened and no points are awarded");
	}

	public void getTapPoints(TapjoyNotifier notifier)
	{
		// Answers synchronously, unlike the SDK's server lookup.
		notifier.getUpdatePoints(CURRENCY_NAME, tapPoints);
	}

	public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier)
	{
		if (amount > tapPoints)
		{
			notifier.getSpendPointsResponseFailed("balance " + tapPoints + " does not cover " + amount);
			return;
		}
		tapPoints -= amount;
		notifier.getSpendPointsResponse(CURRENCY_NAME, tapPoints);
	}
}
