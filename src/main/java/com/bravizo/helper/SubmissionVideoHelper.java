/*
 * Plays one video from a URL on a TextureView through a MediaPlayer, and acts as the player
 * control for an Android MediaController. A caller gets the shared instance and sets its prepared
 * listener. It then calls setVideoUrl, which builds a fresh view, controller and player and starts
 * preparing asynchronously, and adds the view with addRLView. Once the view's surface exists, the
 * player renders into it. When preparation finishes, touch toggling and the controller are wired
 * up and the listener is told. The start, pause, seek and query methods all delegate to the
 * current player, so they need setVideoUrl to have run first.
 */
package com.bravizo.helper;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import java.io.IOException;

public class SubmissionVideoHelper implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaController.MediaPlayerControl {
    TextureView textureView;
    MediaPlayer mPlayer;
    String videoUrl = "";
    Activity act;
    RelativeLayout rl;
    MediaController videoController;
    /**
     * Shared instance kept in a static field once the first getInstance call creates it; it keeps
     * the Activity from that first call.
     */
    static SubmissionVideoHelper submissionVideoHelper;
    OnVideoPreparedListener onVideoPreparedListener;

    // Toggles the media controller on each touch of the video
    View.OnTouchListener TouchVideo = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (videoController != null) {
                if (videoController.isShowing()) {
                    videoController.hide();
                } else {
                    videoController.show();
                }
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs after the controller is toggled.
            return false;
        }
    };

    /**
     * Called when the player built by the latest setVideoUrl has finished preparing.
     */
    public interface OnVideoPreparedListener {
        void onVideoPrepared();
    }

    private SubmissionVideoHelper(Activity act) {
        this.act = act;
    }

    /**
     * Creates the instance lazily; the act argument only matters on the first call, and later
     * calls return the existing instance with its original Activity.
     */
    public static SubmissionVideoHelper getInstance(Activity act) {
        if (submissionVideoHelper == null)
            submissionVideoHelper = new SubmissionVideoHelper(act);
        return submissionVideoHelper;
    }

    /**
     * onPrepared calls this listener without a null check, so set it before calling setVideoUrl.
     */
    public void setListener(OnVideoPreparedListener listener) {
        this.onVideoPreparedListener = listener;
    }

    /**
     * Each call releases the previous player and makes a new TextureView, controller and player,
     * so callers must re-add the view to their layout after changing the URL.
     */
    private void bindViews() {
        // The new view has no parent yet; its surface only becomes available after addRLView
        // attaches it to a layout.
        textureView = new TextureView(act);
        videoController = new MediaController(act);
        // The old player is released before the field is replaced, so only one player holds
        // decoder resources at a time.
        if (mPlayer != null)
            mPlayer.release();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(act, Uri.parse(videoUrl));
            mPlayer.setOnBufferingUpdateListener(this);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnVideoSizeChangedListener(this);
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Returns at once; onPrepared fires later, and playback controls are meaningful only
            // after that.
            mPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            // On any of these failures the error is only printed, prepareAsync is not reached, and
            // onPrepared never fires for this URL.
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Set after the player exists so onSurfaceTextureAvailable always finds the new mPlayer.
        textureView.setSurfaceTextureListener(this);

    }

    /**
     * Adds the view built by the latest setVideoUrl, so call it after setVideoUrl and again after
     * every URL change.
     */
    public void addRLView(RelativeLayout rl) {
        this.rl = rl;
        rl.addView(textureView);
    }

    /**
     * Detaches the current view from the last layout passed to addRLView; does nothing if none was
     * given.
     */
    public void removeRLView() {
        if (rl != null)
            rl.removeView(textureView);
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public void setVideoUrl(String url) {
        // Stored first because bindViews reads videoUrl when it sets the data source.
        videoUrl = url;
        bindViews();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
                                          int height) {
        // Wraps the view's SurfaceTexture so MediaPlayer can draw frames onto the TextureView.
        Surface s = new Surface(surface);
        mPlayer.setSurface(s);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false means the TextureView does not release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        // The touch toggle and the controller anchor are set only here, so the controller never
        // appears before the player is prepared.
        if (videoController != null) {
            textureView.setOnTouchListener(TouchVideo);
            videoController.setMediaPlayer(this);
            videoController.setAnchorView(textureView);
            videoController.setEnabled(true);
        }
        onVideoPreparedListener.onVideoPrepared();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }

    /**
     * Pause and seeking in both directions are always offered to the controller.
     */
    @Override
    public boolean canPause() {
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
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        // Always 0 because onBufferingUpdate does not store its percent, so the controller shows
        // no buffered progress.
        return 0;
    }

    /**
     * Replaces the controller with one tied to the given Activity and anchored to the current
     * view, but does not install the touch toggle.
     */
    public void setMediaController(Activity act) {

        if (videoController != null) {
            videoController.setAnchorView(null);
            videoController = null;
        }

        videoController = new MediaController(act);
        videoController.setMediaPlayer(this);
        videoController.setAnchorView(textureView);
        videoController.setEnabled(true);
    }

    public void hideController() {
        if (videoController != null) {
            if (videoController.isShowing())
                videoController.hide();
        }
    }

    @Override
    public void start() {
        // These player methods call mPlayer directly and need setVideoUrl to have created it.
        mPlayer.start();
    }

    @Override
    public void pause() {
        mPlayer.pause();
    }

    @Override
    public int getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        mPlayer.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public void stop() {
        // Stops only a playing player, so a paused or finished one is left as it is.
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
        }
    }

}
