// Stand-in for ExoPlayer 2.x (no served version has this API): only the members this app calls.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;
    public static final int TYPE_UNEXPECTED = 2;

    public final int type;

    public ExoPlaybackException(int type, Exception cause) {
        super(cause);
        this.type = type;
    }

    public Exception getRendererException() {
        if (type != TYPE_RENDERER) {
            throw new IllegalStateException("Not a renderer error");
        }
        return (Exception) getCause();
    }
}
