// Stand-in for Facebook Audience Network (its implementation is a Dalvik dex that cannot run on the JVM): only the members this app calls.
package com.facebook.ads;

/**
 * The load config of AdView, InterstitialAd and NativeAd, each with its own listener type: both
 * the builder and the config it builds.
 */
public final class LoadConfig<L> {
    L adListener;

    LoadConfig() {
    }

    public LoadConfig<L> withAdListener(L adListener) {
        this.adListener = adListener;
        return this;
    }

    public LoadConfig<L> build() {
        return this;
    }
}
