// Stand-in for the Tapjoy SDK's points callback, written from this app's calls; the SDK is not
// served by any registry here.
package com.tapjoy;

public interface TapjoyNotifier
{
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
