/*
 * Streams one URL through a single MediaPlayer, drives an optional play/pause button, seek bar and
 * two time labels, and saves playback positions through MyPlayerHelper. The constructor builds the
 * prepared, completion and info listeners and then calls setupPlayer. setupPlayer asks for
 * transient audio focus and, only when focus is granted, creates the player and starts
 * asynchronous preparation. The prepared listener then calls start, which seeks to the saved
 * position and starts a 100 ms progress loop. togglePlay pauses or resumes that same player, or
 * calls setupPlayer again when none exists, and stop releases it. The player registered through
 * MyApplication.setPlayer is set on prepare and resume and cleared on pause, full focus loss and
 * completion.
 */
package com.bravizo.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.THENEWSJUNKIE.R;
import com.bravizo.MyApplication;

import java.io.IOException;

public class MyPlayer {
    /**
     * Step in milliseconds for seekForward and seekBackword: 30000 ms is 30 seconds.
     */
    private static final int SEEK_TIME = 30000;
    MediaPlayer player;
    Context context;
    SeekBar seekBar;
    /**
     * Duration in milliseconds read from the player, used as the seek bar maximum.
     */
    int finalTime;
    /**
     * Stays 0 until start reads a nonzero position. While it is 0, setupPlayer shows the progress
     * indicator and onPrepared hides it, so later prepares skip both.
     */
    int startTime = 0;
    /**
     * Position in milliseconds that start seeks to every time it runs; also the seek bar's first
     * progress value.
     */
    int seektime = 0;
    /**
     * Last audio focus request result; setupPlayer builds a player only when it equals
     * AUDIOFOCUS_REQUEST_GRANTED.
     */
    int result;
    AudioManager am;
    MediaPlayer.OnPreparedListener preparedListener;
    MediaPlayer.OnCompletionListener completionListener;
    MediaPlayer.OnInfoListener infoListener;
    /**
     * Set by the completion listener; togglePlay clears it on resume and posts the progress loop
     * again.
     */
    boolean isPlaybackComplete = false;
    String url;
    TextView txtTotalTime, txtCurrentTime;
    /**
     * Optional play/pause button, disabled while the player prepares and re-enabled once playback
     * starts.
     */
    final ImageView imgPlayPause;
    /**
     * Show id whose saved position the completion listener resets to 0.
     */
    String id;

    public MyPlayer(Context context, SeekBar seekBar, String url, ImageView imgPlayPause, TextView txtCurrentTime, TextView txtTotalTime, int seektime, String id) {
        this.context = context;
        this.seekBar = seekBar;
        this.url = url;
        this.imgPlayPause = imgPlayPause;
        this.txtCurrentTime = txtCurrentTime;
        this.txtTotalTime = txtTotalTime;
        this.seektime = seektime;
        this.id = id;

        // Audio manager used for every focus request and release in this class.
        am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // setupPlayer gives these listeners to each player it creates; a denied focus request
        // leaves player null until togglePlay retries.
        preparedListener = new MediaPlayer.OnPreparedListener() {
            // Runs when asynchronous preparation finishes. It hides the indicator only when
            // startTime is still 0, shows the duration, re-enables the button, starts playback
            // through start and registers the player with MyApplication.
            public void onPrepared(MediaPlayer mp) {
                if (startTime == 0) {
                    Progresss.stop();
                }
                txtTotalTime.setText(SimpleDateFormater.millisecondsToHMS(player.getDuration()));
                if (imgPlayPause != null) {
                    imgPlayPause.setClickable(true);
                }
                start();
                MyApplication.setPlayer(player);
            }
        };

        completionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Reads the duration again so the seek bar maximum is current before progress is
                // reset to 0.
                finalTime = player.getDuration();
                if (seekBar != null) {
                    seekBar.setMax(finalTime);
                    seekBar.setProgress(0);

                    // Removing pending updates keeps the progress loop from overwriting the reset
                    // progress and time label.
                    if (mHandler != null) {
                        mHandler.removeCallbacks(mUpdateTimeTask);
                    }
                    if (txtCurrentTime != null) {
                        txtCurrentTime.setText(SimpleDateFormater.millisecondsToHMS(0L));
                    }
                }
                imgPlayPause.setImageResource(R.drawable.btn_play);
                // togglePlay checks this flag so that the next resume posts the progress loop
                // again.
                isPlaybackComplete = true;

                // Focus is released and the player is unregistered, but the player is not
                // released, so togglePlay can start it again from the beginning.
                am.abandonAudioFocus(afChangeListener);
                MyApplication.setPlayer(null);

                // reset the saved position once playback completes
                MyPlayerHelper.saveHistory(id, 0);
                // Also resets the separate now_playing_time preference, stored as the string "0".
                MySharedPrefs.savePreferences("now_playing_time", "0");
            }
        };

		/*Show the progress indicator while the player is buffering and hide it when buffering ends.
		 */
        infoListener = new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        // stop() reaches only the last dialog started, so a shown one goes first.
                        Progresss.stop();
                        Progresss.start(context);
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        Progresss.stop();
                        break;
                }
                // Returning false reports the info event as not handled.
                return false;
            }
        };

        setupPlayer();
    }

    private void setupPlayer() {
		/*Request transient audio focus on the music stream.
		 */
        result = am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Uri uri = Uri.parse(url);
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(preparedListener);
            player.setOnCompletionListener(completionListener);
            player.setOnInfoListener(infoListener);
            // The button stays disabled until onPrepared re-enables it, so it cannot toggle a
            // player that is still preparing.
            if (imgPlayPause != null) {
                imgPlayPause.setClickable(false);
            }
            // Each of the four failures shows the same popup with the alert header and
            // download-in-progress text, and execution then goes on to the handler setup and
            // prepareAsync.
            try {
                player.setDataSource(context, uri);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();

                NotConnectedPopupHelper.showGeneralPopup(context, null, context.getString(R.string.alert_header), context.getString(R.string.downloadInProgress));
            } catch (SecurityException e) {
                e.printStackTrace();

                NotConnectedPopupHelper.showGeneralPopup(context, null, context.getString(R.string.alert_header), context.getString(R.string.downloadInProgress));
            } catch (IllegalStateException e) {
                e.printStackTrace();

                NotConnectedPopupHelper.showGeneralPopup(context, null, context.getString(R.string.alert_header), context.getString(R.string.downloadInProgress));
            } catch (IOException e) {
                e.printStackTrace();

                NotConnectedPopupHelper.showGeneralPopup(context, null, context.getString(R.string.alert_header), context.getString(R.string.downloadInProgress));
            }

            // The handler exists only when all three views are present. Every post or removal of
            // the progress loop checks for it, so without these views no periodic update runs and
            // the loop never touches null views.
            if (seekBar != null && txtCurrentTime != null
                    && txtTotalTime != null) {
                mHandler = new Handler();
            }

            try {
                // Returns at once; preparation ends in preparedListener, which calls start.
                player.prepareAsync();
                if (startTime == 0) {
                    Progresss.start(context);
                }

            } catch (IllegalStateException e) {
                NotConnectedPopupHelper.showGeneralPopup(context, null, context.getString(R.string.alert_header), context.getString(R.string.downloadInProgress));
            }
        }
    }

    /**
     * Needs a prepared, non-null player. It starts playback if needed, seeks to seektime and sets
     * the seek bar from the player. For example, with seektime 90000 on a 600000 ms stream, the
     * bar gets max 600000 and progress 90000.
     */
    public void start() {
        if (!player.isPlaying()) {
            player.start();
        }
        player.seekTo(seektime);

        finalTime = player.getDuration();
        // A nonzero value here makes later setupPlayer and onPrepared calls skip the progress
        // indicator.
        startTime = player.getCurrentPosition();

        if (seekBar != null) {
            seekBar.setMax(finalTime);
            seekBar.setProgress(seektime);
            // The listener is attached only after preparation, so user drags reach seekTo only for
            // a prepared player.
            seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        }

        if (imgPlayPause != null) {
            imgPlayPause.setClickable(true);
            imgPlayPause.setImageResource(R.drawable.btn_pause);
        }

        if (mHandler != null) {
            // First update runs after 100 ms; mUpdateTimeTask then keeps rescheduling itself.
            mHandler.postDelayed(mUpdateTimeTask, 100);
        }
    }

    /**
     * Pauses a playing player, saving its position and releasing focus, or resumes a paused one.
     * When player is null, for example after stop, it starts over through setupPlayer.
     */
    public void togglePlay() {
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();

                // save history while pause
                MyPlayerHelper.saveHistory(MyApplication.getCurrentPlayingShowID(), player.getCurrentPosition());

                // Unregisters the player on pause, the same as the full focus-loss path does.
                MyApplication.setPlayer(null);
                am.abandonAudioFocus(afChangeListener);
                imgPlayPause.setImageResource(R.drawable.btn_play);
            } else {
                result = am.requestAudioFocus(afChangeListener,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                player.start();
                MyApplication.setPlayer(player);
                imgPlayPause.setImageResource(R.drawable.btn_pause);
                // Completion removed the progress loop, so it must be posted again here. After an
                // ordinary pause the loop is still running, because the position stays below the
                // duration, so no second post is needed.
                if (isPlaybackComplete) {
                    isPlaybackComplete = false;
                    if (mHandler != null) {
                        mHandler.postDelayed(mUpdateTimeTask, 100);
                    }
                }
            }
        } else {
            setupPlayer();
        }
    }

    /**
     * Stops and releases the player and clears the field, so the next togglePlay builds a new one
     * via setupPlayer. It also removes the progress loop and gives up focus, and does nothing when
     * player is already null.
     */
    public void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;

            if (mHandler != null) {
                mHandler.removeCallbacks(mUpdateTimeTask);
            }

            if (am != null) {
                am.abandonAudioFocus(afChangeListener);
            }
        }
    }

    /**
     * Only user-initiated changes are forwarded; the progress loop's setProgress calls arrive with
     * fromUser false, so they cause no seek.
     */
    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                seekTo(progress);
            }
        }
    };

    /**
     * Adds 30 s to the current position and clamps it to the duration. For example, at 580000 ms
     * of a 600000 ms stream the sum 610000 is past the end, so it calls seekTo(600000).
     */
    public void seekForward() {
        if (player == null) {
            return;
        }
        int seekPosition = player.getCurrentPosition() + SEEK_TIME;

        if (seekPosition <= player.getDuration()) {
            seekTo(seekPosition);
        } else {
            seekTo(player.getDuration());
        }
    }

    /**
     * Subtracts 30 s and clamps at 0. For example, from 12000 ms the result is -18000, so it calls
     * seekTo(0).
     */
    public void seekBackword() {
        if (player == null) {
            return;
        }
        int seekPosition = player.getCurrentPosition() - SEEK_TIME;

        if (seekPosition >= 0) {
            seekTo(seekPosition);
        } else {
            seekTo(0);
        }
    }

    /**
     * Applies position only while the player is playing; a paused player is sent to its own
     * current position instead.
     */
    public void seekTo(int position) {
        if (player != null) {
            if (player.isPlaying()) {
                player.seekTo(position);
            } else {
                player.seekTo(player.getCurrentPosition());
            }
        }
    }

    /**
     * Returns 0 when no player exists, for example after stop.
     */
    public int getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Created in setupPlayer only when the seek bar and both time labels exist; otherwise it stays
     * null.
     */
    private Handler mHandler;
    /**
     * Every 100 ms it updates both labels and the seek bar, saves the position for the current
     * show, and reposts itself while the position is below the duration.
     */
    private Runnable mUpdateTimeTask = new Runnable() {

        @Override
        public void run() {

            // Needs a non-null player; stop removes pending runs before it clears player.
            long totalDuration = player.getDuration();

            int currentDuration = player.getCurrentPosition();

            txtTotalTime.setText(SimpleDateFormater.millisecondsToHMS(totalDuration));
            txtCurrentTime.setText(SimpleDateFormater.millisecondsToHMS(currentDuration));

            MyPlayerHelper.saveHistory(MyApplication.getCurrentPlayingShowID(), currentDuration);

            seekBar.setProgress(currentDuration);

            // With duration 600000 and position 600000 the loop ends. While playback is paused
            // mid-stream the position stays below the duration, so the loop keeps running.
            if (totalDuration > currentDuration) {
                mHandler.postDelayed(this, 100);
            }
        }
    };

    /**
     * A transient loss pauses without saving history or unregistering the player. A full loss
     * saves the position, pauses and unregisters. A transient gain only logs, so playback is not
     * resumed automatically.
     */
    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // Pause playback
                if (player.isPlaying()) {
                    player.pause();
                }
                Log.i("TAG", "....audiofocus loss transient in listener......");
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
                Log.i("TAG", "....audiofocus gain in listener......");
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // Pause playback
                Log.i("TAG", "....audiofocus loss in listener......");

                // A full loss pauses the player, so togglePlay can resume it.
                if (player.isPlaying()) {

                    // save history when audio focus lost
                    MyPlayerHelper.saveHistory(MyApplication.getCurrentPlayingShowID(), player.getCurrentPosition());

                    player.pause();
                    MyApplication.setPlayer(null);
                }
            }
        }
    };
}
