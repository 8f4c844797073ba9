// Stand-in for ExoPlayer 2.x (no served version has this API): only the members this app calls.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
