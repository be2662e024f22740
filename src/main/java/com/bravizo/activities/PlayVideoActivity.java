/*
 * Plays the stream URL passed in the "LiveStreamingUrl" intent extra through a MediaPlayer that
 * draws onto a TextureView. If there is a connection and a usable URL, onCreate attaches the
 * surface listener. onSurfaceTextureAvailable then builds the player and prepares it in the
 * background, and onPrepared hides the loading bar, wires the MediaController to this activity and
 * starts playback. The activity acts as the controller's MediaPlayerControl by passing each call
 * to the current player field. onPause and onResume share pausedOnLeave to resume only what they
 * paused, and onDestroy releases the player.
 */
package com.bravizo.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.THENEWSJUNKIE.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bravizo.MyApplication;
import com.bravizo.helper.AsyncScreenShot;
import com.bravizo.helper.FontHelper;
import com.bravizo.helper.NotConnectedPopupHelper;
import com.bravizo.helper.Utility;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class PlayVideoActivity extends Activity implements
        TextureView.SurfaceTextureListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaController.MediaPlayerControl, AsyncScreenShot.ScreenShotResponse {

    TextureView videoSurface;

    /**
     * Stays null until a surface becomes available and is replaced on each later one. The
     * MediaPlayerControl methods below read it directly; the controller is only given this
     * activity in onPrepared, after the field holds a player.
     */
    MediaPlayer player;
    /**
     * Set only when onPause finds the player playing, and cleared on every onResume. The identity
     * check there stops a player that has since been replaced from being restarted.
     */
    private MediaPlayer pausedOnLeave;

    /**
     * Built in onCreate, but it has no player or anchor until onPrepared sets them.
     */
    private MediaController videoController;
    ProgressBar progressbar_loading;

    private RelativeLayout header;
    private ImageView imgMenu;
    private TextView txtMenu, txtTitle;
    private ImageView overview_scrnshot;

    String url = null;

    FrameLayout pnlFlash;

    Tracker mTracker;

    @SuppressLint("ClickableViewAccessibility")
    View.OnTouchListener TouchVideo = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            videoController.show();

            return false;
        }
    };

    // Flashes the screen and saves the current video frame
    View.OnClickListener ScreenShot = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            pnlFlash.setVisibility(View.VISIBLE);

            // Fades the flash panel from opaque to transparent over 100 ms, and onAnimationEnd
            // hides it again.
            AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
            fade.setDuration(100);
            fade.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    pnlFlash.setVisibility(View.GONE);
                }
            });
            pnlFlash.startAnimation(fade);

            // getBitmap copies the frame the TextureView shows right now. Saving runs in
            // AsyncScreenShot, and this activity is passed both as the context and as the
            // ScreenShotResponse, whose onScreenShot below has an empty body.
            Bitmap bitmap = videoSurface.getBitmap();
            new AsyncScreenShot(PlayVideoActivity.this, PlayVideoActivity.this).execute(bitmap);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        // Read before the layout is set and may be null; it is checked below before any player can
        // use it.
        url = i.getStringExtra("LiveStreamingUrl");
        setContentView(R.layout.activity_play_video);

        // region header

        imgMenu = (ImageView) findViewById(R.id.imgMenu);
        View imgHome = findViewById(R.id.imgHome);
        imgHome.setVisibility(View.INVISIBLE);
        setBackIcon();
        txtMenu = (TextView) findViewById(R.id.txtMenu);
        pnlFlash = (FrameLayout) findViewById(R.id.pnlFlash);
        txtMenu.setBackgroundResource(R.drawable.selector);
        overview_scrnshot = (ImageView) findViewById(R.id.overview_scrnshot);
        txtMenu.setOnClickListener(backClick);

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        header = (RelativeLayout) findViewById(R.id.hdr);

        progressbar_loading = (ProgressBar) findViewById(R.id.progressbar_loading);

        txtTitle.setText("Live Video");
        // The header is hidden, so its title, font and back item are set up but not shown.
        header.setVisibility(View.GONE);

        overview_scrnshot.setVisibility(View.GONE);
        FontHelper.applyFont(this, txtTitle, FontHelper.FontType.FONT1);

        // endregion

        // region main
        videoSurface = (TextureView) findViewById(R.id.wvTerms);

        videoController = new MediaController(this);

        // When offline, no surface listener is attached, so no player is ever created. Only the
        // delayed popup appears.
        if(!Utility.isNetworkAvailable(PlayVideoActivity.this))
        {
            showPopup();
            progressbar_loading.setVisibility(View.GONE);
        }
        else
        {
            // Any URL containing the text "null", such as one built from a null value, is treated
            // as missing and the surface listener is never attached, so no player is created and
            // the loading bar is hidden.
            if(url != null && !url.contains("null") && !url.equalsIgnoreCase(""))
            {
                // Creating the player waits for the surface, because the player needs a Surface to
                // render into.
                videoSurface.setSurfaceTextureListener(this);

            }
            else
            {
                progressbar_loading.setVisibility(View.GONE);
            }
        }

        // endregion

    }

    /**
     * Converts a 14 by 24 dp icon size to pixels using the screen density; at density 2.0 that
     * gives 28 by 48 px. The 15 left margin is passed as raw pixels and is not scaled.
     */
    private void setBackIcon(){
        float scale = getResources().getDisplayMetrics().density;
        int dpAsPixelsWidth = (int) (14*scale);
        int dpAsPixelsHeight = (int) (24*scale);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpAsPixelsWidth,dpAsPixelsHeight);
        params.setMargins(15, 0, 0, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        imgMenu.setLayoutParams(params);
        imgMenu.setImageResource(R.drawable.ic_calender_leftarow);
    }

    private void showPopup()
    {
        // The task runs after 500 ms on the Timer's own thread. The popup is a UI operation, so it
        // is posted back with runOnUiThread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            public void run()
            {
                PlayVideoActivity.this.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        NotConnectedPopupHelper.showGeneralPopup(PlayVideoActivity.this, PlayVideoActivity.this.txtTitle, PlayVideoActivity.this.getString(R.string.conn_failed), PlayVideoActivity.this.getString(R.string.check_connection));
                    }
                });
            }
        }, 500L);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    View.OnClickListener backClick = new View.OnClickListener() {
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // A screen view hit is sent on every resume, including when the screen is returned to, not
        // only on first entry.
        mTracker = MyApplication.tracker();
        mTracker.setScreenName("Live Video");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // The player paused on leaving plays on; a new surface's player starts once prepared.
        if (pausedOnLeave != null && pausedOnLeave == player) {
            player.start();
        }
        pausedOnLeave = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a player that is actually playing is recorded, so a stream the user paused stays
        // paused after returning.
        if (player != null && player.isPlaying()) {
            player.pause();
            pausedOnLeave = player;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Wraps the texture in a Surface for the player to render frames onto.
        Surface videoOutput = new Surface(surface);

        try {

            // A surface available again gets a new player; the one before is released.
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();

            // The URL is known to be non-null and non-empty here, because this listener is
            // attached only after onCreate checks it.
            player.setDataSource(PlayVideoActivity.this, Uri.parse(url));
            player.setSurface(videoOutput);

            player.setOnBufferingUpdateListener(this);
            player.setOnCompletionListener(this);
            player.setOnPreparedListener(this);
            player.setOnVideoSizeChangedListener(this);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // Prepares in the background; playback and controller wiring wait for onPrepared. On
            // any exception here, the error is printed and the progress bar is hidden.
            player.prepareAsync();

        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
            progressbar_loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

        // Hiding the loading bar also lets back presses through, since onBackPressed ignores them
        // while the bar is shown.
        progressbar_loading.setVisibility(View.GONE);

        videoSurface.setOnTouchListener(TouchVideo);

        videoController.setMediaPlayer(this);
        videoController.setAnchorView(videoSurface);
        videoController.setEnabled(true);

        // Starts the player that was passed in. With one player per surface, this is the same
        // object held in the field.
        mediaPlayer.start();

        videoController.show();

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // When the stream ends, or fails (with no error listener set, an error ends here too),
        // the screen closes through the same path as the back key.
        progressbar_loading.setVisibility(View.GONE);
        // The loading bar is hidden first so that onBackPressed does not ignore this call.
        onBackPressed();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public int getDuration() {
        return player.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        player.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Reporting 0 makes the controller show no buffered range; onBufferingUpdate keeps no
        // percentage to report instead.
        return 0;
    }

    @Override
    public boolean canPause() {
        // Returning true for pause and both seek directions makes the controller show all of those
        // buttons, even for a live stream.
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        // No audio session is reported; 0 is returned as a fixed value.
        return 0;
    }

    @Override
    public void onScreenShot() {

    }

    @Override
    public void onBackPressed() {

        // Back is swallowed while the loading bar is visible. That lasts until onPrepared, a setup
        // exception, or onCompletion hides it; offline or without a URL it is hidden in onCreate.
        if (progressbar_loading.isShown())
            return;

        // The player is only stopped while it is playing; onDestroy releases it either way.
        if (player != null && player.isPlaying()) {
            player.pause();
            player.stop();
        }

        super.onBackPressed();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells the TextureView that it should not release the SurfaceTexture
        // itself when the surface is destroyed.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
