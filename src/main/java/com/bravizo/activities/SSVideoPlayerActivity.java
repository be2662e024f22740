/*
 * Plays a single video URL from the intent through a JW Player fragment and keeps the screen awake
 * only while it plays. onCreate sets the action bar title, applies fullscreen in landscape, reads
 * the URL, caches the window and then calls setupPlayer. setupPlayer registers this activity for
 * play, pause, complete and error events, then loads and starts the item. Each callback adds or
 * clears FLAG_KEEP_SCREEN_ON through updateWakeLock.
 */
package com.bravizo.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.THENEWSJUNKIE.R;
import com.longtailvideo.jwplayer.JWPlayerFragment;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.events.CompleteEvent;
import com.longtailvideo.jwplayer.events.ErrorEvent;
import com.longtailvideo.jwplayer.events.PauseEvent;
import com.longtailvideo.jwplayer.events.PlayEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

public class SSVideoPlayerActivity extends AppCompatActivity implements VideoPlayerEvents.OnPlayListener, VideoPlayerEvents.OnPauseListener, VideoPlayerEvents.OnCompleteListener, VideoPlayerEvents.OnErrorListener {


    private Window mWindow;
    /**
     * Overwritten in onCreate by the "secret_shows_video_url" extra before setupPlayer reads it.
     */
    String recd_url = " ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ssvideo_player);

        // getSupportActionBar returns null when the theme has no action bar; the catch lets
        // onCreate continue in that case.
        try {
            getSupportActionBar().setTitle("Now Playing");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Orientation is read once at creation, so fullscreen is added only when the activity
        // starts in landscape.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        recd_url = getIntent().getStringExtra("secret_shows_video_url");

        // Must be assigned before setupPlayer, because the play callback uses mWindow through
        // updateWakeLock.
        mWindow = this.getWindow();
        setupPlayer();
    }

    private void setupPlayer() {
        // Uses the platform fragment manager; the layout must declare the player fragment with id
        // playerFragment.
        JWPlayerFragment fragment = (JWPlayerFragment) this.getFragmentManager().findFragmentById(R.id.playerFragment);
        JWPlayerView mPlayer = fragment.getPlayer();

        // Listeners are attached before load and play so the first play event already reaches
        // updateWakeLock.
        mPlayer.addOnPlayListener(this);
        mPlayer.addOnPauseListener(this);
        mPlayer.addOnCompleteListener(this);
        mPlayer.addOnErrorListener(this);
        mPlayer.load(new PlaylistItem(recd_url));
        mPlayer.play();
    }


    /**
     * true adds FLAG_KEEP_SCREEN_ON and false clears it; the flag applies only while this window
     * is showing.
     */
    private void updateWakeLock(boolean play) {
        if (play)
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * An error ends playback, so the screen may sleep again.
     */
    @Override
    public void onError(ErrorEvent errorEvent) {
        updateWakeLock(false);
        Log.i("####WakeLock ", "FALSE");
    }

    @Override
    public void onComplete(CompleteEvent completeEvent) {
        updateWakeLock(false);
        Log.i("####WakeLock ", "FALSE");
    }

    @Override
    public void onPause(PauseEvent pauseEvent) {
        updateWakeLock(false);
        Log.i("####WakeLock ", "FALSE");
    }

    /**
     * Playback started or resumed: keep the screen on until pause, completion or error.
     */
    @Override
    public void onPlay(PlayEvent playEvent) {
        updateWakeLock(true);
        Log.i("####WakeLock ", "TRUE");
    }
}
