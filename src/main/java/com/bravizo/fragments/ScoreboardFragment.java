/*
 * Shows a ranked score list for a daily, weekly or lifetime date range, and lets a logged-in user
 * record, replay and send an audio clip from the same screen. The period labels set TimeDuration
 * and call callGetTop50, which turns that code into a date range, enqueues the request and
 * rebuilds the list adapter from the response; pull-to-refresh takes the same path without the
 * progress dialog. Recording goes through recordAudioDispatch, whose second tap opens the playback
 * popup. That popup calls back onPlayRequest, onSendRequest and onCancelRequest, and sending runs
 * the description popup, the file-to-bytes conversion and the dispatch upload in that order.
 */
package com.bravizo.fragments;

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
import com.bravizo.activities.OtherUserProfile;
import com.bravizo.adapter.ScoreboardAdapter;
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
import com.bravizo.helper.SimpleDateFormater;
import com.bravizo.helper.Utility;
import com.bravizo.request_response.GetTop50;
import com.bravizo.request_response.GetTop50sResponse;
import com.bravizo.request_response.PostProfileViewCount;
import com.bravizo.request_response.PostProfileViewCountResponse;
import com.bravizo.request_response.Top50;
import com.bravizo.visualiser.VisualizerViewGraph;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

/**
 * Implements the callback interfaces of the playback, description, file-conversion, dispatch and
 * social-selection helpers, so it passes itself as the listener to each of them.
 */
public class ScoreboardFragment extends Fragment implements PlayBackPopupHelper.OnSendRequestListener, PopupDescription.OnAddDescrpListener, OnDispatchResponseListener, FileToArrayOfBytes.ConvertFiletoArrayListener, OnSocialSelectListener {

    private TextView txtViewPlayer, txtViewTop50, txtViewPoints, txtView_weekly_price, txtViewdaily, txtViewWeekly, txtViewLifetime;
    VisualizerViewGraph visualizerView;
    private PullToRefreshListView listViewScore;
    ScoreboardAdapter scoreAdapter = null;
    /**
     * Cached instance handed out by newInstance; being static, it outlives any one view, so every
     * caller gets the same fragment object.
     */
    private static ScoreboardFragment fragment;
    private MediaPlayer mediaPlayer = null;
    /**
     * Selected period code: 1 is daily, 2 is weekly and 3 is lifetime. Any other value falls into
     * the lifetime branch of callGetTop50. It starts at 2, and onResume sets it back to 2.
     */
    private int TimeDuration = 2;
    /**
     * Latest rows from the server. Item clicks and updateProfileCount index into it, so it has to
     * hold the same rows the adapter shows.
     */
    ArrayList<Top50> listTop50;
    private ImageView imgRecordingToggle, imgTapTip;
    AudioWiget audioWiget;
    private SocialAuthAdapter socialAuthAdapter;
    /**
     * Set by onSocialSelected before authorizing, then read by ResponseListener.onComplete once
     * authorization succeeds, so posting uses whatever text was stored last.
     */
    private String statusToShare;
    Tracker mTracker;

    /**
     * Creates the fragment on the first call only; later calls return the same object.
     */
    public static ScoreboardFragment newInstance() {
        if (fragment == null) {
            fragment = new ScoreboardFragment();
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so layout params from the container are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_scoreboard, null);
        ((HomeActivity) getActivity()).setTitleTextAndIcon("Scoreboard", R.drawable.ic_top_trophy);
        // A new adapter is built with each view, and its ResponseListener reads this fragment's
        // statusToShare when authorization completes.
        socialAuthAdapter = new SocialAuthAdapter(new ResponseListener());
        bindViewByIds(view);
        return view;
    }

    private void bindViewByIds(View view) {
        txtViewPlayer = (TextView) view.findViewById(R.id.txtViewPlayer);
        txtViewTop50 = (TextView) view.findViewById(R.id.txtViewTop50);
        txtViewPoints = (TextView) view.findViewById(R.id.txtViewPoints);
        listViewScore = (PullToRefreshListView) view.findViewById(R.id.listViewScore);

        txtView_weekly_price = (TextView) view.findViewById(R.id.txtView_weekly_price);
        txtViewdaily = (TextView) view.findViewById(R.id.txtViewdaily);
        txtViewWeekly = (TextView) view.findViewById(R.id.txtViewWeekly);
        txtViewLifetime = (TextView) view.findViewById(R.id.txtViewLifetime);
        imgTapTip = (ImageView) view.findViewById(R.id.imgTapTip);
        imgRecordingToggle = (ImageView) view.findViewById(R.id.imgRecordingToggle);
        visualizerView = (VisualizerViewGraph) view.findViewById(R.id.visualizerView);

        // Quiz detail may be absent, in which case the prize label keeps its layout text.
        if (MyApplication.getInstance().getQuizDetail() != null) {
            txtView_weekly_price.setText("Weekly Prize: " + MyApplication.getInstance().getQuizDetail().getPrize());
        }

        // Weekly starts out red to match the initial TimeDuration of 2.
        txtViewdaily.setTextColor(getResources().getColor(R.color.badges_light));
        txtViewWeekly.setTextColor(getResources().getColor(R.color.red));
        txtViewLifetime.setTextColor(getResources().getColor(R.color.badges_light));

        FontHelper.applyFont(getActivity(), txtViewPlayer, FontHelper.FontType.FONT1);
        FontHelper.applyFont(getActivity(), txtViewTop50, FontHelper.FontType.FONT2);
        FontHelper.applyFont(getActivity(), txtViewPoints, FontHelper.FontType.FONT1);
        FontHelper.applyFont(getActivity(), txtView_weekly_price, FontHelper.FontType.FONT3);

        txtViewdaily.setOnClickListener(DailyClick);
        txtViewWeekly.setOnClickListener(WeeklyClick);
        txtViewLifetime.setOnClickListener(LifetimeClick);
        imgRecordingToggle.setOnClickListener(audioClick);
    }

    /**
     * The header shows the row count, so 37 rows gives "Top 37". Each call builds a new adapter
     * instead of updating the old one, and reattaches the item click listener.
     */
    private void setListAdapter(ArrayList<Top50> listTop50) {

        txtViewTop50.setText("Top " + listTop50.size());
        scoreAdapter = new ScoreboardAdapter(getActivity(), listTop50);
        listViewScore.setAdapter(scoreAdapter);
        listViewScore.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Pull-to-refresh reloads the current period with isRefresh true, so the list header's
        // spinner is used instead of the progress dialog, and onRefreshComplete closes it.
        listViewScore.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                callGetTop50(true);
            }
        });
    }

    /**
     * Each of the three period listeners recolors all three labels so only the chosen one is red,
     * sets TimeDuration, and reloads with the progress dialog.
     */
    View.OnClickListener DailyClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            txtViewdaily.setTextColor(getResources().getColor(R.color.red));


            txtViewWeekly.setTextColor(getResources().getColor(R.color.badges_light));


            txtViewLifetime.setTextColor(getResources().getColor(R.color.badges_light));
            // Daily: callGetTop50 sends today as both the start and the end date.
            TimeDuration = 1;

            callGetTop50(false);
        }
    };
    View.OnClickListener WeeklyClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            txtViewdaily.setTextColor(getResources().getColor(R.color.badges_light));

            txtViewWeekly.setTextColor(getResources().getColor(R.color.red));


            txtViewLifetime.setTextColor(getResources().getColor(R.color.badges_light));
            // Weekly: the range runs from the first to the last date of the current week.
            TimeDuration = 2;


            callGetTop50(false);
        }
    };
    View.OnClickListener LifetimeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            txtViewdaily.setTextColor(getResources().getColor(R.color.badges_light));

            txtViewWeekly.setTextColor(getResources().getColor(R.color.badges_light));

            txtViewLifetime.setTextColor(getResources().getColor(R.color.red));

            // Lifetime: the range runs from getNJStartDate to today.
            TimeDuration = 3;
            callGetTop50(false);
        }
    };

    /* Event Handler Start*/
    View.OnClickListener audioClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() != null) {
                // An empty stored key means no one is logged in, so the login popup is shown
                // instead of recording.
                String x_auth_key = MySharedPrefs.getPreferences("x_auth_key", "");

                if (x_auth_key.length() == 0) {
                    GeneralPopupHelper.showLoginPopup(getActivity(), v, "Please login/register to post audio dispatch");
                    return;
                }

                // Without record-audio permission, the permission dialog is shown and no recording
                // starts on this tap.
                if (Utility.isRecordAudioPermissionGranted(getActivity())) {
                    recordAudioDispatch();
                } else {
                    RecordAudioPermDialogFragment fragment = RecordAudioPermDialogFragment.newInstance();
                    fragment.show(getActivity().getSupportFragmentManager(), RecordAudioPermDialogFragment.class.getName());
                }

            }

        }
    };

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String x_auth_key = MySharedPrefs.getPreferences("x_auth_key", "");
            // A key of two characters or fewer counts as logged out, which triggers Logout instead
            // of opening the profile.
            if (x_auth_key.length() > 2) {
                // list positions are offset by one for the pull-to-refresh header
                Intent in = new Intent(getActivity(), OtherUserProfile.class);
                // Position 1 maps to index 0. The user id comes from listTop50 and the thumbnail
                // from the adapter at the same index, so both must hold the same list.
                in.putExtra("other_userID", listTop50.get(position - 1).getuser_id() + "");
                in.putExtra("other_userThumbUrl", ((Top50) scoreAdapter.getItem(position - 1)).getUser_thumbImageUrl_());
                getActivity().startActivity(in);
            } else {
                Logout.logout(getActivity());
            }
        }
    };

    /* Event Handler End*/

    /* call web service GetTop50 Start*/
    private void callGetTop50(final boolean isRefresh) {
        GetTop50 getTop50 = new GetTop50();
        // All four dates are computed on every call, though each period uses only two of them.
        String dateFrom_weekSTartdate = SimpleDateFormater.getWeekFirstDate();
        String dateTo_weekEnddate = SimpleDateFormater.getWeekLastDate();
        String dateTo_Current = SimpleDateFormater.getCurrentDate();
        String dateFrom_NJStartdate = SimpleDateFormater.getNJStartDate();

        // Maps the period code to a range. With 2 it is this week's first date to last date, with
        // 1 it is today to today, and with any other value it is the start date to today.
        if (TimeDuration == 2) {
            getTop50.setDateFrom(dateFrom_weekSTartdate);
            getTop50.setDateTo(dateTo_weekEnddate);
        } else if (TimeDuration == 1) {
            getTop50.setDateFrom(dateTo_Current);
            getTop50.setDateTo(dateTo_Current);
        } else {
            getTop50.setDateFrom(dateFrom_NJStartdate);
            getTop50.setDateTo(dateTo_Current);
        }

        // The progress dialog is used only for label and resume loads. onComplete checks the same
        // flag, so each start is matched by a stop.
        if (!isRefresh) Progresss.start(getActivity());
        ServiceManager.instance().enqueue(getTop50, new ServiceManager.ServiceListener() {

            @Override
            public void onComplete(Response response) {

                // Ends whichever indicator was started before the response is checked, so neither
                // stays on screen after an invalid response.
                if (!isRefresh)
                    Progresss.stop();
                else
                    listViewScore.onRefreshComplete();

                // An invalid response changes nothing, and the previous list stays shown.
                if (response.isValid()) {

                    GetTop50sResponse top50Response = (GetTop50sResponse) response;
                    listTop50 = top50Response.getTop50();
                    // A null list means no scores for the period. An empty list is installed so
                    // the header reads "Top 0", and the popup message depends on the period.
                    if (listTop50 != null) {

                        if (listTop50.size() == 0) {
                            GeneralPopupHelper.showGeneralPopup(getActivity(), txtViewTop50, "No LifeTime score found.");
                        }

                        setListAdapter(listTop50);
                    } else {
                        listTop50 = new ArrayList<Top50>();
                        setListAdapter(listTop50);
                        if (TimeDuration == 2) {
                            GeneralPopupHelper.showGeneralPopup(getActivity(), txtViewTop50, "We are starting a new week, please check back after todays live trivia");
                        } else if (TimeDuration == 1) {
                            GeneralPopupHelper.showGeneralPopup(getActivity(), txtViewTop50, "Scores posted daily after Live Trivia!");
                        } else {
                            GeneralPopupHelper.showGeneralPopup(getActivity(), txtViewTop50, "No LifeTime score found.");

                        }

                    }
                }
            }
        });
    }

    /* call web service GetTop50 End*/

    public void recordAudioDispatch() {

        // Playback on the shared player is paused, and marked as paused, before recording starts.
        if (MyApplication.getPlayer() != null && MyApplication.getPlayer().isPlaying()) {
            MyApplication.getPlayer().pause();
            MyApplication.setPaused(true);
        }
        // The widget is fetched on every tap and bound to the toggle and tip images.
        audioWiget = AudioWiget.getAudioWiget(getActivity(), imgRecordingToggle, imgTapTip);

        // The shared recording flag decides the action: the first tap starts recording with the
        // visualizer, and the next tap stops it and opens the playback popup with this fragment as
        // its listener.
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

    /* call web service post e.g update profile viewCount Start */
    private void updateProfileCount(int position) {
        // Takes a direct index into listTop50, not a list-view position, so no header offset is
        // applied here.
        PostProfileViewCount postProfileViewCount = new PostProfileViewCount();
        String userID = listTop50.get(position).getuser_id() + "";
        postProfileViewCount.setUserID(userID);

        ServiceManager.instance().enqueue(postProfileViewCount, new ServiceManager.ServiceListener() {

            @Override
            public void onComplete(Response response) {

                if (response.isValid()) {
                    PostProfileViewCountResponse postProfileViewCountResponse = (PostProfileViewCountResponse) response;

                }
            }
        });
    }

    /* call web service post e.g update profile viewCount End*/


    @Override
    public void onResume() {
        super.onResume();


        // Sends a screen-view hit named Scoreboard to the analytics tracker each time the fragment
        // resumes.
        mTracker = MyApplication.tracker();
        mTracker.setScreenName("Scoreboard");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());


        // Resuming always returns to the weekly view, dropping any daily or lifetime choice made
        // before the pause.
        TimeDuration = 2;
        txtViewdaily.setTextColor(getResources().getColor(R.color.badges_light));

        txtViewWeekly.setTextColor(getResources().getColor(R.color.red));


        txtViewLifetime.setTextColor(getResources().getColor(R.color.badges_light));

        // Loads only when a network is available; otherwise the connection popup is shown and the
        // list keeps its current rows.
        if (Utility.isNetworkAvailable(getActivity()))
            callGetTop50(false);
        else
            NotConnectedPopupHelper.showGeneralPopup(getActivity(), txtViewTop50, (getString(R.string.conn_failed)), getString(R.string.check_connection));


    }

    @Override
    public void onSendRequest() {
        // Sending first checks the network, then opens the description popup, whose onDescAdded
        // callback continues the upload.
        if (!Utility.isNetworkAvailable(getActivity())) {
            NotConnectedPopupHelper.showGeneralPopup(getActivity(), null, (getString(R.string.conn_failed)), getString(R.string.check_connection));
            return;
        }
        // Passes this fragment twice, once as the listener for the added description.
        PopupDescription.showDescriptionPopup(getActivity(), this, this);
    }

    @Override
    public void onPlayRequest() {
        playAudio();
    }

    public void playAudio() {
        // The path is built from the widget's output directory and file name, the same file
        // onDescAdded later uploads.
        String audioFilePath = new File(AudioWiget.OUTPUT_DIRECTORY, AudioWiget.widgetName).toString();

        if (audioFilePath != null && !audioFilePath.isEmpty()) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(audioFilePath);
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
            // Play, send and cancel in the popup stay disabled while the clip plays, and the
            // completion listener turns them back on.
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
    public void onDescAdded(String description) {
        // Reads the recorded file on a background task, and convertFiletoArray then receives the
        // bytes along with the description.
        File file = new File(AudioWiget.OUTPUT_DIRECTORY, AudioWiget.widgetName);
        new FileToArrayOfBytes(getActivity(), file, this, description).execute("");
    }

    @Override
    public void onDispatch() {
        // Called by the dispatch helper after the upload completes.
        Toast.makeText(getActivity(), "Audio Sent Successfully", Toast.LENGTH_LONG).show();
    }


    @Override
    public void onCancelRequest() {
        // Only a clip started by playAudio can be stopped here; mediaPlayer stays null until
        // something has been played.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }

    }


    @Override
    public void convertFiletoArray(byte[] data, String description) {
        // Final step of sending: uploads the bytes with the description and the type "Audio", and
        // the result comes back through onDispatch.
        DispatchApiHelper.callDispatchApi(getActivity(), this, data, description, "Audio");
    }

    @Override
    public void onSocialSelected(boolean facebook, boolean twitter) throws Exception {
        // Each selected provider gets the same status text and its own authorization flow, and
        // ResponseListener posts the text once authorization finishes.
        if (facebook) {
            statusToShare = "I’m about to be on the radio with @DailyTriviaShow – listen live now http://www.iheart.com/live/wtks-orlando-609/?autoplay=true";
            socialAuthAdapter.authorize(getActivity(), SocialAuthAdapter.Provider.FACEBOOK);
        }
        if (twitter) {
            statusToShare = "I’m about to be on the radio with @DailyTriviaShow – listen live now http://www.iheart.com/live/wtks-orlando-609/?autoplay=true";
            socialAuthAdapter.authorize(getActivity(), SocialAuthAdapter.Provider.TWITTER);
        }
    }


    /**
     * Listens for Provider Response through registered listeners
     **/
    private final class ResponseListener implements DialogListener {

        @Override
        public void onComplete(Bundle values) {
            // Posts statusToShare to the provider just authorized, and MessageListener receives
            // the HTTP status.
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
     * Listens for the status post response through registered listeners
     **/
    private final class MessageListener implements SocialAuthListener<Integer> {

        @Override
        public void onExecute(String provider, Integer status) {
            // Treats 200, 201 and 204 as posted; any other status shows the failure toast.
            if (status.intValue() == 200 || status.intValue() == 201 || status.intValue() == 204) {
                Toast.makeText(getActivity(), "Message posted", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "Message not posted", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onError(SocialAuthError error) {

        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // A recording still running at pause is stopped and the shared flag cleared, so the next
        // tap on the toggle starts a new recording instead of stopping one.
        if (MyApplication.getisRecording()) {
            audioWiget.stopRecording();
            MyApplication.setisRecording(false);
        }
    }

}
