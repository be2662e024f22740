/*
 * Shows a three-row menu that opens the user search, followed-users and muted-users screens, and
 * drives recording, playing back and sending an audio dispatch. A tap on the record button toggles
 * recording through a flag in MyApplication that other code can also read. Stopping a recording
 * opens a playback popup, and that popup calls back into onPlayRequest, onSendRequest and
 * onCancelRequest. Sending runs a chain: the description popup calls onDescAdded, which reads the
 * recorded file into bytes, and convertFiletoArray posts them, after which onDispatch reports
 * success. Each resume logs a screen view and refreshes a cached following count, and social
 * sharing authorizes a provider before posting statusToShare.
 */
package com.bravizo.fragments;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.THENEWSJUNKIE.R;
import com.garrinix.framework.api.Response;
import com.garrinix.framework.api.ServiceManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bravizo.MyApplication;
import com.bravizo.activities.FollowingActivity;
import com.bravizo.activities.HomeActivity;
import com.bravizo.activities.MuteUserActivity;
import com.bravizo.activities.SearchUserActivity;
import com.bravizo.adapter.UsersMainAdapter;
import com.bravizo.helper.AudioWiget;
import com.bravizo.helper.DispatchApiHelper;
import com.bravizo.helper.FileToArrayOfBytes;
import com.bravizo.helper.GeneralPopupHelper;
import com.bravizo.helper.MySharedPrefs;
import com.bravizo.helper.NotConnectedPopupHelper;
import com.bravizo.helper.OnDispatchResponseListener;
import com.bravizo.helper.OnSocialSelectListener;
import com.bravizo.helper.PlayBackPopupHelper;
import com.bravizo.helper.PopupDescription;
import com.bravizo.helper.Utility;
import com.bravizo.request_response.GetUserScore;
import com.bravizo.request_response.GetUserScoreResponse;
import com.bravizo.request_response.UserScoreData;
import com.bravizo.visualiser.VisualizerViewGraph;

import java.io.File;
import java.io.IOException;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

/**
 * Implements every popup and helper callback itself, so this fragment is the listener passed to
 * each helper in the recording and sharing chains.
 */
public class UsersFragment extends Fragment implements
        PlayBackPopupHelper.OnSendRequestListener,
        PopupDescription.OnAddDescrpListener, OnDispatchResponseListener,
        FileToArrayOfBytes.ConvertFiletoArrayListener,
        OnSocialSelectListener {
    /**
     * Cached instance, kept across calls, so newInstance hands back the same fragment object every
     * time after the first call.
     */
    private static UsersFragment fragment;
    private ListView listViewUserMain;
    private UsersMainAdapter usersMainAdapter;
    /**
     * Replaced by a new player on each playAudio call, so onCancelRequest can only stop the most
     * recent one.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * Set in onAttach; bindAdapter and the search intent rely on it being set before onCreateView
     * runs.
     */
    private HomeActivity mActivity;
    /**
     * Parallel to listViewUserMainImages by index, and the click switch maps positions 0, 1 and 2
     * to this order; reordering rows means updating all three.
     */
    private String[] listViewUserMainItems = new String[]
            {
                    "Search",
                    "Following Users",
                    "Muted Users"
            };
    private int[] listViewUserMainImages = new int[]
            {
                    R.drawable.ic_circle_search,
                    R.drawable.ic_circle_follow,
                    R.drawable.ic_circle_mute
            };

    VisualizerViewGraph visualizerView;
    private ImageView imgTapTip;
    private ImageView imgRecordingToggle;

    /**
     * Built in onCreateView with a ResponseListener, so a successful authorization posts whatever
     * statusToShare holds at that moment.
     */
    private SocialAuthAdapter socialAuthAdapter;
    /**
     * Written in onSocialSelected just before authorize and read later in
     * ResponseListener.onComplete.
     */
    private String statusToShare;

    Tracker mTracker;

    public static UsersFragment newInstance() {
        if (fragment == null) {
            fragment = new UsersFragment();
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent so the view is not attached here; the fragment manager
        // attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_users, null);
        ((HomeActivity) getActivity()).setTitleTextAndIcon("Users", R.drawable.ic_top_network);
        bindViewByIds(view);
        socialAuthAdapter = new SocialAuthAdapter(new ResponseListener());
        return view;
    }

    /**
     * The list must be found before bindAdapter runs, because bindAdapter sets the adapter on
     * listViewUserMain.
     */
    private void bindViewByIds(View view) {
        listViewUserMain = (ListView) view.findViewById(R.id.listViewUserMain);
        bindAdapter();
        listViewUserMain.setOnItemClickListener(userMainClick);
        imgTapTip = (ImageView) view.findViewById(R.id.imgTapTip);
        imgRecordingToggle = (ImageView) view.findViewById(R.id.imgRecordingToggle);
        visualizerView = (VisualizerViewGraph) view.findViewById(R.id.visualizerView);
        imgRecordingToggle.setOnClickListener(audioClick);
    }

    private void bindAdapter() {
        usersMainAdapter = new UsersMainAdapter(mActivity, listViewUserMainItems, listViewUserMainImages);
        listViewUserMain.setAdapter(usersMainAdapter);
    }

    AdapterView.OnItemClickListener userMainClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent;
            // Every row first checks the network, then the login state, and stops on whichever
            // popup is shown; only when both checks pass does it start that row's screen.
            switch (position) {
                case 0:
                    if (!Utility.isNetworkAvailable(getActivity())) {
                        NotConnectedPopupHelper.showGeneralPopup(getActivity(), null, getString(R.string.conn_failed), getString(R.string.check_connection));
                        return;
                    }
                    if (checkLogIn()) {
                        return;
                    }
                    intent = new Intent(mActivity, SearchUserActivity.class);
                    startActivity(intent);
                    break;
                case 1:
                    if (!Utility.isNetworkAvailable(getActivity())) {
                        NotConnectedPopupHelper.showGeneralPopup(getActivity(), null, getString(R.string.conn_failed), getString(R.string.check_connection));
                        return;
                    }
                    if (checkLogIn()) {
                        return;
                    }
                    intent = new Intent(getActivity(), FollowingActivity.class);
                    startActivity(intent);
                    break;
                case 2:
                    if (!Utility.isNetworkAvailable(getActivity())) {
                        NotConnectedPopupHelper.showGeneralPopup(getActivity(), null, getString(R.string.conn_failed), getString(R.string.check_connection));
                        return;
                    }
                    if (checkLogIn()) {
                        return;
                    }
                    intent = new Intent(getActivity(), MuteUserActivity.class);
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Returns true only when the network is available and no auth key is stored, after showing the
     * login popup. With no network it shows the not-connected popup and returns false, so the
     * return value by itself does not tell a caller that the network is down.
     */
    public boolean checkLogIn() {
        String x_auth_key = MySharedPrefs.getPreferences("x_auth_key", "");
        if (!Utility.isNetworkAvailable(getActivity())) {
            NotConnectedPopupHelper.showGeneralPopup(getActivity(), null, getString(R.string.conn_failed), getString(R.string.check_connection));
        } else {
            if (x_auth_key.length() == 0) {
                GeneralPopupHelper.showLoginPopup(getActivity(), null, "Please login/register to check Following Users");
                return true;
            }
        }

        return false;
    }

    /**
     * Requests the score for the stored user id, or for an empty id if none is stored. The result
     * is handled asynchronously in onComplete.
     */
    public void getUserScoreApi() {
        GetUserScore getUserScore = new GetUserScore();
        getUserScore.setuser_id(MySharedPrefs.getPreferences("user_id", ""));
        ServiceManager.instance().enqueue(getUserScore,
                new ServiceManager.ServiceListener() {

                    @Override
                    public void onComplete(Response response) {
                        Log.e("Response User Score", response + "");
                        if (response.isValid()) {

                            GetUserScoreResponse userScoreResponse = (GetUserScoreResponse) response;
                            UserScoreData userScoreData = userScoreResponse.getUserScoreData();

                            // A code of 0 counts as success. The count is saved as text, so a
                            // count of 12 is stored as "12".
                            if (userScoreData != null && userScoreData.getCode() == 0) {
                                MySharedPrefs.savePreferences("FollowingUser_count", String.valueOf(userScoreData.getFollowingUser_count()));
                            }

                            // Asks the list to redraw after any valid response, even one whose
                            // data is null or has a nonzero code.
                            if (usersMainAdapter != null) {
                                usersMainAdapter.notifyDataSetChanged();
                            }
                        } else {
                            GetUserScoreResponse userScoreResponse = (GetUserScoreResponse) response;
                            UserScoreData userScoreData = userScoreResponse.getUserScoreData();
                        }
                    }

                });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a HomeActivity; any other host throws a ClassCastException here.
        mActivity = (HomeActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched again on each resume, and each resume sends one screen-view hit for "Users".
        mTracker = MyApplication.tracker();

        mTracker.setScreenName("Users");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Refreshes the following count whenever the fragment comes back to the foreground.
        getUserScoreApi();
    }

    /**
     * click listener to record audio
     */
    View.OnClickListener audioClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Guards against clicks that arrive after the fragment has lost its activity.
            if (getActivity() == null) {
                return;
            }

            String x_auth_key = MySharedPrefs.getPreferences("x_auth_key", "");
            if (x_auth_key.length() == 0) {
                GeneralPopupHelper.showLoginPopup(getActivity(), v, "Please login/register to post audio dispatch");
                return;
            }
            // Without the record-audio permission it shows the permission dialog and does nothing
            // else; the user has to tap again once permission is granted.
            if (Utility.isRecordAudioPermissionGranted(getActivity())) {
                recordAudioDispatch();
            } else {
                RecordAudioPermDialogFragment.newInstance().show(getActivity().getSupportFragmentManager(), RecordAudioPermDialogFragment.class.getName());
            }
        }
    };

    /**
     * audio recording start/stop logic
     */
    AudioWiget audioWiget;

    /**
     * Acts as a toggle driven by MyApplication's recording flag rather than by any state kept in
     * this fragment. The first call starts recording; the next call stops it and opens the
     * playback popup.
     */
    public void recordAudioDispatch() {
        // Pauses app-wide playback so it does not play over the recording, and marks it as paused.
        if (MyApplication.getPlayer() != null && MyApplication.getPlayer().isPlaying()) {
            MyApplication.getPlayer().pause();
            MyApplication.setPaused(true);
        }
        audioWiget = AudioWiget.getAudioWiget(getActivity(), imgRecordingToggle, imgTapTip);
        if (!MyApplication.getisRecording()) {
            // The visualizer is attached before recording starts, and the flag is set first so a
            // later tap, or onPause, sees the recording as running.
            AudioWiget.setVisualizer(visualizerView);
            MyApplication.setisRecording(true);
            audioWiget.startRecording();
        } else {
            audioWiget.stopRecording();

            MyApplication.setisRecording(false);
            // This fragment is passed as the listener, so the popup's play, send and cancel
            // buttons come back to the methods below.
            PlayBackPopupHelper.showPlayBackPopup(getActivity(), this, "Playback", "");
        }
    }


    @Override
    public void convertFiletoArray(byte[] byteArray, String msg) {
        DispatchApiHelper.callDispatchApi(getActivity(), this, byteArray, msg, "Audio");
    }

    @Override
    public void onDescAdded(String desc) {
        // Reads the same output file that playAudio plays and passes the description along, so the
        // converter calls convertFiletoArray with both the bytes and the text.
        new FileToArrayOfBytes(getActivity(), new File(AudioWiget.OUTPUT_DIRECTORY, AudioWiget.widgetName), this, desc).execute("");
    }

    @Override
    public void onDispatch() {
        Toast.makeText(getActivity(), "Audio Sent Successfully", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSendRequest() {
        // With no network it shows the not-connected popup instead of asking for a description, so
        // nothing is sent.
        if (!Utility.isNetworkAvailable(getActivity())) {
            NotConnectedPopupHelper.showGeneralPopup(getActivity(), null, getString(R.string.conn_failed), getString(R.string.check_connection));
        } else {
            PopupDescription.showDescriptionPopup(getActivity(), this, this);
        }
    }

    @Override
    public void onPlayRequest() {
        playAudio();
    }

    public void playAudio() {
        String outputFile = new File(AudioWiget.OUTPUT_DIRECTORY, AudioWiget.widgetName).toString();
        if (outputFile == null || outputFile.isEmpty()) {
            return;
        }

        // Uses prepare, which blocks while the file loads; any of the caught exceptions restores
        // the popup's play background and leaves its buttons enabled.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(outputFile);
            mediaPlayer.prepare();
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
            PlayBackPopupHelper.setPlayBackBg();
            return;
        }
        // Reached only when preparing succeeded; the catches above put the play button back and return.
        mediaPlayer.start();
        // Play, send and cancel are disabled while the clip plays and re-enabled on completion.
        // These static popup fields must be set, which holds while the playback popup is showing.
        PlayBackPopupHelper.imgPlay.setEnabled(false);
        PlayBackPopupHelper.imgSend.setEnabled(false);
        PlayBackPopupHelper.imgCancel.setEnabled(false);

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaPlayer) {
                PlayBackPopupHelper.setPlayBackBg();
                PlayBackPopupHelper.imgPlay.setEnabled(true);
                PlayBackPopupHelper.imgSend.setEnabled(true);
                PlayBackPopupHelper.imgCancel.setEnabled(true);
            }
        });
    }

    @Override
    public void onCancelRequest() {
        // Stops only a player that is still playing; a finished or never-started one is left as it
        // is.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * Treats HTTP 200, 201 and 204 as a successful post; any other status, for example 403, shows
     * "Message not posted". Errors are ignored.
     */
    private final class MessageListener implements SocialAuthListener<Integer> {
        public void onExecute(String providerName, Integer result) {
            int status = result.intValue();
            if (status == 200 || status == 201 || status == 204) {
                Toast.makeText(getActivity(), "Message posted",
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "Message not posted",
                        Toast.LENGTH_LONG).show();
            }
        }

        public void onError(SocialAuthError e) {
        }
    }

    /**
     * Only a completed authorization posts the status; errors, cancel and back just log.
     */
    private final class ResponseListener implements DialogListener {
        public void onComplete(Bundle values) {
            socialAuthAdapter.updateStatus(statusToShare,
                    new MessageListener(), true);
        }

        public void onError(SocialAuthError e) {
            Log.e("HomeFragment", "######## SocialAuthError" + e.getMessage());

        }

        public void onCancel() {
            Log.e("HomeFragment", "######## SocialAuthError : Cancelled");
        }

        public void onBack() {
            Log.e("HomeFragment", "######## SocialAuthError : BackPressed");
        }
    }

    @Override
    public void onSocialSelected(boolean fb, boolean twitter) throws Exception {

        if (fb) {
            statusToShare = "I’m about to be on the radio with @ExampleHost – listen live now http://www.iheart.com/live/wtks-orlando-609/?autoplay=true";
            socialAuthAdapter.authorize(getActivity(), SocialAuthAdapter.Provider.FACEBOOK);
        }

        if (twitter) {
            statusToShare = "I’m about to be on the radio with @ExampleHost – listen live now http://www.iheart.com/live/wtks-orlando-609/?autoplay=true";
            socialAuthAdapter.authorize(getActivity(), SocialAuthAdapter.Provider.TWITTER);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any recording still running when the fragment pauses and clears the flag, so the
        // next tap starts a new recording instead of stopping an old one.
        if (MyApplication.getisRecording()) {
            audioWiget.stopRecording();
            MyApplication.setisRecording(false);
        }
    }


}
