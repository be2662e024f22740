/*
 * Shows the followers of the user whose id arrives in the "other_userID" intent extra, and marks
 * the ones the signed-in user already follows. On create it requests the signed-in user's
 * following list, and only that request's callback asks for the followers list. The two shared
 * lists therefore fill in that order before setListAdapter flags matches and refreshes the row
 * adapter. Tapping a row opens that follower's profile when an auth key is stored. The header
 * toggle records an audio dispatch through a shared recorder and an app-wide recording flag;
 * stopping opens a playback popup whose callbacks play, cancel, or read the file into bytes and
 * send it once a description is added.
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
import com.bravizo.adapter.UserFollowersAdapter;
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
import com.bravizo.request_response.GetUserFollowers;
import com.bravizo.request_response.GetUserFollowersResponse;
import com.bravizo.visualiser.VisualizerViewGraph;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

public class UserFollowersActivity extends FragmentActivity implements
        PlayBackPopupHelper.OnSendRequestListener, PopupDescription.OnAddDescrpListener, OnDispatchResponseListener,
        FileToArrayOfBytes.ConvertFiletoArrayListener, OnSocialSelectListener, AudioPermissionsGrantedCallback
{

    /**
     * Re-read from preferences on every row tap; a length above 2 counts as signed in, anything
     * shorter triggers logout.
     */
    private String AuthKey;
    private String userId;
    /**
     * Backs the adapter and is indexed by click position, so it must stay in the adapter's order;
     * it only grows through addAll and is never cleared.
     */
    private ArrayList<FollowingUserData> usersFollowersList = new ArrayList<>();
    /**
     * Users the signed-in user follows; read only by setListAdapter to set each follower's
     * following flag.
     */
    private ArrayList<FollowingUserData> followingUsersList = new ArrayList<>();
    ImageView imgHome;
    TextView txtTitle;
    TextView txtFollowingUserCount;
    private ListView listFollowingUsers;

    private UserFollowersAdapter userFollowersAdapter;

    ImageView imgMenu;
    LinearLayout llayFollowingUsersText;
    TextView txtMenu;

    private ImageView imgRecordingToggle;
    private ImageView imgTapTip;
    private VisualizerViewGraph visualizerView;
    /**
     * Assigned only in recordAudioDispatch; onPause and onBackPressed call it whenever the
     * app-wide recording flag is set.
     */
    AudioWiget audioWiget;
    /**
     * Preview player for the recorded clip; playAudio replaces it on every play and
     * onCancelRequest stops it.
     */
    MediaPlayer mediaPlayer = null;

    private SocialAuthAdapter socialAuthAdapter;
    /**
     * Filled in onSocialSelected before authorize is called, and read later in
     * ResponseListener.onComplete to post the status.
     */
    private String statusToShare;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_following);
        // Id of the user whose followers are listed; it is sent in GetUserFollowers.
        userId = getIntent().getStringExtra("other_userID");
        bindViews();
        setBackIcon();
        setTitleTextAndIcon("Followers", R.drawable.ic_top_network);
        // Runs before any response arrives, so the list gets an empty adapter now and later calls
        // only notify it.
        setListAdapter();
        // Starts the chain: the following-list request, whose callback issues the followers
        // request.
        getFollowingUserApi();
        socialAuthAdapter = new SocialAuthAdapter(new ResponseListener());
        listFollowingUsers.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                AuthKey = MySharedPrefs.getPreferences("x_auth_key", "");
                if (AuthKey.length() > 2)
                {
                    Intent intent = new Intent(UserFollowersActivity.this, OtherUserProfile.class);
                    // The position indexes usersFollowersList directly; appending "" turns the id
                    // and avatar into strings, so a null value becomes the text "null".
                    intent.putExtra("other_userID", usersFollowersList.get(position).getUser_id() + "");
                    intent.putExtra("other_userThumbUrl", usersFollowersList.get(position).getUser_avatar_image() + "");
                    startActivity(intent);
                    // Closes this screen so that back from the profile does not return to it.
                    finish();
                }
                else
                {
                    Logout.logout(UserFollowersActivity.this);
                }
            }
        });
    }

    private void bindViews()
    {
        imgMenu = (ImageView) findViewById(R.id.imgMenu);
        txtMenu = (TextView) findViewById(R.id.txtMenu);
        imgHome = (ImageView) findViewById(R.id.imgHome);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtFollowingUserCount = (TextView) findViewById(R.id.txtFollowingUserCount);
        listFollowingUsers = (ListView) findViewById(R.id.listViewFollowingUsers);
        llayFollowingUsersText = (LinearLayout) findViewById(R.id.llayFollowingUsersText);
        FontHelper.applyFont(this, txtTitle, FontHelper.FontType.FONT1);
        // The title-bar text acts as the back button.
        txtMenu.setOnClickListener(backClick);
        imgTapTip = (ImageView) findViewById(R.id.imgTapTip);
        imgRecordingToggle = (ImageView) findViewById(R.id.imgRecordingToggle);
        visualizerView = (VisualizerViewGraph) findViewById(R.id.visualizerView);
        imgRecordingToggle.setOnClickListener(audioClick);
    }

    View.OnClickListener backClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            onBackPressed();
        }
    };

    View.OnClickListener audioClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // With the permission granted, recording starts now; otherwise the dialog asks for it,
            // and audioPermissionsSuccess resumes the same path.
            if (Utility.isRecordAudioPermissionGranted(UserFollowersActivity.this))
            {
                recordAudioDispatch(view);
            }
            else
            {
                RecordAudioPermDialogFragment.newInstance().show(getSupportFragmentManager(), RecordAudioPermDialogFragment.class.getName());
            }
        }
    };

    private void setBackIcon()
    {
        // Sizes the back arrow as 14 by 24 dp; at density 2.0 that gives 28 by 48 px, while the 15
        // left margin stays in raw pixels.
        float density = getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (14 * density), (int) (24 * density));
        lp.setMargins(15, 0, 0, 0);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        imgMenu.setLayoutParams(lp);
        imgMenu.setImageResource(R.drawable.ic_calender_leftarow);
    }

    public void setTitleTextAndIcon(String title, int resourceID)
    {
        txtTitle.setText(title);
        // A resource id of 0 hides the header icon instead of setting an image.
        if (resourceID == 0)
        {
            imgHome.setVisibility(View.GONE);
        }
        else
        {
            imgHome.setVisibility(View.VISIBLE);
            imgHome.setImageResource(resourceID);
        }
    }

    private void getFollowingUserApi()
    {
        GetFollowingUser getFollowingUser = new GetFollowingUser();
        // Each request starts the progress indicator, and its callback stops it before checking
        // the result.
        Progresss.start(UserFollowersActivity.this);
        ServiceManager.instance().enqueue(getFollowingUser, new ServiceManager.ServiceListener()
        {
            @Override
            public void onComplete(Response response)
            {
                Log.e("Response Following User", "" + response.toString());
                Progresss.stop();
                // An invalid response still moves on to the followers request, so followers load
                // without following marks. A valid response with null data or a non-zero code ends
                // the chain, and no followers are fetched.
                if (response.isValid())
                {
                    GetFollowingUserResponse followingUserResponse = (GetFollowingUserResponse) response;
                    FollowingUserData _FollowingUserData = followingUserResponse.getFollowingUserData();
                    if (_FollowingUserData != null)
                    {
                        if (_FollowingUserData.getCode() == 0)
                        {
                            ArrayList<FollowingUserData> _FollowingUserDataArrayList = followingUserResponse
                                    .get_FollowingUserDataArrayList();
                            if (_FollowingUserDataArrayList != null)
                            {
                                // Appends rather than replaces, so the list keeps every entry from
                                // each response it receives.
                                followingUsersList.addAll(_FollowingUserDataArrayList);
                            }
                            getUserFollowersApi();
                        }
                    }
                }
                else
                {
                    getUserFollowersApi();
                }
            }
        });
    }

    private void getUserFollowersApi()
    {
        GetUserFollowers getUserFollowers = new GetUserFollowers();
        // The followers request targets the profile id from the intent, not the signed-in user.
        getUserFollowers.setUserId(userId);
        Progresss.start(UserFollowersActivity.this);
        ServiceManager.instance().enqueue(getUserFollowers, new ServiceManager.ServiceListener()
        {
            @Override
            public void onComplete(Response response)
            {
                Log.e("Response UserFollowers", "" + response.toString());
                Progresss.stop();
                if (response.isValid())
                {
                    GetUserFollowersResponse getUserFollowersResponse = (GetUserFollowersResponse) response;
                    FollowingUserData _FollowingUserData = getUserFollowersResponse.getFollowingUserData();
                    if (_FollowingUserData != null)
                    {
                        if (_FollowingUserData.getCode() == 0)
                        {
                            ArrayList<FollowingUserData> _FollowingUserDataArrayList = getUserFollowersResponse
                                    .get_FollowingUserDataArrayList();
                            if (_FollowingUserDataArrayList != null)
                            {
                                // New entries are appended; the list view is shown and the
                                // empty-state text hidden before the flags are recomputed.
                                usersFollowersList.addAll(_FollowingUserDataArrayList);
                                listFollowingUsers.setVisibility(View.VISIBLE);
                                llayFollowingUsersText.setVisibility(View.GONE);
                                setListAdapter();
                                // The count reflects the whole accumulated list; for example, 12
                                // entries show "12 Followers".
                                txtFollowingUserCount.setText(usersFollowersList.size() + " Followers");
                            }
                            else
                            {
                                // A null array shows the empty-state text in place of the list.
                                listFollowingUsers.setVisibility(View.GONE);
                                llayFollowingUsersText.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });
    }

    private void setListAdapter()
    {
        // Compares every followed user against every follower by user id and sets
        // setFollowing(true) on matches. For example, with following ids {5, 9} and follower ids
        // {3, 9}, only follower 9 is flagged. Flags are never reset to false.
        for (int i = 0; i < followingUsersList.size(); i++)
        {
            for (int j = 0; j < usersFollowersList.size(); j++)
            {
                if (followingUsersList.get(i).getUser_id().equals(usersFollowersList.get(j).getUser_id()))
                {
                    usersFollowersList.get(j).setFollowing(true);
                }
            }
        }
        // The adapter is built once around the same list object, so later mutations only need
        // notifyDataSetChanged.
        if (userFollowersAdapter == null)
        {
            userFollowersAdapter = new UserFollowersAdapter(this, usersFollowersList);
            listFollowingUsers.setAdapter(userFollowersAdapter);
        }
        else
        {
            userFollowersAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Leaving the screen mid-recording stops the recorder and clears the app-wide flag so no
        // other screen sees it as still recording.
        if (MyApplication.getisRecording())
        {
            audioWiget.stopRecording();
            MyApplication.setisRecording(false);
        }
    }

    private void recordAudioDispatch(View view)
    {
        // An empty auth key shows a login popup anchored to the tapped view, and nothing is
        // recorded.
        if (MySharedPrefs.getPreferences("x_auth_key", "").length() == 0)
        {
            GeneralPopupHelper.showLoginPopup(UserFollowersActivity.this, view,
                    "Please login/register to post audio dispatch");
            return;
        }
        // A shared app player that is playing gets paused, and the paused state is recorded
        // app-wide before recording begins.
        if (MyApplication.getPlayer() != null)
        {
            if (MyApplication.getPlayer().isPlaying())
            {
                MyApplication.getPlayer().pause();
                MyApplication.setPaused(true);
            }
        }
        // The recorder is fetched on every tap, bound to this screen's toggle and tip views.
        audioWiget = AudioWiget.getAudioWiget(UserFollowersActivity.this, imgRecordingToggle, imgTapTip);
        // The app-wide flag makes this a toggle. When not recording, it attaches the visualizer,
        // sets the flag and starts. When recording, it stops, clears the flag and opens the
        // playback popup.
        if (!MyApplication.getisRecording())
        {
            AudioWiget.setVisualizer(visualizerView);
            MyApplication.setisRecording(true);
            audioWiget.startRecording();
        }
        else
        {
            audioWiget.stopRecording();
            MyApplication.setisRecording(false);
            PlayBackPopupHelper.showPlayBackPopup(UserFollowersActivity.this, UserFollowersActivity.this, "Playback", "");
        }
    }

    @Override
    public void convertFiletoArray(byte[] audioByteArray, String sendingAudioDesc)
    {
        // Called back by FileToArrayOfBytes with the file contents and description. It sends them
        // as an "Audio" dispatch and passes this activity as the response listener, whose
        // onDispatch shows a toast.
        DispatchApiHelper.callDispatchApi(this, this, audioByteArray, sendingAudioDesc, "Audio");
    }

    @Override
    public void onDescAdded(String sendingAudioDesc)
    {
        // The same output directory and file name that playAudio reads, so the sent clip is the
        // one just previewed.
        String sendingAudioPath = new File(AudioWiget.OUTPUT_DIRECTORY, AudioWiget.widgetName).toString();
        // Reading runs in an async task; its result returns through convertFiletoArray on this
        // activity.
        new FileToArrayOfBytes(UserFollowersActivity.this, new File(sendingAudioPath), UserFollowersActivity.this,
                sendingAudioDesc).execute("");
    }

    @Override
    public void onDispatch()
    {
        Toast.makeText(UserFollowersActivity.this, "Audio Sent Successfully", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSendRequest()
    {
        // With no network, a connection popup replaces the description popup, so nothing is read
        // or sent.
        if (!Utility.isNetworkAvailable(UserFollowersActivity.this))
        {
            NotConnectedPopupHelper.showGeneralPopup(UserFollowersActivity.this, null, getString(R.string.conn_failed),
                    getString(R.string.check_connection));
        }
        else
        {
            PopupDescription.showDescriptionPopup(UserFollowersActivity.this, UserFollowersActivity.this,
                    UserFollowersActivity.this);
        }
    }

    @Override
    public void onPlayRequest()
    {
        playAudio();
    }

    public void playAudio()
    {
        // Plays the file the recorder wrote, built from the same directory and name as
        // onDescAdded.
        String dataSource = new File(AudioWiget.OUTPUT_DIRECTORY, AudioWiget.widgetName).toString();
        if (dataSource != null && !dataSource.isEmpty())
        {
            mediaPlayer = new MediaPlayer();
            try
            {
                mediaPlayer.setDataSource(dataSource);
                mediaPlayer.prepare();
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (SecurityException e)
            {
                e.printStackTrace();
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            mediaPlayer.start();
            // The popup's play, send and cancel buttons stay disabled during playback. The
            // completion listener resets the popup background and enables them again.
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

    @Override
    public void onCancelRequest()
    {
        // Only a player that is currently playing gets stopped; a null or finished player is left
        // alone.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
        {
            mediaPlayer.stop();
        }
    }

    @Override
    public void onSocialSelected(boolean isFacebook, boolean isTwitter)
    {
        // Both flags can be true, and each one triggers its own authorization with the same status
        // text.
        if (isFacebook)
        {
            statusToShare = "I\u2019m about to be on the radio with @ExampleNewsShow \u2013 listen live now http://www.iheart.com/live/wtks-orlando-609/?autoplay=true";
            socialAuthAdapter.authorize(this, SocialAuthAdapter.Provider.FACEBOOK);
        }
        if (isTwitter)
        {
            statusToShare = "I\u2019m about to be on the radio with @ExampleNewsShow \u2013 listen live now http://www.iheart.com/live/wtks-orlando-609/?autoplay=true";
            socialAuthAdapter.authorize(this, SocialAuthAdapter.Provider.TWITTER);
        }
    }

    @Override
    public void audioPermissionsSuccess()
    {
        // The currently focused view is passed as the view argument, which recordAudioDispatch
        // uses to anchor the login popup.
        recordAudioDispatch(getCurrentFocus());
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Pausing the screen stops an active recording and clears the app-wide flag so it does not
        // continue in the background.
        if (MyApplication.getisRecording())
        {
            audioWiget.stopRecording();
            MyApplication.setisRecording(false);
        }
    }

    /**
     * After a successful authorization it posts statusToShare through MessageListener; error,
     * cancel and back outcomes are only logged.
     */
    private final class ResponseListener implements DialogListener
    {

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

    private final class MessageListener implements SocialAuthListener<Integer>
    {

        @Override
        public void onExecute(String provider, Integer status)
        {
            // HTTP 200, 201 and 204 count as posted; any other status shows the failure toast.
            if (status.intValue() == HttpURLConnection.HTTP_OK || status.intValue() == HttpURLConnection.HTTP_CREATED || status.intValue() == HttpURLConnection.HTTP_NO_CONTENT)
            {
                Toast.makeText(UserFollowersActivity.this, "Message posted", Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(UserFollowersActivity.this, "Message not posted", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onError(SocialAuthError error)
        {

        }
    }
}
