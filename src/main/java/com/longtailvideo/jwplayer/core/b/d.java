/*
 * Turns player callbacks into player Metadata objects. Each incoming ExoPlayer metadata batch is
 * filtered down to its ID3 frames, which are dispatched at once as a MetaEvent. Track-format
 * details read from the two selected tracks in g are instead merged into one stored snapshot that
 * grows across calls. fromStored and store share that snapshot, and every store logs the new
 * value. The error, size and playback-state callbacks are left empty.
 */
package com.longtailvideo.jwplayer.core.b;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import com.longtailvideo.jwplayer.core.q;
import com.longtailvideo.jwplayer.events.MetaEvent;
import com.longtailvideo.jwplayer.media.meta.Metadata;
import com.longtailvideo.jwplayer.player.h;

import java.util.ArrayList;
import java.util.List;

public final class d implements com.longtailvideo.jwplayer.f.b, com.longtailvideo.jwplayer.f.c {
    private final q logger;
    private final h trackSelector;
    private final com.longtailvideo.jwplayer.core.a.d.c eventDispatcher;

    private final String tag;
    /**
     * Null until the first store. After that it holds the latest merged video and audio fields.
     */
    private Metadata storedMetadata;

    public d(h trackSelector, q logger, com.longtailvideo.jwplayer.core.a.d.c eventDispatcher, String tag) {
        this.trackSelector = trackSelector;
        this.logger = logger;
        this.eventDispatcher = eventDispatcher;
        this.tag = tag;
    }

    /**
     * Copies the stored snapshot into a new builder, so new values are added on top of the fields
     * set earlier, or starts from an empty builder when nothing is stored yet.
     */
    private Metadata.Builder fromStored() {
        return this.storedMetadata == null ? new Metadata.Builder() : new Metadata.Builder(this.storedMetadata);
    }

    /**
     * Replaces the snapshot with the built result and passes the tag and its string form to
     * logger.a.
     */
    private void store(Metadata.Builder builder) {
        this.storedMetadata = builder.build();
        logger.a(tag, this.storedMetadata.toString());
    }

    /**
     * Builds its event from a fresh builder, not from the stored snapshot, so it carries only the
     * ID3 list and leaves storedMetadata unchanged. For example, a batch of three entries with two
     * Id3Frame instances fires an event holding two frames. A non-empty batch with no ID3 frames
     * still fires an event with an empty list. A null or empty batch fires nothing.
     */
    @Override
    public final void a(com.google.android.exoplayer2.metadata.Metadata metadata) {
        if (metadata != null && metadata.length() != 0) {
            List<Id3Frame> metaDataList = new ArrayList<Id3Frame>();
            for (int i = 0; i < metadata.length(); i++) {
                com.google.android.exoplayer2.metadata.Metadata.Entry metaData = metadata.get(i);
                if (metaData instanceof Id3Frame) {
                    metaDataList.add((Id3Frame) metaData);
                }
            }
            Metadata.Builder toFire = new Metadata.Builder().id3Metadata(metaDataList);
            MetaEvent metaEvent = new MetaEvent(toFire.build());
            eventDispatcher.a(metaEvent);
        }
    }

    @Override
    public final void a(boolean playWhenReady, int playbackState) {
    }

    // Stores the formats of the selected video (type 0) and audio (type 1) tracks.
    @Override
    public final void g() {
        List<Format> formats = trackSelector.a(0);
        int trackIndex = trackSelector.b(0);

        // Needs more than one format and a non-negative index. With three formats and index 2,
        // formats.get(2) is read. A list with one format stores nothing.
        if (formats.size() > 1 && trackIndex >= 0) {
            Format trackFormat = formats.get(trackIndex);

            Metadata.Builder toFire = this.fromStored()
                    .videoBitrate(trackFormat.bitrate)
                    .frameRate(trackFormat.frameRate)
                    .height(trackFormat.height)
                    .width(trackFormat.width)
                    .videoId(trackFormat.id)
                    .videoMimeType(trackFormat.sampleMimeType);

            // Storing here, before the second lookup, lets the next fromStored call see these
            // video fields.
            this.store(toFire);
        }

        formats = trackSelector.a(1);
        int audioTrackIndex = trackSelector.b(1);
        // Audio is read only when more than one audio format exists and one is selected. Its builder
        // starts from the state just stored by the video step, so both sets of fields end up together.
        if (formats.size() > 1 && audioTrackIndex >= 0) {
            Format trackFormat = formats.get(audioTrackIndex);

            Metadata.Builder toFire = this.fromStored()
                    .audioChannels(trackFormat.channelCount)
                    .audioSamplingRate(trackFormat.sampleRate)
                    .audioBitrate(trackFormat.bitrate)
                    .language(trackFormat.language)
                    .audioMimeType(trackFormat.sampleMimeType);

            this.store(toFire);
        }
    }

    /**
     * Left empty: errors add nothing to the metadata.
     */
    @Override
    public final void a(Exception error) {
    }

    /**
     * Left empty: size changes are not added to the metadata.
     */
    @Override
    public final void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }
}
