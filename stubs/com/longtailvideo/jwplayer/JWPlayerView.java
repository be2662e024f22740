/*
 * Stand-in for the JW Player SDK's JWPlayerView: keeps the loaded PlaylistItem and plays its file in the
 * platform's VideoView. play() and pause() tell the play and pause listeners; the end of the item, or a
 * failure to play it, tells the complete or error listeners.
 */
package com.longtailvideo.jwplayer;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.longtailvideo.jwplayer.events.CompleteEvent;
import com.longtailvideo.jwplayer.events.ErrorEvent;
import com.longtailvideo.jwplayer.events.PauseEvent;
import com.longtailvideo.jwplayer.events.PlayEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

public class JWPlayerView extends FrameLayout {
    private final VideoView video;
    private final List<VideoPlayerEvents.OnPlayListener> playListeners = new ArrayList<>();
    private final List<VideoPlayerEvents.OnPauseListener> pauseListeners = new ArrayList<>();
    private final List<VideoPlayerEvents.OnCompleteListener> completeListeners = new ArrayList<>();
    private final List<VideoPlayerEvents.OnErrorListener> errorListeners = new ArrayList<>();
    private PlaylistItem item;

    public JWPlayerView(Context context) {
        super(context);
        video = new VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        video.setOnCompletionListener(mediaPlayer -> {
            for (VideoPlayerEvents.OnCompleteListener listener : completeListeners) {
                listener.onComplete(new CompleteEvent());
            }
        });
        video.setOnErrorListener((mediaPlayer, what, extra) -> {
            for (VideoPlayerEvents.OnErrorListener listener : errorListeners) {
                listener.onError(new ErrorEvent());
            }
            return true;
        });
    }

    public void load(PlaylistItem item) {
        this.item = item;
        video.setVideoPath(item.getFile());
    }

    /**
     * Play listeners are told as soon as video.start() is called, before the VideoView has begun
     * playing, unlike the JW Player SDK, which reports play when its player state changes.
     */
    public void play() {
        video.start();
        for (VideoPlayerEvents.OnPlayListener listener : playListeners) {
            listener.onPlay(new PlayEvent());
        }
    }

    public void pause() {
        video.pause();
        for (VideoPlayerEvents.OnPauseListener listener : pauseListeners) {
            listener.onPause(new PauseEvent());
        }
    }

    public void addOnPlayListener(VideoPlayerEvents.OnPlayListener listener) {
        playListeners.add(listener);
    }

    public void addOnPauseListener(VideoPlayerEvents.OnPauseListener listener) {
        pauseListeners.add(listener);
    }

    public void addOnCompleteListener(VideoPlayerEvents.OnCompleteListener listener) {
        completeListeners.add(listener);
    }

    public void addOnErrorListener(VideoPlayerEvents.OnErrorListener listener) {
        errorListeners.add(listener);
    }
}
