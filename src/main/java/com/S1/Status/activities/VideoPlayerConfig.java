/*
 * Groups four fixed buffer thresholds as public static int constants for a video player.
 */
package com.S1.Status.activities;

class VideoPlayerConfig {

    public static final int MAX_BUFFER_DURATION = 5000;
    public static final int MIN_BUFFER_DURATION = 2000;
    public static final int MIN_PLAYBACK_START_BUFFER = 1500;
    public static final int MIN_PLAYBACK_RESUME_BUFFER = 2000;

}
