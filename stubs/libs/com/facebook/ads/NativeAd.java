// Stand-in for Facebook Audience Network (its implementation is a Dalvik dex that cannot run on the JVM): only the members this app calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public final class NativeAd implements Ad {
    private final String placementId;
    private boolean loaded;
    private View adView;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public LoadConfig<NativeAdListener> buildLoadAdConfig() {
        return new LoadConfig<>();
    }

    public void loadAd(LoadConfig<NativeAdListener> config) {
        boolean ok = placementId != null && !placementId.isEmpty();
        NativeAdListener adListener = config.adListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = ok;
            if (adListener == null) {
                return;
            }
            if (ok) {
                adListener.onMediaDownloaded(this);
                adListener.onAdLoaded(this);
            } else {
                adListener.onError(this, new AdError("Placement id must be set"));
            }
        });
    }

    /**
     * A loaded ad's text getters return fixed strings, and null before loading, rather than the
     * served ad's own text.
     */
    public String getAdvertiserName() {
        return loaded ? "Advertiser" : null;
    }

    public String getAdBodyText() {
        return loaded ? "Ad" : null;
    }

    public String getAdSocialContext() {
        return loaded ? "" : null;
    }

    public boolean hasCallToAction() {
        return loaded;
    }

    public String getAdCallToAction() {
        return loaded ? "Open" : null;
    }

    public String getSponsoredTranslation() {
        return loaded ? "Sponsored" : null;
    }

    /**
     * The clickable views get empty click listeners in this stub, so a tap opens nothing and never
     * reaches onAdClicked.
     */
    public void registerViewForInteraction(View adView, MediaView mediaView, MediaView adIconView, List<View> clickableViews) {
        this.adView = adView;
        for (View view : clickableViews) {
            view.setOnClickListener(v -> {
            });
        }
    }

    public void unregisterView() {
        adView = null;
    }
}
