/*
 * Stand-in for a JW Player SDK internal type (f.b): told of the media player's state, errors, video size
 * and track changes.
 */
package com.longtailvideo.jwplayer.f;

public interface b {
    void a(boolean playWhenReady, int playbackState);

    void a(Exception error);

    void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    void g();
}
