// Stand-in for Google Mobile Ads (AdMob) (no served version has this API): only the members this app calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }
}
