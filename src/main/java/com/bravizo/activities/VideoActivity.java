/*
 * Plays the video at the "VideoPath" intent extra in a VideoView with standard media controls, and
 * closes the screen when playback completes or the back text is tapped. Without a network
 * connection it shows a connection popup after a 500 ms delay and does not start playback. Each
 * resume sends a "Live Video" screen view to the analytics tracker from MyApplication.
 */
package com.bravizo.activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.THENEWSJUNKIE.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bravizo.MyApplication;
import com.bravizo.helper.FontHelper;
import com.bravizo.helper.NotConnectedPopupHelper;
import com.bravizo.helper.Utility;

import java.util.Timer;
import java.util.TimerTask;

public class VideoActivity extends Activity
{
    VideoView videoView;
    private ImageView imgMenu;
    private TextView txtMenu;
    private TextView txtTitle;
    private RelativeLayout header;
    Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        imgMenu = (ImageView)findViewById(R.id.imgMenu);
        ((ImageView) findViewById(R.id.imgHome)).setVisibility(View.INVISIBLE);
        setBackIcon();
        txtMenu = (TextView) findViewById(R.id.txtMenu);
        txtMenu.setBackgroundResource(R.drawable.selector);

        // The back text simply finishes the activity without any cleanup.
        txtMenu.setOnClickListener(backClick);

        String VideoPath=getIntent().getStringExtra("VideoPath");

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        header = (RelativeLayout) findViewById(R.id.hdr);
        txtTitle.setText("Live Video");
        FontHelper.applyFont(VideoActivity.this, txtTitle,
                FontHelper.FontType.FONT1);

        // The layout id wvTerms refers to the VideoView that plays the stream.
        videoView = (VideoView) findViewById(R.id.wvTerms);

        if (!Utility.isNetworkAvailable(VideoActivity.this))
        {
            showPopup();
        }
        else
        {
            playVideo(VideoPath);
        }
    }

    private void setBackIcon()
    {
        float density = getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                (int) (14 * density), (int) (24 * density));
        lp.setMargins(15, 0, 0, 0);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        imgMenu.setLayoutParams(lp);
        imgMenu.setImageResource(R.drawable.ic_calender_leftarow);
    }

    View.OnClickListener backClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            finish();
        }
    };

    private void showPopup()
    {
        // The TimerTask runs on the timer's own thread, so the popup is posted through
        // runOnUiThread and anchored to the title text half a second later.
        new Timer().schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        NotConnectedPopupHelper.showGeneralPopup(
                                VideoActivity.this, txtTitle,
                                getString(R.string.conn_failed),
                                getString(R.string.check_connection));
                    }
                });
            }
        }, 500);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    private void playVideo(String Url)
    {
        MediaController mediaController = new MediaController(VideoActivity.this);
        // The controls are anchored to the video view and attached before the path is set and
        // playback starts.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(Url);
        videoView.start();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                // Playback reaching its end closes the screen.
                finish();
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The tracker is fetched on every resume, so each return to this screen records another
        // screen view.
        mTracker= MyApplication.tracker();
        mTracker.setScreenName("Live Video");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }
}
