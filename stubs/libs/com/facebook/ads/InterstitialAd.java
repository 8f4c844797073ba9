// Stand-in for Facebook Audience Network (its implementation is a Dalvik dex that cannot run on the JVM): only the members this app calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.AdCreative;

public final class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public LoadConfig<InterstitialAdListener> buildLoadAdConfig() {
        return new LoadConfig<>();
    }

    public void loadAd(LoadConfig<InterstitialAdListener> config) {
        boolean ok = placementId != null && !placementId.isEmpty();
        adListener = config.adListener;
        InterstitialAdListener listener = adListener;
        handler.post(() -> {
            loaded = ok;
            if (listener == null) {
                return;
            }
            if (ok) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError("Placement id must be set"));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * This stub opens no ad screen: it shows a local creative, reporting display on the next
     * main-loop turn and dismissal from the creative's callback.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        InterstitialAdListener listener = adListener;
        AdCreative.interstitial(context, () -> {
            if (listener != null) {
                listener.onInterstitialDismissed(this);
            }
        });
        handler.post(() -> {
            if (listener != null) {
                listener.onInterstitialDisplayed(this);
            }
        });
    }
}
