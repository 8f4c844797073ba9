// Stand-in for Google Mobile Ads (AdMob) (no served version has this API): only the members this app calls.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
