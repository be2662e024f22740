/*
 * Shows subscriber-only shows inside the home activity, and lets the user play, track downloads of
 * and delete episodes, and record and send short audio clips. Each resume fetches the user's
 * profile and caches it in shared preferences; a subscriber flag of 1 shows the list and fetches
 * the shows, any other value shows a sign-up panel. Download state lives on each SecretShowData
 * and is set from two sources: a broadcast receiver registered in onResume and removed in onPause,
 * and a scan of the download folder. Recording toggles an application-wide flag; stopping it opens
 * a playback popup, then a description popup, then file-to-bytes conversion and the dispatch
 * upload, in that order.
 */
package com.bravizo.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.THENEWSJUNKIE.R;
import com.garrinix.framework.api.Response;
import com.garrinix.framework.api.ServiceManager;
import com.garrinix.framework.app.AQBaseFragment;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bravizo.MyApplication;
import com.bravizo.activities.HomeActivity;
import com.bravizo.activities.PlayerSelectorActivity;
import com.bravizo.adapter.SecretShowsAdapter;
import com.bravizo.constant.NJConstant;
import com.bravizo.helper.AudioWiget;
import com.bravizo.helper.DispatchApiHelper;
import com.bravizo.helper.FileDownloader;
import com.bravizo.helper.FileToArrayOfBytes;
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
import com.bravizo.request_response.GetSecretShowResponse;
import com.bravizo.request_response.GetSecretShows;
import com.bravizo.request_response.GetUserScore;
import com.bravizo.request_response.GetUserScoreResponse;
import com.bravizo.request_response.SecretShowData;
import com.bravizo.request_response.SeeItNow;
import com.bravizo.request_response.UserScoreData;
import com.bravizo.visualiser.VisualizerViewGraph;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

/**
 * Serves as its own listener for list taps, the playback popup, the description popup, the
 * dispatch result, the file conversion and the social share choice, so most of the audio flow
 * comes back into this class through those callbacks.
 */
public class SecretShowsFragment extends AQBaseFragment implements AdapterView.OnItemClickListener, PlayBackPopupHelper.OnSendRequestListener, PopupDescription.OnAddDescrpListener, OnDispatchResponseListener, FileToArrayOfBytes.ConvertFiletoArrayListener, OnSocialSelectListener {
    /**
     * Static and assigned in onAttach, so it holds whichever HomeActivity attached last;
     * onCreateView and the adapter both use it as their context.
     */
    private static HomeActivity mActivity;
    private TextView txtSignUp;
    private LinearLayout rlay_secretsignup;
    /**
     * Backing list for the adapter, changed in place with clear and addAll so that every adapter
     * built by bindAdapter sees the same object; list positions double as indexes for clicks,
     * swipes and deletes.
     */
    ArrayList<SecretShowData> secretShowDatas = new ArrayList<SecretShowData>();
    private SwipeMenuListView listViewSecretShows;
    private SecretShowsAdapter secretShowsAdapter;
    private SwipeMenuItem deleteItem;
    /**
     * Side output of checkIsAvail: it holds the local mp3 path only after that method has returned
     * true, and onItemClick reads it right after that call.
     */
    private String savedUrl = "";
    /**
     * List position kept while the storage permission dialog is open, so deletePermissionGranted
     * can delete the same item after the grant.
     */
    private int currentPermissionPos;

    /**
     * Process-wide single instance that newInstance hands out, so the list and the other fields
     * carry over between uses.
     */
    private static SecretShowsFragment fragment;

    /**
     * Creates the fragment on the first call only; every later call returns that same object.
     */
    public static SecretShowsFragment newInstance() {
        if (fragment == null) {
            fragment = new SecretShowsFragment();
        }
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so that a subscription bought in the browser (see registerClick) is
        // picked up when the user comes back.
        getUserScoreApi();
        // Paired with the unregister call in onPause; with the receiver live only while resumed,
        // download broadcasts that arrive while paused are missed until checkIsDownloaded rescans
        // the folder.
        getActivity().registerReceiver(downloadReceiver, new IntentFilter(NJConstant.DOWNLOADED_ACTION));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_secret_shows, null);
        // mActivity is already set here because onAttach runs before onCreateView.
        mActivity.setTitleTextAndIcon("Secret Shows", 0);
        bindViewByIds(view);

        // A new adapter is made for each view, with ResponseListener handling authorization; it
        // has to exist before onSocialSelected can call authorize.
        socialAuthAdapter = new SocialAuthAdapter(new ResponseListener());
        //Get subsciption status and hide sign up layout.
        String subsctiption = MySharedPrefs.getPreferences("isSecretShowSubscriber", "0");
        // When offline, neither layout's visibility is changed, so the layout's default visibility
        // applies and only the connection popup appears.
        if (Utility.isNetworkAvailable(getActivity())) {
            if (Integer.parseInt(subsctiption) == 1) {
                rlay_secretsignup.setVisibility(View.GONE);
                listViewSecretShows.setVisibility(View.VISIBLE);
                // The response callback calls notifyDataSetChanged on secretShowsAdapter, which
                // bindAdapter on the next line creates.
                getSecretShowsApi();
                bindAdapter();
            } else {
                rlay_secretsignup.setVisibility(View.VISIBLE);
                listViewSecretShows.setVisibility(View.GONE);
            }
        } else {
            NotConnectedPopupHelper.showGeneralPopup(getActivity(), null, getString(R.string.conn_failed), getString(R.string.check_connection));
        }
        return view;
    }

    /**
     * Returns true only when online and no auth key is stored, after showing the login popup;
     * offline shows the connection popup and returns false, so false does not by itself mean the
     * user is logged in.
     */
    public boolean checkLogIn() {
        String xAuthKey = MySharedPrefs.getPreferences("x_auth_key", "");
        if (!Utility.isNetworkAvailable(getActivity())) {
            NotConnectedPopupHelper.showGeneralPopup(getActivity(), null, getString(R.string.conn_failed), getString(R.string.check_connection));
        } else if (xAuthKey.length() == 0) {
            GeneralPopupHelper.showLoginPopup(getActivity(), null, "Please login/register to listen Secret Shows");
            return true;
        }
        return false;
    }

    /**
     * Looks up every view from the inflated layout and wires the sign-up and record-toggle click
     * handlers; all other methods use these fields afterwards.
     */
    private void bindViewByIds(View view) {
        rlay_secretsignup = (LinearLayout) view.findViewById(R.id.rlay_secretsignup);
        listViewSecretShows = (SwipeMenuListView) view.findViewById(R.id.list_secretshows);
        txtSignUp = (TextView) view.findViewById(R.id.txtSignUp);

        txtSignUp.setOnClickListener(registerClick);

        imgTapTip = (ImageView) view.findViewById(R.id.imgTapTip);
        imgRecordingToggle = (ImageView) view.findViewById(R.id.imgRecordingToggle);
        visualizerView = (VisualizerViewGraph) view.findViewById(R.id.visualizerView);
        imgRecordingToggle.setOnClickListener(audioClick);
    }

    /**
     * Builds a fresh adapter over the shared list and sets the swipe menu creator again on every
     * call; it is called from onCreateView, the score response, updateList and deleteSecretShow.
     */
    private void bindAdapter() {
        setListItemMoreOptions();
        secretShowsAdapter = new SecretShowsAdapter(mActivity, secretShowDatas);
        listViewSecretShows.setAdapter(secretShowsAdapter);
        listViewSecretShows.setOnItemClickListener(SecretShowsFragment.this);
    }

    /**
     * Fetches the show list and then marks already-downloaded items; the request itself carries no
     * parameters.
     */
    private void getSecretShowsApi() {
        GetSecretShows getSecretShows = new GetSecretShows();
        ServiceManager.instance().enqueue(getSecretShows,
                new ServiceManager.ServiceListener() {

                    /*
                     * (non-Javadoc)
                     *
                     * @see
                     * com.garrinix.framework.api.ServiceManager.ServiceListener
                     * #onComplete(com.garrinix.framework.api.Response)
                     */
                    @Override
                    public void onComplete(Response response) {
                        Log.e("Response SecretShows", "" + response.toString());
                        if (response.isValid()) {
                            ArrayList<SecretShowData> showDatas = ((GetSecretShowResponse) response).getSecretShowDatas();
                            // An empty result leaves the current items in place rather than
                            // clearing the list.
                            if (showDatas.size() > 0) {
                                secretShowDatas.clear();
                                secretShowDatas.addAll(showDatas);
                                secretShowsAdapter.notifyDataSetChanged();
                            }
                            // checkIsDownloaded reads external storage, so it runs only when
                            // storage permission has been granted.
                            if (Utility.isStoragePermissionGranted(mActivity)) {
                                checkIsDownloaded();
                            }
                        } else {
                            // Progresss.stop is called only on an invalid response.
                            Progresss.stop();
                        }
                    }

                });
    }

    /**
     * Opens the subscription page in the browser and sets HasSeenError to "false", so the next
     * score response that still reports a non-subscriber shows the purchase error popup once.
     */
    View.OnClickListener registerClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!Utility.isNetworkAvailable(getActivity())) {
                NotConnectedPopupHelper.showGeneralPopup(getActivity(), null, getString(R.string.conn_failed), getString(R.string.check_connection));
            } else {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://radioshow.example/secretshows"));
                startActivity(browserIntent);
                MySharedPrefs.savePreferences("HasSeenError", "false");
            }
        }
    };

    /**
     * Each swipe menu gets a single delete item whose background shows download state; the item
     * click is handled by menuItemClickListener.
     */
    private void setListItemMoreOptions() {
// step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                deleteItem = new SwipeMenuItem(
                        getActivity().getApplicationContext());
                // menu.getViewType() is used as an index into secretShowDatas; a downloaded item
                // gets a red delete background and any other item gets grey.
                if ((menu.getViewType() % 2) == 1) {
                    if (secretShowDatas.get(menu.getViewType()).isDownloaded()) {
                        deleteItem.setBackground(new ColorDrawable(Color.parseColor("#DE172A")));
                    } else {
                        deleteItem.setBackground(new ColorDrawable(Color.parseColor("#CCCCCC")));
                    }

                } else {
                    if (secretShowDatas.get(menu.getViewType()).isDownloaded()) {
                        deleteItem.setBackground(new ColorDrawable(Color.parseColor("#DE172A")));
                    } else {
                        deleteItem.setBackground(new ColorDrawable(Color.parseColor("#CCCCCC")));
                    }
                }
                // set item width
                deleteItem.setWidth(dp2px(80));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
// set creator
        listViewSecretShows.setMenuCreator(creator);

// step 2. listener item click event
        listViewSecretShows
                .setOnMenuItemClickListener(menuItemClickListener);
    }

    /**
     * Index 0 is the only menu item, the delete item added by the creator.
     */
    SwipeMenuListView.OnMenuItemClickListener menuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            switch (index) {
                case 0:
                    if (!Utility.isStoragePermissionGranted(mActivity)) {
                        // The position is saved before the permission dialog opens, and the
                        // "check_delete" tag passed to it leads back to deletePermissionGranted.
                        currentPermissionPos = position;
                        StoragePermissionsDialogFragment storagePermissionsDialogFragment = StoragePermissionsDialogFragment.newInstance("check_delete");
                        storagePermissionsDialogFragment.show(mActivity.getSupportFragmentManager(), StoragePermissionsDialogFragment.class.getName());
                    } else {
                        // Delete
                        deleteSecretShow(position, FileDownloader.getDownloadName(secretShowDatas.get(position).getUrl()));

                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Converts density-independent pixels using the current display metrics; the float result is
     * truncated toward zero by the int cast.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * Called from outside after the storage permission is granted; the adapter is null until
     * bindAdapter has run, which happens only on the subscriber path.
     */
    public void startDownloadonPermissionGranted() {
        if (secretShowsAdapter != null)
            secretShowsAdapter.startDownloadOnPermission();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a HomeActivity; any other host throws
        // ClassCastException here.
        mActivity = (HomeActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Starts the player activity for the tapped show, passing its metadata and the best available
     * audio source.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), PlayerSelectorActivity.class);
        ArrayList<SeeItNow> seeItNows = secretShowDatas.get(position).get_seeitnows();
        ArrayList<SeeItNow> modifiedSeeItNows = new ArrayList<>();

        // A placeholder entry with id 0, empty text and URL, and a default image goes first, so
        // the player gets one more entry than the show has; a show with 3 items sends 4.
        SeeItNow placeholder = new SeeItNow();
        placeholder.setid(0);
        placeholder.setdate("");
        placeholder.setimage("https://radioshow.example/uploads/img_secret_default.png");
        placeholder.seturl("");
        placeholder.settext("");
        modifiedSeeItNows.add(placeholder);
        modifiedSeeItNows.addAll(seeItNows);

        intent.putExtra("seeitnowobject", modifiedSeeItNows);
        intent.putExtra("secret_shows_name", secretShowDatas.get(position).getTitle());
        intent.putExtra("secret_show_desc", secretShowDatas.get(position).getDescription());
        intent.putExtra("secret_show_date", secretShowDatas.get(position).getPubDate());
        // The "SS_" prefix goes in front of the show id, so id 12 is sent as "SS_12".
        intent.putExtra("secret_show_id", "SS_" + secretShowDatas.get(position).getId());
        intent.putExtra("secret_shows_video_url", secretShowDatas.get(position).getVideoUrl());
        // The local file is preferred when storage permission is granted and checkIsAvail finds
        // the mp3; checkIsAvail must run first because it is what fills savedUrl.
        if (Utility.isStoragePermissionGranted(mActivity)) {
            if (checkIsAvail(FileDownloader.getDownloadName(secretShowDatas.get(position).getUrl()))) {
                intent.putExtra("secret_show_url", savedUrl);
            } else
                intent.putExtra("secret_show_url", secretShowDatas.get(position).getUrl());
        } else
            intent.putExtra("secret_show_url", secretShowDatas.get(position).getUrl());

        startActivity(intent);
    }

    /**
     * Handles the download-finished broadcast; the download_id extra is compared with each show's
     * download name.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("download_id")) {
                String downloadId = intent.getStringExtra("download_id");
                updateList(downloadId);
            }


        }
    };

    /**
     * Marks only the first show whose download name matches the id, ignoring case, then rebinds
     * the adapter; the rebind happens even when nothing matched.
     */
    private void updateList(String downloadID) {
        for (int i = 0; i < secretShowDatas.size(); i++) {
            if (FileDownloader.getDownloadName(secretShowDatas.get(i).getUrl()).equalsIgnoreCase(downloadID)) {
                secretShowDatas.get(i).setIsDownloaded(true);
                break;
            }
        }
        secretShowsAdapter.notifyDataSetInvalidated();
        bindAdapter();
        secretShowsAdapter.notifyDataSetChanged();
    }

    /**
     * Compares each show's download name against the files in the download folder, ignoring case,
     * and stops at the first hit for each show.
     */
    public void checkIsDownloaded() {
        ArrayList<String> downloadFiles = FileDownloader.getDownloadFiles("/Bravizo/secretshowdownload");
        // An empty folder skips both the loops and the notify; this method only ever sets items to
        // downloaded, never back to not downloaded.
        if (downloadFiles.size() > 0) {
            for (int j = 0; j < secretShowDatas.size(); j++) {
                for (String downloadedFileListItem : downloadFiles) {
                    try {
                        if (FileDownloader.getDownloadName(secretShowDatas.get(j).getUrl()).equalsIgnoreCase(downloadedFileListItem)) {
                            secretShowDatas.get(j).setIsDownloaded(true);
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            secretShowsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Deletes Downloads/Bravizo/secretshowdownload/<name>.mp3 from public external storage. When
     * the file is missing or the delete fails, nothing changes and no message appears. On success
     * the item is marked not downloaded and enabled, and the list is rebound.
     */
    private void deleteSecretShow(int position, String name) {
        Boolean deleted = false;
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/Bravizo/secretshowdownload");
        if (file.exists() && file.isDirectory()) {
            File deletefilePath = new File(file.getAbsolutePath() + "/" + name + ".mp3");
            if (deletefilePath.exists())
                deleted = deletefilePath.delete();
            if (deleted) {
                secretShowDatas.get(position).setIsDownloaded(false);
                secretShowDatas.get(position).setIsEnabled(true);
                bindAdapter();
                secretShowsAdapter.notifyDataSetChanged();
                NotConnectedPopupHelper.showGeneralPopup(getActivity(), null, getString(R.string.alert_header), "Secret Show successfully deleted");
            }
        }
    }

    /**
     * Uses the same folder and the same name-plus-".mp3" rule as deleteSecretShow; when the file
     * exists it stores the absolute path in savedUrl as a side effect.
     */
    private Boolean checkIsAvail(String name) {
        File myFile = null;
        Boolean isAvail = false;
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/Bravizo/secretshowdownload");
        if (file.exists() && file.isDirectory()) {
            myFile = new File(file.getAbsolutePath() + "/" + name + ".mp3");
            if (myFile.exists()) {
                isAvail = true;
                System.out.println("File Exists");
                savedUrl = myFile.getAbsolutePath();
            }
        }
        return isAvail;
    }

    /**
     * Loads the user's profile for the stored user_id, copies the fields into shared preferences,
     * and switches this screen between list and sign-up views based on the subscriber flag.
     */
    public void getUserScoreApi() {
        GetUserScore userScore = new GetUserScore();
        userScore.setuser_id(MySharedPrefs.getPreferences("user_id", ""));
        ServiceManager.instance().enqueue(userScore,
                new ServiceManager.ServiceListener() {

                    @Override
                    public void onComplete(Response response) {
                        Log.e("Response User Score", "" + response.toString());
                        if (response.isValid()) {
                            UserScoreData userScoreData = ((GetUserScoreResponse) response).getUserScoreData();
                            // A code of 0 counts as success; the isAdded check keeps the callback
                            // away from views and resources once the fragment is no longer
                            // attached.
                            if (userScoreData != null && userScoreData.getCode() == 0) {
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
                                // Written here and read by onCreateView, so the next view creation
                                // starts from the latest known subscription state.
                                MySharedPrefs.savePreferences("isSecretShowSubscriber", String.valueOf(userScoreData.getSubscriber()));
                                MySharedPrefs.savePreferences("push_secretshow_enabled", String.valueOf(userScoreData.getIsSecretShowEnabled()));
                                MySharedPrefs.savePreferences("IsAudio", String.valueOf(userScoreData.getIsAudio()));
                                MySharedPrefs.savePreferences("IsVideo", String.valueOf(userScoreData.getIsVideo()));
                                // The avatar is cached only when the photo lock flag is 1. A value
                                // starting with "http", which includes "https", is stored as is;
                                // any other value is treated as relative and gets the API base
                                // prefixed.
                                if (userScoreData.getIsPhotoLocked() == 1) {
                                    if ((userScoreData.getUser_avatar_image().startsWith("http") || userScoreData.getUser_avatar_image().startsWith("https"))) {
                                        MySharedPrefs.savePreferences("user_avatar_image", userScoreData.getUser_avatar_image());
                                    } else
                                        MySharedPrefs.savePreferences("user_avatar_image", "https://radioshow.example/api/v6/" + userScoreData.getUser_avatar_image());
                                }
                                // Same switch as in onCreateView, but driven by the fresh server
                                // value rather than the cached one.
                                if (userScoreData.getSubscriber() == 1) {
                                    rlay_secretsignup.setVisibility(View.GONE);
                                    listViewSecretShows.setVisibility(View.VISIBLE);
                                    getSecretShowsApi();
                                    bindAdapter();
                                } else {
                                    rlay_secretsignup.setVisibility(View.VISIBLE);
                                    listViewSecretShows.setVisibility(View.GONE);
                                    // HasSeenError defaults to "true"; only the "false" set by
                                    // registerClick shows the popup, and resetting it right away
                                    // limits it to once per sign-up click.
                                    String signupError = MySharedPrefs.getPreferences("HasSeenError", "true");
                                    if (signupError.contains("false")) {
                                        GeneralPopupHelper.showPurchaseErrorPopup(mActivity, null, getResources().getString(R.string.purchaseerror));
                                        MySharedPrefs.savePreferences("HasSeenError", "true");
                                    }
                                }
                            }
                        } else {
                            // A failed response whose error text contains "invalid auth key",
                            // ignoring case, wipes all preferences and logs the user out; other
                            // errors are ignored.
                            UserScoreData userScoreData = ((GetUserScoreResponse) response).getUserScoreData();
                            if (userScoreData != null && userScoreData.getErrorMessage() != null) {
                                String errorMsg = userScoreData.getErrorMessage();
                                if (errorMsg.toLowerCase().contains("invalid auth key")) {
                                    MySharedPrefs.clearAllPreference();
                                    Logout.logout(mActivity);
                                }
                            }
                        }
                    }
                });
    }

    //======== Audio Recording//====================
    AudioWiget audioWiget;
    /**
     * The tap tip and toggle images are handed to AudioWiget, which updates them while recording.
     */
    private ImageView imgTapTip, imgRecordingToggle;
    VisualizerViewGraph visualizerView;

    /**
     * Pauses the shared player if it is playing, then toggles recording based on the
     * application-wide flag. The first call starts recording into the visualizer; the next call
     * stops it and opens the playback popup with this fragment as its listener.
     */
    public void recordAudioDispatch() {
        if (MyApplication.getPlayer() != null) {
            if (MyApplication.getPlayer().isPlaying()) {
                MyApplication.getPlayer().pause();
                MyApplication.setPaused(true);
            }
        }
        // The widget is fetched again on each call; onPause relies on this field having been set
        // by an earlier call.
        audioWiget = AudioWiget.getAudioWiget(this.getActivity(), imgRecordingToggle, imgTapTip);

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
    public void convertFiletoArray(byte[] byteArrays, String desc) {
        DispatchApiHelper.callDispatchApi(getActivity(), this, byteArrays, desc, "Audio");
    }

    @Override
    public void onDescAdded(String desc) {
        // Reads the file at the AudioWiget output directory and name where the recording was
        // saved.
        File filepath = new File(AudioWiget.OUTPUT_DIRECTORY, AudioWiget.widgetName);
        new FileToArrayOfBytes(getActivity(), filepath, this, desc).execute("");

    }

    @Override
    public void onDispatch() {
        Toast.makeText(getActivity(), "Audio Sent Successfully",
                Toast.LENGTH_LONG).show();

    }

    // -------------Start PlayBack Audio--------------------------
    @Override
    public void onSendRequest() {
        // Sending needs a connection, so the description popup, and with it the whole upload
        // chain, only opens when the network is available.
        if (!Utility.isNetworkAvailable(getActivity())) {
            NotConnectedPopupHelper.showGeneralPopup(getActivity(), null, getString(R.string.conn_failed), getString(R.string.check_connection));
        } else {
            PopupDescription.showDescriptionPopup(getActivity(), this, this);
        }
    }


    /**
     * Holds the most recent playback player so that onCancelRequest can stop it; each play request
     * replaces it.
     */
    private MediaPlayer mediaPlayer = null;

    @Override
    public void onPlayRequest() {
        playAudio();
    }

    /**
     * Plays the recorded file synchronously prepared. On a setup failure the popup background is
     * reset and the buttons stay enabled. During playback the play, send and cancel buttons are
     * disabled, and the completion listener enables them again.
     */
    public void playAudio() {
        String outputFile = new File(AudioWiget.OUTPUT_DIRECTORY, AudioWiget.widgetName).toString();
        if (outputFile == null || outputFile.isEmpty())
            return;

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(outputFile);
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
            public void onCompletion(MediaPlayer mp) {
                PlayBackPopupHelper.setPlayBackBg();
                PlayBackPopupHelper.imgPlay.setEnabled(true);
                PlayBackPopupHelper.imgSend.setEnabled(true);
                PlayBackPopupHelper.imgCancel.setEnabled(true);
            }
        });
    }

    @Override
    public void onCancelRequest() {
        // Stops playback only when a player exists and is playing; the buttons are not touched
        // here.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
        }
    }

    /**
     * Ignores taps once detached, asks for login when no auth key is stored, and opens the
     * record-audio permission dialog instead of recording when the permission is missing.
     */
    View.OnClickListener audioClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() == null)
                return;
            String xAuthKey = MySharedPrefs.getPreferences("x_auth_key", "");
            if (xAuthKey.length() == 0) {
                GeneralPopupHelper.showLoginPopup(getActivity(), v, "Please login/register to post audio dispatch");
                return;
            }
            if (Utility.isRecordAudioPermissionGranted(getActivity())) {
                recordAudioDispatch();
            } else {
                RecordAudioPermDialogFragment dialogFragmentRecordAudio = RecordAudioPermDialogFragment.newInstance();
                dialogFragmentRecordAudio.show(getActivity().getSupportFragmentManager(), RecordAudioPermDialogFragment.class.getName());
            }
        }
    };

    //================================================
// & end audio recording =========//====================

    @Override
    public void onPause() {
        super.onPause();
        // Removes the receiver registered in onResume, keeping the register and unregister calls
        // paired.
        if (downloadReceiver != null)
            getActivity().unregisterReceiver(downloadReceiver);
        // A recording still running when the fragment pauses is stopped and the flag is cleared,
        // so resuming does not find a stale recording state.
        if (MyApplication.getisRecording()) {
            audioWiget.stopRecording();
            MyApplication.setisRecording(false);
        }
    }

    /**
     * Completes the delete that the swipe menu deferred for the permission dialog, using the
     * position saved in currentPermissionPos.
     */
    public void deletePermissionGranted() {
        deleteSecretShow(currentPermissionPos, FileDownloader.getDownloadName(secretShowDatas.get(currentPermissionPos).getUrl()));
    }

    private SocialAuthAdapter socialAuthAdapter;
    /**
     * Set before authorize and read in ResponseListener.onComplete, so the text posted is whatever
     * was assigned most recently.
     */
    private String statusToShare;


    @Override
    public void onSocialSelected(boolean isCheckedFb, boolean isCheckedTweet) throws Exception {
        if (isCheckedFb) {
            statusToShare = "I’m about to be on the radio with @RadioShowHost – listen live now http://www.iheart.com/live/wtks-orlando-609/?autoplay=true";
            socialAuthAdapter.authorize(getActivity(), SocialAuthAdapter.Provider.FACEBOOK);
        }
        if (isCheckedTweet) {
            statusToShare = "I’m about to be on the radio with @RadioShowHost – listen live now http://www.iheart.com/live/wtks-orlando-609/?autoplay=true";
            socialAuthAdapter.authorize(getActivity(), SocialAuthAdapter.Provider.TWITTER);
        }
    }

    /**
     * Posts statusToShare once authorization completes; back, cancel and error are only logged.
     */
    private final class ResponseListener implements DialogListener {
        public void onComplete(Bundle values) {
            socialAuthAdapter.updateStatus(statusToShare, new MessageListener(), true);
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
     * Treats HTTP status 200, 201 or 204 as posted and any other status as not posted; errors
     * reported through onError are ignored.
     */
    private final class MessageListener implements SocialAuthListener<Integer> {
        public void onExecute(String provider, Integer status) {
            if (status == 200 || status == 201 || status == 204)
                Toast.makeText(getActivity(), "Message posted", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(getActivity(), "Message not posted", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SocialAuthError error) {
        }
    }
}
