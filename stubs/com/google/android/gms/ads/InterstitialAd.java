// Stand-in for the Google Mobile Ads SDK's InterstitialAd: no ad service is here, so no ad is ever
// loaded, isLoaded is always false and the app never shows one.
package com.google.android.gms.ads;

import android.content.Context;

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
