/*
 * Shows a paged, pull-to-refresh list of dispatches under three filters, and lets a logged-in user
 * record, play back, describe and send an audio dispatch. The tab clicks, scroll listener,
 * pull-to-refresh, onResume and onDispatch share the paging state (SubmissionType, PageCount,
 * loading, dispatchesList), and each resets or advances it before calling callGetDispatches, whose
 * asynchronous callback appends a page and updates loading. Tapping a row copies that dispatch's
 * fields into an Intent for the screen matching its type. Recording toggles a shared MyApplication
 * flag, and sending then runs through a description popup, a file-to-bytes conversion and
 * DispatchApiHelper, whose response reloads the list.
 */
package com.bravizo.fragments;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.THENEWSJUNKIE.R;
import com.garrinix.framework.api.Response;
import com.garrinix.framework.api.ServiceManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravizo.MyApplication;
import com.bravizo.activities.HomeActivity;
import com.bravizo.activities.SubmissionAudio;
import com.bravizo.activities.SubmissionImage;
import com.bravizo.activities.SubmissionVideo;
import com.bravizo.adapter.SubmissionAdapter;
import com.bravizo.constant.NJConstant;
import com.bravizo.helper.AudioWiget;
import com.bravizo.helper.DispatchApiHelper;
import com.bravizo.helper.FileToArrayOfBytes;
import com.bravizo.helper.FontHelper;
import com.bravizo.helper.GeneralPopupHelper;
import com.bravizo.helper.Logout;
import com.bravizo.helper.MySharedPrefs;
import com.bravizo.helper.NotConnectedPopupHelper;
import com.bravizo.helper.OnDispatchResponseListener;
import com.bravizo.helper.OnSocialSelectListener;
import com.bravizo.helper.PlayBackPopupHelper;
import com.bravizo.helper.PopupDescription;
import com.bravizo.helper.Progresss;
import com.bravizo.helper.Utility;
import com.bravizo.request_response.Dispatches;
import com.bravizo.request_response.GetDispatches;
import com.bravizo.request_response.GetDispatchessResponse;
import com.bravizo.visualiser.VisualizerViewGraph;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

/**
 * Serves as the listener for the playback popup, the description popup, the dispatch response, the
 * file-to-bytes conversion and the social selection, so each of those helpers calls back into this
 * fragment.
 */
public class SubmissionFragment extends Fragment 
implements PlayBackPopupHelper.OnSendRequestListener, PopupDescription.OnAddDescrpListener, OnDispatchResponseListener,
FileToArrayOfBytes.ConvertFiletoArrayListener, OnSocialSelectListener{

	private TextView tv_dispatch_from;
	private TextView tv_type;
	private TextView tv_comments;
	/**
	 * Null until the first playback; each playAudio call creates a new player, and onCancelRequest
	 * stops it only while it is playing.
	 */
	private MediaPlayer mediaPlayer = null;
	private PullToRefreshListView lv_submission;
	private TextView txt_all_submission;
	private TextView txt_my_submission;
	private TextView txt_followers_submission;
	private ImageView imgTapTip,imgRecordingToggle; 
	Tracker mTracker;
	
	/**
	 * Chooses which filter callGetDispatches sends: 2 adds the stored user id, 3 adds the user id
	 * and the followers flag, and 1 adds neither.
	 */
	private int SubmissionType = 1; // 1-All , 2-my , 3-Followers
	/**
	 * Number of the last page requested. callGetDispatches increments it before each request and
	 * decrements it on an invalid response, and every reset sets it to 0 so the next request asks
	 * for page 1.
	 */
	private int PageCount = 0;
	private int previousTotal = 0;
	/**
	 * While true, reaching the bottom of the list requests nothing more. It is set when a scroll
	 * request starts and by the refresh and onResume resets, cleared when a response arrives, and
	 * set again when a page marks the end.
	 */
	private boolean loading = true;
	
	private SocialAuthAdapter socialAuthAdapter;
	/**
	 * Written by onSocialSelected before authorizing and read by ResponseListener.onComplete once
	 * authorization succeeds.
	 */
	private String statusToShare;
	/**
	 * Assigned in recordAudioDispatch; onPause uses it to stop a recording that is still running.
	 */
	AudioWiget audioWiget ;
	
	VisualizerViewGraph visualizerView ;
	
	public static SubmissionFragment newInstance(){
		return new SubmissionFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View mView = inflater.inflate(R.layout.fragment_submission, null);
		
		((HomeActivity) getActivity()).setTitleTextAndIcon("Submissions", R.drawable.ic_top_network);
		// Authorization results go to ResponseListener, which then posts statusToShare.
		socialAuthAdapter = new SocialAuthAdapter(new ResponseListener());
		
		bindViewByIds(mView);
		
		setFont();
		
		// The first page is asked for in onResume, which follows at once.
		if(!Utility.isNetworkAvailable(getActivity())){
			NotConnectedPopupHelper.showGeneralPopup(getActivity(), tv_type, getString(R.string.conn_failed), getString(R.string.check_connection));
		}
		
		return mView;
	}
	
	private void bindViewByIds(View v){
		tv_dispatch_from = (TextView) v.findViewById(R.id.tv_dispatch_from);
		tv_type = (TextView) v.findViewById(R.id.tv_type);
		tv_comments = (TextView) v.findViewById(R.id.tv_comments);
		lv_submission = (PullToRefreshListView) v.findViewById(R.id.lv_submission);
		txt_all_submission = (TextView) v.findViewById(R.id.txt_all_submission);
		txt_my_submission = (TextView) v.findViewById(R.id.txt_my_submission);
		txt_followers_submission = (TextView) v.findViewById(R.id.txt_followers_submission);
		
		imgTapTip = (ImageView) v.findViewById(R.id.imgTapTip);
		imgRecordingToggle = (ImageView) v.findViewById(R.id.imgRecordingToggle);
		visualizerView = (VisualizerViewGraph) v.findViewById(R.id.visualizerView);
		
		// Starts with the All tab red and the My tab light, matching the SubmissionType of 1 set
		// below.
		txt_my_submission.setTextColor(getResources().getColor(R.color.badges_light));
		txt_all_submission.setTextColor(getResources().getColor(R.color.red));
		
		// Progress row that the scroll listener adds under the list while a further page loads;
		// the response callback removes it again.
		footer = getActivity().getLayoutInflater().inflate(R.layout.progress_footer, null);
		
		SubmissionType = 1;
		
		imgRecordingToggle.setOnClickListener(audioClick);
		txt_all_submission.setOnClickListener(AllSubmissionClick);
		txt_my_submission.setOnClickListener(MySubmissionClick);
		txt_followers_submission.setOnClickListener(FollowersSubmissionClick);
		lv_submission.setOnItemClickListener(onItemClickListener);
		lv_submission.setOnScrollListener(updateSubmissionLst);
		lv_submission.setOnRefreshListener(RefreshList);
	}
	
	private void setFont(){
		FontHelper.applyFont(getActivity(), tv_dispatch_from, FontHelper.FontType.FONT1);
		FontHelper.applyFont(getActivity(), tv_type, FontHelper.FontType.FONT1);
		FontHelper.applyFont(getActivity(), tv_comments, FontHelper.FontType.FONT1);
	}
	
	SubmissionAdapter submissionAdapter;
	
	/**
	 * Creates and binds the adapter when the first non-null page arrives, and after that only
	 * notifies it. dispatchesList is never replaced, only cleared or appended in place.
	 */
	private void setListAdapter(){
		
		if(submissionAdapter == null){
			submissionAdapter = new SubmissionAdapter(getActivity(), dispatchesList);
			lv_submission.setAdapter(submissionAdapter);
		}else{
			submissionAdapter.notifyDataSetChanged();
		}
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
	}
	
	PullToRefreshBase.OnRefreshListener<ListView> RefreshList = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {


			// Clears the rows and notifies the adapter before resetting to page 1, so stale rows
			// vanish while the new page loads. loading stays true until the response so scrolling
			// cannot start a second request.
			dispatchesList.clear();
			if(submissionAdapter != null){
				submissionAdapter.notifyDataSetChanged();
			}
			PageCount = 0;
			loading = true;
			callGetDispatches(true);

		}
	};
	
	/**
	 * Requests the next page. PageCount is incremented first, so after a reset to 0 the request
	 * asks for page 1. With isPullRefreeLoad false the blocking Progresss spinner runs until the
	 * response; with true the spinner is skipped and the pull-to-refresh state is completed
	 * instead.
	 */
	private void callGetDispatches(boolean isPullRefreeLoad){

		PageCount++;

		GetDispatches dispatches = new GetDispatches();

		// Type 1 sends only the paging fields, with no user id.
		if (SubmissionType == 1) {

		} else if (SubmissionType == 2) {

			// Falls back to "0" when no user id is stored.
			dispatches.setUserId(MySharedPrefs.getPreferences(
					"user_id", "0"));
		} else if (SubmissionType == 3) {

			dispatches.setIsFollowersDispatches("1");
			dispatches.setUserId(MySharedPrefs.getPreferences(
					"user_id", "0"));
		}

		// Both values go as strings, for example page "2" with the configured page size.
		dispatches.setPageCount(PageCount + "");
		dispatches.setPageSize(NJConstant.PageSize + "");
		
		if(!isPullRefreeLoad){
			Progresss.start(getActivity());
		}
		
		ServiceManager.instance().enqueue(dispatches, new ServiceManager.ServiceListener() {

			@Override
			public void onComplete(Response response) {
				
				// Cleared before the response is checked, so an invalid response also re-enables
				// paging, and the next scroll to the bottom asks for the page that failed again.
				loading = false;
				
				// Removes the footer only when the list has one; only the scroll listener adds it.
				if(lv_submission.getRefreshableView().getFooterViewsCount() > 0){
					lv_submission.getRefreshableView().removeFooterView(footer);
				}

				// Ends whichever indicator the request started: the spinner for tab clicks and
				// onDispatch, or the pull-to-refresh state otherwise.
				if(!isPullRefreeLoad){
					Progresss.stop();
				}else{
					lv_submission.onRefreshComplete();
				}
				
				if(response.isValid()){
					
					Progresss.stop();
					
					GetDispatchessResponse getDispatchessResponse = (GetDispatchessResponse)response;
					
					ArrayList<Dispatches> dispatches = getDispatchessResponse.getDispatches();
					
					// A null list leaves the rows and adapter untouched. Any page whose size
					// differs from NJConstant.PageSize is taken as the last one: with a page size
					// of 10, a response of 7 sets loading true so no further page is requested,
					// while 10 leaves it false.
					if(dispatches != null){
						dispatchesList.addAll(dispatches);

						if(dispatches.size() != NJConstant.PageSize){
							loading = true;
						}
						
						setListAdapter();
					}
				}else{
					// Undoes the increment, so the next request repeats the same page number.
					PageCount--;
				}
			}
		});
	}
	
	/**
	 * Backs the adapter. Resets clear it and each valid page is appended, so its order matches the
	 * row order.
	 */
	ArrayList<Dispatches> dispatchesList =  new ArrayList<Dispatches>();
	
	View footer;
	
	AbsListView.OnScrollListener updateSubmissionLst = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
			// Reaching the bottom means the first visible row plus the visible count covers the
			// total, for example 15 + 5 >= 20. loading is set true right after the request is
			// enqueued, so further scroll events during that request are ignored.
			if (!loading	&& (firstVisibleItem + visibleItemCount >= totalItemCount)) {

				callGetDispatches(true);
				lv_submission.getRefreshableView().addFooterView(footer, null, false);
				loading = true;
				
				
			}
			
		}
	};
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			Intent mintent = null;

			// A stored auth key longer than two characters counts as logged in; otherwise the tap
			// calls Logout.logout instead of opening anything.
			if (MySharedPrefs.getPreferences(
					"x_auth_key", "")
					.length() > 2) {

				// Row positions run one ahead of dispatchesList indexes (position 1 is index 0),
				// because the pull-to-refresh list puts a header row first.
				if (dispatchesList.get(position - 1).getDispatchType()
						.equalsIgnoreCase("Image")) {

					mintent = new Intent(getActivity(), SubmissionImage.class);

				} else if (dispatchesList.get(position - 1).getDispatchType()
						.equalsIgnoreCase("Audio")) {

					mintent = new Intent(getActivity(), SubmissionAudio.class);

				} else if (dispatchesList.get(position - 1).getDispatchType()
						.equalsIgnoreCase("Video")) {

					mintent = new Intent(getActivity(), SubmissionVideo.class);
				}

				// mintent stays null when the dispatch type is none of Image, Audio or Video
				// (compared ignoring case); such a dispatch opens nothing.
				if (mintent == null) {
					return;
				}
				// Each extra that is joined with "" goes as a String, so a null value arrives as
				// the text "null". The name extra joins first and last name with one space.
				mintent.putExtra(
						"DispatchName",
						dispatchesList.get(position - 1).getuser_first_name()
								+ " "
								+ dispatchesList.get(position - 1)
										.getuser_last_name());
				mintent.putExtra("DispatchDiscription",
						dispatchesList.get(position - 1).getDescription() + "");

				mintent.putExtra("DispatchAvtarUrl",
						dispatchesList.get(position - 1).getUser_avatar_image()
								+ "");
				mintent.putExtra("DispatchTime",
						dispatchesList.get(position - 1).getDispatchedon() + "");

				mintent.putExtra("DispatchID",
						dispatchesList.get(position - 1).getDispatchID() + "");
				mintent.putExtra("DispatchUrl",
						dispatchesList.get(position - 1).getDispatchurl() + "");

				mintent.putExtra("DispatchUsrID",
						dispatchesList.get(position - 1).getUser_id() + "");

				mintent.putExtra("LikedCount",
						dispatchesList.get(position - 1).getLikedCount() + "");
				mintent.putExtra("DisLikedCount",
						dispatchesList.get(position - 1).getDisLikedCount()
								+ "");

				mintent.putExtra("IsDispatchLiked",
						dispatchesList.get(position - 1).getIsDispatchLiked()
								+ "");
				mintent.putExtra(
						"IsDispatchDisLiked",
						dispatchesList.get(position - 1)
								.getIsDispatchDisLiked() + "");

				mintent.putExtra("DispatchThumbUrl",
						dispatchesList.get(position - 1)
								.getUser_thumbImageUrl() + "");

				// These two extras keep the types their getters return and are not turned into
				// strings.
				mintent.putExtra("IsUserVerified",
						dispatchesList.get(position - 1).getIsVerified());
				
				mintent.putExtra("subscriber", dispatchesList.get(position - 1).getIsSubscriber());

				getActivity().startActivity(mintent);

			} else {

				Logout.logout(getActivity());
			}
		}
	};
	
	/**
	 * Each tab click resets paging to page 1, clears the rows, turns only the chosen tab red and
	 * loads with the blocking spinner. The adapter is notified only when the response arrives, and
	 * loading is left to that response.
	 */
	View.OnClickListener AllSubmissionClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			PageCount = 0;
			dispatchesList.clear();
			txt_all_submission.setTextColor(getResources().getColor(R.color.red));
			txt_my_submission.setTextColor(getResources().getColor(R.color.badges_light));
			txt_followers_submission.setTextColor(getResources().getColor(R.color.badges_light));
			SubmissionType = 1;
			callGetDispatches(false);
		}
	};
	
	/**
	 * Same reset as the All tab, for SubmissionType 2, which sends the user's id.
	 */
	View.OnClickListener MySubmissionClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			PageCount = 0;
			dispatchesList.clear();
			txt_all_submission.setTextColor(getResources().getColor(R.color.badges_light));
			txt_my_submission.setTextColor(getResources().getColor(R.color.red));
			txt_followers_submission.setTextColor(getResources().getColor(R.color.badges_light));
			SubmissionType = 2;
			callGetDispatches(false);
		}
	};
	
	/**
	 * Same reset as the All tab, for SubmissionType 3, which sends the user id and the followers
	 * flag.
	 */
	View.OnClickListener FollowersSubmissionClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			PageCount = 0;
			dispatchesList.clear();
			txt_all_submission.setTextColor(getResources().getColor(R.color.badges_light));
			txt_my_submission.setTextColor(getResources().getColor(R.color.badges_light));
			txt_followers_submission.setTextColor(getResources().getColor(R.color.red));
			SubmissionType = 3;
			callGetDispatches(false);
		}
	};
	
	View.OnClickListener audioClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (getActivity() != null) {
				
				// Here only an empty key counts as logged out, unlike the row click, which needs
				// more than two characters.
				if(MySharedPrefs.getPreferences("x_auth_key", "").length() == 0){
					GeneralPopupHelper.showLoginPopup(getActivity(), v, "Please login/register to post audio dispatch");
				}else{
					
					if (Utility.isRecordAudioPermissionGranted(getActivity())) {
						
						recordAudioDispatch();
					} else {
						RecordAudioPermDialogFragment.newInstance().show(
								getActivity().getSupportFragmentManager(),
								RecordAudioPermDialogFragment.class.getName());
					}
				}

			}
		}
	};
	
	/**
	 * Toggles recording on the app-wide MyApplication flag. When the flag is clear, the call
	 * attaches the visualizer, sets the flag and starts recording; when it is set, the call stops
	 * recording, clears the flag and opens the playback popup with this fragment as its listener.
	 */
	public void recordAudioDispatch(){
		
		audioWiget  = AudioWiget.getAudioWiget(getActivity(), imgRecordingToggle, imgTapTip);
		
		if (!MyApplication.getisRecording()) {
			
			AudioWiget.setVisualizer(visualizerView);
			MyApplication.setisRecording(true);
			audioWiget.startRecording();
		} else {
			
			audioWiget.stopRecording();
			MyApplication.setisRecording(false);
			PlayBackPopupHelper.showPlayBackPopup(getActivity(), this, "Playback", "");
		}
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads from page 1 each time the fragment resumes, including right after onCreateView.
		dispatchesList.clear();
		if(submissionAdapter != null){
			submissionAdapter.notifyDataSetChanged();
		}
		PageCount = 0;
		loading = true;
		callGetDispatches(true);

		// Reports a screen view named Submission each time the fragment resumes.
		mTracker = MyApplication.tracker();
		mTracker.setScreenName("Submission");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		
	}

	/**
	 * Send action of the playback popup. Without a network it shows the not-connected popup;
	 * otherwise it asks for a description, and onDescAdded continues the upload.
	 */
	@Override
	public void onSendRequest() {
		
		if(!Utility.isNetworkAvailable(getActivity())){
			NotConnectedPopupHelper.showGeneralPopup(getActivity(), null, getString(R.string.conn_failed), getString(R.string.check_connection));
		}else{
			PopupDescription.showDescriptionPopup(getActivity(), this, this);
		}
	}

	@Override
	public void onPlayRequest() {

		playAudio();
	}
	
	/**
	 * Plays the recorded file at OUTPUT_DIRECTORY/widgetName with a new, synchronously prepared
	 * MediaPlayer. The popup's play, send and cancel buttons stay disabled until playback
	 * completes, when they are re-enabled and the play background is reset.
	 */
	public void playAudio() {
		
		String path = new File(AudioWiget.OUTPUT_DIRECTORY,
				AudioWiget.widgetName).toString();

		if (path != null && !path.isEmpty()) {

			mediaPlayer = new MediaPlayer();
			try {
				
				mediaPlayer.setDataSource(path);
				mediaPlayer.prepare();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			mediaPlayer.start();
			
			PlayBackPopupHelper.imgPlay.setEnabled(false);
			PlayBackPopupHelper.imgSend.setEnabled(false);
			PlayBackPopupHelper.imgCancel.setEnabled(false);
			
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					
					PlayBackPopupHelper.setPlayBackBg();
					
					PlayBackPopupHelper.imgPlay.setEnabled(true);
					PlayBackPopupHelper.imgSend.setEnabled(true);
					PlayBackPopupHelper.imgCancel.setEnabled(true);
				}
			});

		}
	}
	
	/**
     * Call when description is added
     */
	@Override
	public void onDescAdded(String desc) {
		
		// Converts the same recorded file to bytes, and convertFiletoArray receives those bytes
		// together with desc.
		new FileToArrayOfBytes(getActivity(), new File(AudioWiget.OUTPUT_DIRECTORY,
				AudioWiget.widgetName), this, desc).execute("");
		
	}

	/**
	 * Called through OnDispatchResponseListener after the audio is sent; reloads from page 1 with
	 * the spinner so the new dispatch can appear.
	 */
	@Override
	public void onDispatch() {
		
		Toast.makeText(getActivity(), "Audio Sent Successfully", Toast.LENGTH_LONG).show();
		dispatchesList.clear();
		PageCount = 0;
		callGetDispatches(false);
	}

	@Override
	public void onCancelRequest() {
		if(mediaPlayer != null){
			if(mediaPlayer.isPlaying()){
				mediaPlayer.stop();
			}
		}
	}

	/**
	 * Last step of the send chain: posts the bytes and description as an "Audio" dispatch, with
	 * this fragment as the response listener.
	 */
	@Override
	public void convertFiletoArray(byte[] byteArray, String desc) {
		DispatchApiHelper.callDispatchApi(getActivity(),
                this , byteArray, desc, "Audio");
	}

	/**
	 * Only a completed authorization goes on to post statusToShare; back, cancel and error are
	 * only logged.
	 */
	private final class ResponseListener implements DialogListener {
		@Override
		public void onComplete(Bundle values) {
			socialAuthAdapter.updateStatus(statusToShare,
					new MessageListener(), true);

		}

		@Override
		public void onBack() {
			Log.e("HomeFragment", "######## SocialAuthError : BackPressed");

		}

		@Override
		public void onCancel() {
			Log.e("HomeFragment", "######## SocialAuthError : Cancelled");
		}

		@Override
		public void onError(SocialAuthError error) {
			Log.e("HomeFragment", "######## SocialAuthError" + error.getMessage());
		}
	}
	
	/**
	 * Status 200, 201 and 204 count as posted, and any other status shows the failure toast. The
	 * error callback shows nothing.
	 */
	private final class MessageListener implements
			SocialAuthListener<Integer> {

		@Override
		public void onExecute(String provider, Integer result) {

			int status = result.intValue();
			
			if (status == 200 || status == 201 || status == 204){
				Toast.makeText(getActivity(), "Message posted",
						Toast.LENGTH_LONG).show();
			}else{
				
				Toast.makeText(getActivity(), "Message not posted",
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onError(SocialAuthError error) {

		}
	}

	/**
	 * Authorizes each checked provider with the same fixed status text. When both are checked,
	 * they share statusToShare, and each authorization that completes posts it.
	 */
	@Override
	public void onSocialSelected(boolean isFbChecked, boolean isTwittChecked)
			throws Exception {
		
		if(isFbChecked){
			
			statusToShare = "I’m about to be on the radio with @SampleRadioShow – listen live now http://www.iheart.com/live/wtks-orlando-609/?autoplay=true";
			
			socialAuthAdapter.authorize(getActivity(),
					SocialAuthAdapter.Provider.FACEBOOK);
		}
		
		if(isTwittChecked){
			statusToShare = "I’m about to be on the radio with @SampleRadioShow – listen live now http://www.iheart.com/live/wtks-orlando-609/?autoplay=true";
			socialAuthAdapter.authorize(getActivity(),
					SocialAuthAdapter.Provider.TWITTER);
		}
	}

	/**
	 * Stops a recording still running when the fragment pauses and clears the shared flag, so the
	 * next toggle starts a new recording instead of stopping one.
	 */
	@Override
	public void onPause() {
		super.onPause();
		
		if(MyApplication.getisRecording()){
			audioWiget.stopRecording();
			MyApplication.setisRecording(false);
		}
		
	}
}
