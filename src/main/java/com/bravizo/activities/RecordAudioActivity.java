/*
 * Records microphone audio in one or more segments, joins them into one MP4 audio file and passes
 * it on to playback or upload. Each press of Record starts a new MediaRecorder that writes a
 * numbered segment into the BravizoTemp folder. Pressing Record again pauses by releasing that
 * recorder, and timeWhenStopped lets the chronometer resume where it stopped. Stop ends the
 * session and shows Send, which opens a playback popup. A play or send request from that popup
 * runs append on a background task, then either plays outFile or, after a description is entered,
 * converts the file to bytes and posts it through the dispatch API. The fields isRecording,
 * isStoped and recorder and the handler-driven visualizer loop are shared by these callbacks.
 */
package com.bravizo.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.THENEWSJUNKIE.R;
import com.coremedia.iso.boxes.Container;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.bravizo.MyApplication;
import com.bravizo.helper.CancelRecordingHelper;
import com.bravizo.helper.DeleteFilesHelper;
import com.bravizo.helper.DispatchApiHelper;
import com.bravizo.helper.FileToArrayOfBytes;
import com.bravizo.helper.FontHelper;
import com.bravizo.helper.GeneralPopupHelper;
import com.bravizo.helper.MySharedPrefs;
import com.bravizo.helper.NotConnectedPopupHelper;
import com.bravizo.helper.OnCancelRecordingListener;
import com.bravizo.helper.OnDispatchResponseListener;
import com.bravizo.helper.OnSocialSelectListener;
import com.bravizo.helper.PlayBackPopupHelper;
import com.bravizo.helper.PopupDescription;
import com.bravizo.helper.Progresss;
import com.bravizo.helper.Utility;
import com.bravizo.visualiser.VisualizerViewWave;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

/**
 * The activity is the listener for its own popups, cancel dialog, file-to-bytes conversion and
 * dispatch result, so each helper calls back into it to move the flow forward.
 */
public class RecordAudioActivity extends Activity implements OnCancelRecordingListener,
		PlayBackPopupHelper.OnSendRequestListener, OnDispatchResponseListener, PopupDescription.OnAddDescrpListener,
		FileToArrayOfBytes.ConvertFiletoArrayListener, OnSocialSelectListener {

	/**
	 * Gets one amplitude sample per visualizer tick while recording and is cleared whenever the
	 * recorder is released.
	 */
	VisualizerViewWave visualizerView;
	/**
	 * Holds the joined output of the last append; playAudio and onDescAdded read it, so they rely
	 * on append having run first.
	 */
	File outFile;

	/**
	 * Is non-null only between a recording start and the next releaseRecorder; every segment gets
	 * a new instance.
	 */
	private MediaRecorder recorder = null;

	private TextView txtTitle;
	private ImageView imgRecord, imgStop, imgSend;
	private ImageView imgMenu;
	private ImageView imgHome;
	private TextView txtMenu;
	public int iconId = 0;
	Chronometer chronometer;
	/**
	 * Chronometer offset that is zero or negative. When paused after 12 s, pause stores base minus
	 * now, which is -12000. The next start sets base to now minus 12000, so the clock goes on from
	 * 00:12.
	 */
	long timeWhenStopped = 0;
	/**
	 * Number of the next segment. It goes up after each start attempt and is never reset, so
	 * segment names keep rising for the life of this activity.
	 */
	int fileCount = 1;
	Timer timer = null;
	/**
	 * Decides what appendAsync does once the join finishes: true plays the file, false starts
	 * sending.
	 */
	private boolean isPlayRequest = false;
	private MediaPlayer mediaPlayer = null;
	private String statusToShare;
	private SocialAuthAdapter socialAuthAdapter;
	/**
	 * audioDir holds joined output files and audioDirTemp holds the segments of the current
	 * session.
	 */
	File audioDir, audioDirTemp;
	String audioFile;
	private Handler handler;
	Tracker mTracker;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_audio);
		setHeader();
		bindViews();
		socialAuthAdapter = new SocialAuthAdapter(new ResponseListener());
		// The output folder is kept between launches. The temp folder is emptied on create so that
		// stale segments are not joined into the next file.
		audioDir = new File(Environment.getExternalStorageDirectory(), "Bravizo");
		if (!audioDir.exists()) {
			audioDir.mkdirs();
		}
		audioDirTemp = new File(Environment.getExternalStorageDirectory(), "BravizoTemp");
		if (audioDirTemp.exists()) {
			DeleteFilesHelper.deleteFilesInDir(audioDirTemp);
		} else {
			audioDirTemp.mkdirs();
		}
		handler = new Handler();
	}

	private void bindViews() {
		visualizerView = (VisualizerViewWave) findViewById(R.id.visualizerView);
		imgSend = (ImageView) findViewById(R.id.txtSend);
		imgSend.setOnClickListener(sendClick);
		imgRecord = (ImageView) findViewById(R.id.imgRecord);
		imgRecord.setOnClickListener(startClick);
		imgStop = (ImageView) findViewById(R.id.imgStop);
		imgStop.setOnClickListener(stopClick);
		imgStop.setClickable(false);
		chronometer = (Chronometer) findViewById(com.facebook.R.id.chronometer);
		FontHelper.applyFont(this, findViewById(android.R.id.content), FontHelper.FontType.FONT1);
	}

	View.OnClickListener sendClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup calls back through onPlayRequest, onSendRequest or onCancelRequest on this
			// activity.
			PlayBackPopupHelper.showPlayBackPopup(RecordAudioActivity.this, RecordAudioActivity.this, "Playback", "");
		}
	};

	private void setHeader() {
		imgMenu = (ImageView) findViewById(R.id.imgMenu);
		imgHome = (ImageView) findViewById(R.id.imgHome);
		float scale = getResources().getDisplayMetrics().density;
		// Converts 14 by 24 dp to pixels with the screen density; the 15-pixel left margin is not
		// scaled.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (14 * scale), (int) (24 * scale));
		params.setMargins(15, 0, 0, 0);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		imgMenu.setLayoutParams(params);
		imgMenu.setImageResource(R.drawable.ic_calender_leftarow);
		txtMenu = (TextView) findViewById(R.id.txtMenu);
		txtMenu.setBackgroundResource(R.drawable.selector);
		txtMenu.setOnClickListener(backClick);
		imgHome.setVisibility(View.INVISIBLE);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText("Record Audio");
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	View.OnClickListener backClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			goBack();
		}
	};

	private void goBack() {
		// While recording, the user is asked before leaving; confirming reaches onCancelRecording,
		// which releases the recorder before finishing.
		if (isRecording) {
			CancelRecordingHelper.showCancelRecordingPopup(RecordAudioActivity.this, txtTitle,
					getString(R.string.want_cancel_recording), RecordAudioActivity.this);
		} else {
			finish();
		}
	}

	View.OnClickListener startClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Stop becomes usable as soon as any recording has been attempted.
			imgStop.setClickable(true);
			if (!isRecording) {
				imgRecord.setImageResource(R.drawable.ic_dispatch_a_pause);
				chronometer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
				chronometer.start();
				chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
					@Override
					public void onChronometerTick(Chronometer chronometer) {

					}
				});
				recorder = new MediaRecorder();
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				// Newer devices record AAC at 44.1 kHz and 96 kbps in an MPEG-4 container. Older
				// ones record AMR narrowband at 8 kHz in 3GP.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
					recorder.setAudioSamplingRate(44100);
					recorder.setAudioEncodingBitRate(96000);
					recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
					recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				} else {
					recorder.setAudioSamplingRate(8000);
					recorder.setAudioEncodingBitRate(12200);
					recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
					recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				}

				// Each start writes a new numbered segment, so a record, pause and record sequence
				// leaves several files for append to join in number order.
				recorder.setOutputFile(audioDirTemp + "/NJaudio_" + fileCount + ".mp3");
				fileCount++;
				recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
					@Override
					public void onError(MediaRecorder mr, int what, int extra) {
						Log.e("RecordAudioActivity", "OnError() What : " + what + " Extra : " + extra);
					}
				});
				recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
					@Override
					public void onInfo(MediaRecorder mr, int what, int extra) {
						Log.e("RecordAudioActivity", "OnInfo() What : " + what + " Extra : " + extra);
					}
				});
				// On failure the recorder is discarded and the Record icon and chronometer revert,
				// but fileCount has already moved on, so the segment numbers may have a gap.
				try {
					recorder.prepare();
					recorder.start();
					isRecording = true;
				} catch (IllegalStateException | IOException e) {
					e.printStackTrace();
					recorder.release();
					recorder = null;
					imgRecord.setImageResource(R.drawable.ic_record);
					chronometer.stop();
				}
				// The visualizer loop is posted even after a failed start; it ends at once because
				// isRecording stays false.
				handler.post(updateVisualizer);
			} else {
				pause();
			}
		}
	};

	/**
	 * True only while a recorder is running; goBack, startClick and the visualizer loop branch on
	 * it.
	 */
	private boolean isRecording = false;
	/**
	 * True in the stopped state where Send is shown; the second Stop press and onSendRequest clear
	 * it.
	 */
	boolean isStoped = false;
	View.OnClickListener stopClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Zeroing the offset makes the next session start the chronometer from 00:00.
			timeWhenStopped = 0;
			isRecording = false;
			imgRecord.setImageResource(R.drawable.ic_record);
			// Stop toggles between two states. The first press ends recording and shows Send. The
			// second press discards that state and its segments, resets the display and re-enables
			// Record.
			if (!isStoped) {
				// releaseRecorder does nothing if the session was already paused, since recorder
				// is then null.
				releaseRecorder();
				imgRecord.setClickable(false);
				imgSend.setVisibility(View.VISIBLE);
				isStoped = true;
				chronometer.stop();
				imgStop.setImageResource(R.drawable.ic_dispatch_a_cross);
			} else {
				imgRecord.setClickable(true);
				imgSend.setVisibility(View.GONE);
				// The second press throws away every segment, so the next Record press starts an
				// empty session.
				DeleteFilesHelper.deleteFilesInDir(audioDirTemp);
				chronometer.setText("00:00");
				isStoped = false;
				imgStop.setImageResource(R.drawable.ic_stop);
				imgStop.setClickable(false);
			}

		}
	};

	/**
	 * Ends the current segment rather than pausing the recorder. The chronometer offset is saved
	 * first so the next Record press continues the elapsed time.
	 */
	private void pause() {
		isRecording = false;
		imgRecord.setImageResource(R.drawable.ic_record);
		chronometer.stop();
		timeWhenStopped = chronometer.getBase() - SystemClock.elapsedRealtime();
		releaseRecorder();
	}

	/**
	 * Does nothing when no recorder exists, so pause, stop, cancel and onDestroy may each call it
	 * in any order.
	 */
	private void releaseRecorder() {
		if (recorder != null) {
			isRecording = false;
			// The callback is removed before stop so that the visualizer never calls
			// getMaxAmplitude on a released recorder.
			handler.removeCallbacks(updateVisualizer);
			visualizerView.clear();
			recorder.stop();
			recorder.reset();
			recorder.release();
			chronometer.stop();
			recorder = null;
		}
	}

	private final class ResponseListener implements DialogListener {
		@Override
		public void onComplete(Bundle values) {
			// Runs after the user authorizes a provider and posts the status stored by
			// onSocialSelected.
			socialAuthAdapter.updateStatus(statusToShare, new MessageListener(), true);
		}

		@Override
		public void onError(SocialAuthError error) {
			Log.e("HomeFragment", "######## SocialAuthError" + error.getMessage());
		}

		@Override
		public void onCancel() {
			Log.e("HomeFragment", "######## SocialAuthError : Cancelled");
		}

		@Override
		public void onBack() {
			Log.e("HomeFragment", "######## SocialAuthError : BackPressed");
		}
	}

	@Override
	public void onSocialSelected(boolean fb, boolean twitter) {
		// Each selected provider is authorized in turn with the same message;
		// ResponseListener.onComplete posts it after authorization.
		if (fb) {
			statusToShare = "I’m about to be on the radio with @ExampleRadioShow – listen live now http://www.iheart.com/live/wtks-orlando-609/?autoplay=true";
			socialAuthAdapter.authorize(RecordAudioActivity.this, SocialAuthAdapter.Provider.FACEBOOK);
		}
		if (twitter) {
			statusToShare = "I’m about to be on the radio with @ExampleRadioShow – listen live now http://www.iheart.com/live/wtks-orlando-609/?autoplay=true";
			socialAuthAdapter.authorize(RecordAudioActivity.this, SocialAuthAdapter.Provider.TWITTER);
		}
	}

	private final class MessageListener implements SocialAuthListener<Integer> {
		@Override
		public void onExecute(String provider, Integer status) {
			// Treats 200, 201 and 204 as posted; any other status reports failure.
			if (status.intValue() == HttpURLConnection.HTTP_OK || status.intValue() == HttpURLConnection.HTTP_CREATED || status.intValue() == HttpURLConnection.HTTP_NO_CONTENT) {
				Toast.makeText(RecordAudioActivity.this, "Message posted", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(RecordAudioActivity.this, "Message not posted", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onError(SocialAuthError error) {

		}
	}

	private void startSending() {
		imgRecord.setClickable(true);
		String name = MySharedPrefs.getPreferences("user_first_name", "guest");
		MyApplication.getInstance().getUserScoreData().getNoOfDispatches();
		name.equals("guest");
		if (!Utility.isNetworkAvailable(this)) {
			NotConnectedPopupHelper.showGeneralPopup(this, null, getString(R.string.conn_failed), getString(R.string.check_connection));
		} else {
			PopupDescription.showDescriptionPopup(this, this, this);
		}
	}

	/**
	 * Returns only the regular files of the directory, ordered by segment number.
	 */
	private List<File> listFiles(String directory) {
		File audioDir = new File(directory);
		List<File> tracks = new ArrayList<File>();
		for (File file : audioDir.listFiles()) {
			if (file.isFile()) {
				tracks.add(file);
			}
		}
		// Segments are numbered in recording order; a shorter name has the smaller number.
		Collections.sort(tracks, new Comparator<File>() {
			@Override
			public int compare(File first, File second) {
				// Compares name length first. NJaudio_2.mp3 has 13 characters and NJaudio_10.mp3
				// has 14, so segment 2 comes first, where plain string order would put 10 before
				// 2. Names of equal length fall back to string order.
				int byLength = first.getName().length() - second.getName().length();
				return byLength != 0 ? byLength : first.getName().compareTo(second.getName());
			}
		});
		return tracks;
	}

	// Joins the recorded segments into one audio file and clears the temp folder
	public void append() throws IOException {
		List<File> tracksFile = listFiles(Environment.getExternalStorageDirectory() + "/BravizoTemp");
		// With nothing recorded it returns early and leaves outFile as it was.
		if (tracksFile.size() == 0) {
			return;
		}
		List<Movie> movies = new ArrayList<Movie>();
		// A segment that fails to parse is skipped, so the output joins only the segments that
		// could be read.
		for (File track : tracksFile) {
			try {
				movies.add(MovieCreator.build(track.getPath()));
			} catch (Exception e) {
				e.getCause();
			}

		}
		if (movies.size() == 0) {
			return;
		}

		List<Track> resultTracks = new LinkedList<Track>();
		for (Movie movie : movies) {
			for (Track track : movie.getTracks()) {
				// Keeps only tracks with the "soun" handler, so every input to AppendTrack is
				// audio.
				if (track.getHandler().equals("soun")) {
					resultTracks.add(track);
				}
			}
		}
		Movie outputMovie = new Movie();
		// With no sound tracks an empty movie is still built and written.
		if (resultTracks.size() > 0) {
			outputMovie.addTrack(new AppendTrack(resultTracks.toArray(new Track[resultTracks.size()])));
		}
		Container mp4file = new DefaultMp4Builder().build(outputMovie);
		// The name comes from getAudioFileName. truncate(0) clears any existing file of that name
		// before writing, so an older output is overwritten.
		outFile = new File(audioDir, getAudioFileName());
		FileChannel fc = new RandomAccessFile(outFile, "rw").getChannel();
		fc.truncate(0);
		mp4file.writeContainer(fc);
		fc.close();
		// Segments are deleted only after the write succeeds; an IOException thrown earlier leaves
		// them in place.
		DeleteFilesHelper.deleteFilesInDir(audioDirTemp);
	}

	public void appendAsync() {
		// Runs append off the main thread behind a progress indicator, then continues on the main
		// thread according to isPlayRequest. An IOException is only logged, so the follow-up step
		// still runs.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				Progresss.start(RecordAudioActivity.this);
			}

			@Override
			protected Void doInBackground(Void... params) {
				try {
					append();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				Progresss.stop();
				if (isPlayRequest) {
					playAudio();
				} else {
					startSending();
				}
			}

		}.execute();
	}

	// Updates the visualizer every 30 milliseconds
	Runnable updateVisualizer = new Runnable() {
		@Override
		public void run() {
			// The loop posts itself again only while recording, so clearing isRecording ends the
			// chain after the next tick.
			if (isRecording) // if we are already recording
			{
				// get the current amplitude
				int amplitude = recorder.getMaxAmplitude();
				visualizerView.addAmplitude(amplitude); // update the VisualizeView
				visualizerView.invalidate(); // refresh the VisualizerView

				// update in 30 milliseconds
				handler.postDelayed(this, 30);
			}
		}
	};

	@Override
	public void onCancelRecording() {
		// Reached when the user confirms the cancel popup shown by goBack.
		releaseRecorder();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		mTracker = MyApplication.tracker();
		// Set screen name.
		mTracker.setScreenName("Record Audio");

		// Send a screen view.
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	protected void onPause() {
		// Pausing here closes the current segment whenever the activity leaves the foreground, so
		// the user must press Record again to go on.
		pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseRecorder();
	}

	/**
	 * The file name is the stored first name plus the next dispatch count: a first name X with 4
	 * previous dispatches gives X5.mp3. Guests always get audio.mp3.
	 */
	private String getAudioFileName() {
		int totalCount = MyApplication.getInstance().getUserScoreData().getNoOfDispatches();
		totalCount = totalCount + 1;
		String name = MySharedPrefs.getPreferences("user_first_name", "guest");
		if (name.equals("guest")) {
			return "audio.mp3";
		} else {
			return name + totalCount + ".mp3";
		}
	}

	/**
	 * Plays the file built by append. The popup buttons are disabled while it plays and enabled
	 * again on completion. If preparing fails, only the popup background is reset and the buttons
	 * stay as they were.
	 */
	public void playAudio() {
		String path = outFile.toString();
		if (path == null || path.isEmpty()) {
			return;
		}
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
		} catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
			e.printStackTrace();
			PlayBackPopupHelper.setPlayBackBg();
			return;
		}
		mediaPlayer.start();
		PlayBackPopupHelper.imgPlay.setEnabled(false);
		PlayBackPopupHelper.imgSend.setEnabled(false);
		PlayBackPopupHelper.imgCancel.setEnabled(false);
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				PlayBackPopupHelper.setPlayBackBg();
				PlayBackPopupHelper.imgPlay.setEnabled(true);
				PlayBackPopupHelper.imgSend.setEnabled(true);
				PlayBackPopupHelper.imgCancel.setEnabled(true);
			}
		});
	}

	@Override
	public void onSendRequest() {
		// Send is hidden in both branches. Without an auth key nothing is joined and the login
		// popup appears. Otherwise append starts and the screen returns to its pre-recording state
		// without waiting for the result.
		imgSend.setVisibility(View.GONE);
		isPlayRequest = false;
		String xAuth = MySharedPrefs.getPreferences("x_auth_key", "");
		if (xAuth.length() == 0) {
			GeneralPopupHelper.showLoginFrmActPopup(this, null, "Please login/register to post audio dispatch");
		} else {
			appendAsync();
			chronometer.setText("00:00");
			isStoped = false;
			imgStop.setImageResource(R.drawable.ic_stop);
			imgStop.setClickable(false);
		}
	}

	@Override
	public void onPlayRequest() {
		// The flag is set before appendAsync so that its onPostExecute plays the file instead of
		// sending it.
		isPlayRequest = true;
		appendAsync();
	}

	@Override
	public void onDispatch() {
		Toast.makeText(this, "Audio Sent Successfully", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onDescAdded(String desc) {
		// Converts outFile to bytes in the background; convertFiletoArray receives them together
		// with the description.
		new FileToArrayOfBytes(this, outFile, this, desc).execute("");
	}

	@Override
	public void onCancelRequest() {
		// Only stops playback that is in progress; the player is not released here.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
		}
	}

	@Override
	public void convertFiletoArray(byte[] array, String desc) {

		// Posts the bytes with type "Audio"; onDispatch reports success when the call returns.
		DispatchApiHelper.callDispatchApi(RecordAudioActivity.this, this, array, desc, "Audio");
	}
}
