/*
 * Drives the user's home screen: a header with name, profile and cover images and three counters,
 * above a tab pager of profile, dispatch and badge pages. Taps on the images open view-or-upload
 * dialogs; a picked photo comes back through onResult, is shrunk to bytes on a background task and
 * uploaded, and the returned URL is saved in shared preferences. The score request fills those
 * preferences and the application-wide score data, which setScore then reads to fill the counters.
 * Timer ticks, trivia and play events from the activity reach a pager page only when that page is
 * the profile page. A record button toggles audio capture, and from there a playback popup leads
 * to a description popup, file-to-bytes conversion and the dispatch call.
 */
package com.bravizo.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.THENEWSJUNKIE.R;
import com.garrinix.framework.api.Response;
import com.garrinix.framework.api.ServiceManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.tabs.TabLayout;
import com.bravizo.MyApplication;
import com.bravizo.activities.HomeActivity;
import com.bravizo.activities.SSPromoActivity;
import com.bravizo.activities.UserFollowersActivity;
import com.bravizo.helper.AudioWiget;
import com.bravizo.helper.CancelPlayHelper;
import com.bravizo.helper.CircleImageView;
import com.bravizo.helper.CustomViewPager;
import com.bravizo.helper.DispatchApiHelper;
import com.bravizo.helper.FileToArrayOfBytes;
import com.bravizo.helper.FontHelper;
import com.bravizo.helper.GeneralPopupHelper;
import com.bravizo.helper.Logout;
import com.bravizo.helper.MySharedPrefs;
import com.bravizo.helper.NotConnectedPopupHelper;
import com.bravizo.helper.OnCancelPlayListener;
import com.bravizo.helper.OnDispatchResponseListener;
import com.bravizo.helper.OnPlayClickListener;
import com.bravizo.helper.OnSocialSelectListener;
import com.bravizo.helper.PhotoHandling;
import com.bravizo.helper.PlayBackPopupHelper;
import com.bravizo.helper.PopupDescription;
import com.bravizo.helper.Progresss;
import com.bravizo.helper.TimeCounter;
import com.bravizo.helper.TouchImageView;
import com.bravizo.helper.UploadMultipart;
import com.bravizo.helper.Utility;
import com.bravizo.request_response.GetLastSecretShow;
import com.bravizo.request_response.GetLastSecretShowResponse;
import com.bravizo.request_response.GetUserScore;
import com.bravizo.request_response.GetUserScoreResponse;
import com.bravizo.request_response.LastSecretShowData;
import com.bravizo.request_response.PostProfileImage;
import com.bravizo.request_response.PostProfileImageResponse;
import com.bravizo.request_response.UserScoreData;
import com.bravizo.visualiser.VisualizerViewGraph;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

/**
 * The activity and several helpers call back into this fragment through the listener roles it
 * implements: onCreateView sets the activity's trivia listener and registers with its timer, and
 * the playback, description, conversion and dispatch helpers receive this fragment as their
 * callback.
 */
public class HomeFragment extends Fragment implements OnCancelPlayListener,
        TimeCounter.OnTickListener, HomeNavFragment.OnNextTriviaListener, OnPlayClickListener, PlayBackPopupHelper.OnSendRequestListener, OnDispatchResponseListener, PopupDescription.OnAddDescrpListener, FileToArrayOfBytes.ConvertFiletoArrayListener, OnSocialSelectListener {

    private LinearLayout layoutFollowers;
    private TextView txtName, txtDone;
    public TextView txtProfileView;
    private CircleImageView imgProfile;
    private ImageView imgCoverPhoto;
    private TextView txtPlay;
    public TextView txtDispatch;
    private TextView txtFollower;
    /**
     * Pages of the tab pager in tab order. bindViews rebuilds this list each time the view is
     * created, and the adapter holds the same list object rather than a copy, so it sees the
     * cleared and refilled contents.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Single shared instance handed out by newInstance; once created, every later call returns
     * this same object with its fields.
     */
    private static HomeFragment fragment;

    private SectionsPagerAdapter adapter;
    private CustomViewPager pager;
    /**
     * Static, so it keeps the last attached activity. Methods here use it for dialogs, the content
     * resolver, titles and as the context for network checks.
     */
    private static HomeActivity mActivity;
    /**
     * Full-screen overlay that holds imgFullImage; the view actions of both dialogs show it and
     * doneClick hides it.
     */
    private LinearLayout loutViewImage;
    private TouchImageView imgFullImage;
    private ImageView imgLogo1;
    private ImageView imgRecordingToggle;
    private ImageView imgTapTip;
    /**
     * Handed to AudioWiget when a recording starts, before capture begins.
     */
    VisualizerViewGraph visualizerView;
    private ImageView imgVerified;

    /**
     * Static flags that remember which image was tapped. onResult reads the cover flag to choose
     * the upload target, and proceedOpeningDialogs reads both after a permission prompt.
     */
    public static boolean isCoverPhotoClicked = false;
    public static boolean isProfilePhotoClicked = false;

    /**
     * Set to true after any valid score response, whether or not its code is 0.
     */
    public static boolean isScoreApiCalled;
    /**
     * Text to post after social sign-in. onSocialSelected sets it before authorization, and
     * ResponseListener reads it once authorization completes.
     */
    private String statusToShare;
    /**
     * Built in onCreateView and used by setUserDetails and setUserScore: an empty URI shows the
     * default profile drawable, and images are cached in memory and on disk.
     */
    DisplayImageOptions imageOptions;

    RelativeLayout scrollMain;
    Tracker mTracker;
    /**
     * Fetched from AudioWiget's static factory on each record toggle.
     */
    AudioWiget audioWiget;
    /**
     * Player for the recorded clip. playAudio creates a new one on each call, and onCancelRequest
     * stops it only if it exists and is playing.
     */
    private MediaPlayer mediaPlayer = null;
    private SocialAuthAdapter socialAuthAdapter;
    boolean isPlayClicked = false;

    /**
     * Lazy singleton: the first call creates the fragment and later calls return it, so every host
     * shares one object and its fields.
     */
    public static HomeFragment newInstance() {
        if (fragment == null) {
            fragment = new HomeFragment();
        }
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException for any host that is not a HomeActivity. The fragment
        // needs that activity's title setter, trivia listener field, timer and image-viewing flag.
        mActivity = (HomeActivity) activity;

    }

    /**
     * The host passes photo-picker results here. A gallery result is resolved to a file path
     * through the content resolver, and a camera result uses the path PhotoHandling stored. An
     * empty path means there is nothing to show or upload.
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
        String path;
        // 301: picked from gallery, 302: taken with camera
        if (requestCode == 301 && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            // Only the single data column is requested, so the result row holds the file path.
            String[] projection = {"_data"};
            Cursor cursor = mActivity.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                path = cursor.getString(cursor.getColumnIndex(projection[0]));
            } else {
                path = "";
            }
        } else {
            // Any other request, a cancelled result or a missing intent all leave the path empty;
            // the camera check below can still replace it.
            path = "";
        }
        // This is a separate if, not an else, so a camera result overrides the empty path set
        // above with the stored image path.
        if (requestCode == 302 && resultCode == Activity.RESULT_OK && PhotoHandling.fileUri != null) {
            path = PhotoHandling.imagePath;
        }
        if (!path.equalsIgnoreCase("")) {
            // isCoverPhotoClicked decides whether the image goes to the cover or to the profile
            // picture. It is cleared here on the cover branch and by a tap on the profile picture,
            // so a later pick counts as a profile photo.
            if (isCoverPhotoClicked) {
                // The cover is shown at once from a downsampled decode with a 200 by 200 request.
                // The name text turns white, as setUserScore also does whenever a cover exists,
                // and the upload then runs in the background.
                imgCoverPhoto.setImageBitmap(Utility.decodeSampledBitmapFromFile(path, 200, 200));
                txtName.setTextColor(ActivityCompat.getColor(getActivity(), R.color.white));
                isCoverPhotoClicked = false;
                // PostBgImageTask converts the file to bytes off the main thread and then posts it
                // with the image type bg.
                new PostBgImageTask().execute(new String[]{path});
            } else {
                // The profile preview is decoded with an 800 by 200 request and then uploaded as
                // the profile image.
                imgProfile.setImageBitmap(Utility.decodeSampledBitmapFromFile(path, 800, 200));
                new PostImageTask().execute(new String[]{path});
            }
        }
    }
    /**
     * Mirrors the last score data. setScore sets it, and profileClick reads it to block profile
     * changes with a popup.
     */
    private boolean isPhotoLocked = false;
    /**
     * Record button. With the record-audio permission granted it toggles recording; without it, it
     * only shows the permission dialog.
     */
    View.OnClickListener audioClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (Utility.isRecordAudioPermissionGranted(mActivity)) {
                recordAudioDispatch();
            } else {
                RecordAudioPermDialogFragment.newInstance().show(mActivity.getSupportFragmentManager(),
                        RecordAudioPermDialogFragment.class.getName());
            }
        }
    };

    /**
     * URL of the current profile image. profileClick fills it from the avatar preference and
     * showProfileImage also sets it; the view dialog loads it full size.
     */
    String profile_img_url = "";
    /**
     * When the photo is unlocked, the profile image becomes the target and the cover flag is
     * cleared, so onResult treats the pick as a profile photo. A stored avatar URL means an image
     * exists, so the view-or-upload dialog opens; otherwise the take-or-choose popup opens
     * directly. Both paths need camera permission first. Without it, the permission dialog shows
     * and the flags stay set for proceedOpeningDialogs.
     */
    View.OnClickListener profileClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (isPhotoLocked) {
                GeneralPopupHelper.showGeneralPopup(mActivity, null, getString(R.string.lockedMessage));

            } else {
                isProfilePhotoClicked = true;
                isCoverPhotoClicked = false;
                profile_img_url = MySharedPrefs.getPreferences("user_avatar_image", "");
                // Length above four separates a stored URL from a short or empty value. For
                // example, the empty default has length 0 and goes to the picker branch, while a
                // full URL opens the dialog.
                if (profile_img_url.length() > 4) {
                    if (Utility.isCameraPermissionGranted(mActivity)) {
                       viewAndUploadDialog();
                    } else {
                        CameraPermissionsDialogFragment.newInstance().show(mActivity.getSupportFragmentManager(),
                                CameraPermissionsDialogFragment.class.getName());
                    }
            } else {
                if (Utility.isCameraPermissionGranted(mActivity)) {
                    PhotoHandling.showTakePhotoOrChoosePopup(mActivity, imgProfile);
                } else {
                    CameraPermissionsDialogFragment.newInstance().show(mActivity.getSupportFragmentManager(),
                            CameraPermissionsDialogFragment.class.getName());
                }
            }
        }
    }
};

    /**
     * Sets the cover flag before the permission check, so proceedOpeningDialogs can reopen the
     * cover dialog after a permission prompt, and onResult later sends the pick as a cover.
     */
    View.OnClickListener coverPhotoClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            isCoverPhotoClicked = true;
            if (Utility.isCameraPermissionGranted(mActivity)) {
                viewAndUploadTimelineDialog();
            } else {
                CameraPermissionsDialogFragment.newInstance().show(mActivity.getSupportFragmentManager(),
                        CameraPermissionsDialogFragment.class.getName());
            }
        }
    };

    /**
     * Closes the full-image overlay, makes both images tappable again after a view action disabled
     * one of them, and clears the activity's viewing flag.
     */
    View.OnClickListener doneClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            loutViewImage.setVisibility(View.GONE);
            imgProfile.setClickable(true);
            imgCoverPhoto.setClickable(true);
            mActivity.isViewingImage=false;
        }
    };

    /**
     * Opens the follower list for the signed-in user by passing their own stored id as the other
     * user's id.
     */
    View.OnClickListener folowersClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), UserFollowersActivity.class);
            intent.putExtra("other_userID", MySharedPrefs.getPreferences("user_id", ""));
            startActivity(intent);
        }
    };

    /**
     * Inflates the layout, binds the views and click handlers, hooks into the activity's trivia
     * listener and timer, and fills the name and thumbnail from preferences; on first load it may
     * also start network calls. bindViews must run before the click listeners are set, since those
     * listeners go on fields that bindViews fills.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        mActivity.setTitleTextAndIcon("Home", R.drawable.ic_top_settings);
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_profile)
                .cacheInMemory(true).cacheOnDisk(true).build();
        bindViews(view);
        // The adapter's ResponseListener posts statusToShare once a social sign-in completes.
        socialAuthAdapter = new SocialAuthAdapter(new ResponseListener());
        
        imgProfile.setOnClickListener(profileClick);
        imgCoverPhoto.setOnClickListener(coverPhotoClick);
        imgLogo1 = (ImageView) view.findViewById(R.id.imgLogo1);
        imgRecordingToggle.setOnClickListener(audioClick);
        // The activity routes next-trivia events here, and onNextTrivia passes them on to the
        // profile page.
        mActivity.onNextTriviaListener = this;
        // The timer may not exist yet. When it does, its ticks reach onTickUpdate and
        // onTickFinish.
        if (mActivity.timeCounter != null) {
            mActivity.timeCounter.registerInterface(this);
        }

        FontHelper.applyFont(mActivity, view, FontHelper.FontType.FONT1);
        FontHelper.applyFont(mActivity, txtName, FontHelper.FontType.FONT2);

        setUserDetails();

        // Only on the first load: fetch the score and, for non-subscribers, the last secret show
        if (Utility.isNetworkAvailable(mActivity) && (mActivity != null)) {
            // The application's first-time flag gates both calls. Only the secret show callback
            // clears it, when it opens a promo, so until then every view creation repeats the
            // score request.
            if(MyApplication.getInstance().getFirstTime()) {
                getUserScoreApi();
                // The subscriber value is the string saved by an earlier score response. Only the
                // value 0 triggers the request, so an unset, empty preference does not.
                if (MySharedPrefs.getPreferences("isSecretShowSubscriber", "").equalsIgnoreCase("0")) {
                    callGetLastSecretShowApi();
                }
            }
        }
        return view;
    }

    /**
     * Looks up the widgets and builds the tab pager. The page list is cleared first so that a
     * recreated view does not append a second set of pages to the shared list.
     */
    private void bindViews(View view) {
        layoutFollowers = (LinearLayout) view.findViewById(R.id.layoutFollowers);
        layoutFollowers.setOnClickListener(folowersClick);

        // Find all widgets
        scrollMain = (RelativeLayout) view.findViewById(R.id.scrollview_home);
        txtName = (TextView) view.findViewById(R.id.txtName);
        imgProfile = (CircleImageView) view.findViewById(R.id.imgProfile);
        imgCoverPhoto = (ImageView) view.findViewById(R.id.imgCoverPhoto);
        txtPlay = (TextView) view.findViewById(R.id.txtPlay);
        txtDispatch = (TextView) view.findViewById(R.id.txtDispatch);
        txtProfileView = (TextView) view.findViewById(R.id.txtProfileView);
        txtFollower = (TextView) view.findViewById(R.id.txtFollower);
        loutViewImage = (LinearLayout) view.findViewById(R.id.loutViewImage);
        txtDone = (TextView) view.findViewById(R.id.txtDone);
        txtDone.setOnClickListener(doneClick);
        imgFullImage = (TouchImageView) view.findViewById(R.id.imgFullImage);
        imgRecordingToggle = (ImageView) view.findViewById(R.id.imgRecordingToggle);
        imgTapTip = (ImageView) view.findViewById(R.id.imgTapTip);
        visualizerView = (VisualizerViewGraph) view.findViewById(R.id.visualizerView);
        imgVerified = (ImageView) view.findViewById(R.id.imgVerified);
        // Initializing view pager

        fragments.clear();
        // The order here sets the tab order and must match getPageTitle: 0 is profile, 1 is
        // dispatches and 2 is badges.
        fragments.add(HomeProfileFragment.newInstance());
        fragments.add(HomeDispatchFragment.newInstance());
        fragments.add(HomeBadgesFragment.newInstance());

        adapter = new SectionsPagerAdapter(getChildFragmentManager(),
                fragments);
        pager = (CustomViewPager) view.findViewById(R.id.viewPager);
        pager.setAdapter(adapter);
        pager.setPagingEnabled(false);
        // With three pages, no page has more than two neighbours, so a limit of 3 keeps every page
        // created and getItem always returns a page the pager still holds.
        pager.setOffscreenPageLimit(3);//three fragments

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // Tab labels come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(pager);

    }

    /**
     * Uses the thumbnail URL when the lock value is 0 and the full avatar URL for any other value,
     * and stores the choice in profile_img_url for the view dialog. The image loads only when the
     * URL is longer than four characters.
     */
    private void showProfileImage(UserScoreData userScoreData) {
        if (userScoreData.getIsPhotoLocked() == 0) {
            profile_img_url = MySharedPrefs.getPreferences("user_thumb_image", "");
        } else {
            profile_img_url = MySharedPrefs.getPreferences("user_avatar_image", "");
        }

        if (profile_img_url.length() > 4) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.bravizo_spash)
                    .showImageForEmptyUri(R.drawable.bravizo_spash)
                    .cacheInMemory(true).cacheOnDisk(true).build();
            ImageLoader.getInstance().displayImage(profile_img_url, imgProfile);
        }
    }

    /**
     * Writes the page index into the public field of the HomeNavFragment singleton.
     */
    public void updateWhichFragment(int whichFragment) {
        HomeNavFragment.newInstance().whichFragment = whichFragment;
    }

    /**
     * Restores the home title and the main layout and resets the navigation index to 0.
     * showMainViewfrmActivity does the same but leaves the index alone.
     */
    public void showMainView() {
        mActivity.setTitleTextAndIcon("Home", R.drawable.ic_top_settings);
        scrollMain.setVisibility(View.VISIBLE);
        updateWhichFragment(0);
    }

    public void showMainViewfrmActivity() {
        mActivity.setTitleTextAndIcon("Home", R.drawable.ic_top_settings);
        scrollMain.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * With a network, sets the navigation index to 10, broadcasts the play click and replaces the
     * activity's content frame with the trivia screen. Without a network, it shows the cancel-play
     * popup over the play text, with this fragment as the listener, and onContinue retries from
     * there.
     */
    private void play() {
        if (Utility.isNetworkAvailable(getActivity())) {
            HomeNavFragment.newInstance().whichFragment = 10;
            MyApplication.getInstance().sendBroadcastOfPlayClick();
            mActivity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, TriviaFragment.newInstance())
                    .commit();
        } else {
            CancelPlayHelper.showCancelPlayPopup(mActivity, txtPlay,
                    getString(R.string.check_connection), this);
        }
    }

    @Override
    public void onCancelPlay() {
        
    }

    /**
     * Joins the first and last names with a space, so two empty names give a single space. The
     * thumbnail loads only for a valid URL while a network is available.
     */
    public void setUserDetails() {
        String name = MySharedPrefs.getPreferences("user_first_name", "") + " "
                + MySharedPrefs.getPreferences("user_last_name", "");
        String img_url = MySharedPrefs.getPreferences("user_thumb_image", "");

        txtName.setText(name);

        if (URLUtil.isValidUrl(img_url) && Utility.isNetworkAvailable(mActivity)) {
            ImageLoader.getInstance().displayImage(img_url, imgProfile,
                    imageOptions);
        }
    }

    /**
     * Toggles recording using the application-wide recording flag. Any app audio that is playing
     * is paused and marked as paused first, so playback and capture do not overlap. On start, the
     * visualizer is attached before recording begins; on stop, the flag is cleared and the
     * playback popup opens with this fragment as its send listener.
     */
    public void recordAudioDispatch() {
        if (MyApplication.getPlayer()!=null) {
            if (MyApplication.getPlayer().isPlaying()) {
                MyApplication.getPlayer().pause();
                MyApplication.setPaused(true);
            }
        }
        audioWiget = AudioWiget.getAudioWiget(mActivity, imgRecordingToggle, imgTapTip);
        if (!MyApplication.getisRecording()){
            //Not recording yet, start now
            AudioWiget.setVisualizer(visualizerView);
            MyApplication.setisRecording(true);
            audioWiget.startRecording();
        }else {
            audioWiget.stopRecording();
            MyApplication.setisRecording(false);
            PlayBackPopupHelper.showPlayBackPopup(getActivity(), HomeFragment.this,"Playback","");

        }
    }

    /**
     * Restores the home title and main layout on leaving, without touching the navigation index.
     */
    @Override
    public void onPause() {
        showMainViewfrmActivity();
        super.onPause();
    }

    /**
     * Forwards the event only when the current page is the profile page; on the dispatch or badge
     * tab it is dropped, as it is in the other forwarding methods below.
     */
    @Override
    public void onNextTrivia() {
        Fragment fragment = adapter.getItem(pager.getCurrentItem());
        if (fragment instanceof HomeProfileFragment) {
            HomeProfileFragment homeProfileFragment = (HomeProfileFragment) fragment;
            homeProfileFragment.onNextTrivia();
        }
    }

    @Override
    public void onPlayClick() {
        Fragment fragment = adapter.getItem(pager.getCurrentItem());
        if (fragment instanceof HomeProfileFragment) {
            HomeProfileFragment homeProfileFragment = (HomeProfileFragment) fragment;
            homeProfileFragment.onPlayClick();
        }
    }

    @Override
    public void onTickUpdate(long time) {
        // Formats milliseconds as hours, minutes and seconds by taking whole hours off the minutes
        // and whole minutes off the seconds. For example, 3,725,000 ms gives 1 hour, 62 - 60 = 2
        // minutes and 3725 - 3720 = 5 seconds, which prints as 01:02:05. %02d only pads, so 100 or
        // more hours prints with three digits.
        String hms = String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(time),
                TimeUnit.MILLISECONDS.toMinutes(time)
                        - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                        .toHours(time)),
                TimeUnit.MILLISECONDS.toSeconds(time)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                        .toMinutes(time)));

        Fragment fragment = adapter.getItem(pager.getCurrentItem());
        if (fragment instanceof HomeProfileFragment) {
            HomeProfileFragment homeProfileFragment = (HomeProfileFragment) fragment;
            homeProfileFragment.onTickUpdate(hms);
        }
    }

    @Override
    public void onTickFinish() {
        Fragment fragment = adapter.getItem(pager.getCurrentItem());
        if (fragment instanceof HomeProfileFragment) {
            HomeProfileFragment homeProfileFragment = (HomeProfileFragment) fragment;
            homeProfileFragment.onTickFinish();
        }
    }

    public void showPlayButton() {
        Fragment fragment = adapter.getItem(pager.getCurrentItem());
        if (fragment instanceof HomeProfileFragment) {
            HomeProfileFragment homeProfileFragment = (HomeProfileFragment) fragment;
            homeProfileFragment.showPlayButton();
        }
    }

    /**
     * Uploads the bytes with the user id as a multipart request; null bytes send the request
     * without an image. The progress indicator started by PostImageTask stops first in every
     * outcome. On code 0 the returned URL, prefixed with the API base unless it starts with http,
     * is saved as the avatar along with a derived thumbnail URL. Any other code whose message
     * mentions an invalid auth key logs the user out.
     */
    private void postProfileImage_(byte[] bytes) {
        PostProfileImage request = new PostProfileImage();
        request.setuser_id(MySharedPrefs.getPreferences("user_id", ""));
        if (bytes != null)
            request.setImage(bytes, "image");

        UploadMultipart manager = new UploadMultipart(request, "Image",
                new ServiceManager.ServiceListener() {
                    @Override
                    public void onComplete(Response response) {
                        Progresss.stop();
                        if (response.isValid()) {
                            PostProfileImageResponse res = (PostProfileImageResponse) response;
                            if (res.getCode() == 0) {
                                String imageUrl = res.getImage_url();
                                String url = "";


                                if (imageUrl.startsWith("http")){
                                    url = res.getImage_url();
                                }else{
                                    url = "https://api.radioapp.example/api/v6/"+res.getImage_url();
                                }
                                // Builds the thumbnail URL by inserting thumb- after uploads/; for
                                // example, a URL ending in uploads/a.jpg becomes
                                // uploads/thumb-a.jpg. A URL without uploads/ is saved unchanged
                                // as the thumbnail.
                                String thumbUrl = url.replace("uploads/", "uploads/thumb-");
                                MySharedPrefs.savePreferences("user_avatar_image", url);
                                MySharedPrefs.savePreferences("user_thumb_image",
                                        thumbUrl);
                            } else {
                                if (res.getMessage().toLowerCase().contains("invalid auth key"))
                                    Logout.logout(mActivity);
                            }
                        } else {
                            // An invalid response is still cast and checked the same way as a
                            // failing code.
                            PostProfileImageResponse res = (PostProfileImageResponse) response;
                            if (res.getCode() != 0) {
                                if (res.getMessage().toLowerCase().contains("invalid auth key"))
                                    Logout.logout(mActivity);
                            }
                        }
                    }
                });
        manager.execute();
    }

    /**
     * Same flow as the profile upload but with the image type set to bg. On success only the cover
     * URL preference is saved, with no thumbnail.
     */
    private void postBgImage_(byte[] bytes) {
        PostProfileImage request = new PostProfileImage();
        request.setuser_id(MySharedPrefs.getPreferences("user_id", ""));
        if (bytes != null)
            request.setImage(bytes, "image");
        request.setimage_type("bg");

        UploadMultipart manager = new UploadMultipart(request, "Image",
                new ServiceManager.ServiceListener() {
                    @Override
                    public void onComplete(Response response) {
                        Progresss.stop();
                        if (response.isValid()) {
                            PostProfileImageResponse res = (PostProfileImageResponse) response;
                            if (res.getCode() == 0) {
                                String url = "";

                                if (res.getImage_url().startsWith("http")){
                                    url = res.getImage_url();
                                }else {
                                    url = "https://api.radioapp.example/api/v6/" + res.getImage_url();
                                }
                                MySharedPrefs.savePreferences("user_bg_image", url);
                            } else {
                                if (res.getMessage().toLowerCase().contains("invalid auth key"))
                                    Logout.logout(mActivity);
                            }
                        } else {
                            PostProfileImageResponse res = (PostProfileImageResponse) response;
                            if (res.getCode() != 0) {
                                if (res.getMessage().toLowerCase().contains("invalid auth key"))
                                    Logout.logout(mActivity);
                            }
                        }
                    }
                });
        manager.execute();
    }

    /**
     * Dialog for viewing or changing the profile image
     */
    public void viewAndUploadDialog() {
        // Opens a translucent dialog with three actions. View records an analytics event, disables
        // taps on the profile image and shows profile_img_url full size in the overlay until done
        // is pressed. Upload records an event and opens the take-or-choose popup for the profile
        // image. Cancel only closes the dialog.
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Translucent);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_view_upload_image);
        FontHelper.applyFont(mActivity, dialog.findViewById(R.id.txtView), FontHelper.FontType.FONT1);
        FontHelper.applyFont(mActivity, dialog.findViewById(R.id.txtUpload), FontHelper.FontType.FONT1);

        //View
        dialog.findViewById(R.id.txtView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTracker = MyApplication.tracker();
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("My Profile View Image")
                        .setAction("My Profile View Image")
                        .build());

                // Marks the full-image overlay as open on the activity; doneClick clears this flag
                // again.
                mActivity.isViewingImage = true;
                imgProfile.setClickable(false);
                dialog.dismiss();
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bravizo_spash)
                .showImageForEmptyUri(R.drawable.bravizo_spash)
                .cacheInMemory(true).cacheOnDisk(true).build();

                loutViewImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(profile_img_url, imgFullImage,
                        options);
            }
        });

        //upload
        dialog.findViewById(R.id.txtUpload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                mTracker = MyApplication.tracker();
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("My Profile Change Image")
                        .setAction("My Profile Change Image")
                        .build());
                // The pick comes back through onResult, which uploads it as a profile photo
                // because profileClick cleared the cover flag.
                PhotoHandling.showTakePhotoOrChoosePopup(mActivity, imgProfile);
            }
        });

        //cancel
        dialog.findViewById(R.id.txtCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Dialog for viewing or changing the cover image
     */
    public void viewAndUploadTimelineDialog() {
        // Cover counterpart of the profile dialog. View shows the stored cover URL full size and
        // disables taps on the cover. Upload opens the picker for the cover view, and onResult
        // sends the pick as a cover because isCoverPhotoClicked is still set.
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Translucent);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_view_upload_timeline);
        FontHelper.applyFont(mActivity, dialog.findViewById(R.id.txtView_Timeline), FontHelper.FontType.FONT1);
        FontHelper.applyFont(mActivity, dialog.findViewById(R.id.txtUpload_Timeline), FontHelper.FontType.FONT1);

        //View
        dialog.findViewById(R.id.txtView_Timeline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTracker = MyApplication.tracker();
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("My Timeline View Image")
                        .setAction("My Timeline View Image")
                        .build());
                mActivity.isViewingImage = true;
                imgCoverPhoto.setClickable(false);
                dialog.dismiss();
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.bravizo_spash)
                        .showImageForEmptyUri(R.drawable.bravizo_spash)
                        .cacheInMemory(true).cacheOnDisk(true).build();

                loutViewImage.setVisibility(View.VISIBLE);
                // When no cover URL is stored, the empty preference shows the splash drawable set
                // for empty URIs.
                ImageLoader.getInstance().displayImage(MySharedPrefs.getPreferences("user_bg_image", ""), imgFullImage, options);
            }
        });

        //upload
        dialog.findViewById(R.id.txtUpload_Timeline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Sends the same event names as the profile upload action.
                mTracker = MyApplication.tracker();
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("My Profile Change Image")
                        .setAction("My Profile Change Image")
                        .build());
                PhotoHandling.showTakePhotoOrChoosePopup(mActivity, imgCoverPhoto);
            }
        });

        // cancel
        dialog.findViewById(R.id.txtCancel_Timeline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Each time the fragment returns, reports a screen view to analytics and refreshes the
     * counters from the cached score data.
     */
    @Override
    public void onResume() {
        super.onResume();

        mTracker = MyApplication.tracker(); // Tracker declared at top in class
        mTracker.setScreenName("My Profile View");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        setScore();
    }
    /**
     * Requests the user's profile data. On a valid response with code 0, while the fragment is
     * still added, it copies flags and counts into shared preferences as strings, makes the avatar
     * and cover URLs absolute, notifies any registered score listener and updates the screen. An
     * invalid response whose error mentions an invalid auth key clears all preferences and logs
     * the user out.
     */
    public void getUserScoreApi() {
        GetUserScore request = new GetUserScore();
        request.setuser_id(MySharedPrefs.getPreferences("user_id", ""));
        ServiceManager.instance().enqueue(request, new ServiceManager.ServiceListener() {
            @Override
            public void onComplete(Response response) {
                Log.e("Response User Score", "" + response.toString());
                if (response.isValid()) {
                    isScoreApiCalled = true;
                    UserScoreData userScoreData = ((GetUserScoreResponse) response)
                            .getUserScoreData();
                    if (userScoreData != null && userScoreData.getCode() == 0) {
                        // Returns before any preference is written when the fragment is detached,
                        // since the later steps touch views and getActivity.
                        if (!isAdded())
                            return;

                        MySharedPrefs.savePreferences("push_general_enabled", String.valueOf(userScoreData.getIsPushEnabled()));
                        MySharedPrefs.savePreferences("push_trivia_enabled", String.valueOf(userScoreData.getIsLiveTriviaAlert()));
                        MySharedPrefs.savePreferences("user_first_name", userScoreData.getUser_first_name());
                        MySharedPrefs.savePreferences("user_last_name", userScoreData.getUser_last_name());
                        MySharedPrefs.savePreferences("user_verified", String.valueOf(userScoreData.getIsVerified()));
                        MySharedPrefs.savePreferences("FollowedUser_count", String.valueOf(userScoreData.getFollowedUser_count()));
                        MySharedPrefs.savePreferences("FollowingUser_count", String.valueOf(userScoreData.getFollowingUser_count()));
                        MySharedPrefs.savePreferences("IsMuted", String.valueOf(userScoreData.getIsMuted()));
                        MySharedPrefs.savePreferences("IsFollowed", String.valueOf(userScoreData.getIsFollowed()));
                        MySharedPrefs.savePreferences("IsPhotoLocked", String.valueOf(userScoreData.getIsPhotoLocked()));
                        // onCreateView reads this value back to decide whether to fetch the last
                        // secret show.
                        MySharedPrefs.savePreferences("isSecretShowSubscriber", String.valueOf(userScoreData.getSubscriber()));
                        MySharedPrefs.savePreferences("push_secretshow_enabled", String.valueOf(userScoreData.getIsSecretShowEnabled()));
                        MySharedPrefs.savePreferences("IsAudio", String.valueOf(userScoreData.getIsAudio()));
                        MySharedPrefs.savePreferences("IsVideo", String.valueOf(userScoreData.getIsVideo()));

                        // The avatar URL is replaced only when the photo is locked.
                        // showProfileImage reads it for locked photos, while unlocked photos use
                        // the thumbnail.
                        if (userScoreData.getIsPhotoLocked() == 1) {
                            if (userScoreData.getUser_avatar_image().startsWith("http") ||
                                    userScoreData.getUser_avatar_image().startsWith("https")){

                                MySharedPrefs.savePreferences("user_avatar_image", userScoreData.getUser_avatar_image()
                                );
                            }else{
                                MySharedPrefs.savePreferences("user_avatar_image", "https://api.radioapp.example/api/v6/" + userScoreData.getUser_avatar_image()
                                );
                            }
                        }

                        // A value of 0 stores false for the matching first-time flag, so a later
                        // value of 1 passes the check in setUserScore and shows the win popup.
                        if (userScoreData.getIsPrize() == 0) {
                            MySharedPrefs.savePreferences("IsFirstTimePrize","false");
                        }

                        if (userScoreData.getIsTShirt() == 0) {
                            MySharedPrefs.savePreferences("IsFirstTimeTshirt","false");
                        }

                        // The literal string null means no cover is set and is skipped; any other
                        // value is stored, with the API base prefixed when it is a relative path.
                        if (!userScoreData.getUser_bg_image().equals("null")){
                            if (userScoreData.getUser_bg_image().startsWith("http") ||
                                    userScoreData.getUser_bg_image().startsWith("https")){

                                MySharedPrefs.savePreferences("user_bg_image", userScoreData.getUser_bg_image()
                                );
                            }else{
                                MySharedPrefs.savePreferences("user_bg_image", "https://api.radioapp.example/api/v6/" + userScoreData.getUser_bg_image()
                                );
                            }
                        }

                        if (MyApplication.getInstance().getUserScoreListener() != null) {
                            MyApplication.getInstance().getUserScoreListener().onSuccess(
                                    userScoreData);
                        }
                        // Order matters here: setUserScore stores the data in the application
                        // before setScore reads it back from there.
                        setUserScore(userScoreData);
                        setScore();
                    }
                } else {
                    UserScoreData userScoreData = ((GetUserScoreResponse) response)
                            .getUserScoreData();
                    if (userScoreData != null && userScoreData.getErrorMessage() != null) {
                        if (userScoreData.getErrorMessage().toLowerCase().contains("invalid auth key")) {
                            // Preferences are cleared before logout, so no stored user data
                            // outlives it.
                            MySharedPrefs.clearAllPreference();
                            Logout.logout(mActivity);
                        }
                    }
                }
            }
        });
    }

    /**
     * Stores the data for the whole app and refreshes the counters. It shows the prize or T-shirt
     * win popup when that value is 1 and the stored first-time flag is not true, sets the verified
     * badge, and loads the cover when the stored URL is valid and a network is available.
     */
    private void setUserScore(UserScoreData userScoreData) {
        MyApplication.getInstance().setUserScoreData(userScoreData);
        setScore();
        //item prize	//T-Shirts
        if (userScoreData.getIsPrize() == 1 && !MySharedPrefs.getPreferences("IsFirstTimePrize", "false").equals("true")) {
            GeneralPopupHelper.showWinPopUp(getActivity());
                    }

        if (userScoreData.getIsTShirt() == 1 && !MySharedPrefs.getPreferences("IsFirstTimeTshirt", "false").equals("true")) {
            GeneralPopupHelper.showTShirtWinPopUp(getActivity());
        }
        
        int IsVerified = userScoreData.getIsVerified();
        int isSubscriber = userScoreData.getSubscriber();

        // Only 1 shows the badge. Any other value hides it with INVISIBLE, which keeps its layout
        // space.
        if (IsVerified == 1) {

            imgVerified.setVisibility(View.VISIBLE);
        }
        else{
            imgVerified.setVisibility(View.INVISIBLE);
        }

            // With a cover present the name turns white, matching what onResult does after a new
            // cover is picked.
            if(URLUtil.isValidUrl(MySharedPrefs.getPreferences("user_bg_image", ""))&& Utility.isNetworkAvailable(mActivity)) {
                txtName.setTextColor(ActivityCompat.getColor(getActivity(), R.color.white));

                txtName.setTextColor(ActivityCompat.getColor(getActivity(), R.color.white));
                ImageLoader.getInstance().displayImage(MySharedPrefs.getPreferences("user_bg_image", ""), imgCoverPhoto,
                        imageOptions);
            }


      }

    /**
     * This updates the dispatch, profile view and follower counts on the home screen
     * and the profile image
     */
    public void setScore(){
        // Reads the cached application-wide data. When nothing is cached yet, the method returns
        // without touching the views.
        UserScoreData userScoreData = MyApplication.getInstance().getUserScoreData();

        if(userScoreData==null)
            return;


        txtDispatch.setText("" + userScoreData.getNoOfDispatches());

        txtProfileView.setText("" + userScoreData.getProfileViewCount());

        txtFollower.setText("" + userScoreData.getFollowedUser_count());

        // Any nonzero lock value counts as locked.
        if (userScoreData.getIsPhotoLocked()==0){
            isPhotoLocked = false;
        }else{
            isPhotoLocked = true;
        }

        showProfileImage(userScoreData);

    }


    /**
     * Send action from the playback popup. Offline, it shows a connection popup. Online, it opens
     * the description popup, whose text comes back through onDescAdded.
     */
    @Override
    public void onSendRequest() {
        if (!Utility.isNetworkAvailable(getActivity())) {
            NotConnectedPopupHelper.showGeneralPopup(getActivity(), null,
                    getString(R.string.conn_failed), getString(R.string.check_connection));
        } else {
            PopupDescription.showDescriptionPopup(getActivity(),this,HomeFragment.this);
        }
    }

    @Override
    public void onContinue() {
        // Continue from the cancel-play popup retries play, which checks the network again.
        play();
    }

    @Override
    public void onPlayRequest() {
       playAudio();
    }

    public void playAudio() {
        // The path is built from a File, so it is never null and never empty here. If the prepare
        // exceptions are caught, the play button is put back and nothing starts.
        String path = (new File(AudioWiget.OUTPUT_DIRECTORY, AudioWiget.widgetName)).toString();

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
        // Play, send and cancel in the popup stay disabled while the clip plays. The completion
        // listener enables them again and restores the popup background.
        PlayBackPopupHelper.imgPlay.setEnabled(false);
        PlayBackPopupHelper.imgSend.setEnabled(false);
        PlayBackPopupHelper.imgCancel.setEnabled(false);

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {

                PlayBackPopupHelper.setPlayBackBg();
                PlayBackPopupHelper.imgPlay.setEnabled(true);
                PlayBackPopupHelper.imgSend.setEnabled(true);
                PlayBackPopupHelper.imgCancel.setEnabled(true);
            }
        });
    }

    @Override
    public void onDispatch() {
        // Reads the dispatch count from the cached score data, which must be non-null here, then
        // confirms the send with a toast.
        txtDispatch.setText("" +  MyApplication.getInstance().getUserScoreData().getNoOfDispatches());
        Toast.makeText(getActivity(),"Audio Sent Successfully",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDescAdded(String descrp) {
        // Reads the recorded file into bytes in the background and carries the description along;
        // convertFiletoArray receives both.
        new FileToArrayOfBytes(getActivity(),new File(AudioWiget.OUTPUT_DIRECTORY, AudioWiget.widgetName),this,descrp)
                .execute("");
    }

    @Override
    public void onCancelRequest() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * Last step of the send chain: record, playback popup, send, description, byte conversion,
     * then the dispatch call with the type Audio. onDispatch reports the success.
     */
    @Override
    public void convertFiletoArray(byte[] bytes,String descr) {

        //Lets Call Dispatch_Audio/video Api
        DispatchApiHelper.callDispatchApi(getActivity(),HomeFragment.this,bytes,descr,"Audio");
    }

    /*
    //Code for Social Shaares
     */
    @Override
    public void onSocialSelected(boolean isFb, boolean isTwitter) throws Exception {
        // Each chosen network gets its own authorization, so both run when both flags are true.
        // Both share the same status text through statusToShare.
        if (isFb) {
            statusToShare = "I’m about to be on the radio with @MorningRadioHost – listen live now http://www.iheart.com/live/wtks-orlando-609/?autoplay=true";
            //Called to authorize for Facebook
            socialAuthAdapter.authorize(getActivity(), SocialAuthAdapter.Provider.FACEBOOK);
        }
        if (isTwitter) {
            statusToShare = "I’m about to be on the radio with @MorningRadioHost – listen live now http://www.iheart.com/live/wtks-orlando-609/?autoplay=true";
            //Called to authorize for Twitter
            socialAuthAdapter.authorize(getActivity(), SocialAuthAdapter.Provider.TWITTER);

        }

    }

    /**
     * Fetches the latest secret show. On code 0 it clears the first-time flag, which stops
     * onCreateView from making both startup requests again, and opens the promo screen with the
     * show's id, title, description, date and promo URL. An invalid response whose error mentions
     * an invalid auth key clears preferences and logs the user out.
     */
    private void callGetLastSecretShowApi() {
        GetLastSecretShow requestObj = new GetLastSecretShow();
        ServiceManager.instance().enqueue(requestObj, new ServiceManager.ServiceListener() {

            @Override
            public void onComplete(Response response) {
                Log.e("Response Secret Show", "" + response.toString());
                if ((mActivity != null) && response.isValid()) {
                    LastSecretShowData lastSecretShowData = ((GetLastSecretShowResponse) response)
                            .getLastSecretShowData();
                    if (lastSecretShowData != null && lastSecretShowData.getCode() == 0) {
                        MyApplication.getInstance().setFirstTime(false);
                        Intent i = new Intent(mActivity, SSPromoActivity.class);
                        i.putExtra("secret_show_id", lastSecretShowData.getId());
                        i.putExtra("secret_shows_name", lastSecretShowData.getTitle());
                        i.putExtra("secret_show_desc", lastSecretShowData.getDescription());
                        i.putExtra("secret_show_date", lastSecretShowData.getPubDate());
                        i.putExtra("secret_show_promo_url", lastSecretShowData.getPromoUrl());
                        mActivity.startActivity(i);
                    }
                } else {

                    LastSecretShowData lastSecretShowData = ((GetLastSecretShowResponse) response).getLastSecretShowData();
                    if (lastSecretShowData != null && lastSecretShowData.getErrorMessage() != null) {
                        if (lastSecretShowData.getErrorMessage().toLowerCase().contains("invalid auth key")) {
                            MySharedPrefs.clearAllPreference();
                            Logout.logout(mActivity);
                        }
                    }
                }
            }
        });
    }


    /**
     * Starts the progress indicator, converts the image file to bytes on a background thread with
     * the sizes 400 and 600, then uploads on the main thread. The upload callback stops the
     * progress indicator.
     */
    class PostImageTask extends AsyncTask<String, Void, byte[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Progresss.start(mActivity);
        }

        @Override
        protected byte[] doInBackground(String... params) {
            return Utility.convertImageToByteArray(params[0], 400, 600);
        }

        protected void onPostExecute(byte[] result) {
            postProfileImage_(result);
            super.onPostExecute(result);
        }
    }

    /**
     * Same conversion as PostImageTask, ending in the cover upload instead.
     */
    class PostBgImageTask extends AsyncTask<String, Void, byte[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Progresss.start(mActivity);
        }

        @Override
        protected byte[] doInBackground(String... params) {
            return Utility.convertImageToByteArray(params[0], 400, 600);
        }

        protected void onPostExecute(byte[] result) {
            postBgImage_(result);
            super.onPostExecute(result);
        }
    }


    /**
     * Serves pages straight from the list it was given, so that list's order decides each page's
     * position.
     */
    @SuppressWarnings({"deprecation"})
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        public SectionsPagerAdapter(FragmentManager fm,
                                    ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        // POSITION_NONE tells the pager that any page may have changed, so notifyDataSetChanged
        // rebuilds every page.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        // Titles for positions 0 to 2; any other position gets null.
        public CharSequence getPageTitle(int position) {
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

    /**
     * Social sign-in callbacks. Success posts statusToShare with MessageListener reporting the
     * result; back, error and cancel are only logged.
     */
    private final class ResponseListener implements DialogListener {
        public void onComplete(Bundle values) {

            //Update Message After Authentication
            socialAuthAdapter.updateStatus(statusToShare, new MessageListener(), true);
        }

        @Override
        public void onBack() {
            Log.e("HomeFragment", "######## SocialAuthError : BackPressed");
        }

        public void onError(SocialAuthError error) {
            Log.e("HomeFragment", "######## SocialAuthError" + error.getMessage());
        }

        public void onCancel() {
            Log.e("HomeFragment", "######## SocialAuthError : Cancelled");
        }
    }

    /**
     * Treats a status of 200, 201 or 204 as posted; any other status, such as 400, shows the
     * failure toast.
     */
    private final class MessageListener implements SocialAuthListener<Integer> {
        public void onExecute(String providerName, Integer status) {
            if (status.intValue() == 200 || status.intValue() == 201 || status.intValue() == 204)
                Toast.makeText(getActivity(), "Message posted", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(getActivity(), "Message not posted", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SocialAuthError e) {
        }
    }

    /**
     * Resumes after a permission prompt using the flags set by the click handlers. The profile
     * flag is checked first, so when both flags are set the profile picker opens. Unlike
     * profileClick, it goes straight to the take-or-choose popup and skips the view dialog.
     */
    public void proceedOpeningDialogs() {
        if (isProfilePhotoClicked) {
            PhotoHandling.showTakePhotoOrChoosePopup(mActivity, imgProfile);
        } else if (isCoverPhotoClicked) {
            viewAndUploadTimelineDialog();
        }
    }
}
