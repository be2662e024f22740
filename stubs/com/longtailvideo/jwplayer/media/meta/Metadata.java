/*
 * Stand-in for the JW Player SDK's media Metadata: ID3 frames and the selected video and audio track's
 * fields, made with its Builder (which may start from an earlier Metadata).
 */
package com.longtailvideo.jwplayer.media.meta;

import com.google.android.exoplayer2.metadata.id3.Id3Frame;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds ID3 frames and the selected video and audio track fields, set only through Builder. Each
 * Builder starts from a new Metadata or a clone of an earlier one, and build returns a further
 * clone, so the builder can keep being changed afterwards. The clones are shallow, so they share
 * one ID3 frame list.
 */
public class Metadata implements Cloneable {
    private List<Id3Frame> id3Metadata = new ArrayList<>();
    private int videoBitrate;
    private float frameRate;
    private int height;
    private int width;
    private String videoId;
    private String videoMimeType;
    private int audioChannels;
    private int audioSamplingRate;
    private int audioBitrate;
    private String language;
    private String audioMimeType;

    public List<Id3Frame> getId3Metadata() {
        return id3Metadata;
    }

    private Metadata copy() {
        try {
            return (Metadata) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "Metadata{id3=" + id3Metadata.size() + ", video=" + videoId + " " + videoMimeType + " " + width + "x"
                + height + " " + frameRate + "fps " + videoBitrate + "bps, audio=" + audioMimeType + " " + language
                + " " + audioChannels + "ch " + audioSamplingRate + "Hz " + audioBitrate + "bps}";
    }

    public static class Builder {
        private final Metadata m;

        public Builder() {
            m = new Metadata();
        }

        public Builder(Metadata from) {
            m = from.copy();
        }

        public Builder id3Metadata(List<Id3Frame> frames) {
            m.id3Metadata = frames;
            return this;
        }

        public Builder videoBitrate(int bitrate) {
            m.videoBitrate = bitrate;
            return this;
        }

        public Builder frameRate(float frameRate) {
            m.frameRate = frameRate;
            return this;
        }

        public Builder height(int height) {
            m.height = height;
            return this;
        }

        public Builder width(int width) {
            m.width = width;
            return this;
        }

        public Builder videoId(String id) {
            m.videoId = id;
            return this;
        }

        public Builder videoMimeType(String mimeType) {
            m.videoMimeType = mimeType;
            return this;
        }

        public Builder audioChannels(int channels) {
            m.audioChannels = channels;
            return this;
        }

        public Builder audioSamplingRate(int rate) {
            m.audioSamplingRate = rate;
            return this;
        }

        public Builder audioBitrate(int bitrate) {
            m.audioBitrate = bitrate;
            return this;
        }

        public Builder language(String language) {
            m.language = language;
            return this;
        }

        public Builder audioMimeType(String mimeType) {
            m.audioMimeType = mimeType;
            return this;
        }

        public Metadata build() {
            return m.copy();
        }
    }
}
