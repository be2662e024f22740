/*
 * Stand-in for ExoPlayer's Format (not served by a registry here): the description of one media track.
 */
package com.google.android.exoplayer2;

public class Format {
    public String id;
    public String sampleMimeType;
    public String language;
    public int bitrate;
    public int width;
    public int height;
    public float frameRate;
    public int channelCount;
    public int sampleRate;
}
