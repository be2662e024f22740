/*
 * Drives the podcast screen under Robolectric. After logging in and choosing menu entry 5, it
 * checks the link the heart image starts. It then grants the microphone permission, toggles
 * recording on and off, and takes the playback popup through play, a simulated minute and cancel.
 */
package com.bravizo.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.bravizo.MyApplication;
import com.bravizo.helper.PlayBackPopupHelper;

import org.junit.Test;

public class PodcastTest extends ShowsTest {

    @Test
    public void podcastLinkAndPlayback() throws Exception {
        logIn("ben@example.com", "ben-pass");
        menu(5);
        // Polls until the title reads "Podcast", so the clicks below hit the podcast screen's
        // views and not the previous screen's.
        AppHost.await(() -> title().equals("Podcast"));
        activity.findViewById(R.id.imgHeart).performClick();
        // Robolectric only queues started intents; this reads the one the heart click produced
        // without launching it.
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.iheart.com/podcast/139-the-news-junkie-26936791", link.getDataString());

        // record, stop: the playback popup plays the recording and closes
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The permission is granted first, so the first tap of the toggle can start recording; the
        // state is read back through MyApplication's static getter.
        activity.findViewById(R.id.imgRecordingToggle).performClick();
        assertTrue(MyApplication.getisRecording());
        activity.findViewById(R.id.imgRecordingToggle).performClick();
        assertFalse(MyApplication.getisRecording());
        assertTrue(popup().isShowing());
        // The popup's buttons are reached as static fields of PlayBackPopupHelper; while its
        // playback runs, play is disabled.
        PlayBackPopupHelper.imgPlay.performClick();
        assertFalse(PlayBackPopupHelper.imgPlay.isEnabled());
        // 61000 ms is just past the 60000 ms duration every source gets in ShowsTest.media, so
        // playback has ended and cancel is enabled again.
        idleFor(61000);
        assertTrue(PlayBackPopupHelper.imgCancel.isEnabled());
        PlayBackPopupHelper.imgCancel.performClick();
        assertFalse(popup().isShowing());
    }
}
