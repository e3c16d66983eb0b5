// Stand-in for the Google Mobile Ads SDK's AdRequest: no ad service is here, so a request carries
// nothing and asks for nothing.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
