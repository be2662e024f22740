/*
 * Shows the state of the current cast session and lets the user pause or resume it. onResume looks
 * up the session each time the screen comes to the front and caches its RemoteMediaClient.
 * showStatus reads that client's MediaStatus to set the label and the play/pause text. The tap
 * handler toggles playback through the same client and then redraws.
 */
package com.bravizo.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.THENEWSJUNKIE.R;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * The screen that the Cast notification opens: what is being cast, with play/pause. With no cast
 * session it says that nothing is being cast.
 */
public class CastPlayerActivity extends Activity {

    private TextView txtCastStatus, txtPlayPause;
    private RemoteMediaClient remoteMediaClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cast_player);
        txtCastStatus = (TextView) findViewById(R.id.txtCastStatus);
        txtPlayPause = (TextView) findViewById(R.id.txtPlayPause);
        txtPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remoteMediaClient.togglePlayback();
                showStatus();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        CastSession session = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        // Re-read on every resume, so a session started or ended while the screen was hidden is
        // picked up; null when nothing is casting.
        remoteMediaClient = session == null ? null : session.getRemoteMediaClient();
        showStatus();
    }

    private void showStatus() {
        MediaStatus status = remoteMediaClient == null ? null : remoteMediaClient.getMediaStatus();
        // With no client or no status, the play/pause control is hidden, so it cannot be tapped
        // while the cached client is null.
        if (status == null) {
            txtCastStatus.setText("Nothing is being cast");
            txtPlayPause.setVisibility(View.GONE);
            return;
        }
        boolean playing = status.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING;
        txtCastStatus.setText(playing ? "Casting" : "Paused");
        txtPlayPause.setText(playing ? "Pause" : "Play");
        txtPlayPause.setVisibility(View.VISIBLE);
    }
}
