// Stand-in for ExoPlayer 2.x (no served version has this API): only the members this app calls.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int repeatMode = REPEAT_MODE_OFF;

    SimpleExoPlayer() {
    }

    /**
     * Goes straight to STATE_READY and notifies at once, unlike ExoPlayer, which loads the source
     * and reaches READY later, after BUFFERING.
     */
    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        setState(STATE_READY);
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            notifyListeners();
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    /**
     * Always 0 here; ExoPlayer reports the real playback position.
     */
    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public int getCurrentWindowIndex() {
        return 0;
    }

    @Override
    public void stop() {
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        playbackState = STATE_IDLE;
        listeners.clear();
    }

    private void setState(int state) {
        playbackState = state;
        notifyListeners();
    }

    private void notifyListeners() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
