// Stand-in for Facebook Audience Network (its implementation is a Dalvik dex that cannot run on the JVM): only the members this app calls.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
