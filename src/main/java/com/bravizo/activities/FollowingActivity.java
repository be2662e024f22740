/*
 * Shows the users the signed-in user follows and also lets the user record, review and send an
 * audio dispatch from the same screen. The list is fetched once through the service queue into
 * followingList, which the adapter holds, so the callback appends to it and then refreshes the
 * adapter. Recording is a toggle kept in the application-wide recording flag: the first tap starts
 * it, and the second stops it and opens the playback popup. The popup's play, send and cancel
 * callbacks lead on to the description popup, byte conversion of the recorded file and the
 * dispatch API. Social sharing first authorizes a provider and posts the status only once that
 * authorization completes.
 */
package com.bravizo.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.THENEWSJUNKIE.R;
import com.garrinix.framework.api.Response;
import com.garrinix.framework.api.ServiceManager;
import com.bravizo.MyApplication;
import com.bravizo.adapter.FollowingUsersAdapter;
import com.bravizo.fragments.RecordAudioPermDialogFragment;
import com.bravizo.helper.AudioPermissionsGrantedCallback;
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
import com.bravizo.request_response.FollowingUserData;
import com.bravizo.request_response.GetFollowingUser;
import com.bravizo.request_response.GetFollowingUserResponse;
import com.bravizo.visualiser.VisualizerViewGraph;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

/**
 * The activity passes itself as the listener to the playback popup, the description popup, the
 * file converter and the dispatch helper, so the recording flow returns here through these
 * interface methods.
 */
public class FollowingActivity extends FragmentActivity implements PlayBackPopupHelper.OnSendRequestListener, PopupDescription.OnAddDescrpListener, OnDispatchResponseListener, FileToArrayOfBytes.ConvertFiletoArrayListener, OnSocialSelectListener, AudioPermissionsGrantedCallback {
    ImageView imgMenu;
    TextView txtMenu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_following);
        bindViews();
        setBackIcon();
        setTitleTextAndIcon("Following Users", R.drawable.ic_top_network);
        // Binding the adapter before the fetch attaches it to the still-empty followingList, so
        // the fetch callback only needs to notify it.
        setListAdapter();
        // The fetch is asynchronous; a progress indicator stays up until the response arrives.
        getFollowingUserApi();
        // Must exist before onSocialSelected runs, because that method calls authorize on it.
        socialAuthAdapter = new SocialAuthAdapter(new ResponseListener());
        listFollowingUsers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A key of two characters or fewer counts as signed out here, and the click logs
                // the user out; the record button's check accepts any non-empty key.
                if (MySharedPrefs.getPreferences("x_auth_key", "").length() > 2) {
                    Intent intent = new Intent(FollowingActivity.this, OtherUserProfile.class);
                    // position indexes followingList, the same list the adapter displays, so the
                    // clicked row and the extras refer to the same user.
                    intent.putExtra("other_userID", "" + followingList.get(position).getUser_id());
                    intent.putExtra("other_userThumbUrl", "" + followingList.get(position).getUser_avatar_image());
                    startActivity(intent);
                } else {
                    Logout.logout(FollowingActivity.this);

                }
            }
        });
    }


    ImageView imgHome;
    TextView txtTitle;
    private TextView txtFollowingUserCount;
    private ArrayList<FollowingUserData> followingList = new ArrayList<>();
    LinearLayout llayFollowingUsersText;
    private void bindViews() {

        imgMenu = (ImageView) findViewById(R.id.imgMenu);
        txtMenu = (TextView) findViewById(R.id.txtMenu);
        imgHome = (ImageView) findViewById(R.id.imgHome);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtFollowingUserCount = (TextView) findViewById(R.id.txtFollowingUserCount);
        listFollowingUsers = (ListView) findViewById(R.id.listViewFollowingUsers);
        llayFollowingUsersText=(LinearLayout)findViewById(R.id.llayFollowingUsersText);

        FontHelper.applyFont(this, txtTitle, FontHelper.FontType.FONT1);

        // The text next to the back arrow behaves the same as the system back action.
        txtMenu.setOnClickListener(backClick);

        // Record button
        imgTapTip = (ImageView) findViewById(R.id.imgTapTip);
        imgRecordingToggle = (ImageView) findViewById(R.id.imgRecordingToggle);
        visualizerView = (VisualizerViewGraph) findViewById(R.id.visualizerView);
        imgRecordingToggle.setOnClickListener(audioClick);


    }

    private ListView listFollowingUsers;

    private void setBackIcon() {
        // The arrow's size is given in dp and scaled by density, so at density 2.0 it becomes 28
        // by 48 pixels; the 15 left margin is not scaled.
        float density = getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams((int) (14 * density), (int) (24 * density));
        layout.setMargins(15, 0, 0, 0);
        layout.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        imgMenu.setLayoutParams(layout);
        imgMenu.setImageResource(R.drawable.ic_calender_leftarow);
    }

    /**
     * Passing 0 as res hides the icon instead of setting an empty image.
     */
    public void setTitleTextAndIcon(String title, int res) {
        txtTitle.setText(title);
        if (res == 0) {
            imgHome.setVisibility(View.GONE);
        } else {
            imgHome.setVisibility(View.VISIBLE);
            imgHome.setImageResource(res);
        }

    }

    private void getFollowingUserApi() {
        final GetFollowingUser getFollowingUser = new GetFollowingUser();
        Progresss.start(FollowingActivity.this);
        ServiceManager.instance().enqueue(getFollowingUser, new ServiceManager.ServiceListener() {
            @Override
            public void onComplete(final Response response) {
                Log.e("Response Following User", "" + response.toString());
                // The progress indicator is stopped before the validity check, so it also clears
                // on a failed response.
                Progresss.stop();

                if (response.isValid()) {
                    GetFollowingUserResponse getFollowingUserResponse = (GetFollowingUserResponse) response;

                    FollowingUserData getFollowingUserData = getFollowingUserResponse.getFollowingUserData();

                    if (getFollowingUserData != null) {

                        // Only code 0 fills the list; any other code leaves the screen unchanged
                        // with no message.
                        if (getFollowingUserData.getCode() == 0) {

                             ArrayList<FollowingUserData> followingUserDatas = getFollowingUserResponse.get_FollowingUserDataArrayList();

                            if (followingUserDatas != null) {
                                // Entries are appended to the list the adapter already holds, so
                                // no new adapter is needed.
                                followingList.addAll(followingUserDatas);
                                listFollowingUsers.setVisibility(View.VISIBLE);
                                llayFollowingUsersText.setVisibility(View.GONE);
                                // The adapter was created in onCreate, so this call only triggers
                                // notifyDataSetChanged.
                                setListAdapter();
                                // The count comes from the list size, so three entries show
                                // "Following 3 Users".
                                txtFollowingUserCount.setText("Following " + followingList.size() + " Users");
                            } else {
                                // A missing list hides the ListView and shows the empty-state
                                // layout instead.
                                listFollowingUsers.setVisibility(View.GONE);
                                llayFollowingUsersText.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                }

            }
        });
    }

    private FollowingUsersAdapter followingUsersAdapter;

    private void setListAdapter() {

        // Creates the adapter once; later calls reuse it and only signal that followingList
        // changed.
        if (followingUsersAdapter == null) {
            followingUsersAdapter = new FollowingUsersAdapter(this, followingList);
            listFollowingUsers.setAdapter(followingUsersAdapter);
        } else {
            followingUsersAdapter.notifyDataSetChanged();
        }

    }

    View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * Unlike the fetch callback, this reads the count from shared preferences, showing "0" when
     * none is stored.
     */
    public void updatefollowingcount() {
        txtFollowingUserCount.setText("Following " + MySharedPrefs.getPreferences("FollowingUser_count", "0") + " Users");
    }

//    .................................Recording Dispatch.........................................


    private ImageView imgTapTip, imgRecordingToggle;
    private VisualizerViewGraph visualizerView;
    private SocialAuthAdapter socialAuthAdapter;
    private String statusToShare;

    View.OnClickListener audioClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Recording requires a non-empty auth key; without the permission, the dialog is shown
            // and the grant callback further down starts recording.
            if (MySharedPrefs.getPreferences("x_auth_key", "").length() != 0) {
                if (Utility.isRecordAudioPermissionGranted(FollowingActivity.this)) {
                    recordAudioDispatch();
                } else {
                    RecordAudioPermDialogFragment.newInstance().show(getSupportFragmentManager(), RecordAudioPermDialogFragment.class.getName());
                }
            } else {
                GeneralPopupHelper.showLoginPopup(FollowingActivity.this, v, "Please login/register to post audio dispatch");
            }
        }
    };

    @Override
    public void onBackPressed() {
        // audioWiget is set by recordAudioDispatch, and the shared flag tells whether a recording
        // is still running when the user leaves.
        super.onBackPressed();
        if (MyApplication.getisRecording()) {
            audioWiget.stopRecording();
            MyApplication.setisRecording(false);
        }
    }


    private void recordAudioDispatch() {
        // Pauses the shared player and records that it was paused, so playback and recording do
        // not overlap.
        if (MyApplication.getPlayer() != null && MyApplication.getPlayer().isPlaying()) {
            MyApplication.getPlayer().pause();
            MyApplication.setPaused(true);
        }
        // Fetched on each tap and bound to this screen's toggle and tip views.
        audioWiget = AudioWiget.getAudioWiget(FollowingActivity.this, imgRecordingToggle, imgTapTip);

        // The global flag makes the button a toggle: false means start, true means stop and
        // review.
        if (!MyApplication.getisRecording()) {
            // The visualizer is attached before recording starts so it receives the recording's
            // output.
            AudioWiget.setVisualizer(visualizerView);
            MyApplication.setisRecording(true);
            audioWiget.startRecording();
        } else {
            audioWiget.stopRecording();
            MyApplication.setisRecording(false);
            // After stopping, the playback popup lets the user play, send or cancel the take.
            PlayBackPopupHelper.showPlayBackPopup(FollowingActivity.this, FollowingActivity.this, "Playback", "");
        }
    }

    MediaPlayer mediaPlayer = null;
    AudioWiget audioWiget;

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen ends an active recording and resets the flag; unlike the second tap,
        // no playback popup appears.
        if (MyApplication.getisRecording()) {
            audioWiget.stopRecording();
            MyApplication.setisRecording(false);
        }
    }

    @Override
    public void convertFiletoArray(byte[] bytes, String desc) {
        // Last step of sending: the recorded bytes and the description go to the dispatch API
        // tagged "Audio", and success comes back through onDispatch.
        DispatchApiHelper.callDispatchApi(FollowingActivity.this, FollowingActivity.this, bytes, desc, "Audio");

    }

    @Override
    public void onDescAdded(String desc) {
        // Convert file to array
        File file = new File(AudioWiget.OUTPUT_DIRECTORY, AudioWiget.widgetName);
        // Reads the same file the recorder wrote and passes the description through, so
        // convertFiletoArray receives both together.
        FileToArrayOfBytes fileToArrayOfBytes = new FileToArrayOfBytes(FollowingActivity.this, file, this, desc);
        fileToArrayOfBytes.execute("");

    }

    @Override
    public void onDispatch() {
        Toast.makeText(FollowingActivity.this, "Audio Sent Successfully", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSendRequest() {
        // Add Description here
        if (Utility.isNetworkAvailable(FollowingActivity.this)) {
            // The description popup is shown only when a network is available; otherwise a
            // connection-failed popup appears.
            PopupDescription.showDescriptionPopup(FollowingActivity.this, FollowingActivity.this, FollowingActivity.this);
        } else {
            NotConnectedPopupHelper.showGeneralPopup(FollowingActivity.this, null, getString(R.string.conn_failed), getString(R.string.check_connection));

        }
    }

    @Override
    public void onPlayRequest() {
        playAudio();
    }

    public void playAudio() {
        File file = new File(AudioWiget.OUTPUT_DIRECTORY, AudioWiget.widgetName);
        String filename = file.toString();
        if (filename != null && !filename.isEmpty()) {

            // A new player is made on each play and kept in the field so onCancelRequest can stop
            // it.
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(filename);

                mediaPlayer.prepare();

            } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
                e.printStackTrace();
                // On a failed load the popup background is reset and the method returns before the
                // buttons are disabled.
                PlayBackPopupHelper.setPlayBackBg();
                return;
            }
            // start runs only once setDataSource and prepare have succeeded.
            mediaPlayer.start();

            // The popup's buttons stay disabled while the clip plays and are enabled again by the
            // completion listener below.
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

    }

    // Social Sharing
    private final class ResponseListener implements DialogListener {
        @Override
        public void onComplete(Bundle values) {
            // Posting waits for authorization; statusToShare was set in onSocialSelected just
            // before authorize was called, and MessageListener reports the result.
            socialAuthAdapter.updateStatus(statusToShare, new MessageListener(), true);
        }

        @Override
        public void onError(SocialAuthError e) {
            // Authorization errors are only logged, so the user sees no message.
            Log.e("HomeFragment", "######## SocialAuthError" + e.getMessage());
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

    private final class MessageListener implements SocialAuthListener<Integer> {
        @Override
        public void onError(SocialAuthError e) {
        }

        @Override
        public void onExecute(String provider, Integer status) {
            // A 200, 201 or 204 status counts as posted; any other status shows "Message not
            // posted".
            if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_CREATED
                    || status == HttpURLConnection.HTTP_NO_CONTENT) {
                Toast.makeText(FollowingActivity.this, "Message posted",
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(FollowingActivity.this, "Message not posted",
                        Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void onSocialSelected(boolean isFacebookSelected, boolean isTwitterSelected) {
        // Both providers may be selected; each branch sets the same shared status and authorizes
        // its own provider in turn.
        if (isFacebookSelected) {
            statusToShare = "I’m about to be on the radio with @ExampleRadioShow – listen live now http://www.iheart.com/live/wtks-orlando-609/?autoplay=true";
            socialAuthAdapter.authorize(FollowingActivity.this, SocialAuthAdapter.Provider.FACEBOOK);
        }

        if (isTwitterSelected) {
            statusToShare = "I’m about to be on the radio with @ExampleRadioShow – listen live now http://www.iheart.com/live/wtks-orlando-609/?autoplay=true";
            socialAuthAdapter.authorize(FollowingActivity.this, SocialAuthAdapter.Provider.TWITTER);
        }
    }

    @Override
    public void audioPermissionsSuccess() {
        // Called once the record-audio permission is granted, so recording starts without another
        // tap.
        recordAudioDispatch();
    }

    @Override
    public void onCancelRequest() {
        // mediaPlayer stays null until the first playback, and stop is called only while it is
        // playing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }
}
