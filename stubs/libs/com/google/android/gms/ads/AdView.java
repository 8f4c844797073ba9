// Stand-in for Google Mobile Ads (AdMob) (no served version has this API): only the members this app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import standin.AdCreative;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Shows a local placeholder instead of fetching an ad, and reports a missing unit id or size
     * through onAdFailedToLoad, where the AdMob SDK throws IllegalStateException.
     */
    public void loadAd(AdRequest adRequest) {
        boolean ok = adUnitId != null && !adUnitId.isEmpty() && adSize != null;
        AdSize size = adSize;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!ok) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(1, "Ad unit id and ad size must be set"));
                }
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            TextView creative = AdCreative.banner(getContext());
            removeAllViews();
            addView(creative, new LayoutParams(Math.round(size.getWidth() * density), Math.round(size.getHeight() * density)));
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }
}
