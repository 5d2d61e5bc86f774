// Stand-in for the Google Mobile Ads listener: the stand-in ad views never call it.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
