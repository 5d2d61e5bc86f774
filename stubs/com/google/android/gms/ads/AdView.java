// Stand-in for the Google Mobile Ads banner view: the ad service is not part of this build and no
// ad network is reached, so no banner ever loads and the listener's onAdLoaded is never called.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
		// No ad network: the request is dropped and nothing is served.
	}
}
