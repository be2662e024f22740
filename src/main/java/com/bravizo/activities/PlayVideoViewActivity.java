/*
 * Shows the "LiveStreamingUrl" intent extra in a VideoView with an attached MediaController, a
 * simpler path than driving a MediaPlayer directly. onCreate sets up a hidden header with a back
 * item, then either shows a connection-failed popup after 500 ms or starts playback right away.
 * The lifecycle methods only send an analytics screen view; playback is not paused or released
 * here.
 */
package com.bravizo.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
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

public class PlayVideoViewActivity extends Activity {
	
	VideoView videoView;
	
	private RelativeLayout header;
	private ImageView imgMenu;
	private TextView txtMenu, txtTitle;

	Tracker mTracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_videoview);
		
		// region header
		
				imgMenu = (ImageView) findViewById(R.id.imgMenu);
				View imgHome = findViewById(R.id.imgHome);
				imgHome.setVisibility(View.INVISIBLE);
				// Resizes the back arrow from 14 by 24 dp to pixels using the display density, for
				// example 42 by 72 px at density 3.0.
				setBackIcon();
				txtMenu = (TextView) findViewById(R.id.txtMenu);
				txtMenu.setBackgroundResource(R.drawable.selector);
				txtMenu.setOnClickListener(backClick);

				txtTitle = (TextView) findViewById(R.id.txtTitle);
				header = (RelativeLayout) findViewById(R.id.hdr);
				
				txtTitle.setText("Live Video");
				header.setVisibility(View.GONE);
				FontHelper.applyFont(this, txtTitle, FontHelper.FontType.FONT1);

				// endregion
				
				// region main
				videoView = (VideoView) findViewById(R.id.wvTerms);
				
				// When offline, only the popup is shown and the VideoView never gets a URI.
				if(!Utility.isNetworkAvailable(PlayVideoViewActivity.this))
					showPopup();
				else
				{
					Intent i = getIntent();
					// The extra is read only on the online path and passed on without any null or
					// empty check.
					String url = i.getStringExtra("LiveStreamingUrl");
					playVideo(url);
				}
				
	}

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
		Timer timer = new Timer();
		// Waits 500 ms on the Timer thread, then shows the popup on the UI thread, because views
		// may only be touched there.
		timer.schedule(new TimerTask() {
		    @Override
		    public void run() {
		        runOnUiThread(new Runnable() {
		            @Override
		            public void run() {
		            	NotConnectedPopupHelper.showGeneralPopup(PlayVideoViewActivity.this, PlayVideoViewActivity.this.txtTitle, PlayVideoViewActivity.this.getString(R.string.conn_failed), PlayVideoViewActivity.this.getString(R.string.check_connection));
		            }
		        });
		    }
		},500);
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
	
	/**
	 * Anchors a new controller to the VideoView and attaches it before setting the URI. VideoView
	 * prepares the source asynchronously, so calling start right after setVideoURI asks for
	 * playback to begin once preparation finishes.
	 */
	private void playVideo(String url) {
		
		MediaController controller = new MediaController(this);
		controller.setAnchorView(videoView);
    	
    	Uri uri = Uri.parse(url);
    	videoView.setMediaController(controller);
    	videoView.setVideoURI(uri);
    	videoView.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sends a screen view hit on every resume under the same screen name that
		// PlayVideoActivity uses.
		mTracker = MyApplication.tracker();
		mTracker.setScreenName("Live Video");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
}
