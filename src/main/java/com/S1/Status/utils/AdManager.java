/*
 * Drives banners and interstitials from Config: status_ picks which SDK's classes are built, using
 * the unit ids Config holds. Interstitials live in two static slots that setUpInterstial loads
 * ahead and showInterstial shows; increaseCount advances a static tap counter that showInterstial
 * tests against ad_count_. When an ad is shown, the caller's listener waits in closedListener
 * until either SDK's close callback reaches adClosed, so the requested screen opens only after the
 * ad is gone. Every field is static and shared by all activities.
 */
package com.S1.Status.utils;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.S1.Status.adapters.FacebookNativeAdViewholder;
import com.S1.Status.onAdlistener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows the ads of the network Config.status_ names: "2" AdMob, "1" Facebook Audience Network.
 */
public class AdManager {
    /**
     * Only increaseCount changes it and nothing resets it; showInterstial reads it without
     * changing it, so with no increaseCount calls between taps the same decision repeats.
     */
    private static int count = 0;
    /**
     * One slot per network; setUpInterstial replaces an instance only when it is null or no longer
     * reports itself loaded.
     */
    private static InterstitialAd admobInterstitial;
    private static com.facebook.ads.InterstitialAd fbInterstitial;
    /**
     * The tap waiting for the interstitial on screen to close.
     */
    private static onAdlistener closedListener;

    /**
     * Loads a banner into adView (AdMob) or banner_container (Facebook). Once it has loaded, the
     * box of that network is shown and the other one hidden.
     */
    public static void ShowbannerAd(Activity activity, RelativeLayout adView, LinearLayout banner_container, RelativeLayout rel_fb, RelativeLayout rel_ad) {
        // Calling equals on the literal lets a null status_ match neither branch, in which case
        // nothing is added or loaded.
        if ("2".equals(Config.status_)) {
            AdView banner = new AdView(activity);
            banner.setAdSize(AdSize.BANNER);
            banner.setAdUnitId(Config.banner_id_);
            // The AdView goes into adView at once, but rel_ad is shown only from onAdLoaded; if
            // loading fails, both boxes keep their current visibility.
            adView.addView(banner);
            banner.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    rel_ad.setVisibility(View.VISIBLE);
                    rel_fb.setVisibility(View.GONE);
                }
            });
            banner.loadAd(new AdRequest.Builder().build());
        } else if ("1".equals(Config.status_)) {
            // The Facebook banner takes its unit id in the constructor, not through a setter.
            com.facebook.ads.AdView banner = new com.facebook.ads.AdView(activity, Config.banner_id_, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            banner_container.addView(banner);
            // Errors, clicks and impressions are ignored; only a successful load changes what is
            // visible.
            banner.loadAd(banner.buildLoadAdConfig().withAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    rel_fb.setVisibility(View.VISIBLE);
                    rel_ad.setVisibility(View.GONE);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            }).build());
        }
    }

    /**
     * Loads an interstitial unless one is already waiting to be shown.
     */
    public static void setUpInterstial(Activity activity) {
        // A loaded interstitial that has not been shown yet is kept instead of being requested
        // again; once the slot is empty or not loaded, a fresh instance is built.
        if ("2".equals(Config.status_) && (admobInterstitial == null || !admobInterstitial.isLoaded())) {
            admobInterstitial = new InterstitialAd(activity);
            admobInterstitial.setAdUnitId(Config.interstitial_id_);
            admobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // A close runs adClosed, which hands control back to the tap that showed this
                    // ad.
                    adClosed();
                }
            });
            admobInterstitial.loadAd(new AdRequest.Builder().build());
        } else if ("1".equals(Config.status_) && (fbInterstitial == null || !fbInterstitial.isAdLoaded())) {
            fbInterstitial = new com.facebook.ads.InterstitialAd(activity, Config.interstitial_id_);
            fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Dismissal is Facebook's close event and leads into the same adClosed path as
                    // AdMob's onAdClosed.
                    adClosed();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            }).build());
        }
    }

    public static void increaseCount() {
        count++;
    }

    /**
     * On every ad_count_-th tap a loaded interstitial is shown and the listener is called once it
     * closes. Otherwise the listener is called at once.
     */
    public static void showInterstial(Activity activity, onAdlistener listener) {
        // The ad_count_ > 0 check keeps the modulo from dividing by zero, and 0 turns
        // interstitials off. Example: with ad_count_ 2, count 4 gives 4 % 2 == 0 and an ad may
        // show, while count 3 sends the tap straight to the listener.
        if (Config.ad_count_ > 0 && count % Config.ad_count_ == 0) {
            if ("2".equals(Config.status_) && admobInterstitial != null && admobInterstitial.isLoaded()) {
                // The listener is stored before show() so the close callback can find it.
                closedListener = listener;
                admobInterstitial.show();
                return;
            }
            if ("1".equals(Config.status_) && fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                closedListener = listener;
                fbInterstitial.show();
                return;
            }
        }
        // Reached when the tap is not an ad tap, status_ names neither network, or that network's
        // interstitial has not loaded, so the tap is never lost.
        listener.onAdClosed_Clicked();
    }

    private static void adClosed() {
        if (closedListener != null) {
            // The slot is cleared before the call, so a second close callback, or a new show
            // started from inside the listener, cannot run this listener twice.
            onAdlistener listener = closedListener;
            closedListener = null;
            listener.onAdClosed_Clicked();
        }
    }

    /**
     * Loads a Facebook native ad into the given container.
     */
    public static void showFbNativeAd(Activity activity, NativeAdLayout nativeAdLayout) {
        // The holder is built and then dropped; no reference to it is kept here.
        new FacebookNativeAdViewholder(nativeAdLayout);
    }
}
