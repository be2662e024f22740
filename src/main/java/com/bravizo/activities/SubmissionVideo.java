/*
 * Shows one video submission and the audio-dispatch tools around it. The launching Intent supplies
 * the submission details, and they fill a list header holding the uploader's details, the
 * description, like and dislike thumbs, and a video area driven by the SubmissionVideoHelper
 * singleton. Comments load below the header a page at a time through ServiceManager, and a scroll
 * listener asks for the next page while the loading flag allows. The record toggle starts and
 * stops AudioWiget under the recording flag kept in MyApplication. Stopping leads through the
 * playback popup, the description popup and a file-to-bytes conversion into the DispatchApiHelper
 * upload.
 */
package com.bravizo.activities;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.bravizo.helper.SubmissionVideoHelper;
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
 * Serves as the listener for each step of the audio-dispatch chain: play, send and cancel from the
 * playback popup, the typed description, the converted file bytes, the upload report and the
 * permission grant. It also receives onVideoPrepared from the video helper and the social-provider
 * choice.
 */
public class SubmissionVideo extends AQDetailActivity implements
		PlayBackPopupHelper.OnSendRequestListener,
		PopupDescription.OnAddDescrpListener,
		OnDispatchResponseListener,
		FileToArrayOfBytes.ConvertFiletoArrayListener,
		SubmissionVideoHelper.OnVideoPreparedListener,
		OnSocialSelectListener, AudioPermissionsGrantedCallback {

	private TextView txtTitle, txt_foot_tips, txtMenu;
	private ImageView imgMenu, imgHome, imgTapTip, imgRecordingToggle,img_verified_subm_user;
	private CircleImageView img_user;
	private RelativeLayout rlayUsrDetail;
	private EditText edt_comment;
	private TextView txt_username, txt_user_date, txt_leave_comment;
	private Button btn_comment_submit;
	/**
	 * Plays back the recorded clip locally; null until the first playAudio call, which creates a
	 * new player each time.
	 */
	private MediaPlayer mediaPlayer = null;
	private RelativeLayout rl_video,rl_video_view;
	private ImageView img_zoom,img_thumbsUp,img_thumbsDown;
	private TextView txt_thumbsUp, txt_thumbsDown;
	DisplayImageOptions options;
	ProgressBar progress_loading;

	VisualizerViewGraph visualizerView;

	// widget class object
	AudioWiget audioWiget;
	Tracker mTracker;
	/**
	 * These defaults are replaced in getDispatchId by the Intent extras, which are null when
	 * absent, so later calls on them expect the launcher to supply every one.
	 */
	private String dispatchID = "", dispatchTime = "", dispatchName = "",
			dispatchAvtarUrl = "", dispatchThumbUrl = "", dispatchUrl = "",
			dispatchDiscription = "", dispatchUsrID = "";
	/**
	 * Counts are kept as the text shown beside the thumbs; the two flags hold "1" for the current
	 * vote and are rewritten after a successful like or dislike post.
	 */
	private String likedCount = "", disLikedCount = "", isDispatchLiked = "",
			isDispatchDisLiked = "", user_id;

	/**
	 * A value of 1 selects the verified badge; IsSubscribed only matters when IsVerified is not 1.
	 */
	private int IsVerified;
	private int IsSubscribed;

	// for scroll paging
	ListView lv_comment;
	/**
	 * The adapter is built on this same list object, so appending here and calling
	 * notifyDataSetChanged is enough to show new rows.
	 */
	ArrayList<DispatcheComments> commentList = new ArrayList<DispatcheComments>();
	SubCommentAdapter subCommentVideoAdapter;
	View footer;
	/**
	 * Incremented before each request, so the first call asks for page 1.
	 */
	private int PageCount = 0;
	private int previousTotal = 0;
	/**
	 * Starts true so scrolling cannot request a page before the first response arrives; each
	 * response clears it, and it is set again when a page shows there is nothing more.
	 */
	private boolean loading = true;
	SubCommentAdapter commentAdapter;
	/**
	 * Parsed from the string flags in setLikesDislikes; both start at 0 and keep their previous
	 * value when parsing fails.
	 */
	int isliked = 0;
	int isDisliked = 0;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submission_audio);
		// Read once here and reused by postLikeDislike.
		user_id = MySharedPrefs.getPreferences("user_id", "");
		socialAuthAdapter = new SocialAuthAdapter(new ResponseListener());
		// The Intent fields must be read before any view is filled, since setUserDate, setField
		// and bindVideoPlayer read them.
		getDispatchId();
		// Runs before setHeaderView because the header is added to lv_comment, which is bound
		// here.
		bindViews();
		setHeaderView();
		setBackIcon();
		setField();
		setUserDate();
		setLikesDislikes();
		// The first page shows the blocking progress indicator; later pages use the list footer
		// instead.
		getComment(true);
		// Depends on rl_video_view, which exists only after setHeaderView has inflated the header.
		bindVideoPlayer();

		// Pauses the app-wide player so it does not play over the video, and records its position
		// in the history when a show id is known and not empty.
		if (MyApplication.getPlayer() != null
				&& MyApplication.getPlayer().isPlaying()) {
			MyApplication.getPlayer().pause();
			MyApplication.setPaused(true);
			if (MyApplication.getInstance().getCurrentPlayingShowID() != null
					&& MyApplication.getInstance().getCurrentPlayingShowID()
							.length() > 0) {
				MyPlayerHelper.saveHistory(
						MyApplication.getInstance()
								.getCurrentPlayingShowID(), MyApplication
								.getPlayer().getCurrentPosition());
			}
		}

	}

	private void getDispatchId() {
		Intent intent = getIntent();
		dispatchName = intent.getStringExtra("DispatchName");
		dispatchAvtarUrl = intent.getStringExtra("DispatchAvtarUrl");
		dispatchTime = intent.getStringExtra("DispatchTime");
		dispatchID = intent.getStringExtra("DispatchID");
		dispatchUrl = intent.getStringExtra("DispatchUrl");
		dispatchDiscription = intent.getStringExtra("DispatchDiscription");
		dispatchUsrID = intent.getStringExtra("DispatchUsrID");
		// likes & disLikes
		likedCount = intent.getStringExtra("LikedCount");
		disLikedCount = intent.getStringExtra("DisLikedCount");
		isDispatchLiked = intent.getStringExtra("IsDispatchLiked");
		isDispatchDisLiked = intent.getStringExtra("IsDispatchDisLiked");
		dispatchThumbUrl = intent.getStringExtra("DispatchThumbUrl");
		// Integer.parseInt throws NumberFormatException, so this extra must be a numeric string.
		IsVerified = Integer.parseInt(intent.getStringExtra("IsUserVerified"));
		IsSubscribed = intent.getIntExtra("subscriber", 0);

	}

	private void bindViews() {

		imgMenu = (ImageView) findViewById(R.id.imgMenu);
		txtMenu = (TextView) findViewById(R.id.txtMenu);
		imgHome = (ImageView) findViewById(R.id.imgHome);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		imgTapTip = (ImageView) findViewById(R.id.imgTapTip);
		imgRecordingToggle = (ImageView) findViewById(R.id.imgRecordingToggle);
		visualizerView = (VisualizerViewGraph) findViewById(R.id.visualizerView);
		lv_comment = (ListView) findViewById(R.id.lv_comment);
		txtMenu.setBackgroundResource(R.drawable.selector);

		// Inflated once and reused: onScroll adds it while a page is loading and the response
		// callback removes it.
		footer = getLayoutInflater().inflate(R.layout.progress_footer, null);

		txtMenu.setOnClickListener(backClick);
		imgRecordingToggle.setOnClickListener(audioClick);
		lv_comment.setOnScrollListener(updateSubmissionLst);
	}

	// header view
	private void setHeaderView() {
		// The header is inflated without a parent and added to the list, so it scrolls together
		// with the comments above them.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerRelativeLayout = inflater
				.inflate(R.layout.layout_submission_header, null, false);
		txt_foot_tips = (TextView) headerRelativeLayout
				.findViewById(R.id.txt_foot_tips);
		img_user = (CircleImageView) headerRelativeLayout
				.findViewById(R.id.img_user);
		img_verified_subm_user = (ImageView) headerRelativeLayout
				.findViewById(R.id.img_verified_subm_user);
		txt_username = (TextView) headerRelativeLayout
				.findViewById(R.id.txt_username);
		txt_user_date = (TextView) headerRelativeLayout
				.findViewById(R.id.txt_user_date);
		txt_leave_comment = (TextView) headerRelativeLayout
				.findViewById(R.id.txt_leave_comment);
		img_zoom = (ImageView) headerRelativeLayout
				.findViewById(R.id.img_zoom);
		edt_comment = (EditText) headerRelativeLayout
				.findViewById(R.id.edt_comment);
		rl_video = (RelativeLayout) headerRelativeLayout
				.findViewById(R.id.rl_video);
		rl_video_view = (RelativeLayout) headerRelativeLayout
				.findViewById(R.id.rl_video_view);
		btn_comment_submit = (Button) headerRelativeLayout
				.findViewById(R.id.btn_comment_submit);
		progress_loading = (ProgressBar) headerRelativeLayout
				.findViewById(R.id.progress_loading);
		rlayUsrDetail = (RelativeLayout) headerRelativeLayout
				.findViewById(R.id.rl_user_detail);

		// likes & dislikes

		img_thumbsUp = (ImageView) headerRelativeLayout
				.findViewById(R.id.img_thumbsUp);

		img_thumbsDown = (ImageView) headerRelativeLayout
				.findViewById(R.id.img_thumbsDown);


		txt_thumbsUp = (TextView) headerRelativeLayout
				.findViewById(R.id.txt_thumbsUp);

		txt_thumbsDown = (TextView) headerRelativeLayout
				.findViewById(R.id.txt_thumbsDown);

		// Added here, before setListAdapter sets any adapter, which older ListView versions
		// require for header views.
		lv_comment.addHeaderView(headerRelativeLayout);

		btn_comment_submit.setOnClickListener(CommentSubmitClk);
		img_zoom.setOnClickListener(ZoomClk);
		rl_video.setVisibility(View.VISIBLE);
		rlayUsrDetail.setOnClickListener(usrDetailClick);
		edt_comment.setOnTouchListener(CommentEdtClk);

		// likes & dislikes
		img_thumbsUp.setOnClickListener(thumbsUpClk);
		img_thumbsDown.setOnClickListener(thumbsDownClk);

	}

	private void setUserDate() {
		// The profile placeholder shows while loading and when the URI is empty; images are cached
		// in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_profile)
				.showImageForEmptyUri(R.drawable.ic_profile).cacheInMemory(true)
				.cacheOnDisk(true).build();
		// A value without an http or https scheme is treated as a relative path and prefixed with
		// the fixed media base, so "img/a.jpg" becomes base plus "img/a.jpg"; absolute URLs are
		// used as given.
		if (!dispatchThumbUrl.startsWith("http://") && !dispatchThumbUrl.startsWith("https://"))
		{
			ImageLoader.getInstance().displayImage("https://media.example/api/v6/" + dispatchThumbUrl, img_user, options);
		} else {
			ImageLoader.getInstance().displayImage(dispatchThumbUrl, img_user, options);
		}
		txt_username.setText(dispatchName);
		txt_user_date.setText("on " + SimpleDateFormater.getSubmissionDate(dispatchTime)
				+ ", " + SimpleDateFormater.getSubmissionTime(dispatchTime));
		// Verification wins: a verified user gets the layout's badge image, a subscribed but
		// unverified user gets the secret icon, and otherwise the badge keeps its layout
		// visibility.
		if (IsVerified == 1){
			img_verified_subm_user.setVisibility(View.VISIBLE);
		}else if (IsSubscribed == 1) {
			img_verified_subm_user
					.setImageResource(R.drawable.ic_secret_small);
			img_verified_subm_user.setVisibility(View.VISIBLE);

		}
	}

	private void setBackIcon() {
		// Converts 14 by 24 dp to pixels; at density 2.0 that gives 28 by 48 px, while the 15 left
		// margin is applied as raw pixels.
		float density = getResources().getDisplayMetrics().density;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				(int) (14.0f * density), (int) (24.0f * density));
		layoutParams.setMargins(15, 0, 0, 0);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		imgMenu.setLayoutParams(layoutParams);
		imgMenu.setImageResource(R.drawable.ic_calender_leftarow);
	}

	private void setField() {
		txtTitle.setText("Submissions");
		txt_foot_tips.setText(dispatchDiscription);
		imgHome.setImageResource(R.drawable.ic_top_network);
		// applying font
		FontHelper.applyFont(FontHelper.FontType.FONT1, txtTitle,
				txt_foot_tips, txt_username, txt_user_date, txt_leave_comment,
				edt_comment);

	}

	// setting likes & dislikes values
	private void setLikesDislikes() {
		// Called at start-up and again after each successful vote to redraw both counts and thumbs
		// from the string fields.
		txt_thumbsUp.setText(likedCount);
		txt_thumbsDown.setText(disLikedCount);
		// If only the second parse fails, isliked is already updated and isDisliked keeps its old
		// value.
		try {
			isliked = Integer.parseInt(isDispatchLiked);
			isDisliked = Integer.parseInt(isDispatchDisLiked);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// The selected thumb is disabled so the same vote cannot be sent twice, while the other
		// stays enabled so the user can switch.
		if (isliked == 1) {
			img_thumbsUp.setImageDrawable(ContextCompat.getDrawable(SubmissionVideo.this,
					R.drawable.ic_thumbs_up_selected));
			img_thumbsUp.setEnabled(false);
		} else {
			img_thumbsUp.setImageDrawable(ContextCompat.getDrawable(SubmissionVideo.this,
					R.drawable.ic_thumbs_up));
			img_thumbsUp.setEnabled(true);
		}

		if (isDisliked == 1) {
			img_thumbsDown.setImageDrawable(ContextCompat.getDrawable(SubmissionVideo.this,
					R.drawable.ic_thumbs_down_selected));
			img_thumbsDown.setEnabled(false);
		} else {
			img_thumbsDown.setImageDrawable(ContextCompat.getDrawable(SubmissionVideo.this,
					R.drawable.ic_thumbs_down));
			img_thumbsDown.setEnabled(true);
		}

	}

	/**
	 * Sends the current text of the comment box with the stored user id; the blocking progress
	 * stays up until the server answers.
	 */
	private void PostingComment() {

		final PostComment postComment = new PostComment();
		postComment.setUserID(MySharedPrefs.getPreferences("user_id", ""));
		postComment.setDispatchId(dispatchID);
		postComment.setComment(edt_comment.getText().toString());
		Progresss.start(SubmissionVideo.this);
		ServiceManager.instance().enqueue(postComment,
				new ServiceManager.ServiceListener() {

					@Override
					public void onComplete(Response response) {
						Progresss.stop();
						if (response.isValid()) {

							PostCommentResponse postCommentResponse = (PostCommentResponse) response;

							DispatcheComments commentItems = postCommentResponse
									.getDispatchCommentItem();
							// The box is cleared and the comment appended at the end only when the
							// server returns the created item, so the text stays for another try
							// otherwise.
							if (commentItems != null) {
								edt_comment.setText("");
								commentList.add(commentList.size(),
										commentItems);
								subCommentVideoAdapter
										.notifyDataSetChanged();
							}
						}

					}
				});
	}

	// setting likes & dislikes on video up-down thumbs
	private void postLikeDislike(final String isdispatchLiked,
								 final String isdispatchDisliked) {
		// Both flags are sent with each request, "1" for the chosen vote and "0" for the other;
		// the clicked values decide which branch below updates the local state.
		Progresss.start(SubmissionVideo.this);

		final PostLikeDislike postLikeDislike = new PostLikeDislike();
		postLikeDislike.setuser_id(user_id);
		postLikeDislike.setdispatch_id(dispatchID);
		postLikeDislike.setisdispatchliked(isdispatchLiked);
		postLikeDislike.setisdispatchdisliked(isdispatchDisliked);

		ServiceManager.instance().enqueue(postLikeDislike,
				new ServiceManager.ServiceListener() {
					@Override
					public void onComplete(Response response) {
						Progresss.stop();
						if (response.isValid()) {
							PostLikeDislikeData likeDislikeData = ((PostLikeDislikeResponse) response)
									.getLikeDislikeData();
							// A code of 0 means the vote was stored; any other code shows the
							// server's error message in a popup and leaves the thumbs unchanged.
							if (likeDislikeData.getCode() == 0) {
								// got post successfully

								if (isdispatchLiked.equals("1")) {
									// set liked count
									if (likeDislikeData.getLikedCount() != null)
										likedCount = likeDislikeData
												.getLikedCount();

									// Each count is replaced only when the server returns it; a
									// null keeps the previous text.
									if (likeDislikeData.getDisLikedCount() != null)
										disLikedCount = likeDislikeData
												.getDisLikedCount();

									// making liked selected
									isDispatchLiked = "1";
									isDispatchDisLiked = "0";
									setLikesDislikes();

								}
								if (isdispatchDisliked.equals("1")) {
									// set dislike count
									if (likeDislikeData.getLikedCount() != null)
										likedCount = likeDislikeData
												.getLikedCount();

									if (likeDislikeData.getDisLikedCount() != null)
										disLikedCount = likeDislikeData
												.getDisLikedCount();

									// making disliked selected
									isDispatchLiked = "0";
									isDispatchDisLiked = "1";
									setLikesDislikes();

								}

							} else {
								GeneralPopupHelper.showGeneralPopup(
										SubmissionVideo.this, null,
										likeDislikeData.getErrorMessage());
							}
						}
					}
				});
	}

	/**
	 * Sends a like, which also clears a previous dislike once the response is applied.
	 */
	View.OnClickListener thumbsUpClk = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// making liked call
			postLikeDislike("1", "0");
		}
	};

	View.OnClickListener thumbsDownClk = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// making disliked call
			postLikeDislike("0", "1");
		}
	};
	/**
	 * Request code 1001 is matched in onActivityResult to put the video view back into this
	 * screen's container after the zoom screen returns.
	 */
	View.OnClickListener ZoomClk = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent mIntent = new Intent(SubmissionVideo.this,
					SubmissionZoomVideo.class);
			startActivityForResult(mIntent, 1001);
		}
	};

	/**
	 * Hides the keyboard first, then allows posting only when the user's chat-block flag is 0;
	 * whitespace-only input gets a toast instead of a request.
	 */
	View.OnClickListener CommentSubmitClk = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Utility.hideKeyBoard(SubmissionVideo.this);
			if (MyApplication.getInstance().getUserScoreData()
					.getIsBlockedForChat() == 0) {

				if (edt_comment.getText().toString().trim().length() > 0)
					PostingComment();
				else
					Toast.makeText(SubmissionVideo.this,
							"Please enter comment.", Toast.LENGTH_SHORT)
							.show();
			} else {
				// A blocked user gets an email chooser for a comment request, with the stored
				// first name and email passed in.
				GeneralPopupHelper.showEmailChooserPopup(
						SubmissionVideo.this,
						SubmissionVideo.this
								.getString(R.string.str_comment_banned),
						"Comment Request", MySharedPrefs.getPreferences(
								"user_first_name", ""), MySharedPrefs
								.getPreferences("user_email", ""));
			}

		}
	};

	/**
	 * Returning true consumes the touch, so focus and the keyboard are requested here by hand.
	 */
	View.OnTouchListener CommentEdtClk = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			edt_comment.requestFocus();
			Utility.showKeyBoardEditText(SubmissionVideo.this, edt_comment);
			return true;
		}
	};

	View.OnClickListener usrDetailClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent mIntent = new Intent(SubmissionVideo.this,
					OtherUserProfile.class);
			// Concatenating with "" passes a String even when the field is null, where it becomes
			// the text "null".
			mIntent.putExtra("other_userID", "" + dispatchUsrID);
			mIntent.putExtra("other_userThumbUrl", "" + dispatchThumbUrl);
			startActivity(mIntent);

		}
	};

	View.OnClickListener backClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	View.OnClickListener audioClick = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {

			// An empty stored auth key means nobody is logged in, so a login prompt is shown
			// instead of recording.
			if (MySharedPrefs.getPreferences("x_auth_key",
					"").length() == 0) {
				GeneralPopupHelper.showLoginPopup(SubmissionVideo.this, v,
						"Please login/register to post audio dispatch");
				return;
			}

			// Without the record-audio permission a dialog is shown; audioPermissionsSuccess
			// resumes the same path once the grant is reported.
			if (Utility.isRecordAudioPermissionGranted(SubmissionVideo.this)) {
				recordAudioDispatch();
			} else {
				RecordAudioPermDialogFragment.newInstance()
						.show(SubmissionVideo.this.getSupportFragmentManager(),
						RecordAudioPermDialogFragment.class.getName());
			}

		}
	};

	// paging on list view scroll

	AbsListView.OnScrollListener updateSubmissionLst = new AbsListView.OnScrollListener() {

		@Override
		public void onScroll(final AbsListView view, final int firstVisibleItem,
							 final int visibleItemCount, final int totalItemCount) {

			// Any scroll hides the video's playback controls.
			SubmissionVideoHelper.getInstance(SubmissionVideo.this)
					.hideController();
			// Fires when the last row is visible: with 21 rows (header plus 20 comments), 8
			// visible and the first visible at 13, 21 - 8 = 13 <= 13 requests the next page.
			// Setting loading right after the enqueue stops the many following scroll callbacks
			// from sending the same request again.
			if (!loading
					&& ((totalItemCount - visibleItemCount) <= (firstVisibleItem))) {
				getComment(false);
				lv_comment.addFooterView(footer);
				loading = true;
			}

		}

		@Override
		public void onScrollStateChanged(final AbsListView view,
										 final int scrollState) {
		}
	};

	// ////get_comment_api
	private void getComment(final boolean firstTime) {
		// Advanced before the request, so each call asks for the next page whether or not the
		// previous request succeeded.
		PageCount++;
		GetComments getComments = new GetComments();
		getComments.setDispatchId(dispatchID);
		getComments.setPageCount(PageCount + "");
		getComments.setPageSize(NJConstant.PageSize + "");
		if (firstTime == true) {
			Progresss.start(SubmissionVideo.this);
		}

		ServiceManager.instance().enqueue(getComments,
				new ServiceManager.ServiceListener() {

					@Override
					public void onComplete(final Response response) {
						// Cleared before anything else so scrolling may request more, unless the
						// checks below set it again.
						loading = false;
						// Assumes the paging footer is the only footer this list ever gets.
						if (lv_comment.getFooterViewsCount() > 0) {
							lv_comment.removeFooterView(footer);
						}

						if (firstTime == true) {
							Progresss.stop();
						}
						if (response.isValid()) {

							ArrayList<DispatcheComments> arrData = ((GetCommentsResponse) response)
									.getDispatcheComments();
							if (arrData != null) {
								commentList.addAll(arrData);
								// A page shorter than NJConstant.PageSize is taken as the last
								// one: with a page size of 10, receiving 7 comments keeps loading
								// true and ends scroll paging.
								if (arrData.size() != NJConstant.PageSize) {
									loading = true;
								}

								setListAdapter(commentList);

							} else {
								// A null page also ends paging for this screen.
								loading = true;

							}
						}
					}
				});
	}

	/**
	 * Creates the adapter only on the first page; later pages are already in the shared list, so a
	 * notify redraws them.
	 */
	private void setListAdapter(final ArrayList<DispatcheComments> commentList) {
		if (subCommentVideoAdapter == null) {
			subCommentVideoAdapter = new SubCommentAdapter(this, commentList);
			lv_comment.setAdapter(subCommentVideoAdapter);
		} else {
			subCommentVideoAdapter.notifyDataSetChanged();
		}

	}

	// binding video //
	private void bindVideoPlayer() {
		// The helper singleton is fetched by context on each use; registering this activity as its
		// listener delivers onVideoPrepared.
		SubmissionVideoHelper.getInstance(SubmissionVideo.this);
		SubmissionVideoHelper.getInstance(SubmissionVideo.this)
				.setListener(this);
		// Any URL containing "http" in any case is used as given; other values are taken as
		// relative paths on the media base.
		if (!StringUtils.containsIgnoreCase(dispatchUrl, "http")
				&& !StringUtils.containsIgnoreCase(dispatchUrl, "https")) {
			SubmissionVideoHelper.getInstance(SubmissionVideo.this).setVideoUrl(
					"https://media.example/api/v6/" + dispatchUrl);
		} else {
			SubmissionVideoHelper.getInstance(SubmissionVideo.this).setVideoUrl(
					dispatchUrl);
		}
		// set up MediaController
		SubmissionVideoHelper.getInstance(SubmissionVideo.this)
				.setMediaController(SubmissionVideo.this);
		// add view on RelativeLayout
		SubmissionVideoHelper.getInstance(SubmissionVideo.this).addRLView(
				rl_video_view);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops playback and detaches the helper's view so the singleton does not keep it inside
		// this destroyed screen's layout.
		SubmissionVideoHelper.getInstance(SubmissionVideo.this).stop();
		SubmissionVideoHelper.getInstance(SubmissionVideo.this)
				.removeRLView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sends a screen-view hit on every resume, so returning from another screen counts again.
		mTracker = MyApplication.tracker();
		mTracker.setScreenName("Scoreboard");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	protected void onActivityResult(final int requestCode,
									final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Re-attaches the helper's controller and video view to rl_video_view when the zoom screen
		// (request 1001) returns.
		if (requestCode == 1001 || requestCode == -1) {
			// set up MediaController
			SubmissionVideoHelper.getInstance(SubmissionVideo.this)
					.setMediaController(SubmissionVideo.this);
			// add view on RelativeLayout
			SubmissionVideoHelper.getInstance(SubmissionVideo.this).addRLView(
					rl_video_view);

		}
	}

	@Override
	public void onVideoPrepared() {
		// The zoom button becomes usable and the spinner disappears only once the helper reports
		// the video prepared.
		img_zoom.setVisibility(View.VISIBLE);
		progress_loading.setVisibility(View.GONE);
	}

	/**
	 * Stops recording through AudioWiget when the shared flag says one is in progress, then clears
	 * the flag.
	 */
	public void stopWiget() {
		if (MyApplication.getisRecording()) {
			AudioWiget.getAudioWiget(null, null, null).stopRecording();
			MyApplication.setisRecording(false);
		}
	}

	private void recordAudioDispatch() {
		// Pauses the app-wide player so it is not captured while recording.
		if (MyApplication.getPlayer() != null
				&& MyApplication.getPlayer().isPlaying()) {
			MyApplication.getPlayer().pause();
			MyApplication.setPaused(true);
		}
		audioWiget = AudioWiget.getAudioWiget(this, imgRecordingToggle,
				imgTapTip);
		// boolean that determines if we are recording.

		if (!MyApplication.getisRecording()) {

			// begin the recording process
			AudioWiget.setVisualizer(visualizerView);
			MyApplication.setisRecording(true);

			audioWiget.startRecording();
		} else {

			audioWiget.stopRecording();
			MyApplication.setisRecording(false);
			// This activity is both the context and the listener, so the popup's play, send and
			// cancel buttons come back to onPlayRequest, onSendRequest and onCancelRequest.
			PlayBackPopupHelper.showPlayBackPopup(this, this, "Playback", "");
		}

	}


	@Override
	public void onDispatch() {
		Toast.makeText(this, "Audio Sent Successfully", Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void convertFiletoArray(final byte[] bytes, final String description) {
		DispatchApiHelper.callDispatchApi(SubmissionVideo.this, this,
				bytes, description, "Audio");
	}

	@Override
	public void onDescAdded(String description) {
		// Reads the recorded file from AudioWiget's output directory and converts it in the
		// background; the bytes arrive in convertFiletoArray along with this description.
		new FileToArrayOfBytes(this, new File(AudioWiget.OUTPUT_DIRECTORY,
				AudioWiget.widgetName), this, description).execute("");
	}

	@Override
	public void onSendRequest() {
		// Without a network the not-connected popup is shown and the chain stops; otherwise the
		// description popup continues it.
		if (!Utility.isNetworkAvailable(SubmissionVideo.this)) {
			NotConnectedPopupHelper.showGeneralPopup(SubmissionVideo.this,
					null, getString(R.string.conn_failed),
					getString(R.string.check_connection));
		} else {
			PopupDescription.showDescriptionPopup(this, this, this);
		}

	}

	@Override
	public void onPlayRequest() {
		playAudio();
	}

	@Override
	public void onCancelRequest() {
		// Stops local preview playback only if it is still running; an idle or never-created
		// player is left alone.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}

	}

	/**
	 * Builds the recorded file's path, prepares it synchronously and plays it, disabling the
	 * popup's play, send and cancel buttons until playback finishes.
	 */
	public void playAudio() {

		String currentAudioPath = "";

		currentAudioPath = new File(AudioWiget.OUTPUT_DIRECTORY,
				AudioWiget.widgetName).toString();
		if (currentAudioPath == null || currentAudioPath.isEmpty())
			return;

		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(currentAudioPath);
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

		// re-enable the playback popup buttons once playback finishes
		mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						PlayBackPopupHelper.setPlayBackBg();
						PlayBackPopupHelper.imgPlay.setEnabled(true);
						PlayBackPopupHelper.imgSend.setEnabled(true);
						PlayBackPopupHelper.imgCancel.setEnabled(true);
					}
				});
	}

	@Override
	public void onSocialSelected(boolean fb, boolean twitter) {
		if (fb) {
			socialAuthAdapter.authorize(this, SocialAuthAdapter.Provider.FACEBOOK);
			statusToShare = "I\u2019m about to be on the radio with @SampleRadioShow \u2013 listen live now http://www.iheart.com/live/wtks-orlando-609/?autoplay=true";
		}

		if (twitter) {
			statusToShare = "I\u2019m about to be on the radio with @SampleRadioShow \u2013 listen live now http://www.iheart.com/live/wtks-orlando-609/?autoplay=true";
			socialAuthAdapter.authorize(this, SocialAuthAdapter.Provider.TWITTER);
		}
	}

	@Override
	public void audioPermissionsSuccess() {
		recordAudioDispatch();
	}

	/**
	 * Created in onCreate with ResponseListener, which reads statusToShare after authorization.
	 */
	private SocialAuthAdapter socialAuthAdapter;
	private String statusToShare;

	/**
	 * A successful authorization posts statusToShare with MessageListener reporting the result;
	 * back, error and cancel outcomes are only logged.
	 */
	private final class ResponseListener implements DialogListener {
		@Override
		public void onComplete(final Bundle values) {
			socialAuthAdapter.updateStatus(statusToShare,
					new MessageListener(), true);
		}

		@Override
		public void onBack() {
			Log.e("HomeFragment", "######## SocialAuthError : BackPressed");
		}

		@Override
		public void onError(final SocialAuthError error) {
			Log.e("HomeFragment",
					"######## SocialAuthError" + error.getMessage());
		}

		@Override
		public void onCancel() {
			Log.e("HomeFragment", "######## SocialAuthError : Cancelled");
		}

	}

	private final class MessageListener implements
			SocialAuthListener<Integer> {
		@Override
		public void onError(final SocialAuthError error) {
		}

		@Override
		public void onExecute(final String provider, final Integer t) {
			final int status = t.intValue();
			// HTTP 200, 201 and 204 all count as a successful post; any other status shows the
			// failure toast.
			if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_CREATED || status == HttpURLConnection.HTTP_NO_CONTENT) {
				Toast.makeText(SubmissionVideo.this, "Message posted",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(SubmissionVideo.this, "Message not posted",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen ends a recording in progress and clears the shared flag, so it does
		// not keep running in the background.
		if (MyApplication.getisRecording()) {
			audioWiget.stopRecording();
			MyApplication.setisRecording(false);
		}

	}

}
