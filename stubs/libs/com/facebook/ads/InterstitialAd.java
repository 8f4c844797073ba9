// Stand-in for Facebook Audience Network (its implementation is a Dalvik dex that cannot run on the JVM): only the members this app calls.
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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

    public LoadConfig buildLoadAdConfig() {
        return new LoadConfig();
    }

    public void loadAd(LoadConfig config) {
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

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        InterstitialAdListener listener = adListener;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        TextView text = new TextView(context);
        text.setText("Ad");
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(text);
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onInterstitialDismissed(this);
            }
        });
        dialog.show();
        handler.post(() -> {
            if (listener != null) {
                listener.onInterstitialDisplayed(this);
            }
        });
    }

    /**
     * Both the builder and the config it builds.
     */
    public static final class LoadConfig {
        private InterstitialAdListener adListener;

        private LoadConfig() {
        }

        public LoadConfig withAdListener(InterstitialAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public LoadConfig build() {
            return this;
        }
    }
}
