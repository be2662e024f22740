/*
 * Stand-in for the Google Cast framework's RemoteMediaClient: controls the media of a Cast session and
 * keeps the callbacks told of its status. No device is ever found, so there is no status.
 */
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaStatus;

import java.util.ArrayList;
import java.util.List;

public class RemoteMediaClient {
    private final List<Callback> callbacks = new ArrayList<Callback>();

    public MediaStatus getMediaStatus() {
        return null;
    }

    /**
     * Would ask the device to play or pause; with no device there is nothing to toggle, so the
     * callbacks are only told that the status is as it was.
     */
    public void togglePlayback() {
        for (Callback callback : callbacks) {
            callback.onStatusUpdated();
        }
    }

    public void registerCallback(Callback callback) {
        callbacks.add(callback);
    }

    public abstract static class Callback {
        public void onStatusUpdated() {
        }
    }
}
