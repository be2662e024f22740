/*
 * Tests d with a list's add method as its event sink. A Metadata holding a plain entry and an
 * Id3Frame, passed to a, must yield a MetaEvent that carries the frame. The second test calls g
 * with track lists where only type 0 has a selected index, and it passes when nothing throws.
 */
package com.longtailvideo.jwplayer.core.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import com.longtailvideo.jwplayer.core.q;
import com.longtailvideo.jwplayer.events.MetaEvent;
import com.longtailvideo.jwplayer.player.h;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MetadataRelayTest {

    @Test
    public void anId3FrameBecomesAMetaEvent() {
        List<MetaEvent> sent = new ArrayList<>();
        d relay = new d(null, null, sent::add, "meta");
        Id3Frame frame = new Id3Frame() { };

        relay.a(new Metadata(new Metadata.Entry() { }, frame));

        // One event and one ID3 item from two entries, so the plain entry adds nothing to the ID3
        // list.
        assertEquals(1, sent.size());
        assertEquals(1, sent.get(0).getMetadata().getId3Metadata().size());
        assertSame(frame, sent.get(0).getMetadata().getId3Metadata().get(0));
    }

    @Test
    public void aTrackChangeWithNoAudioSelectedIsTakenWithoutError() {
        Format video = new Format();
        video.width = 640;
        h tracks = new h() {
            public List<Format> a(int trackType) {
                return Arrays.asList(trackType == 0 ? video : new Format(), new Format());
            }

            public int b(int trackType) {
                // Type 0 reports index 0 and every other type -1, so only the first list has a
                // selection.
                return trackType == 0 ? 0 : -1;
            }
        };

        // There is no assertion; the test passes when g() returns without throwing.
        new d(tracks, new q(null, null), event -> { }, "meta").g();
    }
}
