/*
 * Shows a user's profile, fetched by the user id passed in the intent: a header with counts,
 * avatar, optional cover image and verified badge, and three tabbed fragments. When an auth key is
 * stored, onCreate either posts a profile-view count and then loads the score, or, for the
 * viewer's own id, loads the score directly. The score result fills the header and is forwarded to
 * an application-wide listener. The same screen records audio dispatches: the toggle starts and
 * stops recording, a playback popup offers play, send or cancel, and sending chains a description
 * popup, a file-to-bytes conversion and a dispatch API call. Recording state and the viewed user's
 * id live on MyApplication, where other screens share them.
 */
package com.bravizo.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.THENEWSJUNKIE.R;
import com.garrinix.framework.api.Response;
import com.garrinix.framework.api.ServiceManager;
import com.google.android.material.tabs.TabLayout;
import com.bravizo.MyApplication;
import com.bravizo.fragments.RecordAudioPermDialogFragment;
import com.bravizo.fragments.UserBadgesFragment;
import com.bravizo.fragments.UserDispatchFragment;
import com.bravizo.fragments.UserProfileFragment;
import com.bravizo.helper.AudioPermissionsGrantedCallback;
import com.bravizo.helper.AudioWiget;
import com.bravizo.helper.CancelRecordingHelper;
import com.bravizo.helper.CircleImageView;
import com.bravizo.helper.CustomViewPager;
import com.bravizo.helper.DispatchApiHelper;
import com.bravizo.helper.FileToArrayOfBytes;
import com.bravizo.helper.GeneralPopupHelper;
import com.bravizo.helper.MySharedPrefs;
import com.bravizo.helper.NotConnectedPopupHelper;
import com.bravizo.helper.OnCancelRecordingListener;
import com.bravizo.helper.OnDispatchResponseListener;
import com.bravizo.helper.OnSocialSelectListener;
import com.bravizo.helper.PlayBackPopupHelper;
import com.bravizo.helper.PopupDescription;
import com.bravizo.helper.Progresss;
import com.bravizo.helper.TouchImageView;
import com.bravizo.helper.Utility;
import com.bravizo.request_response.GetUserScore;
import com.bravizo.request_response.GetUserScoreResponse;
import com.bravizo.request_response.PostProfileViewCount;
import com.bravizo.request_response.PostProfileViewCountResponse;
import com.bravizo.request_response.UserScoreData;
import com.bravizo.visualiser.VisualizerViewGraph;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

/**
 * Implements the callback of each recording, playback, description, conversion, dispatch, social
 * and permission helper, so every helper reports back here and this activity starts the next step.
 */
public class OtherUserProfile extends FragmentActivity implements
		OnCancelRecordingListener, PlayBackPopupHelper.OnSendRequestListener,
		OnDispatchResponseListener, PopupDescription.OnAddDescrpListener,
		FileToArrayOfBytes.ConvertFiletoArrayListener, OnSocialSelectListener,
		AudioPermissionsGrantedCallback{

	/**
	 * Created in onCreate with ResponseListener, which posts statusToShare once a provider
	 * authorization completes.
	 */
	private SocialAuthAdapter socialAuthAdapter;
	/**
	 * Set in onSocialSelected just before authorize and read later in ResponseListener.onComplete.
	 */
	private String statusToShare;
	/**
	 * Comes from the "other_userID" extra and is dereferenced in onCreate whenever an auth key is
	 * stored, so the extra must be present. It is used for both API calls and for the followers
	 * screen.
	 */
	private String userID;
	private CustomViewPager pager;
	private SectionsPagerAdapter adapter;

	private CircleImageView imgProfile;
	private TextView txtName;
	private TextView txtProfileView;
	private TextView txtDispatch;
	private TextView txtFollower;

	private ImageView imgMenu;
	private TextView txtMenu;
	private TextView txtTitle;

	private ImageView imgRecordingToggle;
	private ImageView imgTapTip;
	private ImageView imgCoverPhotoUser;
	private VisualizerViewGraph visualizerView;

	AudioWiget audioWiget;
	MediaPlayer mediaPlayer = null;

	/**
	 * Stays null until a valid score response carries data; it is assigned even when the response
	 * code is not 0.
	 */
	private UserScoreData data;
	/**
	 * The header avatar uses this intent URL, while the full-size view uses the avatar URL from
	 * the score data.
	 */
	private String userThumbUrl;
	/**
	 * Read once in onCreate; onResume reuses this cached value rather than rereading preferences.
	 */
	private String AuthKey;

	private boolean isOwnProfile = false;
	/**
	 * True while the full-size image overlay is shown; onBackPressed ignores back in that state,
	 * so only Done closes the overlay.
	 */
	private boolean isViewingImage = false;

	private LinearLayout loutViewImage;
	private TouchImageView imgFullImage;
	private TextView txtDone;
	/**
	 * Used for the cover photo; unlike the avatar options in setData, it has no loading
	 * placeholder.
	 */
	DisplayImageOptions imageOptions;
	private LinearLayout layoutFollowers;
	/**
	 * From the boolean "from" extra; when true, back opens ChatActivity before this screen
	 * finishes.
	 */
	private boolean frmChat = false;
	private ImageView imgVerified;
	private TextView txtVerified;
	private RelativeLayout rlayVerifiedOther;

	/**
	 * The order (profile, dispatches, badges) must match the titles in
	 * SectionsPagerAdapter.getPageTitle.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must be set before bindViews, because every findViewById depends on it.
		setContentView(R.layout.activity_profile);
		bindViews();
		setBackIcon();
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_profile).cacheInMemory(true)
				.cacheOnDisk(true).build();
		txtTitle.setText("Profile");
		socialAuthAdapter = new SocialAuthAdapter(new ResponseListener());
		AuthKey = MySharedPrefs.getPreferences("x_auth_key", "");
		Intent intent = getIntent();
		userID = intent.getStringExtra("other_userID");

		userThumbUrl = intent.getStringExtra("other_userThumbUrl");
		frmChat = intent.getBooleanExtra("from", false);
		// Kept on the application so that other components can read the viewed id; the back arrow
		// clears it.
		MyApplication.getInstance().setOtherUserId(userID);

		// The default empty key fails this length check, so a signed-out viewer makes no request
		// and sees only the unfilled header.
		if (AuthKey.length() > 2) {
			// A match with the stored "user_id" (compared case-insensitively, default "0") means
			// the viewer is on their own profile, which skips the view count.
			if (!userID.equalsIgnoreCase(MySharedPrefs.getPreferences("user_id",
					"0"))) {
				updateProfileCount();
			} else {
				// The other branch starts progress inside updateProfileCount, so this one starts
				// it here; getUserScoreApi stops it on both paths.
				Progresss.start(this);
				getUserScoreApi();
				isOwnProfile = true;
			}
		}

	}

	private void bindViews() {

		imgMenu = (ImageView) findViewById(R.id.imgMenu);
		findViewById(R.id.imgHome).setVisibility(View.INVISIBLE);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtMenu = (TextView) findViewById(R.id.txtMenu);
		txtMenu.setOnClickListener(backClick);
		txtDone = (TextView) findViewById(R.id.txtDone);
		loutViewImage = (LinearLayout) findViewById(R.id.loutViewImage);
		layoutFollowers = (LinearLayout) findViewById(R.id.layoutFollowers);
		imgRecordingToggle = (ImageView) findViewById(R.id.imgRecordingToggle);
		imgCoverPhotoUser = (ImageView) findViewById(R.id.imgCoverPhotoUser);
		imgRecordingToggle.setOnClickListener(audioClick);
		imgTapTip = (ImageView) findViewById(R.id.imgTapTip);
		visualizerView = (VisualizerViewGraph) findViewById(R.id.visualizerView);
		imgProfile = (CircleImageView) findViewById(R.id.imgProfile);
		txtName = (TextView) findViewById(R.id.txtName);
		txtProfileView = (TextView) findViewById(R.id.txtProfileView);
		txtDispatch = (TextView) findViewById(R.id.txtDispatch);
		txtFollower = (TextView) findViewById(R.id.txtFollower);
		imgFullImage = (TouchImageView) findViewById(R.id.imgFullImage);
		imgProfile.setOnClickListener(ImageClick);
		txtDone.setOnClickListener(doneClick);
		layoutFollowers.setOnClickListener(folowersClick);
		imgVerified = (ImageView) findViewById(R.id.imgVerified);
		txtVerified = (TextView) findViewById(R.id.txtVerified);
		rlayVerifiedOther = (RelativeLayout) findViewById(R.id.rlayVerified);

		// Clearing first keeps the pager from getting duplicate tabs if bindViews runs again on
		// this instance.
		fragments.clear();
		fragments.add(UserProfileFragment.newInstance());
		fragments.add(UserDispatchFragment.newInstance());
		fragments.add(UserBadgesFragment.newInstance());
		adapter = new SectionsPagerAdapter(
				getSupportFragmentManager(), fragments);
		pager = (CustomViewPager) findViewById(R.id.viewPagerProfile);
		pager.setAdapter(adapter);
		// With three pages, a limit of 2 keeps every fragment alive whichever tab is selected.
		pager.setOffscreenPageLimit(2);
		pager.setPagingEnabled(false);

		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabProfile);
		// Tabs are created from the adapter's page titles.
		tabLayout.setupWithViewPager(pager);
	}

	private void setBackIcon() {
		Resources r = getResources();
		float density = r.getDisplayMetrics().density;
		// Sizes are in dp converted to pixels. For example, density 2.0 gives a 28 by 48 pixel
		// icon, while the 15 left margin is raw pixels and is not scaled.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				(int) (14 * density), (int) (24 * density));
		param.setMargins(15, 0, 0, 0);
		param.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		imgMenu.setLayoutParams(param);
		imgMenu.setImageResource(R.drawable.ic_calender_leftarow);
	}

	private void updateProfileCount() {
		Progresss.start(this);
		PostProfileViewCount restService = new PostProfileViewCount();
		restService.setUserID("" + userID);
		ServiceManager.instance().enqueue(restService,
				new ServiceManager.ServiceListener() {
					@Override
					public void onComplete(final Response response) {
						// An invalid response from the view-count call still loads the profile,
						// and getUserScoreApi stops the progress indicator.
						if (response.isValid()) {
							final PostProfileViewCountResponse res = (PostProfileViewCountResponse) response;
						}
						getUserScoreApi();
					}
				});
	}

	/**
	 * Called from both onCreate paths and from onResume. Each call enqueues a fresh request whose
	 * listener fills the header on success.
	 */
	public void getUserScoreApi() {

		GetUserScore restService = new GetUserScore();
		restService.setuser_id("" + userID);
		ServiceManager.instance().enqueue(restService,
				new ServiceManager.ServiceListener() {
					@Override
					public void onComplete(final Response response) {
						// Stopped before validity is checked, so a failed request never leaves the
						// indicator up.
						Progresss.stop();
						if (response.isValid()) {
							final GetUserScoreResponse res = (GetUserScoreResponse) response;
							// The name is shown as soon as data arrives; the rest of the header
							// waits for code 0.
							data = res.getUserScoreData();
							if (data != null) {
								txtName.setText(data.getUser_first_name());
								if (data.getCode() == 0) {
									// The flag is stored as text, so an isVerified of 1 is saved
									// as "1".
									MySharedPrefs.savePreferences("other_user_verified",
											String.valueOf(data.getIsVerified()));
                                    setData(data);
                                    // The application-wide listener is optional, so it is notified
                                    // only when one is registered.
                                    if (MyApplication.getInstance().getOtherUserScoreListener()!=null){
                                        MyApplication.getInstance().getOtherUserScoreListener().onSuccess(userID, data);
                                    }
                                }
							}
						}
					}
				});
	}

	private void setData(UserScoreData data) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_profile)
				.showImageForEmptyUri(R.drawable.ic_profile).cacheInMemory(true)
				.cacheOnDisk(true).build();

		// A null or empty thumbnail URL falls back to the ic_profile drawable.
		ImageLoader.getInstance().displayImage(userThumbUrl, imgProfile,
				options);
		txtName.setText(data.getUser_first_name());
		setScore(data);
		// Only the value 1 shows the badge; INVISIBLE hides it but keeps its space in the layout.
		if (data.getIsVerified() == 1){
			rlayVerifiedOther.setVisibility(View.VISIBLE);
		}
		else{
			rlayVerifiedOther.setVisibility(View.INVISIBLE);
		}
		// The cover image loads only when the URL is valid and a network is available; otherwise
		// the cover view is left unchanged.
		if (URLUtil.isValidUrl(data.getUser_bg_image())
				&& Utility.isNetworkAvailable(this)) {
			ImageLoader.getInstance().displayImage(data.getUser_bg_image(),
					imgCoverPhotoUser, imageOptions);
		}
	}

	private void setScore(UserScoreData data) {
		// The empty-string prefix turns each count into text, which also keeps an int count from
		// reaching setText's resource-id overload.
		txtDispatch.setText("" + data.getNoOfDispatches());
		txtProfileView.setText("" + data.getProfileViewCount());
		txtFollower.setText("" + data.getFollowedUser_count());
	}

	// Back click
	View.OnClickListener backClick = new View.OnClickListener() {

		public void onClick(View v) {

			// Unlike system back, which goes through onBackPressed, this arrow clears the
			// application-wide id and score data before finishing.
			MyApplication.getInstance().setOtherUserId(null);
			MyApplication.getInstance().setOtherUserScoreData(null);
			finish();
		}
	};

	View.OnClickListener ImageClick = new View.OnClickListener() {

		public void onClick(View v) {

			// Nothing opens until getUserScoreApi has succeeded.
			if (data == null) {
				return;
			}
			// The full-size view uses the splash drawable as its placeholder, not the profile
			// icon.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.bravizo_spash)
					.showImageForEmptyUri(R.drawable.bravizo_spash)
					.cacheInMemory(true).cacheOnDisk(true).build();
			loutViewImage.setVisibility(View.VISIBLE);
			// This reads data from the score response.
			ImageLoader.getInstance().displayImage(
					data.getUser_avatar_image(), imgFullImage, options);
			// This blocks back navigation until Done hides the overlay.
			isViewingImage = true;
		}
	};

	View.OnClickListener doneClick = new View.OnClickListener() {

		public void onClick(View v) {

			loutViewImage.setVisibility(View.GONE);
			imgProfile.setClickable(true);
			// Clearing the flag lets onBackPressed work again.
			isViewingImage = false;
		}
	};

	View.OnClickListener folowersClick = new View.OnClickListener() {

		public void onClick(View v) {

			Intent followerIntent = new Intent(OtherUserProfile.this,
					UserFollowersActivity.class);
			followerIntent.putExtra("other_userID", userID);
			startActivity(followerIntent);
			// Finishing removes this profile from the back stack, so back from the followers
			// screen does not return here.
			finish();

		}
	};

	View.OnClickListener audioClick = new View.OnClickListener() {

		public void onClick(View v) {

			// Posting requires a non-empty auth key. Without the record permission, a dialog is
			// shown, and its grant reaches recordAudioDispatch through audioPermissionsSuccess.
			if (MySharedPrefs.getPreferences("x_auth_key", "").length() == 0) {
				GeneralPopupHelper.showLoginPopup(OtherUserProfile.this, v,
						"Please login/register to post audio dispatch");
			} else {
				if (Utility.isRecordAudioPermissionGranted(OtherUserProfile.this)) {
					recordAudioDispatch();
				} else {
					RecordAudioPermDialogFragment.newInstance().show(getSupportFragmentManager(), RecordAudioPermDialogFragment.class.getName());
				}
			}
		}
	};

	// Recording Methods
	private void recordAudioDispatch() {

		// The app-wide player is paused and marked paused so that its playback does not run during
		// recording.
		if (MyApplication.getPlayer() != null
				&& MyApplication.getPlayer().isPlaying()) {
			MyApplication.getPlayer().pause();
			MyApplication.setPaused(true);
		}

		audioWiget = AudioWiget.getAudioWiget(this, imgRecordingToggle,
				imgTapTip);

		// The global flag makes the button a toggle: the first tap starts recording, and the next
		// tap stops it and opens the playback popup, or a connection-failed popup when offline.
		if (!MyApplication.getisRecording()) {

			AudioWiget.setVisualizer(visualizerView);
			MyApplication.setisRecording(true);
			audioWiget.startRecording();
		} else {

			audioWiget.stopRecording();
			MyApplication.setisRecording(false);
			if (!Utility.isNetworkAvailable(this)) {
				NotConnectedPopupHelper
						.showGeneralPopup(this, null,
								getString(R.string.conn_failed),
								getString(R.string.check_connection));
			} else {
				PlayBackPopupHelper.showPlayBackPopup(this, this, "Playback",
						"");
			}
		}
	}

	@Override
	public void convertFiletoArray(byte[] bytes, String desc) {
		// The last step of sending: the bytes and description go to the dispatch API as type
		// "Audio", and onDispatch shows the success toast.
		DispatchApiHelper.callDispatchApi(this, this, bytes, desc, "Audio");
	}

	@Override
	public void onDescAdded(String description) {

		// Reads the same file path the recorder wrote and playAudio plays, then converts it in the
		// background and calls convertFiletoArray.
		new FileToArrayOfBytes(this, new File(
				AudioWiget.OUTPUT_DIRECTORY, AudioWiget.widgetName), this,
				description).execute("");
	}

	@Override
	public void onCancelRecording() {
		// Relies on audioWiget having been assigned by recordAudioDispatch on this screen.
		audioWiget.stopRecording();
		MyApplication.setisRecording(false);
	}

	@Override
	public void onDispatch() {
		Toast.makeText(this, "Audio Sent Successfully", Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Send request of PlayBackPopup: stops playback and asks for a description.
	 */
	@Override
	public void onSendRequest() {
		// mediaPlayer stays null until playAudio runs, so the check covers sending without playing
		// first.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		PopupDescription.showDescriptionPopup(this, this, this);

	}

	/**
	 * Play request of PlayBackPopup.
	 */
	@Override
	public void onPlayRequest() {
		playAudio();

	}

	/**
	 * Each play request builds a new MediaPlayer for the recorded file.
	 */
	public void playAudio() {
		String audioPath = new File(AudioWiget.OUTPUT_DIRECTORY,
				AudioWiget.widgetName).toString();

		if (audioPath != null && !audioPath.isEmpty()) {
			mediaPlayer = new MediaPlayer();
			try {
				mediaPlayer.setDataSource(audioPath);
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
			// The popup's buttons stay disabled during playback so that send or cancel cannot be
			// pressed mid-play; the completion listener restores them and the background.
			PlayBackPopupHelper.imgPlay.setEnabled(false);
			PlayBackPopupHelper.imgSend.setEnabled(false);
			PlayBackPopupHelper.imgCancel.setEnabled(false);
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							PlayBackPopupHelper.setPlayBackBg();
							PlayBackPopupHelper.imgPlay.setEnabled(true);
							PlayBackPopupHelper.imgSend.setEnabled(true);
							PlayBackPopupHelper.imgCancel.setEnabled(true);
						}
					});

		}
	}

	/**
	 * OnCancelListener of PlayBackPopup.
	 */
	@Override
	public void onCancelRequest() {
		// Only stops playback; recording was already stopped when the popup opened.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
	}

	@Override
	public void onSocialSelected(boolean flag_fb, boolean flag_twitter)
			throws Exception {

		// Each selected provider starts its own authorization; the status is posted later, when
		// ResponseListener.onComplete runs.
		if (flag_fb) {
			statusToShare = "I’m about to be on the radio with @ExampleRadioShow – listen live now http://www.iheart.com/live/wtks-orlando-609/?autoplay=true";
			socialAuthAdapter.authorize(this,
					SocialAuthAdapter.Provider.FACEBOOK);
		}

		if (flag_twitter) {
			statusToShare = "I’m about to be on the radio with @ExampleRadioShow – listen live now http://www.iheart.com/live/wtks-orlando-609/?autoplay=true";
			socialAuthAdapter.authorize(this,
					SocialAuthAdapter.Provider.TWITTER);
		}
	}

	public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

		private ArrayList<Fragment> fragments = new ArrayList<>();

		public SectionsPagerAdapter(FragmentManager fm,
								ArrayList<Fragment> fragmentArrayList) {
			super(fm);
			// Keeps the activity's list itself, so that list decides which pages exist and in what
			// order.
			fragments = fragmentArrayList;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instances created in bindViews rather than building new ones.
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping
			// existing ones.
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles follow the list order; any position past 2 gets a null title.
			switch (position) {
				case 0:
					return "Profile";
				case 1:
					return "Dispatches";
				case 2:
					return "Badges";
			}
			return null;
		}
	}

	/*
	 * Social Sharing Listener
	 */

	private final class MessageListener implements SocialAuthListener<Integer> {
		public void onError(SocialAuthError e) {
		}

		public void onExecute(String provider, Integer status) {
			// Only 200, 201 or 204 count as posted; any other status shows the failure toast.
			if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_CREATED || status == HttpURLConnection.HTTP_NO_CONTENT)
				Toast.makeText(OtherUserProfile.this, "Message posted",
						Toast.LENGTH_LONG).show();
			else
				Toast.makeText(OtherUserProfile.this, "Message not posted",
						Toast.LENGTH_LONG).show();
		}
	}

	private final class ResponseListener implements DialogListener {
		public void onComplete(Bundle values) {
			socialAuthAdapter.updateStatus(statusToShare,
					new MessageListener(), true);
		}

		public void onBack() {
			Log.e("HomeFragment", "######## SocialAuthError : BackPressed");
		}

		public void onCancel() {
			Log.e("HomeFragment", "######## SocialAuthError : Cancelled");
		}

		public void onError(SocialAuthError error) {
			Log.e("HomeFragment", "######## SocialAuthError"
					+ error.getMessage());
		}
	}

	@Override
	public void onBackPressed() {
		// Back does nothing while the image overlay is open. While recording, a cancel popup
		// appears instead of leaving, and confirming it calls onCancelRecording.
		if (!isViewingImage) {
			if (MyApplication.getisRecording()) {

				CancelRecordingHelper
						.showCancelRecordingPopup(this,
								txtTitle,
								getString(R.string.want_cancel_recording), this);
			} else {
				if (frmChat) {
					// Coming from chat, the chat screen is started before this one finishes.
					startActivity(new Intent(this, ChatActivity.class));
					super.onBackPressed();
				} else {
					super.onBackPressed();
				}

			}
		}
	}

	@Override
	public void audioPermissionsSuccess() {
		// A granted permission continues straight into recording, as if the button had been tapped
		// again.
		recordAudioDispatch();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so with the gift flag set the first display can
		// trigger a second score request.
		if (MyApplication.getInstance().getGiftSuccess()) {
			if (AuthKey.length() > 2) {
				getUserScoreApi();
			}
		}
	}
}
