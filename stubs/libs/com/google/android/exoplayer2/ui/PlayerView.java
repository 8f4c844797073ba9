// Stand-in for ExoPlayer 2.x (no served version has this API): only the members this app calls.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ErrorMessageProvider;

public class PlayerView extends FrameLayout {
    private Player player;
    private boolean useController = true;
    private ErrorMessageProvider<? super ExoPlaybackException> errorMessageProvider;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    public boolean getUseController() {
        return useController;
    }

    /**
     * Fixed true here; ExoPlayer's PlayerView returns its hide-on-touch setting, true by default.
     */
    public boolean getControllerHideOnTouch() {
        return true;
    }

    public void setErrorMessageProvider(ErrorMessageProvider<? super ExoPlaybackException> errorMessageProvider) {
        this.errorMessageProvider = errorMessageProvider;
    }

    public ErrorMessageProvider<? super ExoPlaybackException> getErrorMessageProvider() {
        return errorMessageProvider;
    }

    /**
     * Ignores the bitmap; ExoPlayer's PlayerView shows it as artwork for media without its own.
     */
    public void setDefaultArtwork(Bitmap defaultArtwork) {
    }
}
