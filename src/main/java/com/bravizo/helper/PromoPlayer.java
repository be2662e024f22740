/*
 * Streams audio from a URL with a MediaPlayer and keeps a seek bar, a play/pause image and two
 * time labels in step with it. The constructor builds the prepared, completion, info and error
 * listeners and calls setupPlayer. setupPlayer asks for transient audio focus and, only if it is
 * granted, creates the player and prepares it asynchronously. start begins playback and a handler
 * task that refreshes progress every 100 ms. togglePlay pauses, resumes or rebuilds the player,
 * and stop releases it. Focus is requested on setup and on resume, and released on pause,
 * completion and stop.
 */
package com.bravizo.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.THENEWSJUNKIE.R;

import java.io.IOException;

public class PromoPlayer {
	/**
	 * Set on completion, when the update task has stopped reposting itself, so that the next
	 * resume in togglePlay posts it again.
	 */
	boolean isPlaybackComplete=false;
	Context context;
	int result;
	AudioManager am;
	MediaPlayer player;
	MediaPlayer.OnPreparedListener preparedListener;
	MediaPlayer.OnCompletionListener completionListener;
	MediaPlayer.OnInfoListener infoListener;
	MediaPlayer.OnErrorListener errorListener;
	
	/**
	 * Step used by seekForward and seekBackword: 30000 ms, which is 30 seconds.
	 */
	private static final int SEEK_TIME = 30000; 
	 
	SeekBar seekBar;
	String url;
	final ImageView imgPlayPause;
	TextView txtCurrentTime,txtTotalTime;
	
	/**
	 * startTime stays 0 until start records the player position. While it is 0, setupPlayer shows
	 * the progress dialog and onPrepared dismisses it. seektime is the position that start jumps
	 * to.
	 */
	int startTime=0,finalTime=0,seektime=0;
	private Handler mHandler;
	SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener(){
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags seek. The update task's setProgress calls report fromUser as
				// false, so they do not feed back into seekTo.
				if (fromUser) {
					seekTo(progress);
				}
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {}
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {}
	};
	
	/**
	 * Writes duration and position as HH:MM:SS and moves the seek bar. It is posted only through
	 * mHandler, which exists only when the seek bar and both labels are non-null, so it uses them
	 * without checks.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		@Override
		public void run() {
			long totalDuration = player.getDuration();
			int currentPosition = player.getCurrentPosition();
			txtTotalTime.setText(SimpleDateFormater.millisecondsToHMS(totalDuration));
			txtCurrentTime.setText(SimpleDateFormater.millisecondsToHMS(currentPosition));
			seekBar.setProgress(currentPosition);
			// The loop ends once the position reaches the duration, for example 60000 of 60000 ms,
			// or when its callbacks are removed.
			if (totalDuration > currentPosition) {
				// Running this task again after 100 milliseconds
				mHandler.postDelayed(this, 100);
			}
			
		}
	};
	
	public PromoPlayer(final Context context,SeekBar seekBar,String url,final ImageView imgPlayPause,TextView txtCurrentTime,final TextView txtTotalTime,int seektime,final RelativeLayout rlay_promo_player,final TextView txt_listen,final TextView txt_ads_showDesc){
		   
		this.context=context;
		this.seekBar=seekBar;
		this.url=url;
		this.imgPlayPause=imgPlayPause;
			this.txtCurrentTime=txtCurrentTime;
			this.txtTotalTime=txtTotalTime;
		this.seektime=seektime;
		  
		am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		
		// setupPlayer gives these listeners to each player it creates, which happens only when audio
		// focus is granted.
		preparedListener = new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				if(startTime==0){Progresss.stop();}
				
						txtTotalTime.setText(SimpleDateFormater.millisecondsToHMS(player.getDuration()));	
					
				// The button was made unclickable in setupPlayer and becomes usable only once
				// preparation finishes.
				if(imgPlayPause!=null)
				imgPlayPause.setClickable(true);
				
				
			}
		};
		
completionListener = new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Resets the seek bar to 0, stops the update loop and shows the play image again.
				finalTime = player.getDuration();
					if(seekBar!=null){
					seekBar.setMax(finalTime);
					seekBar.setProgress(0);
					if(mHandler!=null)
					mHandler.removeCallbacks(mUpdateTimeTask);
					if(txtCurrentTime!=null)
					txtCurrentTime.setText(SimpleDateFormater.millisecondsToHMS(0));
					}
					imgPlayPause.setImageResource(R.drawable.btn_play);
					// Set the isPlaybackComplete to true
					isPlaybackComplete=true;
	                // Focus is given up at the end of playback; togglePlay asks for it again on
	                // resume.
	                am.abandonAudioFocus(afChangeListener);
					
			}
		};

infoListener = new MediaPlayer.OnInfoListener() {
	
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			// stop() reaches only the last dialog started, so a shown one goes first.
			Progresss.stop();
			Progresss.start(context);
			}else if(what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
				Progresss.stop();
			}
		return false;
	}
};		
errorListener = new MediaPlayer.OnErrorListener() {
	
	@Override
	public boolean onError(MediaPlayer mp, int what,int extra) {
		Progresss.stop();
		
		if(imgPlayPause!=null)
		imgPlayPause.setClickable(false);
		rlay_promo_player.setVisibility(View.GONE);
		txt_listen.setVisibility(View.GONE);
		txt_ads_showDesc.setMaxLines(5);
		
		// Returning true marks the error as handled, so MediaPlayer does not also call the
		// completion listener.
		return true;
	}
};
		setupPlayer();
			
		
			
	}
	/**
	 * Transient and permanent loss both pause, so togglePlay can resume playback.
	 */
	AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
	    public void onAudioFocusChange(int focusChange) {
	        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
	            // Pause playback
	        	if(player.isPlaying())
	        	player.pause();
	        	Log.i("TAG","....audiofocus loss transient in listener......");
	            
	        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
	        	 // A transient gain only logs, so playback paused by a loss resumes only through
	        	 // togglePlay.
	        	 Log.i("TAG","....audiofocus gain in listener......");
	        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
	            // Pause playback
	        	Log.i("TAG","....audiofocus loss in listener......");
	        	if(player.isPlaying())
	            player.pause();
	        }
	    }
	};
	private void setupPlayer(){
		
		// If focus is not granted, no player is created, and a player that was null stays null.
		if((result = am.requestAudioFocus(afChangeListener,AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT))== AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
			Uri myUri = Uri.parse(url);
			   player = new MediaPlayer();
			   player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			   player.setOnPreparedListener(preparedListener);
			   player.setOnCompletionListener(completionListener);
			   player.setOnInfoListener(infoListener);
			   player.setOnErrorListener(errorListener);
			   if(imgPlayPause!=null)
			   imgPlayPause.setClickable(false);
			// Each data-source exception logs and shows the same alert, and execution still goes
			// on to prepareAsync below.
			try {
				player.setDataSource(context,myUri);
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
				NotConnectedPopupHelper.showGeneralPopup(context, null, context.getString(R.string.alert_header), context.getString(R.string.downloadInProgress));
			}catch (SecurityException e1) {
				e1.printStackTrace();
				NotConnectedPopupHelper.showGeneralPopup(context, null, context.getString(R.string.alert_header), context.getString(R.string.downloadInProgress));
			}catch (IllegalStateException e1) {
				e1.printStackTrace();
				NotConnectedPopupHelper.showGeneralPopup(context, null, context.getString(R.string.alert_header), context.getString(R.string.downloadInProgress));
			} catch (IOException e) {
				e.printStackTrace();
				NotConnectedPopupHelper.showGeneralPopup(context, null, context.getString(R.string.alert_header), context.getString(R.string.downloadInProgress));
			}
		// This condition covers only the Handler creation. Without a Handler, start and togglePlay
		// skip the update loop, while preparation below runs regardless.
		if(seekBar!=null&&txtCurrentTime!=null&&txtTotalTime!=null)
			mHandler = new Handler();
			try{
				player.prepareAsync();
				if(startTime==0){Progresss.start(context);}
			}catch (IllegalStateException e) {
				NotConnectedPopupHelper.showGeneralPopup(context, null, context.getString(R.string.alert_header), context.getString(R.string.downloadInProgress));
			}
			
	}}
	/**
	 * Starts playback if it is stopped, jumps to seektime, sets the seek bar's maximum to the
	 * duration and attaches the drag listener. For example, seektime 15000 on a 120000 ms track
	 * gives max 120000 and progress 15000.
	 */
	public void start(){
		if(!player.isPlaying())
		player.start();
		// Every call seeks to seektime, so calling start again returns playback to that point.
		player.seekTo(seektime);
		finalTime = player.getDuration();
			startTime = player.getCurrentPosition();
			if(seekBar!=null){
			seekBar.setMax(finalTime);
			seekBar.setProgress(seektime);
			seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
			}
		if(imgPlayPause!=null){
		imgPlayPause.setClickable(true);
		imgPlayPause.setImageResource(R.drawable.btn_pause);
		}
		if(mHandler!=null)
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}
	
	/**
	 * If playing, it pauses and releases focus. If paused at 0, it goes through start. If paused
	 * elsewhere, it asks for focus again and resumes. If the player is null after stop or refused
	 * focus, it runs setupPlayer.
	 */
	public void togglePlay() {
		if(player!=null){
		if (player.isPlaying()) {
			player.pause();
			am.abandonAudioFocus(afChangeListener);
			// Changing button image to play button
			imgPlayPause.setImageResource(R.drawable.btn_play);
		} else {
			if(player.getCurrentPosition()==0)
			start();
			else{
				// Resume song
				result = am.requestAudioFocus(afChangeListener,AudioManager.STREAM_MUSIC,
		                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
				// Playback resumes whatever the focus request returned.
				player.start();
				
				// Changing button image to pause button
				imgPlayPause.setImageResource(R.drawable.btn_pause);
				// Pausing does not remove the update task, which keeps reposting itself. It is
				// posted again only after completion, so that two loops never run at once.
				if(isPlaybackComplete){
					// Set the flag to false
					isPlaybackComplete=false;
					// Update timer progress again
					if(mHandler!=null)
					mHandler.postDelayed(mUpdateTimeTask, 100);}
			}
		}}else
		setupPlayer();
	}
	/**
	 * Releases the player and clears it, so togglePlay sets up a new one.
	 */
	public void stop(){
	    // The null check makes repeated calls do nothing; clearing player sends the next
	    // togglePlay to setupPlayer.
	    if(player != null){
	    player.stop();
	    player.release();
	    player=null;
	    if(mHandler!=null)
	    mHandler.removeCallbacks(mUpdateTimeTask);
	    if(am!=null)
	    am.abandonAudioFocus(afChangeListener);
	      }
	 }
	/**
	 * Clamps to the duration: at 100000 of 120000 ms, 130000 is too far, so it seeks to 120000.
	 */
	public void seekForward() {
		if(player==null)
			return;
		// get current song position  
		int currentPosition = player.getCurrentPosition();
		// check if seekForward time is lesser than song duration  
		if(currentPosition + SEEK_TIME <= player.getDuration()){  
		// forward song  
		seekTo(currentPosition + SEEK_TIME);  
		} else {  
		// forward to end position  
		seekTo(player.getDuration());  
		}  
	}
	 
	/**
	 * Clamps at zero: at 20000 ms, 20000 - 30000 is negative, so it seeks to 0.
	 */
	public void seekBackword() {
		if(player==null)
			return;
		int currentPosition = player.getCurrentPosition();  
		// check if seekBackward time is greater than 0  
		if(currentPosition - SEEK_TIME >= 0){  
		// backward song  
		seekTo(currentPosition - SEEK_TIME);  
		} else {  
		// backward to starting position  
		seekTo(0);  
		}
	}
	/**
	 * Moves to position only while playing. When paused it seeks to the current position, so a
	 * request such as 70000 made while paused at 40000 leaves playback at 40000.
	 */
	public void seekTo(int position){
		if(player!=null){
			if(player.isPlaying())
		player.seekTo(position);
			else{
				player.seekTo(player.getCurrentPosition());
			}
		}
	}
	/**
	 * Returns 0 when the player has been released or was never created.
	 */
	public int getCurrentPosition(){
		if(player!=null)
			return player.getCurrentPosition();
		else return 0;
	}
	 
}
