/*
 * Records an audio dispatch, plays it back, and uploads it with a description; it also opens a
 * podcast link and can post a status to a social network. The record toggle needs a saved auth key
 * and audio permission; the first tap pauses the app-wide player and starts recording, the next
 * stops it and opens a playback popup. Popup callbacks drive the rest: onPlayRequest plays the
 * file, onCancelRequest stops playback, and onSendRequest checks the network and asks for a
 * description. onDescAdded then reads the file as bytes, convertFiletoArray passes them to the
 * dispatch helper, and onDispatch shows the success toast. Whether a recording is in progress is
 * kept in MyApplication rather than in this fragment.
 */
package com.bravizo.fragments;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.THENEWSJUNKIE.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bravizo.MyApplication;
import com.bravizo.activities.HomeActivity;
import com.bravizo.helper.AudioWiget;
import com.bravizo.helper.DispatchApiHelper;
import com.bravizo.helper.FileToArrayOfBytes;
import com.bravizo.helper.FontHelper;
import com.bravizo.helper.GeneralPopupHelper;
import com.bravizo.helper.MySharedPrefs;
import com.bravizo.helper.NotConnectedPopupHelper;
import com.bravizo.helper.OnDispatchResponseListener;
import com.bravizo.helper.OnSocialSelectListener;
import com.bravizo.helper.PlayBackPopupHelper;
import com.bravizo.helper.PopupDescription;
import com.bravizo.helper.Utility;
import com.bravizo.visualiser.VisualizerViewGraph;

import java.io.File;
import java.io.IOException;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

public class PodcastFragment extends Fragment implements PlayBackPopupHelper.OnSendRequestListener, PopupDescription.OnAddDescrpListener, OnDispatchResponseListener, FileToArrayOfBytes.ConvertFiletoArrayListener, OnSocialSelectListener {


    Tracker mTracker;

    AudioWiget audioWiget;
    /**
     * Set by onSocialSelected before authorization starts and read by ResponseListener once it
     * completes, so it must be assigned first.
     */
    private String statusToShare;
    private SocialAuthAdapter socialAuthAdapter;
    LinearLayout getOnPlay;
    private ImageView imgHeart;
    private ImageView imgRecordingToggle, imgTapTip;
    VisualizerViewGraph visualizerView;

    /**
     * Created anew on every playAudio call; onCancelRequest uses the most recent one.
     */
    private MediaPlayer mediaPlayer = null;    //Sounds will be played using a MediaPlayer instance

    private static PodcastFragment fragment;

    public PodcastFragment() {
        // Required empty public constructor
    }

    /**
     * Same single shared instance pattern: created on the first call only, then reused.
     */
    public static PodcastFragment newInstance() {
        if (fragment == null) {
            fragment = new PodcastFragment();
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_podcast, null);

        HomeActivity homeActivity = (HomeActivity) getActivity();
        homeActivity.setTitleTextAndIcon("Podcast", R.drawable.ic_top_mike_play);

        imgHeart = (ImageView) root.findViewById(R.id.imgHeart);
        getOnPlay = (LinearLayout) root.findViewById(R.id.getOnPlay);
        imgHeart.setOnClickListener(heartClick);


        imgRecordingToggle = (ImageView) root.findViewById(R.id.imgRecordingToggle);
        imgTapTip = (ImageView) root.findViewById(R.id.imgTapTip);
        imgRecordingToggle.setOnClickListener(audioClick);
        visualizerView = (VisualizerViewGraph) root.findViewById(R.id.visualizerView);
        // Authorization results for this adapter come back through ResponseListener.
        socialAuthAdapter = new SocialAuthAdapter(new ResponseListener());

        FontHelper.applyFont(getActivity(), root, FontHelper.FontType.FONT1);
        TextView txtAppStore = (TextView) root.findViewById(R.id.txtAppStore);

        // The whole tree already got FONT1; applying FONT2 afterwards overrides it for this one
        // label.
        FontHelper.applyFont(getActivity(), txtAppStore, FontHelper.FontType.FONT2);
        return root;
    }



    View.OnClickListener audioClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When the fragment is detached, getActivity is null and the tap is ignored.
            if (getActivity() != null) {
                // An empty auth key is treated as not logged in, so a login prompt appears instead
                // of recording.
                if (MySharedPrefs.getPreferences("x_auth_key", "").length() == 0) {
                    GeneralPopupHelper.showLoginPopup(getActivity(), v, "Please login/register to post audio dispatch");
                } else {
                    if (Utility.isRecordAudioPermissionGranted(getActivity())) {
                        recordAudioDispatch();
                    } else {
                        // Without the permission, this tap only shows the permission dialog;
                        // recording does not start.
                        RecordAudioPermDialogFragment recordAudioPermDialogFragment = RecordAudioPermDialogFragment.newInstance();
                        recordAudioPermDialogFragment.show(getActivity().getSupportFragmentManager(), RecordAudioPermDialogFragment.class.getName());
                    }
                }
            }
        }
    };


    View.OnClickListener heartClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // NEW_TASK lets the external viewer open in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("https://www.iheart.com/podcast/139-the-news-junkie-26936791"));
            startActivity(intent);

        }
    };

    public void recordAudioDispatch() {
        // Pauses the shared app player and flags it as paused, so it is not playing during
        // recording.
        if (MyApplication.getPlayer() != null) {
            if (MyApplication.getPlayer().isPlaying()) {
                MyApplication.getPlayer().pause();
                MyApplication.setPaused(true);
            }
        }
        // The widget is fetched each call with the toggle and tip views it updates.
        audioWiget = AudioWiget.getAudioWiget(getActivity(), imgRecordingToggle, imgTapTip);
        // The flag lives in MyApplication, so start versus stop depends on global state, not on
        // this fragment: the first tap starts, the next stops.
        if (!MyApplication.getisRecording()) {
            // The visualizer is attached before recording begins so it receives data from the
            // start.
            AudioWiget.setVisualizer(visualizerView);
            MyApplication.setisRecording(true);
            audioWiget.startRecording();

        } else {
            audioWiget.stopRecording();
            MyApplication.setisRecording(false);

            // After stopping, the playback popup reports back to this fragment through the
            // OnSendRequestListener callbacks.
            PlayBackPopupHelper.showPlayBackPopup(getActivity(), PodcastFragment.this, "Playback", "");

        }


    }

    @Override
    public void onResume() {
        super.onResume();
        mTracker = MyApplication.tracker();
        mTracker.setScreenName("IHeartRadio");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onSendRequest() {


        // When offline, only the connection popup is shown, with no anchor view, and no
        // description is requested.
        if (!Utility.isNetworkAvailable(getActivity())) {

            NotConnectedPopupHelper.showGeneralPopup(getActivity(), null,
                    getString(R.string.conn_failed),
                    getString(R.string.check_connection));

        } else {
            PopupDescription.showDescriptionPopup(getActivity(), PodcastFragment.this, PodcastFragment.this);
        }
    }

    @Override
    public void onPlayRequest() {
        playAudio();
    }

    /**
     * Description:This method play the audio file
     */

    public void playAudio() {
        // Rebuilds the path the recording was written to; audioWiget must already have been set by
        // recordAudioDispatch.
        File file = new File(audioWiget.OUTPUT_DIRECTORY, audioWiget.widgetName);
        String internalAudioFilePath = file.toString();

        if (null != internalAudioFilePath && !internalAudioFilePath.isEmpty()) {
            mediaPlayer = new MediaPlayer();
            // Failures in setDataSource or prepare are only printed, and execution continues to
            // start().
            try {
                mediaPlayer.setDataSource(internalAudioFilePath);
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

            // The popup's buttons are disabled while the clip plays; the completion listener
            // re-enables them and restores the popup's background.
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


    @Override
    public void onDescAdded(String desc) {
        FileToArrayOfBytes fileToArrayOfBytes;
        // Reads the same recorded file; the description is passed along and comes back with the
        // bytes in convertFiletoArray.
        fileToArrayOfBytes = new FileToArrayOfBytes(getActivity(), new File(audioWiget.OUTPUT_DIRECTORY, audioWiget.widgetName), PodcastFragment.this, desc);
        fileToArrayOfBytes.execute("");
    }


    @Override
    public void onDispatch() {

        Toast.makeText(getActivity(), "Audio Sent Successfully", Toast.LENGTH_LONG).show();

    }


    @Override
    public void onCancelRequest() {
        // Only stops a player that is playing; when no playback was started, mediaPlayer is null
        // and nothing happens.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
        }

    }

    @Override
    public void convertFiletoArray(byte[] audioBuffer, String disc) {

        // The bytes and description are sent with the type "Audio"; success is reported back
        // through onDispatch.
        DispatchApiHelper.callDispatchApi(getActivity(), PodcastFragment.this, audioBuffer, disc,"Audio");


    }

    @Override
    public void onSocialSelected(boolean isFacebook, boolean isTwitter) throws Exception {


        // Both flags can be true; then both providers are authorized in turn with the same status
        // text.
        if (isFacebook) {


            statusToShare = "I’m about to be on the radio with @TheBraviZo – listen live now http://www.iheart.com/live/wtks-orlando-609/?autoplay=true";
            socialAuthAdapter.authorize(getActivity(), SocialAuthAdapter.Provider.FACEBOOK);

        }
        if (isTwitter) {

            statusToShare = "I’m about to be on the radio with @TheBraviZo – listen live now http://www.iheart.com/live/wtks-orlando-609/?autoplay=true";
            socialAuthAdapter.authorize(getActivity(), SocialAuthAdapter.Provider.TWITTER);

        }


    }

    /* Dialog Listener */

    private final class ResponseListener implements DialogListener {
        @Override
        public void onComplete(Bundle values) {

            // Runs only after authorization succeeds, posting the text saved in statusToShare.
            socialAuthAdapter.updateStatus(statusToShare, new MessageListener(), true);
        }

        @Override
        public void onBack() {
            Log.e("HomeFragment", "######## SocialAuthError : BackPressed");

        }

        @Override
        public void onError(SocialAuthError e) {
            Log.e("HomeFragment", "######## SocialAuthError" + e.getMessage());

        }

        @Override
        public void onCancel() {
            Log.e("HomeFragment", "######## SocialAuthError : Cancelled");

        }
    }


    /* Social Auth Adapter listener */

    private final class MessageListener implements SocialAuthListener<Integer> {

        @Override
        public void onError(SocialAuthError socialAuthError) {

        }

        @Override
        public void onExecute(String providerId, Integer msgCode) {
            // Codes 200, 201 and 204 count as posted; any other code, e.g. 403, shows "Message not
            // posted".
            switch (msgCode) {
                case 200:
                case 201:
                case 204:
                    Toast.makeText(getActivity(), "Message posted", Toast.LENGTH_LONG).show();
                    break;
                default:
                    Toast.makeText(getActivity(), "Message not posted", Toast.LENGTH_LONG).show();
            }
        }

    }
}
