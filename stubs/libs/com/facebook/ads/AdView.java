// Stand-in for Facebook Audience Network (its implementation is a Dalvik dex that cannot run on the JVM): only the members this app calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import standin.AdCreative;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public LoadConfig<AdListener> buildLoadAdConfig() {
        return new LoadConfig<>();
    }

    /**
     * Nothing is fetched from the network here: the next main-loop turn adds a local banner or
     * reports a missing placement id or size.
     */
    public void loadAd(LoadConfig<AdListener> config) {
        boolean ok = placementId != null && !placementId.isEmpty() && adSize != null;
        AdListener adListener = config.adListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!ok) {
                if (adListener != null) {
                    adListener.onError(this, new AdError("Placement id and ad size must be set"));
                }
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            TextView creative = AdCreative.banner(getContext());
            removeAllViews();
            addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(adSize.getHeight() * density)));
            if (adListener != null) {
                adListener.onAdLoaded(this);
            }
        });
    }
}
