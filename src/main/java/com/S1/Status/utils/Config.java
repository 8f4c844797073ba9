package com.S1.Status.utils;

/**
 * Ad settings, filled from the server by MainActivity.GetAdsdata. status_ names the ad network:
 * "1" Facebook Audience Network, "2" AdMob, null none.
 */
public class Config {
    public static String status_;
    public static String banner_id_;
    public static String interstitial_id_;
    public static String native_id_;
    /**
     * An interstitial is shown on every ad_count_-th tap.
     */
    public static int ad_count_;
}
