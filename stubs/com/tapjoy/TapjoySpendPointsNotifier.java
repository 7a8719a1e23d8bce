// Stand-in for the Tapjoy SDK's spend callback, written from this app's calls; the SDK is not
// served by any registry here.
package com.tapjoy;

public interface TapjoySpendPointsNotifier
{
	void getSpendPointsResponse(String currencyName, int pointTotal);

	void getSpendPointsResponseFailed(String error);
}
