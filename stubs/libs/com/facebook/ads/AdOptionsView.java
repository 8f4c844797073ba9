// Stand-in for Facebook Audience Network (its implementation is a Dalvik dex that cannot run on the JVM): only the members this app calls.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdOptionsView extends View {
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
