// Stand-in for the Google Mobile Ads full-screen ad: no ad network is reached, so it never loads,
// isLoaded stays false and show has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
		// No ad network: the request is dropped and nothing loads.
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
