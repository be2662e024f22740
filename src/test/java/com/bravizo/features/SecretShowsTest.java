/*
 * Follows a secret show from its list through the player selector into the audio and video
 * players. The selector's pager is checked both as built and after a system recreation, when its
 * pages carry no item. The audio player is driven through a permanent focus loss and play/pause
 * through the shared player MyApplication holds. The video player's keep-screen-on flag is
 * followed until completion, and the audio player is finally opened while focus is refused,
 * through ShowsTest.openedDuringCall.
 */
package com.bravizo.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.bravizo.MyApplication;
import com.bravizo.activities.PlayerSelectorActivity;
import com.bravizo.activities.SSVideoPlayerActivity;
import com.bravizo.activities.SecretShowPlayerActivity;
import com.longtailvideo.jwplayer.JWPlayerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

public class SecretShowsTest extends ShowsTest {

    @Test
    public void secretShowPlaysAsAudioAndVideo() throws Exception {
        logIn("ann@example.com", "ann-pass");
        // list waits until the rows' text starts with the title and then the date line, so the
        // newest show is row 0.
        ListView list = list(2, R.id.list_secretshows, "Secret Show 102\nMay 10, 2024\n");
        assertTrue(rows(list).contains("Secret Show 101"));
        list.performItemClick(row(list, 0), 0, 0);
        // The row click only queues an intent; open builds the selector from it.
        PlayerSelectorActivity selector = open(PlayerSelectorActivity.class, started(PlayerSelectorActivity.class));
        assertEquals("Secret Show 102", text(selector.findViewById(R.id.txt_selector_showTitle)));

        // the pager's second page is the show's see-it-now item; its image opens the link
        ViewPager pager = selector.findViewById(R.id.selector_pager);
        // The pager is moved to index 1 and given a second to settle before its second child is
        // read.
        pager.setCurrentItem(1);
        idleFor(1000);
        View page = pager.getChildAt(1);
        assertEquals("From the studio", text(page.findViewById(R.id.txt_secretPlayer)));
        page.findViewById(R.id.img_secretPlayerImage).performClick();
        assertTrue(startedBy(selector).getStringExtra("url").endsWith("/uploads/clip.mp4"));
        // recreated by the system, the pages have no item: their images open nothing
        ActivityController<PlayerSelectorActivity> restored = Robolectric.buildActivity(PlayerSelectorActivity.class, selector.getIntent()).setup().recreate();
        // After recreate the fragment manager rebuilds the pages; each page's image is tapped, and
        // none may start anything.
        for (Fragment f : restored.get().getSupportFragmentManager().getFragments()) f.getView().findViewById(R.id.img_secretPlayerImage).performClick();
        assertNull(startedBy(restored.get()));
        // The restored copy is run down its lifecycle in order before the original selector is
        // used again.
        restored.pause().stop().destroy();

        selector.findViewById(R.id.btn_selector_audioplayer).performClick();
        SecretShowPlayerActivity player = open(SecretShowPlayerActivity.class, startedBy(selector));
        // MyApplication.getPlayer is static and shared with the app; await polls until a player
        // exists and is playing.
        AppHost.await(() -> MyApplication.getPlayer() != null && MyApplication.getPlayer().isPlaying());
        // 00:01:00 follows from the 60000 ms duration set in ShowsTest.media.
        assertEquals("00:01:00", text(player.findViewById(R.id.txt_total_duration)));
        // a call takes the focus for good: playback stops; play plays again (a stopped player, as a device's, won't start)
        shadowOf(MyApplication.getPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // The listener is taken from the last focus request the player screen made and called
        // directly with AUDIOFOCUS_LOSS, as the system would.
        shadowOf((AudioManager) player.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        // A permanent loss leaves no shared player at all, not a paused one.
        assertNull(MyApplication.getPlayer());
        player.findViewById(R.id.img_btnPlayPause).performClick();
        // The play tap builds a new shared player, which plays.
        assertTrue(MyApplication.getPlayer().isPlaying());
        player.findViewById(R.id.img_btnPlayPause).performClick();
        // A second tap while playing leaves the shared player null again, so pausing here releases
        // it.
        assertTrue(MyApplication.getPlayer() == null);

        selector.findViewById(R.id.btn_selector_videoplayer).performClick();
        SSVideoPlayerActivity video = open(SSVideoPlayerActivity.class, startedBy(selector));
        // The VideoView is taken as the first child of the player fragment's player and cast.
        VideoView view = (VideoView) ((JWPlayerFragment) video.getFragmentManager().findFragmentById(R.id.playerFragment)).getPlayer().getChildAt(0);
        assertTrue(shadowOf(view).getVideoPath().endsWith("/uploads/clip.mp4"));
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Masking the window flags with FLAG_KEEP_SCREEN_ON gives the flag while it is set and 0
        // once it is cleared.
        assertEquals(keepOn, video.getWindow().getAttributes().flags & keepOn);
        // Completion is fired by hand with a null player; the flag must be cleared by it.
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        assertEquals(0, video.getWindow().getAttributes().flags & keepOn);

        // opened during a call: no focus, no player, forward does nothing; play once the call ends plays
        selector.findViewById(R.id.btn_selector_audioplayer).performClick();
        // The helper taps forward while focus is refused, then play after focus is granted again;
        // only that play should start the shared player.
        openedDuringCall(SecretShowPlayerActivity.class, startedBy(selector));
        AppHost.await(() -> MyApplication.getPlayer() != null && MyApplication.getPlayer().isPlaying());
    }
}
