// Stand-in for the Google Mobile Ads service (not rebuilt here): no ad loads, so these are never called.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
