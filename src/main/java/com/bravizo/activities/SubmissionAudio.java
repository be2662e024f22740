/*
 * Shows one audio submission and lets the user react to it: it streams the submission's audio from
 * a player inside the list header, shows the author, like and dislike counts and a paged comment
 * list, and lets the user post comments, vote and record an audio dispatch of their own. onCreate
 * copies the intent extras into string fields, builds the header, prepares the stream
 * asynchronously and asks for the first page of comments; an app-wide player that is playing gets
 * paused. While the stream plays, a Handler runnable refreshes the times and seek bar every 100
 * ms. Recording uses AudioWiget and an app-wide recording flag, and sending runs through the
 * playback popup, the description popup, FileToArrayOfBytes and DispatchApiHelper, ending in
 * onDispatch. Server calls go through ServiceManager.enqueue, and their callbacks update the
 * fields and then redraw the screen.
 */
package com.bravizo.activities;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.THENEWSJUNKIE.R;
import com.garrinix.framework.api.Response;
import com.garrinix.framework.api.ServiceManager;
import com.garrinix.framework.app.AQDetailActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bravizo.MyApplication;
import com.bravizo.adapter.SubCommentAdapter;
import com.bravizo.constant.NJConstant;
import com.bravizo.fragments.RecordAudioPermDialogFragment;
import com.bravizo.helper.AudioPermissionsGrantedCallback;
import com.bravizo.helper.AudioTimerHelper;
import com.bravizo.helper.AudioWiget;
import com.bravizo.helper.CircleImageView;
import com.bravizo.helper.DispatchApiHelper;
import com.bravizo.helper.FileToArrayOfBytes;
import com.bravizo.helper.FontHelper;
import com.bravizo.helper.GeneralPopupHelper;
import com.bravizo.helper.MyPlayerHelper;
import com.bravizo.helper.MySharedPrefs;
import com.bravizo.helper.NotConnectedPopupHelper;
import com.bravizo.helper.OnDispatchResponseListener;
import com.bravizo.helper.OnSocialSelectListener;
import com.bravizo.helper.PlayBackPopupHelper;
import com.bravizo.helper.PopupDescription;
import com.bravizo.helper.Progresss;
import com.bravizo.helper.SimpleDateFormater;
import com.bravizo.helper.Utility;
import com.bravizo.request_response.DispatcheComments;
import com.bravizo.request_response.GetComments;
import com.bravizo.request_response.GetCommentsResponse;
import com.bravizo.request_response.PostComment;
import com.bravizo.request_response.PostCommentResponse;
import com.bravizo.request_response.PostLikeDislike;
import com.bravizo.request_response.PostLikeDislikeData;
import com.bravizo.request_response.PostLikeDislikeResponse;
import com.bravizo.visualiser.VisualizerViewGraph;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

/**
 * Implements the listener interfaces so that this activity is the callback for the playback and
 * description popups, the file-to-bytes conversion, the dispatch upload, both MediaPlayer events,
 * the seek bar, the social picker and the audio permission grant.
 */
public class SubmissionAudio extends AQDetailActivity implements PlayBackPopupHelper.OnSendRequestListener, PopupDescription.OnAddDescrpListener,
		OnDispatchResponseListener, FileToArrayOfBytes.ConvertFiletoArrayListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener, OnSocialSelectListener, AudioPermissionsGrantedCallback
{
	private ImageView imgMenu;
	private TextView txtMenu;

	private ImageView imgHome;

	private TextView txtTitle;
	private ImageView imgTapTip;
	private ImageView imgRecordingToggle;
	VisualizerViewGraph visualizerView;
	
	View footer;
	View audio_view;
	
	private ImageView img_play_pause;
	private Button btn_play_pause;
	private TextView txt_strt_time;
	private TextView txt_end_time;
	SeekBar seekBar;
	
	AudioWiget audioWiget;
	
	/**
	 * Player for previewing the local recording; playAudio creates a new one on each call. It is
	 * separate from mPlayer, which streams the submission.
	 */
	private MediaPlayer mediaPlayer = null;
	
	
	/**
	 * Filled from intent extras in getDispatchId. Counts and like flags are kept as strings, and
	 * the flags hold "1" or "0" after a vote succeeds.
	 */
	private String dispatchID = "" ;
	private String dispatchTime = "";
	private String dispatchName = "";
	private String dispatchAvtarUrl = "";
	private String dispatchThumbUrl = "";
	private String dispatchUrl = "";
	private String dispatchDiscription = "";
	private String dispatchUsrID = "";
	private String likedCount = "";
	private String disLikedCount = "";
	private String isDispatchLiked = "";
	private String isDispatchDisLiked = "";
	/**
	 * A value of 1 shows the verified badge; IsSubscribed is checked only when the user is not
	 * verified.
	 */
	private int IsVerified;
	private int IsSubscribed;

	/**
	 * Streams the submission's audio. It is created in bindMediaPlayer and released in onDestroy.
	 */
	MediaPlayer mPlayer;
	Tracker mTracker;
	DisplayImageOptions options;

	ListView lv_comment;

	private String user_id;

	private CircleImageView img_user;
	private ImageView img_verified_subm_user;

	private TextView txt_username, txt_user_date,txt_foot_tips,txt_leave_comment;

	private RelativeLayout rlayUsrDetail;

	private EditText edt_comment;

	private Button btn_comment_submit;

	private ImageView img_thumbsUp, img_thumbsDown;
	private TextView txt_thumbsUp, txt_thumbsDown;
	
	/**
	 * Runs mUpdateTimeTask on the main thread so that the runnable can touch views.
	 */
	private Handler mHandler = new Handler();
	
SubCommentAdapter commentAdapter;

	/**
	 * Created lazily by setListAdapter. It wraps commentList itself, so later additions to the
	 * list only need notifyDataSetChanged.
	 */
	SubCommentAdapter subCommentAudioAdapter;
	
	/**
	 * Holds every fetched page in order, followed by comments the user posted on this screen.
	 */
	ArrayList<DispatcheComments> commentList = new ArrayList<>();

	/**
	 * Incremented before each request, so the first request asks for page 1.
	 */
	private int PageCount = 0;
	private int previousTotal=0;
	/**
	 * When true, scrolling does not fetch more comments. It starts true so nothing is fetched
	 * before the first page arrives, goes false on each response, and goes true again once a short
	 * or empty page shows the list is exhausted.
	 */
	private boolean loading = true;

	/**
	 * Parsed from the string flags by setLikesDislikes. If parsing fails, they keep their previous
	 * values.
	 */
	int isliked = 0;
	int isDisliked = 0;

	/**
	 * Uses ResponseListener, which posts statusToShare once authorization completes.
	 * onSocialSelected must set statusToShare before it authorizes.
	 */
	private SocialAuthAdapter socialAuthAdapter;

	private String statusToShare;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The order of these calls matters. Intent data is read before the views use it, bindViews
		// finds lv_comment before setHeaderView adds the header to it, and the header's seek bar
		// exists before setMediaPlayer registers its listener.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submission_audio);

		user_id = MySharedPrefs.getPreferences("user_id", "");

		socialAuthAdapter = new SocialAuthAdapter(new ResponseListener());


		getDispatchId();

		bindViews();

		setHeaderView();
		
		bindMediaPlayer();
		
		setBackIcon();
		
		setField();
		
		setUserDate();
		
		setLikesDislikes();

		// Passing true shows a blocking progress dialog, but only for the first page.
		getComment(true);
		
		/*Play/Paush Radio and Already PlayBack Show while on the Submission screen*/
		if (MyApplication.getPlayer() != null)
		{
			// Stops the app-wide player so two audio sources do not play together. When a current
			// show ID is set, the position is saved in history under that ID.
			if (MyApplication.getPlayer().isPlaying())
			{
				MyApplication.getPlayer().pause();
				MyApplication.setPaused(true);
				if (MyApplication.getInstance().getCurrentPlayingShowID() != null && MyApplication.getInstance().getCurrentPlayingShowID()
						.length() > 0)
				{
					MyPlayerHelper.saveHistory(MyApplication.getInstance().getCurrentPlayingShowID(), MyApplication.getPlayer().getCurrentPosition());
				}
			}
		}
	}

	/**
	 * Every value is read as a string extra except "subscriber", an int that defaults to 0;
	 * "IsUserVerified" arrives as a string and is parsed to an int.
	 */
	private void getDispatchId()
	{
		Intent intent = getIntent();
		dispatchName = intent.getStringExtra("DispatchName");
		dispatchAvtarUrl = intent.getStringExtra("DispatchAvtarUrl");
		dispatchTime = intent.getStringExtra("DispatchTime");
		dispatchID = intent.getStringExtra("DispatchID");
		dispatchUrl = intent.getStringExtra("DispatchUrl");
		dispatchDiscription = intent.getStringExtra("DispatchDiscription");
		dispatchUsrID = intent.getStringExtra("DispatchUsrID");
		likedCount = intent.getStringExtra("LikedCount");
		disLikedCount = intent.getStringExtra("DisLikedCount");
		isDispatchLiked = intent.getStringExtra("IsDispatchLiked");
		isDispatchDisLiked = intent.getStringExtra("IsDispatchDisLiked");
		dispatchThumbUrl = intent.getStringExtra("DispatchThumbUrl");
		IsVerified = Integer.parseInt(intent.getStringExtra("IsUserVerified"));
		IsSubscribed = intent.getIntExtra("subscriber", 0);
	}
	
	/**
	 * Uses the profile placeholder both while loading and for an empty URI. Images are cached in
	 * memory and on disk.
	 */
	private void setUserDate()
	{
		//To check for initial image view
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_profile)
		.showImageForEmptyUri(R.drawable.ic_profile)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
		
		if (dispatchThumbUrl.startsWith("http://")) {
			ImageLoader.getInstance().displayImage(dispatchThumbUrl,  img_user, options);
		} else if(dispatchThumbUrl.startsWith("https://graph.facebook.com/")) {
			ImageLoader.getInstance().displayImage(dispatchThumbUrl,  img_user, options);
		} else {
			ImageLoader.getInstance().displayImage("https://api-host.example/api/v6/" + dispatchThumbUrl, img_user, options);
		}
		
		txt_username.setText(dispatchName);
		// Builds "on <date>, <time>", with both parts formatted from the same raw dispatchTime
		// string.
		txt_user_date.setText("on " + SimpleDateFormater.getSubmissionDate(dispatchTime) + ", " + SimpleDateFormater.getSubmissionTime(dispatchTime));

		// A verified user gets the badge's default image. Otherwise a subscriber gets the secret
		// icon in the same view, and anyone else keeps the visibility set in the layout.
		if(IsVerified == 1)
		{
			img_verified_subm_user.setVisibility(View.VISIBLE);
		}else{
			if(IsSubscribed ==1){
				img_verified_subm_user.setImageResource(R.drawable.ic_secret_small);
				img_verified_subm_user.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Finds the views that sit outside the list header. The paging footer is inflated once here
	 * and added or removed during loading.
	 */
	private void bindViews()
	{
		// header item
		imgMenu = (ImageView) findViewById(R.id.imgMenu);
		txtMenu = (TextView) findViewById(R.id.txtMenu);
		imgHome = (ImageView) findViewById(R.id.imgHome);
		txtTitle = (TextView) findViewById(R.id.txtTitle);

		// audio dispatch
		imgTapTip = (ImageView) findViewById(R.id.imgTapTip);
		imgRecordingToggle = (ImageView) findViewById(R.id.imgRecordingToggle);
		visualizerView = (VisualizerViewGraph) findViewById(R.id.visualizerView);

		lv_comment = (ListView) findViewById(R.id.lv_comment);

		// Inflated without a parent because it is attached only through addFooterView.
		footer = getLayoutInflater().inflate(R.layout.progress_footer, null);

		// listener
		txtMenu.setBackgroundResource(R.drawable.selector);
		
		txtMenu.setOnClickListener(backClick);
		imgRecordingToggle.setOnClickListener(audioClick);
		
		lv_comment.setOnScrollListener(updateSubmissionLst);

	}

	/**
	 * The user details, audio controls, comment box and vote buttons live in one header view added
	 * to lv_comment, so they scroll together with the comments. The header is added here, before
	 * setListAdapter first sets the adapter.
	 */
	private void setHeaderView(){
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View headerView = layoutInflater.inflate(R.layout.layout_submission_header,null, false);
		
		// Bind widget
		txt_foot_tips = (TextView)headerView.findViewById(R.id.txt_foot_tips);

		img_user= (CircleImageView)headerView.findViewById(R.id.img_user);

		img_verified_subm_user = (ImageView) headerView.findViewById(R.id.img_verified_subm_user);
		
		txt_username = (TextView)headerView.findViewById(R.id.txt_username);
		
		txt_user_date = (TextView)headerView.findViewById(R.id.txt_user_date);
		txt_leave_comment = (TextView)headerView.findViewById(R.id.txt_leave_comment);
		
		edt_comment=(EditText)headerView.findViewById(R.id.edt_comment);
		
		audio_view = headerView.findViewById(R.id.include_audioPlayer);
		
		img_play_pause = (ImageView)headerView.findViewById(R.id.img_play_pause);
		btn_play_pause = (Button)headerView.findViewById(R.id.btn_play_pause);
		txt_strt_time = (TextView)headerView.findViewById(R.id.txt_strt_time);
		txt_end_time = (TextView)headerView.findViewById(R.id.txt_end_time);
		seekBar = (SeekBar)headerView.findViewById(R.id.seekBar);

		btn_comment_submit =(Button)headerView.findViewById(R.id.btn_comment_submit);

		rlayUsrDetail = (RelativeLayout)headerView.findViewById(R.id.rl_user_detail);
		
		img_thumbsUp = (ImageView)headerView.findViewById(R.id.img_thumbsUp);
		img_thumbsDown = (ImageView)headerView.findViewById(R.id.img_thumbsDown);
		txt_thumbsUp = (TextView)headerView.findViewById(R.id.txt_thumbsUp);
		txt_thumbsDown = (TextView)headerView.findViewById(R.id.txt_thumbsDown);
		
		lv_comment.addHeaderView(headerView);
		// Makes the embedded player visible, because this screen always has audio to play.
		audio_view.setVisibility(View.VISIBLE);
		
		// listener
		btn_play_pause.setOnClickListener(PlayPause);
		btn_comment_submit.setOnClickListener(CommentSubmitClk);
		rlayUsrDetail.setOnClickListener(usrDetailClick);

		edt_comment.setOnTouchListener(CommentEdtClk);
		
		img_thumbsUp.setOnClickListener(thumbsUpClk);
		img_thumbsDown.setOnClickListener(thumbsDownClk);
		
	}

	private void setBackIcon()
	{
		// Converts 14 by 24 dp to pixels; for example, a density of 2.0 gives 28 by 48 px. The
		// left margin of 15 is in raw pixels, not dp.
		final float scale = getResources().getDisplayMetrics().density;
		int pixels_w = (int) (14 * scale);
		int pixels_h = (int) (24 * scale);
		RelativeLayout.LayoutParams transparentLayoutParams = new RelativeLayout.LayoutParams(pixels_w, pixels_h);
		transparentLayoutParams.setMargins(15, 0, 0, 0);
		transparentLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		imgMenu.setLayoutParams(transparentLayoutParams);

		imgMenu.setImageResource(R.drawable.ic_calender_leftarow);

	}

	private void setField()
	{
		// set text
		txtTitle.setText("Submissions");
		txt_foot_tips.setText(dispatchDiscription);

		// set image
		imgHome.setImageResource(R.drawable.ic_top_network);

		// set different font
		FontHelper.applyFont(FontHelper.FontType.FONT1, txtTitle);
		FontHelper.applyFont(FontHelper.FontType.FONT1, txt_foot_tips);

		FontHelper.applyFont(FontHelper.FontType.FONT1, txt_username);
		FontHelper.applyFont(FontHelper.FontType.FONT1, txt_user_date);
		FontHelper.applyFont(FontHelper.FontType.FONT1, txt_leave_comment);

		// set font
		FontHelper.applyFont(FontHelper.FontType.FONT1, edt_comment);

	}

	/**
	 * Draws the vote state from the string fields. A selected vote disables its own button so the
	 * same vote can't be sent again, while the other button stays enabled so the user can switch.
	 */
	private void setLikesDislikes(){

		txt_thumbsUp.setText(likedCount);
		txt_thumbsDown.setText(disLikedCount);

		try
		{
			// Integer.parseInt throws NumberFormatException on null or non-numeric text. If only
			// the second parse fails, isliked is updated and isDisliked keeps its old value.
			isliked = Integer.parseInt(isDispatchLiked);
			isDisliked = Integer.parseInt(isDispatchDisLiked);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}

		if (isliked == 1)
		{
			img_thumbsUp.setImageDrawable(ContextCompat.getDrawable(SubmissionAudio.this, R.drawable.ic_thumbs_up_selected));
			img_thumbsUp.setEnabled(false);
		}else{
			img_thumbsUp.setImageDrawable(ContextCompat.getDrawable(SubmissionAudio.this, R.drawable.ic_thumbs_up));
			img_thumbsUp.setEnabled(true);
		}

		if(isDisliked == 1){
			img_thumbsDown.setImageDrawable(ContextCompat.getDrawable(SubmissionAudio.this, R.drawable.ic_thumbs_down_selected));
			img_thumbsDown.setEnabled(false);
		}else
		{
			img_thumbsDown.setImageDrawable(ContextCompat.getDrawable(SubmissionAudio.this, R.drawable.ic_thumbs_down));
			img_thumbsDown.setEnabled(true);
		}

	}

	/**
	 * Sends the typed text as a comment from the stored user. Only a valid response with a
	 * non-null comment item clears the box and appends the item; in every other case the text
	 * stays so the user can try again.
	 */
	private void PostingComment(){

		Progresss.start(SubmissionAudio.this);

		PostComment postComment = new PostComment();
		postComment.setUserID(MySharedPrefs.getPreferences("user_id", ""));
		postComment.setDispatchId(dispatchID);
		postComment.setComment(edt_comment.getText().toString());
		ServiceManager.instance().enqueue(postComment, new ServiceManager.ServiceListener()
		{
			@Override
			public void onComplete(Response response)
			{
				Progresss.stop();
				if (response.isValid())
				{
					PostCommentResponse commentResponse = (PostCommentResponse) response;
					DispatcheComments dispatchCommentItem = commentResponse.getDispatchCommentItem();
					if (dispatchCommentItem != null)
					{
						edt_comment.setText("");
						// Inserting at index size() appends, so the new comment shows below all
						// loaded pages.
						commentList.add(commentList.size(), dispatchCommentItem);
						setListAdapter(commentList);

					}
				}
			}
		});

	}
	/**
	 * The click handlers always pass exactly one "1" flag. On code 0, each count is replaced only
	 * when the server returned it, both flags are set to match the vote, and the header is
	 * redrawn. Any other code shows the server's error message, and an invalid response only
	 * dismisses the progress dialog.
	 */
	private void postLikeDislike(final String isdispatchLiked, final String isdispatchDisliked)
	{
		Progresss.start(SubmissionAudio.this);
		PostLikeDislike postLikeDislike = new PostLikeDislike();
		postLikeDislike.setuser_id(user_id);
		postLikeDislike.setdispatch_id(dispatchID);
		postLikeDislike.setisdispatchliked(isdispatchLiked);
		postLikeDislike.setisdispatchdisliked(isdispatchDisliked);
		ServiceManager.instance().enqueue(postLikeDislike, new ServiceManager.ServiceListener()
		{
			@Override
			public void onComplete(Response response)
			{
				Progresss.stop();
				if (response.isValid())
				{
					PostLikeDislikeResponse likeResponse = (PostLikeDislikeResponse) response;
					PostLikeDislikeData likeResponseData = likeResponse.getLikeDislikeData();

					if (likeResponseData.getCode() == 0)
					{
						if (isdispatchLiked.equals("1"))
						{
							if (likeResponseData.getLikedCount() != null)
							{
								likedCount = likeResponseData.getLikedCount();
							}
							if (likeResponseData.getDisLikedCount() != null)
							{
								disLikedCount = likeResponseData.getDisLikedCount();
							}
							isDispatchLiked = "1";
							isDispatchDisLiked = "0";

							setLikesDislikes();
						}

						if (isdispatchDisliked.equals("1"))
						{
							if (likeResponseData.getLikedCount() != null)
							{
								likedCount = likeResponseData.getLikedCount();
							}
							if (likeResponseData.getDisLikedCount() != null)
							{
								disLikedCount = likeResponseData.getDisLikedCount();
							}
							isDispatchLiked = "0";
							isDispatchDisLiked = "1";
							setLikesDislikes();

						}

					}
					else
					{
						GeneralPopupHelper.showGeneralPopup(SubmissionAudio.this, null, likeResponseData.getErrorMessage());
					}
				}
			}
		});
	}
	
 
	/**
	 * Sends a like with the dislike flag cleared. The button is disabled while the like is already
	 * selected.
	 */
	View.OnClickListener thumbsUpClk = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			postLikeDislike("1", "0");
		}
	};



	/**
	 * Sends a dislike with the like flag cleared, the mirror of thumbsUpClk.
	 */
	View.OnClickListener thumbsDownClk = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			postLikeDislike("0", "1");
		}
	};

	View.OnClickListener CommentSubmitClk = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Hide Keyboard
			Utility.hideKeyBoard(SubmissionAudio.this);

			// A user whose blocked-for-chat value is anything but 0 can't post. Instead an email
			// chooser opens, prefilled with the stored name and email. A comment that is only
			// whitespace is rejected with a toast.
			if (MyApplication.getInstance().getUserScoreData().getIsBlockedForChat() == 0)
			{
				if (edt_comment.getText().toString().trim().length() > 0)
				{

					PostingComment();
				}
				else
				{
					Toast.makeText(SubmissionAudio.this, "Please enter comment.", Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				String userFullName = MySharedPrefs.getPreferences("user_first_name", "");
				String userEmail = MySharedPrefs.getPreferences("user_email", "");
				GeneralPopupHelper.showEmailChooserPopup(SubmissionAudio.this, getString(R.string.str_comment_banned), "Comment Request", userFullName, userEmail);
			}
		}
	};

	/**
	 * Returns true, which consumes the touch. Focus and the keyboard are therefore handled here
	 * rather than by the EditText's own touch handling.
	 */
	View.OnTouchListener CommentEdtClk = new View.OnTouchListener()
	{

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{

			edt_comment.requestFocus();

			// open keybord
			Utility.showKeyBoardEditText(SubmissionAudio.this, edt_comment);

			return true;
		}
	};

	View.OnClickListener usrDetailClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Intent i = new Intent(SubmissionAudio.this, OtherUserProfile.class);
			// Concatenating with "" turns a null extra into the text "null" rather than passing
			// null.
			i.putExtra("other_userID", ""+dispatchUsrID);
			i.putExtra("other_userThumbUrl", ""+dispatchThumbUrl);
			startActivity(i);
		}
	};
	
	View.OnClickListener backClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			finish();
		}
	};
	
	/**
	 * Recording requires a non-empty stored x_auth_key, then the record-audio permission. Without
	 * the permission a dialog fragment is shown, and audioPermissionsSuccess continues the flow
	 * once permission is granted.
	 */
	View.OnClickListener audioClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (MySharedPrefs.getPreferences("x_auth_key", "").length() == 0)
			{
				GeneralPopupHelper.showLoginPopup(SubmissionAudio.this, v, "Please login/register to post audio dispatch");
			}
			else
			{
				if (Utility.isRecordAudioPermissionGranted(SubmissionAudio.this))
				{
					recordAudioDispatch();
				}
				else
				{
					RecordAudioPermDialogFragment
							.newInstance()
							.show(getSupportFragmentManager(), RecordAudioPermDialogFragment.class.getName());
				}
			}
		}
	};

	AbsListView.OnScrollListener updateSubmissionLst = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{

			// Fires when the last row is visible. For example, with 21 rows (header plus 20
			// comments), 8 visible and the first at 13, 21 − 8 = 13 ≤ 13. Setting loading to true
			// stops repeated calls until the response clears it.
			if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem)) {
				getComment(false);

				lv_comment.addFooterView(footer);

				loading = true;
			}
		}
	};

	View.OnClickListener PlayPause = new View.OnClickListener()
	{   
		@Override
		public void onClick(View v)
		{
			// Pauses if playing. Otherwise it starts only after onPrepared has cleared
			// isPreparing, and before that it tells the user to wait.
			if(mPlayer.isPlaying())
			{    
				mPlayer.pause();
				img_play_pause.setImageResource(R.drawable.icn_play);
			}else 
			{     
				if(isPreparing == false)
				{
					mPlayer.start();
					updateProgressBar();
					img_play_pause.setImageResource(R.drawable.icn_pause);
				}else
				{
					Toast.makeText(SubmissionAudio.this, "Please wait for audio to load", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * Set to true by setMediaPlayer and to false by onPrepared. It gates both starting playback
	 * and seeking.
	 */
	boolean isPreparing = true;


	/**
	 * Toggles on the app-wide recording flag. The first call attaches the visualizer and starts
	 * recording; the next call stops it and opens the playback popup with this activity as its
	 * listener.
	 */
	private void recordAudioDispatch()
	{
		audioWiget = AudioWiget.getAudioWiget(SubmissionAudio.this, imgRecordingToggle, imgTapTip);

		if (!MyApplication.getisRecording())
		{
			AudioWiget.setVisualizer(visualizerView);
			MyApplication.setisRecording(true);
			audioWiget.startRecording();
		} else
		{
			audioWiget.stopRecording();
			MyApplication.setisRecording(false);
			PlayBackPopupHelper.showPlayBackPopup(this, this, "Playback", "");
		}
	}
	
	/**
	 * Sends a screen-view hit on every resume, not only the first.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		// Get tracker.
		mTracker = MyApplication.tracker();
		mTracker.setScreenName("Scoreboard");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	/**
	 * Does anything only while the app-wide flag says a recording is in progress, and clears the
	 * flag afterwards.
	 */
	public void stopWiget()
	{
		if (MyApplication.getisRecording())
		{
			AudioWiget.getAudioWiget(null, null, null).stopRecording();
			MyApplication.setisRecording(false);
		}
	}
	@Override
	public void onDispatch()
	{
		Toast.makeText(this, "Audio Sent Successfully", Toast.LENGTH_LONG).show();
	}
	 
	/**
	 * Called once FileToArrayOfBytes has read the recording. The bytes are uploaded with the type
	 * "Audio", and success is reported back through onDispatch.
	 */
	@Override
	public void convertFiletoArray(byte[] arrayOfBytes, String descption)
	{
		DispatchApiHelper.callDispatchApi(this, this, arrayOfBytes, descption, "Audio");
	}
	/**
	 * Reads the recording from AudioWiget's output directory and file name, carrying the typed
	 * description through to convertFiletoArray.
	 */
	@Override
	public void onDescAdded(String description)
	{
		new FileToArrayOfBytes(this, new File(AudioWiget.OUTPUT_DIRECTORY, AudioWiget.widgetName),
				this, description).execute("");

	}
	@Override
	public void onSendRequest()
	{
		// Checks connectivity before asking for a description, so an offline user gets the
		// connection popup instead of starting an upload.
		boolean isConnected = Utility.isNetworkAvailable(this);
		if (!isConnected)
		{
			NotConnectedPopupHelper.showGeneralPopup(this, null, getString(R.string.conn_failed), getString(R.string.check_connection));
		} else
		{
			PopupDescription.showDescriptionPopup(this, this, this);

		}

	}
	@Override
	public void onPlayRequest()
	{
		playAudio();
	}
	@Override
	public void onCancelRequest()
	{
		// Stops the preview only if it is playing; a prepared but idle player is left as it is.
		if (mediaPlayer != null && mediaPlayer.isPlaying())  
		{
			mediaPlayer.stop();
		}
	}
	public void playAudio()
	{
		// Prepares synchronously, since the recording is a local file. During preview the popup's
		// play, send and cancel buttons are disabled, and the completion listener enables them
		// again. If preparation fails, only the popup background is reset and the method returns.
		String file = new File(AudioWiget.OUTPUT_DIRECTORY, AudioWiget.widgetName).toString();
		if (file != null && !file.isEmpty())
		{

			mediaPlayer = new MediaPlayer();
			try
			{
				mediaPlayer.setDataSource(file);
				mediaPlayer.prepare();
			} catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e)
			{
				e.printStackTrace();
				PlayBackPopupHelper.setPlayBackBg();
				return;
			}
			mediaPlayer.start();
			PlayBackPopupHelper.imgPlay.setEnabled(false);
			PlayBackPopupHelper.imgSend.setEnabled(false);
			PlayBackPopupHelper.imgCancel.setEnabled(false);
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					PlayBackPopupHelper.setPlayBackBg();
					PlayBackPopupHelper.imgPlay.setEnabled(true);
					PlayBackPopupHelper.imgSend.setEnabled(true);
					PlayBackPopupHelper.imgCancel.setEnabled(true);
				}
			});
		}
	}

   /**
    * PageCount goes up before the request is built, so the first call asks for page 1 and each
    * scroll-triggered call asks for the next page.
    */
   private void getComment(final boolean firstTime)
   {
	   PageCount ++;
	   GetComments getComments = new GetComments();
	   getComments.setDispatchId(dispatchID);
	   getComments.setPageCount(""+PageCount);
	   getComments.setPageSize(""+ NJConstant.PageSize);
	   if (firstTime)
	   {
		   Progresss.start(SubmissionAudio.this);
	   }
	   
	   ServiceManager.instance().enqueue(getComments, new ServiceManager.ServiceListener()
	   {
		   @Override
		   public void onComplete(Response response)
		   {
			   // Clears the loading flag and removes the footer on every response, valid or not,
			   // so the spinner never stays after a reply.
			   loading = false;
			   if(lv_comment.getFooterViewsCount() >0){
				   lv_comment.removeFooterView(footer);
			   }
			   if (firstTime){
				   Progresss.stop();
			   }
			   if (response.isValid())
			   {
				   GetCommentsResponse commentsResponse = (GetCommentsResponse) response;
				   ArrayList<DispatcheComments> dispatcheComments = commentsResponse.getDispatcheComments();
				   if (dispatcheComments != null)
				   {
					   commentList.addAll(dispatcheComments);

					   // A page whose size differs from NJConstant.PageSize (for example 7 items
					   // against 10) or a null list sets loading to true, which stops further
					   // scroll fetches.
					   if (dispatcheComments.size() != NJConstant.PageSize)
					   {
						   loading = true;
					   }
					   setListAdapter(commentList);
				   }else{
					   loading = true;
				   }
			   }
		   }
	   });

   } 
   /**
    * The adapter keeps the list it was built with. Because commentList is always passed, later
    * calls only need to notify the adapter.
    */
   private void setListAdapter(ArrayList<DispatcheComments> comments)
   {        
	   if (subCommentAudioAdapter == null)
	   {
		   subCommentAudioAdapter = new SubCommentAdapter(SubmissionAudio.this, comments);
		   lv_comment.setAdapter(subCommentAudioAdapter);

	   }else{
		   subCommentAudioAdapter.notifyDataSetChanged();
	   }

   } 
   /**
    * Streams on the music audio stream, so the media volume controls apply.
    */
   private void bindMediaPlayer()
   {
	   
	   mPlayer = new MediaPlayer();
	   mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	   
	   setMediaPlayer();
   }

   private void setMediaPlayer()
   {    
	   // reset returns the player to the idle state, where setDataSource is allowed.
	   mPlayer.reset();
	   isPreparing = true;
	   
	   try {
		 
		   // Any URL that contains "http" anywhere, in any case, is used as it is. Anything else
		   // is treated as a path and prefixed with the fixed API base URL.
		   if(StringUtils.containsIgnoreCase(dispatchUrl, "http")
				   || StringUtils.containsIgnoreCase(dispatchUrl, "https"))
		   {
			   mPlayer.setDataSource(dispatchUrl);
		   }else{
			   mPlayer.setDataSource("https://api-host.example/api/v6/"+dispatchUrl);
		   }
		
	   } catch (IllegalArgumentException e){
		   Toast.makeText(getApplicationContext(), "You might not set the URI correctly!", Toast.LENGTH_LONG).show();
	   } catch (SecurityException e)
	   {
		   Toast.makeText(getApplicationContext(), "You might not set the URI correctly!", Toast.LENGTH_LONG).show();
	   } catch (IllegalStateException e)
	   {
		   Toast.makeText(getApplicationContext(), "You might not set the URI correctly!", Toast.LENGTH_LONG).show();
	   } catch (IOException e)
	   {
		   e.printStackTrace();
	   }
	   try {
		   // prepareAsync returns at once. onPrepared later clears isPreparing and starts the
		   // progress loop.
		   mPlayer.prepareAsync();
		   mPlayer.setOnPreparedListener(this);
		   mPlayer.setOnCompletionListener(this);
		   mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			   @Override
			   public boolean onError(MediaPlayer mp, int what, int extra) 
			   {
				   // what == 1 is MediaPlayer.MEDIA_ERROR_UNKNOWN, which shows the recent-upload
				   // message. Returning true marks the error as handled, so onCompletion is not
				   // called for it.
				   if (what == 1)
				   {
					   Toast.makeText(getApplicationContext(), getString(R.string.audio_dispatch_recent_upload), Toast.LENGTH_LONG).show();
				   }
				   return true;
			   }


		   });
		   
		   seekBar.setOnSeekBarChangeListener(this); 
		    
	   } catch (IllegalStateException e)
	   {
		  
		   Toast.makeText(getApplicationContext(), "You might not set the URI correctly!", Toast.LENGTH_LONG).show();
	   }
   }
	/**
	 * Starts the progress loop even before playback, so the end time shows the full duration as
	 * soon as the player is ready.
	 */
	@Override
	public void onPrepared(MediaPlayer mp)
	{
           isPreparing = false;
           updateProgressBar();
	}

	/**
	 * Resets the button, seek bar and start time, and stops the progress loop until the user
	 * presses play again.
	 */
	@Override
	public void onCompletion(MediaPlayer mp)
	{
		img_play_pause.setImageResource(R.drawable.icn_play);
		mHandler.removeCallbacks(mUpdateTimeTask);
		seekBar.setProgress(0);
		txt_strt_time.setText("00:00");
		
	}
	/**
	 * Reposts itself every 100 ms, so only removeCallbacks stops it. It reads the duration and
	 * position from mPlayer and turns them into the timer texts and seek-bar progress through
	 * AudioTimerHelper.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() { 

			long totalDuration = mPlayer.getDuration();
			long currentDuration = mPlayer.getCurrentPosition();

			// Displaying Total Duration time
			txt_end_time.setText("" + audioTimerHelper.milliSecondsToTimer(totalDuration));
			// Displaying time completed playing
			txt_strt_time.setText("" + audioTimerHelper.milliSecondsToTimer(currentDuration));

			// Updating progress bar
			int progress = audioTimerHelper.getProgressPercentage(currentDuration, totalDuration);
			seekBar.setProgress(progress);

			// Run again after 100 milliseconds
			mHandler.postDelayed(this, 100);
		}
	 };

	public void updateProgressBar()
	{
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}

	
	AudioTimerHelper audioTimerHelper = new AudioTimerHelper();
	
	/**
	 * Stops the loop while the user drags, so it doesn't pull the thumb back to the playing
	 * position.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{

		// remove message Handler from updating progress bar
		mHandler.removeCallbacks(mUpdateTimeTask);   
	}

	/**
	 * Converts the thumb position into milliseconds of the total duration, then seeks and restarts
	 * the loop only once the player is prepared. If it isn't prepared yet, the loop stays stopped
	 * until onPrepared.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{ 
		mHandler.removeCallbacks(mUpdateTimeTask);
		int totalDuration = mPlayer.getDuration();
		int currentPosition = audioTimerHelper.progressToTimer(seekBar.getProgress(), totalDuration);

		if (mPlayer != null && isPreparing == false)
		{
			// forward or backward to certain seconds
			mPlayer.seekTo(currentPosition);
			// update timer progress again

			updateProgressBar();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{

	}

	/**
	 * Pauses the stream and stops any recording in progress, so neither continues while the screen
	 * is hidden.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		if (mPlayer.isPlaying())
		{
			mPlayer.pause();
			img_play_pause.setImageResource(R.drawable.icn_play);
		}
		if (MyApplication.getisRecording())
		{
			audioWiget.stopRecording();
			MyApplication.setisRecording(false);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Removes the runnable before release, so the loop can't query a released player.
		mHandler.removeCallbacks(mUpdateTimeTask);
		if (mPlayer.isPlaying())
		{
			mPlayer.stop();
		}
		mPlayer.release();
	}


	/**
	 * Sets the same fixed status text for either network and then starts authorization. If both
	 * flags are true, both providers are authorized with that one status.
	 */
	@Override
	public void onSocialSelected(boolean isFacebook, boolean isTwitter) {
		if(isFacebook){
			statusToShare = "I\u2019m about to be on the radio with @ExampleShow \u2013 listen live now http://www.iheart.com/live/wtks-orlando-609/?autoplay=true";

			socialAuthAdapter.authorize(this, SocialAuthAdapter.Provider.FACEBOOK);
		}
		if(isTwitter){
			statusToShare = "I\u2019m about to be on the radio with @ExampleShow \u2013 listen live now http://www.iheart.com/live/wtks-orlando-609/?autoplay=true";

			socialAuthAdapter.authorize(this, SocialAuthAdapter.Provider.TWITTER);
		}
	}
	/** Listens to the social auth events and posts the status once authorized. */
	private final class ResponseListener implements DialogListener
	{
		/**
		 * Posts the status once the user has authorized the provider; the error, cancel and back
		 * callbacks only log.
		 */
		@Override
		public void onComplete(Bundle values)
		{
			socialAuthAdapter.updateStatus(statusToShare, new MessageListener(), true);
		}

		@Override
		public void onError(SocialAuthError error)
		{
			Log.e("HomeFragment", "######## SocialAuthError" + error.getMessage());
		}

		@Override
		public void onCancel()
		{
			Log.e("HomeFragment", "######## SocialAuthError : Cancelled");
		}

		@Override
		public void onBack()
		{
			Log.e("HomeFragment", "######## SocialAuthError : BackPressed");
		}
	}
	/**
	 * Treats HTTP 200, 201 and 204 as a posted status. Any other code shows "Message not posted".
	 */
	private final class MessageListener implements SocialAuthListener<Integer>
	{
		@Override
		public void onExecute(String provider, Integer status)
		{
			if (status.intValue() == HttpURLConnection.HTTP_OK || status.intValue() == HttpURLConnection.HTTP_CREATED || status.intValue() == HttpURLConnection.HTTP_NO_CONTENT)
			{
				Toast.makeText(SubmissionAudio.this, "Message posted", Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(SubmissionAudio.this, "Message not posted", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onError(SocialAuthError e)
		{
		}
	}
	/**
	 * Called after the permission dialog grants access, continuing the same path that audioClick
	 * takes when permission already exists.
	 */
	@Override
	public void audioPermissionsSuccess()
	{
		recordAudioDispatch();
	}
}
