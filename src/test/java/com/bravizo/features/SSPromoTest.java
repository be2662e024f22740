package com.bravizo.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.SeekBar;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.bravizo.activities.SSPromoActivity;
import com.bravizo.fragments.NotificationFragment;
import com.bravizo.helper.MySharedPrefs;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class SSPromoTest extends ShowsTest {

    @Test
    public void promoPlaysForANonSubscriber() throws Exception {
        // A one-element array lets the lambda write to it. It always holds the player created
        // last, so after a re-prepare or a reopening created[0] is the newer one.
        MediaPlayer[] created = new MediaPlayer[1];
        // Set after the base @Before, so the 100 ms preparation replaces the instant one from
        // media().
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
        // the promo takes a tenth of a second to prepare
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        logIn("ben@example.com", "ben-pass");
        // The promo is only shown to a non-subscriber, so the test waits until the login's answer
        // has stored "0".
        AppHost.await(() -> MySharedPrefs.getPreferences("isSecretShowSubscriber", "").equals("0"));
        activity.findViewById(R.id.imgHome).performClick();
        AppHost.await(() -> content() instanceof NotificationFragment);
        // Back from the notifications is what starts the promo screen.
        activity.onBackPressed();
        Intent intent = started(SSPromoActivity.class);
        SSPromoActivity promo = open(SSPromoActivity.class, intent);
        assertEquals("Secret Show 102", text(promo.findViewById(R.id.txt_ads_showTitle)));
        assertEquals(View.VISIBLE, promo.findViewById(R.id.rlay_promo_player).getVisibility());
        // buffering starts and ends while it prepares: once prepared, no progress dialog stays up
        Dialog preparing = ShadowDialog.getLatestDialog();
        shadowOf(created[0]).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        shadowOf(created[0]).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        // 100 ms is the preparation delay set above, so the player is prepared when the dialog is
        // checked.
        idleFor(100);
        assertFalse(preparing.isShowing());
        promo.findViewById(R.id.img_btnPlayPause).performClick();
        // 1500 ms of playing shows as "00:00:01" and the 60000 ms total as "00:01:00": whole
        // seconds only.
        idleFor(1500);
        assertEquals("00:01:00", text(promo.findViewById(R.id.txt_total_duration)));
        SeekBar bar = promo.findViewById(R.id.seekbar_player);
        assertEquals(60000, bar.getMax());
        assertEquals("00:00:01", text(promo.findViewById(R.id.txt_current_duration)));
        // a call takes the focus for good: it stops; play plays on (a stopped player, as a device's, won't start)
        shadowOf(created[0]).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        shadowOf((AudioManager) promo.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        promo.findViewById(R.id.img_btnPlayPause).performClick();
        // This reads created[0] and not a saved reference, so it holds whether play restarted the
        // stopped player or made a new one.
        assertTrue(created[0].isPlaying());
        promo.findViewById(R.id.txtSignUp).performClick();
        assertEquals("https://signup.example/join", shadowOf(promo).getNextStartedActivity().getDataString());
        // paused, then closed: its player is released
        promo.findViewById(R.id.img_btnPlayPause).performClick();
        // Kept before closing, because any later creation would overwrite created[0].
        MediaPlayer closed = created[0];
        promo.findViewById(R.id.img_close).performClick();
        assertTrue(promo.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(closed).getState());

        // opened during a call: forward does nothing; play once the call ends prepares it, the progress goes; play again plays
        ActivityController<SSPromoActivity> opening = openedDuringCall(SSPromoActivity.class, intent);
        SSPromoActivity duringCall = opening.get();
        // The 100 ms preparation delay again: once it has passed, no progress dialog is left
        // showing.
        idleFor(100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        duringCall.findViewById(R.id.img_btnPlayPause).performClick();
        assertTrue(created[0].isPlaying());
        // turned or left without back: its player is released
        opening.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created[0]).getState());
    }
}
