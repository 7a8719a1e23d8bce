// Stand-in for the Tapjoy SDK's connect callback, written from this app's calls; the SDK is not
// served by any registry here.
package com.tapjoy;

public interface TapjoyConnectNotifier
{
	void connectSuccess();

	void connectFail();
}
