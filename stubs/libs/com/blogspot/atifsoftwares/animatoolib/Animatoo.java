// Stand-in for Animatoo (not served): only the members this app calls.
package com.blogspot.atifsoftwares.animatoolib;

import android.app.Activity;
import android.content.Context;

public final class Animatoo {
    private Animatoo() {
    }

    public static void animateZoom(Context context) {
        apply(context, android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void animateShrink(Context context) {
        apply(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public static void animateCard(Context context) {
        apply(context, android.R.anim.fade_in, android.R.anim.slide_out_right);
    }

    /**
     * This stub uses the platform's stock animations rather than the library's own, and skips a
     * Context that is not an Activity.
     */
    private static void apply(Context context, int enterAnim, int exitAnim) {
        if (context instanceof Activity activity) {
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }
}
