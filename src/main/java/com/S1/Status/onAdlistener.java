package com.S1.Status;

/**
 * Called once an interstitial has been closed, or at once when none is shown, so the screen the
 * tap asked for can open.
 */
public interface onAdlistener {
    void onAdClosed_Clicked();
}
