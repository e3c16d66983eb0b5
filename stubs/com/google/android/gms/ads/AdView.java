// Stand-in for the Google Mobile Ads SDK's banner AdView: an empty view that keeps the banner's
// place in the layouts. No ad service is here, so loadAd never fills it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
