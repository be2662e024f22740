/*
 * Stand-in for the JW Player SDK's MetaEvent: carries media Metadata.
 */
package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.meta.Metadata;

public class MetaEvent {
    private final Metadata metadata;

    public MetaEvent(Metadata metadata) {
        this.metadata = metadata;
    }

    public Metadata getMetadata() {
        return metadata;
    }
}
