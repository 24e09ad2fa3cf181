// Stand-in for Google Mobile Ads' InterstitialAd: no registry here serves the real SDK. No ad is
// ever served: isLoaded() is always false, so the screens never reach show().
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Discards the ad unit id and every request.
 */
public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
