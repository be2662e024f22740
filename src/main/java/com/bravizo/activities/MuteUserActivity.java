/*
 * Shows the user's muted accounts and also hosts a recorder for sending an audio dispatch.
 * onCreate binds the views, attaches the list adapter and requests the muted list; tapping a row
 * opens that user's profile when an auth key is stored, and logs out otherwise. The record button
 * starts a chain of callbacks: permission check, record toggle, playback popup, description popup,
 * file-to-bytes conversion, and finally the dispatch API, whose success shows a toast. Recording
 * state lives in MyApplication and is shared with other screens, so leaving this one through back
 * or pause stops any recording in progress. A sharing path authorizes a social provider and then
 * posts a fixed status.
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
import com.bravizo.adapter.MuteUsersAdapter;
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
import com.bravizo.request_response.GetMutedUsers;
import com.bravizo.request_response.GetMutedUsersResponse;
import com.bravizo.request_response.MutedUsersData;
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
 * Each implemented interface is one step of the dispatch or sharing flow; the helpers call back
 * into this activity to move on to the next step.
 */
public class MuteUserActivity extends FragmentActivity implements PlayBackPopupHelper.OnSendRequestListener, PopupDescription.OnAddDescrpListener, OnDispatchResponseListener, FileToArrayOfBytes.ConvertFiletoArrayListener, OnSocialSelectListener, AudioPermissionsGrantedCallback {


    TextView txtMenu;
    ImageView imgHome, imgMenu;
    TextView txtTitle;

    private ListView listMuteUsers;
    private LinearLayout llayMutedUsersText;
    /**
     * Backing list handed to the adapter. It is filled in place, so the adapter built in onCreate
     * only needs to be notified of new rows.
     */
    private ArrayList<MutedUsersData> mutedList = new ArrayList<MutedUsersData>();
    private MuteUsersAdapter muteUsersAdapter;
    /**
     * Player used to review the recorded clip; a new one is created on each playback request.
     */
    MediaPlayer mediaPlayer = null;

    private ImageView imgTapTip, imgRecordingToggle;
    private VisualizerViewGraph visualizerView;
    /**
     * Assigned only in recordAudioDispatch, so it is null until the record button has been used on
     * this screen.
     */
    AudioWiget audioWiget;

    private SocialAuthAdapter socialAuthAdapter;
    /**
     * Status text chosen in onSocialSelected and posted by ResponseListener once authorization
     * completes.
     */
    private String statusToShare;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muteuser);
        bindViews();
        setBackIcon();
        setTitleTextAndIcon("Muted Users", R.drawable.ic_top_network);
        // Builds the adapter over the still-empty list before the request goes out, so the
        // response only has to refresh it.
        setListAdapter();
        getMutedUsersApi();

        // Its ResponseListener posts statusToShare after a provider has authorized the user.
        socialAuthAdapter = new SocialAuthAdapter(new ResponseListener());
        listMuteUsers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A stored key longer than two characters counts as logged in; for example, an
                // empty key (length 0) sends the user to Logout instead of the profile.
                if (MySharedPrefs.getPreferences("x_auth_key", "").length() > 2) {
                    Intent intent = new Intent(MuteUserActivity.this, OtherUserProfile.class);
                    // Appending "" turns the ID and avatar URL into strings; a null value becomes
                    // the text "null".
                    intent.putExtra("other_userID", mutedList.get(position).getUser_id() + "");
                    intent.putExtra("other_userThumbUrl", mutedList.get(position).getUser_avatar_image() + "");
                    startActivity(intent);
                } else {
                    Logout.logout(MuteUserActivity.this);
                }


            }
        });
    }

    private void bindViews() {

        imgMenu = (ImageView) findViewById(R.id.imgMenu);
        txtMenu = (TextView) findViewById(R.id.txtMenu);
        imgHome = (ImageView) findViewById(R.id.imgHome);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        listMuteUsers = (ListView) findViewById(R.id.listViewMuteUsers);
        llayMutedUsersText = (LinearLayout) findViewById(R.id.llayMutedUsersText);
        FontHelper.applyFont(this, txtTitle, FontHelper.FontType.FONT1);
        txtMenu.setOnClickListener(backClick);

        imgTapTip = (ImageView) findViewById(R.id.imgTapTip);
        imgRecordingToggle = (ImageView) findViewById(R.id.imgRecordingToggle);
        visualizerView = (VisualizerViewGraph) findViewById(R.id.visualizerView);
        imgRecordingToggle.setOnClickListener(audioClick);

    }

    private void setBackIcon() {
        float scale = getResources().getDisplayMetrics().density;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (14 * scale), (int) (24 * scale));

        params.setMargins(15, 0, 0, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        imgMenu.setLayoutParams(params);
        imgMenu.setImageResource(R.drawable.ic_calender_leftarow);

    }

    public void setTitleTextAndIcon(String title, int ResID) {

        txtTitle.setText(title);
        if (ResID == 0) {
            imgHome.setVisibility(View.GONE);

        } else {
            imgHome.setVisibility(View.VISIBLE);
            imgHome.setImageResource(ResID);
        }

    }

    View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();

        }
    };

    private void getMutedUsersApi() {
        GetMutedUsers getMutedUsers = new GetMutedUsers();

        // The progress indicator is stopped at the start of onComplete, before any validity check,
        // so it ends on every response.
        Progresss.start(this);
        ServiceManager.instance().enqueue(getMutedUsers, new ServiceManager.ServiceListener() {

            @Override
            public void onComplete(Response res) {
                Log.e("Response Muted User", "" + res.toString());
                Progresss.stop();
                if (res.isValid()) {
                    GetMutedUsersResponse resp = (GetMutedUsersResponse) res;
                    MutedUsersData mutedUsersData = resp.getMutedUsersData();
                    if (mutedUsersData != null) {
                        // Rows are shown only when the response is valid, carries data and has
                        // code 0; any other result leaves both views as the layout set them.
                        if (mutedUsersData.getCode() == 0) {
                            ArrayList<MutedUsersData> mutedUserList = resp.get_MutedUsersDataArrayList();
                            if (mutedUserList != null) {
                                // Rows are appended, not replaced, so calling this request again
                                // would add the same users a second time.
                                mutedList.addAll(mutedUserList);
                                listMuteUsers.setVisibility(View.VISIBLE);
                                llayMutedUsersText.setVisibility(View.GONE);
                                setListAdapter();
                            } else {
                                // A null list with code 0 hides the list and shows the empty-list
                                // message instead.
                                listMuteUsers.setVisibility(View.GONE);
                                llayMutedUsersText.setVisibility(View.VISIBLE);
                            }

                        }

                    }
                }
            }

        });
    }

    private void setListAdapter() {
        // The first call creates the adapter over mutedList and attaches it; later calls only
        // notify it that mutedList changed.
        if (muteUsersAdapter == null) {
            muteUsersAdapter = new MuteUsersAdapter(MuteUserActivity.this, mutedList);
            listMuteUsers.setAdapter(muteUsersAdapter);
        } else {
            muteUsersAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Recording state is global in MyApplication, so the flag is cleared here as well as the
        // recorder stopped.
        if (MyApplication.getisRecording()) {
            audioWiget.stopRecording();
            MyApplication.setisRecording(false);
        }

    }

    View.OnClickListener audioClick = new View.OnClickListener() {
        public void onClick(View view) {

            // An empty auth key means nobody is logged in, so a login popup is shown; the
            // permission check runs only for logged-in users.
            if (MySharedPrefs.getPreferences("x_auth_key", "").length() == 0) {
                GeneralPopupHelper.showLoginPopup(MuteUserActivity.this, view, "Please login/register to post audio dispatch");
            } else {
                if (Utility.isRecordAudioPermissionGranted(MuteUserActivity.this)) {
                    recordAudioDispatch();
                } else {
                    // This activity implements AudioPermissionsGrantedCallback, and its
                    // audioPermissionsSuccess resumes the flow through recordAudioDispatch.
                    RecordAudioPermDialogFragment.newInstance().show(getSupportFragmentManager(), RecordAudioPermDialogFragment.class.getName());
                }
            }
        }
    };

    private void recordAudioDispatch() {
        // Pauses the shared show player so it does not play during recording, and records that
        // pause in MyApplication.
        if (MyApplication.getPlayer() != null && MyApplication.getPlayer().isPlaying()) {
            MyApplication.getPlayer().pause();
            MyApplication.setPaused(true);
        }

        audioWiget = AudioWiget.getAudioWiget(MuteUserActivity.this, imgRecordingToggle, imgTapTip);
        // Each tap toggles the recorder. The first tap starts recording with the visualizer
        // attached; the next stops it and opens the playback popup, whose buttons call
        // onPlayRequest, onSendRequest or onCancelRequest.
        if (!MyApplication.getisRecording()) {
            AudioWiget.setVisualizer(visualizerView);
            MyApplication.setisRecording(true);
            audioWiget.startRecording();

        } else {
            audioWiget.stopRecording();
            MyApplication.setisRecording(false);
            PlayBackPopupHelper.showPlayBackPopup(MuteUserActivity.this, MuteUserActivity.this, "Playback", "");
        }
    }

    @Override
    public void convertFiletoArray(byte[] audioBytes, String caption) {
        // Last step of the send chain: the bytes and caption go to the dispatch API with type
        // "Audio", and onDispatch reports success.
        DispatchApiHelper.callDispatchApi(this, MuteUserActivity.this, audioBytes, caption, "Audio");

    }

    @Override
    public void onDescAdded(String caption) {
        // Reads the clip from the same directory and name AudioWiget records to; the conversion is
        // started with execute and returns through convertFiletoArray along with the caption.
        File file = new File(AudioWiget.OUTPUT_DIRECTORY, AudioWiget.widgetName);
        new FileToArrayOfBytes(MuteUserActivity.this, file, this, caption).execute("");
    }

    @Override
    public void onDispatch() {
        Toast.makeText(MuteUserActivity.this, "Audio Sent Successfully", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onSendRequest() {
        // With no network, the description popup is skipped and a connection-failed popup is
        // shown, so nothing is sent.
        if (!Utility.isNetworkAvailable(this)) {
            NotConnectedPopupHelper.showGeneralPopup(this, null,
                    getString(R.string.conn_failed),
                    getString(R.string.check_connection)
            );
        } else {
            PopupDescription.showDescriptionPopup(this, MuteUserActivity.this, MuteUserActivity.this);
        }
    }

    @Override
    public void onPlayRequest() {
        playAudio();
    }

    public void playAudio() {
        File file = new File(AudioWiget.OUTPUT_DIRECTORY, AudioWiget.widgetName);
        String Audiopath = file.toString();
        if (Audiopath == null || Audiopath.isEmpty()) {
            return;
        }
        // mediaPlayer always points to the latest player, which is the one onCancelRequest stops.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(Audiopath);

            mediaPlayer.prepare();
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
            PlayBackPopupHelper.setPlayBackBg();
            return;
        }
        // start() runs only once setDataSource and prepare have succeeded.
        mediaPlayer.start();
        // The popup buttons stay disabled during playback and are enabled again, with the
        // background reset, when the clip completes.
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
    public void onCancelRequest() {
        // Stops only a clip that is still playing; a player that has finished, or was never
        // created, is left alone.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void onSocialSelected(boolean facebook, boolean twitter) {
        // When both flags are set, both providers are authorized in turn with the same status
        // text.
        if (facebook == true) {
            statusToShare = "I’m about to be on the radio with @SampleRadioShow – listen live now http://www.iheart.com/live/wtks-orlando-609/?autoplay=true";
            socialAuthAdapter.authorize(this, SocialAuthAdapter.Provider.FACEBOOK);
        }
        if (twitter == true) {
            statusToShare = "I’m about to be on the radio with @SampleRadioShow – listen live now http://www.iheart.com/live/wtks-orlando-609/?autoplay=true";
            socialAuthAdapter.authorize(this, SocialAuthAdapter.Provider.TWITTER);
        }
    }

    @Override
    public void audioPermissionsSuccess() {
        recordAudioDispatch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops an active recording too, so it does not keep running in the
        // background.
        if (MyApplication.getisRecording()) {
            audioWiget.stopRecording();
            MyApplication.setisRecording(false);
        }
    }

    /**
     * Reports the result of posting the status: HTTP 200, 201 or 204 count as posted, and any
     * other code as not posted.
     */
    private final class MessageListener implements SocialAuthListener<Integer> {
        @Override
        public void onExecute(String adapterName, Integer status) {
            if (status.intValue() == HttpURLConnection.HTTP_OK || status.intValue() == HttpURLConnection.HTTP_CREATED || status.intValue() == HttpURLConnection.HTTP_NO_CONTENT)
                Toast.makeText(MuteUserActivity.this, "Message posted",
                        Toast.LENGTH_LONG).show();
            else
                Toast.makeText(MuteUserActivity.this, "Message not posted",
                        Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SocialAuthError e) {

        }
    }

    /**
     * Receives the authorization result; only onComplete posts the status, while errors, cancel
     * and back are just logged.
     */
    private final class ResponseListener implements DialogListener {
        @Override
        public void onComplete(Bundle values) {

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


}
