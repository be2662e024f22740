/*
 * Covers the see-it-now list and the two video screens fed from it. The list, reached from menu
 * entry 3, is loaded, pulled to refresh while being dragged, and its first item's image starts
 * TermsActivity with a title and URL. That URL then feeds PlayVideoActivity, where a hand-fired
 * surface callback starts playback; pausing, resuming and a second surface are followed through to
 * which MediaPlayer is released. VideoActivity plays the same URL in a VideoView. The second test
 * opens the live screen with no URL, an unreachable one and one that errors while preparing, and
 * checks that each can be left.
 */
package com.bravizo.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.TextureView;
import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.bravizo.activities.PlayVideoActivity;
import com.bravizo.activities.TermsActivity;
import com.bravizo.activities.VideoActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

public class SeeItNowTest extends ShowsTest {

    @Test
    public void seeItNowListsAndPlays() throws Exception {
        logIn("ben@example.com", "ben-pass");
        menu(3);
        AppHost.await(() -> activity.findViewById(R.id.listViewSeeitNow) != null);
        // The pull-to-refresh widget wraps a ListView; rows are read from that inner view.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listViewSeeitNow)).getRefreshableView();
        AppHost.await(() -> rows(list).startsWith("Tonight's guest"));
        assertTrue(rows(list).contains("Headline of the week") && rows(list).contains("Listener photos"));
        // pulled down, the rows dragged meanwhile: the list again
        PullToRefreshListView pulled = activity.findViewById(R.id.listViewSeeitNow);
        SubmissionsTest.pull(pulled);
        SubmissionsTest.drag(pulled);
        // The SubmissionsTest helpers are reused: pull, then drag during the reload, then poll
        // until the first item is back at the top.
        SubmissionsTest.until(() -> rows(list).startsWith("Tonight's guest"));
        // The pull-to-refresh list adds header views before the data, so the first data row sits
        // at getHeaderViewsCount().
        row(list, list.getHeaderViewsCount()).findViewById(R.id.imgViewSeeit).performClick();
        Intent link = started(TermsActivity.class);
        assertEquals("Tonight's guest", link.getStringExtra("title"));
        // The URL is kept for both video screens below.
        String url = link.getStringExtra("url");

        // the item's video on the live players
        MediaPlayer[] created = new MediaPlayer[1];
        // Every MediaPlayer the app creates is captured; created[0] always holds the latest, so
        // earlier ones are saved in locals before more are made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
        ActivityController<PlayVideoActivity> screen = Robolectric.buildActivity(PlayVideoActivity.class,
                new Intent(activity, PlayVideoActivity.class).putExtra("LiveStreamingUrl", url)).setup();
        PlayVideoActivity live = screen.get();
        TextureView surface = live.findViewById(R.id.wvTerms);
        // The surface callback is fired by hand with a 320 by 240 texture; playback is expected to
        // start from it.
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        // With the zero preparation delay from ShowsTest.media, 100 ms is enough for prepare and
        // start.
        idleFor(100);
        assertEquals(View.GONE, live.findViewById(R.id.progressbar_loading).getVisibility());
        assertTrue(live.isPlaying());
        // Home pauses it, and back it plays on; the surface back, the first player is released; the screen left releases the second
        MediaPlayer first = created[0];
        // Pausing the controller stands for the Home button.
        screen.pause();
        assertFalse(live.isPlaying());
        screen.resume();
        assertTrue(live.isPlaying());
        screen.pause();
        // A new surface while paused makes a second player; the first one, captured before, must
        // be in END.
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // The screen is resumed and run down its lifecycle; created[0] is now the second player,
        // which must also be released.
        screen.resume().pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created[0]).getState());
        VideoActivity video = open(VideoActivity.class, new Intent().putExtra("VideoPath", url));
        // VideoActivity reads "VideoPath" and uses the same wvTerms id, here as a VideoView.
        assertEquals(url, shadowOf((VideoView) video.findViewById(R.id.wvTerms)).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf((VideoView) video.findViewById(R.id.wvTerms)).getCurrentVideoState());
    }

    /** The live video with no link, with a link that cannot be opened, and with one that fails to prepare: Back leaves. */
    @Test
    public void liveVideoThatCannotPlayCanBeLeft() throws Exception {
        // An empty intent gives no "LiveStreamingUrl" extra; Back must still finish the screen.
        PlayVideoActivity none = open(PlayVideoActivity.class, new Intent());
        none.onBackPressed();
        assertTrue(none.isFinishing());

        String url = "http://127.0.0.1:1/uploads/gone.mp4";
        // Registering an IOException for this data source makes setting it on a shadow player
        // throw, so no connection to the loopback address is tried.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("unreachable"));
        PlayVideoActivity gone = open(PlayVideoActivity.class, new Intent().putExtra("LiveStreamingUrl", url));
        ((TextureView) gone.findViewById(R.id.wvTerms)).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        // After that failure, Back still finishes the screen.
        gone.onBackPressed();
        assertTrue(gone.isFinishing());

        MediaPlayer[] created = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
        // The "?bad" URL is a distinct data source, so the exception above does not apply; the -1
        // preparation delay keeps preparation from completing on its own.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url + "?bad"), new ShadowMediaPlayer.MediaInfo(60000, -1));
        PlayVideoActivity bad = open(PlayVideoActivity.class, new Intent().putExtra("LiveStreamingUrl", url + "?bad"));
        ((TextureView) bad.findViewById(R.id.wvTerms)).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        // The error is fired by hand while preparing; the screen must finish itself without Back.
        shadowOf(created[0]).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertTrue(bad.isFinishing());
    }
}
