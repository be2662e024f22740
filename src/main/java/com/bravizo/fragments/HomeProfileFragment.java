/*
 * Shows the signed-in user's profile summary on the home screen: scores, badges,
 * dispatch/view/follower counts, and either a live-trivia countdown or a Play button. When the
 * view is created, it binds the views, requests the user score and the quiz start message from the
 * service, and fills the counts from the application-wide cached score data. A successful score
 * response is written into shared preferences and the application cache, then handed to whatever
 * UserScoreListener the application holds, which is this fragment between onResume and onStop. The
 * public countdown methods switch between the countdown text and Play, and isPlayClicked makes a
 * later countdown finish keep Play hidden.
 */
package com.bravizo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.THENEWSJUNKIE.R;
import com.garrinix.framework.api.Response;
import com.garrinix.framework.api.ServiceManager;
import com.bravizo.MyApplication;
import com.bravizo.activities.HomeActivity;
import com.bravizo.activities.UserFollowersActivity;
import com.bravizo.helper.CancelPlayHelper;
import com.bravizo.helper.Logout;
import com.bravizo.helper.MySharedPrefs;
import com.bravizo.helper.NotConnectedPopupHelper;
import com.bravizo.helper.OnCancelPlayListener;
import com.bravizo.helper.UserScoreListener;
import com.bravizo.helper.Utility;
import com.bravizo.request_response.GetQuizStartUTCTime;
import com.bravizo.request_response.GetQuizStartUTCTimeResponse;
import com.bravizo.request_response.GetUserScore;
import com.bravizo.request_response.GetUserScoreResponse;
import com.bravizo.request_response.QuizDetail;
import com.bravizo.request_response.UserScoreData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HomeProfileFragment extends Fragment implements OnCancelPlayListener, UserScoreListener {

	/**
	 * Single shared instance handed out by newInstance, so its fields, including isPlayClicked,
	 * carry over every time the fragment is reused.
	 */
	private static HomeProfileFragment			fragment;
	private HomeActivity						mActivity;

	private LinearLayout						layoutFollowers;

	private ImageView							imgVirgin, imgTshirt, imgLiveTrivia;
	private TextView							txtBadgeVirgin, txtBadgeTrivia, txtBadgeSS;
	private TextView							txtScoreWeekly, txtScoreMonthly, txtScoreAllTime, txtDispatch,
			txtProfileView, txtFollower, txtLiveTriviaTime;
	private TextView							txtDone, txtPlay, txtTryOutSecretShow;
	private RelativeLayout						rlayCustom, rlaySS;

	private ProgressBar							progress_level_x;

	private int									level_x, live_trivia;

	private ViewPager							pager;

	private ImageView							imgCustom;
	private TextView							txtBadgeCustom;
	private ProgressBar							progress_live_trivia;
	private DisplayImageOptions					optn;

	/**
	 * Creates the instance on the first call only; every later call returns that same object.
	 */
	public static Fragment newInstance() {
		if( fragment == null ) {
			fragment = new HomeProfileFragment();
		}
		return fragment;
	}

	/**
	 * Fills only the dispatch, view and follower counts from the application cache; the scores and
	 * badges are filled by setScore(UserScoreData). With no cached data it returns and leaves the
	 * views untouched; 12 dispatches shows as "12 Dispatches".
	 */
	public void setScore() {
		UserScoreData data = MyApplication.getInstance().getUserScoreData();
		if( data == null ) {
			return;
		}
		txtDispatch.setText(data.getNoOfDispatches() + " Dispatches");
		txtProfileView.setText(data.getProfileViewCount() + " Views");
		txtFollower.setText(data.getFollowedUser_count() + " Followers");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a HomeActivity; any other host throws
		// ClassCastException here, and play() relies on mActivity for the fragment transaction.
		mActivity = (HomeActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_home_profile, container, false);
		bindView(view);
		// Built here so the options exist before onResume or a score response reach
		// setScore(UserScoreData), which passes them to every badge image load.
		optn = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		// The request is asynchronous, so setScore() right after it shows counts cached earlier;
		// the response refreshes them later.
		getUserScoreApi();
		setScore();
		getStartTimeApi();
		return view;
	}

	private void getStartTimeApi() {
		final GetQuizStartUTCTime quizTime = new GetQuizStartUTCTime();
		// On a valid response the teaser text is replaced by the trivia message; an invalid
		// response leaves the current text as it is.
		ServiceManager.instance().enqueue(quizTime, ( response ) -> {
			if( response.isValid() ) {
				GetQuizStartUTCTimeResponse quizTimeResponse = ( GetQuizStartUTCTimeResponse ) response;
				txtTryOutSecretShow.setText(quizTimeResponse.getQuizDetail().getTriviaMessage());

			}
		});

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void bindView(View view) {
		rlayCustom = ( RelativeLayout ) view.findViewById(R.id.rlayCustom);
		rlaySS = ( RelativeLayout ) view.findViewById(R.id.rlaySS);
		txtLiveTriviaTime = ( TextView ) view.findViewById(R.id.txtLiveTriviaTime);
		txtScoreWeekly = ( TextView ) view.findViewById(R.id.txtScoreWeekly);
		txtScoreMonthly = ( TextView ) view.findViewById(R.id.txtScoreMonthly);
		txtScoreAllTime = ( TextView ) view.findViewById(R.id.txtScoreAllTime);
		txtDispatch = ( TextView ) view.findViewById(R.id.txtDispatch);
		txtProfileView = ( TextView ) view.findViewById(R.id.txtProfileView);
		txtFollower = ( TextView ) view.findViewById(R.id.txtFollower);
		layoutFollowers = ( LinearLayout ) view.findViewById(R.id.layoutFollowers);
		imgVirgin = ( ImageView ) view.findViewById(R.id.imgAmateur);
		imgLiveTrivia = ( ImageView ) view.findViewById(R.id.imgLiveTrivia);
		imgCustom = ( ImageView ) view.findViewById(R.id.imgCustom);

		imgTshirt = ( ImageView ) view.findViewById(R.id.imgTshirt);
		txtBadgeVirgin = ( TextView ) view.findViewById(R.id.txtBadgeVirgin);
		txtBadgeTrivia = ( TextView ) view.findViewById(R.id.txtBadgeTrivia);
		txtBadgeCustom = ( TextView ) view.findViewById(R.id.txtBadgeCustom);
		txtBadgeSS = ( TextView ) view.findViewById(R.id.txtBadgeSS);
		txtPlay = ( TextView ) view.findViewById(R.id.txtPlay);
		progress_level_x = ( ProgressBar ) view.findViewById(R.id.progress_level_x);
		progress_live_trivia = ( ProgressBar ) view.findViewById(R.id.progress_live_trivia);
		txtTryOutSecretShow = ( TextView ) view.findViewById(R.id.txtTryOutSecretShow);

		// Looked up in the host activity's layout, not in this fragment's view, so it is null when
		// the activity has no such pager; badgeClick checks for that.
		pager = ( ViewPager ) getActivity().findViewById(R.id.viewPager);

		txtPlay.setOnClickListener(playClick);
		rlayCustom.setOnClickListener(badgeClick);
		rlaySS.setOnClickListener(ssClick);
		layoutFollowers.setOnClickListener(folowersClick);

	}

	/**
	 * Opens the followers list for the signed-in user by passing the stored user_id as the other
	 * user; an empty string is passed when none is stored.
	 */
	View.OnClickListener	folowersClick	= new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													Intent intent = new Intent(getActivity(), UserFollowersActivity.class);
													intent.putExtra("other_userID", MySharedPrefs
															.getPreferences("user_id", ""));
													startActivity(intent);
												}
											};
	/**
	 * Set to true by onPlayClick; nothing here sets it back to false, and since the instance is
	 * shared it stays set for as long as that instance lives.
	 */
	boolean					isPlayClicked	= false;
	View.OnClickListener	playClick		= new View.OnClickListener() {

												@Override
												public void onClick(View v) {

													play();
												}
											};

	/**
	 * After the user has played, this hides both views instead of offering Play again; otherwise
	 * the countdown text gives way to the Play button.
	 */
	public void showPlayButton() {
		if( isPlayClicked ) {
			onPlayClick();
		} else {
			txtLiveTriviaTime.setVisibility(View.GONE);
			txtPlay.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * The teaser always takes the cached trivia message when a quiz detail exists, but the
	 * countdown view only gets it when the trivia status is "off", compared ignoring case.
	 */
	private void setOffTriviaMessage() {

		QuizDetail quizDetail = MyApplication.getInstance().getQuizDetail();
		if( quizDetail != null ) {
			txtTryOutSecretShow.setText(quizDetail.getTriviaMessage());
		}

		if( quizDetail != null && quizDetail.getTriviaStatus().equalsIgnoreCase("off") ) {
			txtLiveTriviaTime.setText(quizDetail.getTriviaMessage());
		}
	}

	/**
	 * Hides both the countdown and Play, then restores the trivia messages; any exception, such as
	 * one from views not yet bound, is caught and printed so the caller goes on.
	 */
	public void onNextTrivia() {

		try {
			txtLiveTriviaTime.setVisibility(View.GONE);
			txtPlay.setVisibility(View.GONE);
			setOffTriviaMessage();
		} catch( Exception e ) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows the time left until the live trivia starts, as HomeFragment formats it.
	 */
	public void onTickUpdate(String time) {
		// Play is hidden while counting down; a time of "05:30" shows "Live trivia starts in
		// 05:30".
		txtPlay.setVisibility(View.GONE);
		txtLiveTriviaTime.setVisibility(View.VISIBLE);
		txtLiveTriviaTime.setText("Live trivia starts in " + time);
	}

	/**
	 * The countdown has ended: the trivia is open, so Play is shown.
	 */
	public void onTickFinish() {
		showPlayButton();
	}

	/**
	 * The text is set while its view is hidden, and the next onTickUpdate both shows that view and
	 * overwrites the text.
	 */
	public void onPlayClick() {
		isPlayClicked = true;
		txtLiveTriviaTime.setVisibility(View.GONE);
		txtPlay.setVisibility(View.GONE);
		txtLiveTriviaTime.setText("Thanks for playing");
	}

	View.OnClickListener	badgeClick	= new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												if( pager != null ) {
													// Jumps to page index 3 with a smooth scroll; when
													// no pager was found, the tap does nothing.
													pager.setCurrentItem(3, true);
												}

											}
										};

	View.OnClickListener	ssClick		= new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// When offline, a popup is shown and no browser is
												// started.
												if( !Utility.isNetworkAvailable(getActivity()) ) {
													NotConnectedPopupHelper
															.showGeneralPopup(getActivity(), null,
																	getString(R.string.conn_failed),
																	getString(R.string.check_connection));
													return;
												}

												// ACTION_VIEW with a web address lets whichever app
												// handles web pages open it.
												Intent intent = new Intent(Intent.ACTION_VIEW, Uri
														.parse("https://quizhub.example/secretshows"));
												startActivity(intent);
											}
										};

	/**
	 * Online, this sets HomeNavFragment's selector, broadcasts the play click and swaps
	 * content_frame for TriviaFragment. Offline, it shows the cancel-play popup with this fragment
	 * as listener, whose callbacks below do nothing.
	 */
	private void play() {
		if( Utility.isNetworkAvailable(getActivity()) ) {
			// 10 selects the trivia screen
			HomeNavFragment.newInstance().whichFragment = 10;
			MyApplication.getInstance().sendBroadcastOfPlayClick();
			mActivity.getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, TriviaFragment.newInstance()).commit();
		} else {
			CancelPlayHelper.showCancelPlayPopup(mActivity, txtPlay, getString(R.string.check_connection), this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering here routes later score responses to onSuccess while the fragment is
		// resumed; the cached data is applied at once so the screen does not wait for the network.
		MyApplication.getInstance().setUserScoreListener(this);
		setScore(MyApplication.getInstance().getUserScoreData());
		setOffTriviaMessage();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clearing the listener stops score responses from calling into this fragment once it is
		// no longer visible.
		MyApplication.getInstance().setUserScoreListener(null);
	}

	@Override
	public void onSuccess(UserScoreData userScore) {
		if( userScore != null ) setScore(userScore);
	}

	/**
	 * Missing values fall back instead of breaking the screen. An empty score shows as "0", so
	 * weekly "" shows "0" and "42" shows "42". A badge name that is null or the text "null" leaves
	 * the old label.
	 */
	public void setScore(UserScoreData data) {
		if( data == null ) {
			return;
		}

		// PRINTS WEEKLY, MONTHLY AND ALLTIME SCORE.
		txtScoreWeekly.setText(data.getWeekly().length() > 0 ? data.getWeekly() : "0");
		txtScoreMonthly.setText(data.getMonthly().length() > 0 ? data.getMonthly() : "0");
		txtScoreAllTime.setText(data.getAlltime().length() > 0 ? data.getAlltime() : "0");

		if( data.getBadgename_Score() != null && !data.getBadgename_Score().equals("null") ) txtBadgeTrivia
				.setText(data.getBadgename_Score());
		// A badge address longer than 6 characters is loaded; one not starting with "http" gets
		// the API base prefix, so "b/1.png" (7 characters) is prefixed, while "b1.png" (6) is
		// skipped.
		if( data.getBadgeUrl_Score() != null && data.getBadgeUrl_Score().length() > 6 ) {
			String value = (data.getBadgeUrl_Score().startsWith("http") ? data
					.getBadgeUrl_Score() : ( "https://quizhub.example/api/v6/" + data.getBadgeUrl_Score() ));
			ImageLoader.getInstance().displayImage(value, imgLiveTrivia, optn);
		}

		if( data.getBadgename_Dispatch() != null && !data.getBadgename_Dispatch().equals("null") ) txtBadgeVirgin
				.setText(data.getBadgename_Dispatch());
		if( data.getBadgeUrl_Dispatch() != null && data.getBadgeUrl_Dispatch().length() > 6 ) {
			String value = (data.getBadgeUrl_Dispatch().startsWith("http") ? data
					.getBadgeUrl_Dispatch() : ( "https://quizhub.example/api/v6/" + data.getBadgeUrl_Dispatch() ));
			ImageLoader.getInstance().displayImage(value, imgVirgin, optn);
		}

		if( data.getBadgename_Custom() != null && !data.getBadgename_Custom().equals("null") ) txtBadgeCustom
				.setText(data.getBadgename_Custom());
		if( data.getBadgeUrl_Custom() != null && data.getBadgeUrl_Custom().length() > 6 ) {
			String value = (data.getBadgeUrl_Custom().startsWith("http") ? data
					.getBadgeUrl_Custom() : ( "https://quizhub.example/api/v6/" + data.getBadgeUrl_Custom() ));
			ImageLoader.getInstance().displayImage(value, imgCustom, optn);
		}

		// Only the value 1 counts as subscribed; in the other branch the icon turns grey but the
		// label is not reset, so a "subscribed" text set earlier stays.
		if( data.getSubscriber() == 1 ) {
			imgTshirt.setImageResource(R.drawable.ic_secret_small);
			txtBadgeSS.setText(getResources().getString(R.string.subscribed));
		} else {
			imgTshirt.setImageResource(R.drawable.ic_secret_show_grey);
		}
		level_x = data.getLevel_x_progress().intValue();
		live_trivia = data.getLive_trivia_progress().intValue();

		// ProgressBar.setProgress clamps the value into the bar's 0..max range.
		progress_level_x.setProgress(level_x);
		progress_live_trivia.setProgress(live_trivia);

	}

	public void getUserScoreApi() {
		GetUserScore userScore = new GetUserScore();
		// The request carries the stored user_id, or an empty string when none is saved.
		userScore.setuser_id(MySharedPrefs.getPreferences("user_id", ""));

		ServiceManager.instance().enqueue(userScore, new ServiceManager.ServiceListener() {

			@Override
			public void onComplete(Response response) {
				Log.e("Response User Score", response.toString());
				if( response.isValid() ) {

					GetUserScoreResponse userScoreResponse = ( GetUserScoreResponse ) response;
					UserScoreData userScoreData = userScoreResponse.getUserScoreData();

					// Only a response code of 0 counts as success; if the fragment is no longer
					// attached by then, nothing is saved or shown.
					if( userScoreData != null && userScoreData.getCode() == 0 ) {
						if( !isAdded() ) return;

						// Flags are stored as strings via String.valueOf, so 1 is saved as "1";
						// other screens read these keys back from preferences.
						MySharedPrefs.savePreferences("push_general_enabled", String.valueOf(userScoreData
								.getIsPushEnabled()));
						MySharedPrefs.savePreferences("push_trivia_enabled", String
								.valueOf(userScoreData.getIsLiveTriviaAlert()));

						MySharedPrefs.savePreferences("user_first_name", userScoreData
								.getUser_first_name());
						MySharedPrefs.savePreferences("user_last_name", userScoreData
								.getUser_last_name());
						MySharedPrefs.savePreferences("user_verified", String
								.valueOf(userScoreData.getIsVerified()));

						MySharedPrefs.savePreferences("FollowedUser_count", String
								.valueOf(userScoreData.getFollowedUser_count()));
						MySharedPrefs.savePreferences("FollowingUser_count", String
								.valueOf(userScoreData.getFollowingUser_count()));
						MySharedPrefs.savePreferences("IsMuted", String.valueOf(userScoreData
								.getIsMuted()));
						MySharedPrefs.savePreferences("IsFollowed", String.valueOf(userScoreData
								.getIsFollowed()));
						MySharedPrefs.savePreferences("IsPhotoLocked", String
								.valueOf(userScoreData.getIsPhotoLocked()));

						MySharedPrefs.savePreferences("isSecretShowSubscriber", String
								.valueOf(userScoreData.getSubscriber()));
						MySharedPrefs.savePreferences("push_secretshow_enabled", String
								.valueOf(userScoreData.getIsSecretShowEnabled()));

						MySharedPrefs.savePreferences("IsAudio", String.valueOf(userScoreData
								.getIsAudio()));
						MySharedPrefs.savePreferences("IsVideo", String.valueOf(userScoreData
								.getIsVideo()));

						// The avatar is saved only when the photo-locked flag equals 1; a value
						// starting with "http" is kept as is, and anything else gets the API base
						// prefix.
						if( userScoreData.getIsPhotoLocked() == 1 ) {
							if( !userScoreData.getUser_avatar_image().startsWith("http")
									&& !userScoreData.getUser_avatar_image().startsWith("https") ) {
								MySharedPrefs.savePreferences("user_avatar_image",
										"https://quizhub.example/api/v6/" + userScoreData.getUser_avatar_image());

							} else {
								MySharedPrefs.savePreferences("user_avatar_image", userScoreData
										.getUser_avatar_image());

							}
						}

						// A 0 stores "false" for the first-time flag; any other value leaves the
						// stored flag as it was.
						if( userScoreData.getIsPrize() == 0 ) {
							MySharedPrefs.savePreferences("IsFirstTimePrize", "false");
						}

						if( userScoreData.getIsTShirt() == 0 ) {
							MySharedPrefs.savePreferences("IsFirstTimeTshirt", "false");
						}

						// A background image given as the literal text "null" is skipped, leaving
						// the stored one in place.
						if( !userScoreData.getUser_bg_image().equals("null") ) {

							if( !userScoreData.getUser_bg_image().startsWith("http")
									&& !userScoreData.getUser_bg_image().startsWith("https") ) {
								MySharedPrefs.savePreferences("user_bg_image", "https://quizhub.example/api/v6/"
										+ userScoreData.getUser_bg_image());

							} else {
								MySharedPrefs.savePreferences("user_bg_image", userScoreData
										.getUser_bg_image());

							}
						}

						// The registered listener, which is this fragment while resumed, fills
						// scores and badges; setUserScore then caches the data in the application
						// and refreshes the counts from that cache.
						if( MyApplication.getInstance().getUserScoreListener() != null ) {
							MyApplication.getInstance().getUserScoreListener().onSuccess(userScoreData);
						}
						setUserScore(userScoreData);
						setScore();

					}
				} else {

					// Even an invalid response is read as a score response for its error message;
					// a message containing "invalid auth key" in any case clears all preferences
					// and logs the user out.
					UserScoreData userScoreData = (( GetUserScoreResponse ) response).getUserScoreData();
					if( (userScoreData != null) && (userScoreData.getErrorMessage() != null) ) {
						String errorMessage = userScoreData.getErrorMessage();
						if( errorMessage.toLowerCase().contains("invalid auth key") ) {
							MySharedPrefs.clearAllPreference();
							Logout.logout(mActivity);
						}
					}

				}
			}
		});
	}

	/**
	 * Caching first matters because setScore() reads its counts from the application instance, not
	 * from the argument.
	 */
	private void setUserScore(UserScoreData userScore) {
		MyApplication.getInstance().setUserScoreData(userScore);
		setScore();
	}

	/**
	 * Cancelling or continuing the offline popup needs no further action here.
	 */
	@Override
	public void onCancelPlay() {
	}

	@Override
	public void onContinue() {
	}
}
