// Stand-in for Facebook Audience Network (its implementation is a Dalvik dex that cannot run on the JVM): only the members this app calls.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
