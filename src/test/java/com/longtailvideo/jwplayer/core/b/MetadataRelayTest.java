package com.longtailvideo.jwplayer.core.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import com.longtailvideo.jwplayer.events.MetaEvent;

import java.util.ArrayList;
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

        assertEquals(1, sent.size());
        assertEquals(1, sent.get(0).getMetadata().getId3Metadata().size());
        assertSame(frame, sent.get(0).getMetadata().getId3Metadata().get(0));
    }
}
