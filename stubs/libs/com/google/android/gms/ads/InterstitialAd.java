// Stand-in for Google Mobile Ads (AdMob) (no served version has this API): only the members this app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.AdCreative;

public final class InterstitialAd {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Reports success without fetching anything whenever a unit id is set; the AdMob SDK loads
     * from the network and throws IllegalStateException when none is set.
     */
    public void loadAd(AdRequest adRequest) {
        boolean ok = adUnitId != null && !adUnitId.isEmpty();
        handler.post(() -> {
            loaded = ok;
            if (adListener == null) {
                return;
            }
            if (ok) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(new LoadAdError(1, "Ad unit id must be set"));
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdCreative.interstitial(context, () -> {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        });
        handler.post(() -> {
            if (adListener != null) {
                adListener.onAdOpened();
            }
        });
    }
}
