/*
 * Shows a swipeable list of interview groups fetched from the server, marks the ones whose audio
 * is already saved under the downloads folder, and opens a player selector for a tapped row,
 * passing the local file path when one exists. The fetched list lives in interviewDatas, which the
 * adapter, the swipe-to-delete menu, the download broadcast receiver and item clicks all share. A
 * row counts as downloaded when the MD5 of its title matches a file name. A second path records an
 * audio clip through AudioWiget, offers playback, and on send reads the file into bytes and posts
 * it through DispatchApiHelper. onResume registers the download receiver and onPause unregisters
 * it, so those two calls must stay paired.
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.THENEWSJUNKIE.R;
import com.garrinix.framework.api.Response;
import com.garrinix.framework.api.ServiceManager;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bravizo.MyApplication;
import com.bravizo.activities.HomeActivity;
import com.bravizo.activities.IVPlayerSelectorActivity;
import com.bravizo.adapter.InterviewsAdapter;
import com.bravizo.constant.NJConstant;
import com.bravizo.helper.AudioWiget;
import com.bravizo.helper.DispatchApiHelper;
import com.bravizo.helper.FileDownloader;
import com.bravizo.helper.FileHelper;
import com.bravizo.helper.FileToArrayOfBytes;
import com.bravizo.helper.GeneralPopupHelper;
import com.bravizo.helper.MySharedPrefs;
import com.bravizo.helper.NotConnectedPopupHelper;
import com.bravizo.helper.OnDispatchResponseListener;
import com.bravizo.helper.OnSocialSelectListener;
import com.bravizo.helper.PlayBackPopupHelper;
import com.bravizo.helper.PopupDescription;
import com.bravizo.helper.Utility;
import com.bravizo.request_response.GetInterviews;
import com.bravizo.request_response.GetInterviewsResponse;
import com.bravizo.request_response.Interview;
import com.bravizo.request_response.InterviewsData;
import com.bravizo.visualiser.VisualizerViewGraph;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

/**
 * This class presents a list of all the interviews available on the server
 */
public class InterviewsFragment extends Fragment implements AdapterView.OnItemClickListener,
        PlayBackPopupHelper.OnSendRequestListener, PopupDescription.OnAddDescrpListener, OnDispatchResponseListener,
        FileToArrayOfBytes.ConvertFiletoArrayListener, OnSocialSelectListener {
    /**
     * Single shared instance handed out by newInstance; being static, it is reused each time the
     * host asks for this screen.
     */
    private static InterviewsFragment fragment;
    /**
     * Set in onAttach and static, so every instance sees the last attached HomeActivity;
     * onCreateView relies on it already being set.
     */
    private static HomeActivity mActivity;
    private SwipeMenuListView listView_interviews;
    private InterviewsAdapter interviewsAdapter;
    private ImageView imgTapTip;
    private ImageView imgRecordingToggle;
    /**
     * Row whose delete is waiting on the storage-permission dialog; deletePermissionGranted reads
     * it back.
     */
    private int currentPermissionPos;

    public InterviewsFragment() {
    }

    /**
     * Creates the fragment only on the first call; later calls return the same object.
     */
    public static InterviewsFragment newInstance() {

        if (fragment == null) {
            fragment = new InterviewsFragment();
        }
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered here and unregistered in onPause, so downloads are only reflected while the
        // fragment is resumed; updateList expects interviewsAdapter to exist when a broadcast
        // arrives.
        getActivity().registerReceiver(downloadReceiver,
                new IntentFilter(NJConstant.DOWNLOADED_ACTION));
    }

    /**
     * Waveform view handed to AudioWiget when a recording starts.
     */
    VisualizerViewGraph visualizerView;
    /**
     * Recorder obtained in recordAudioDispatch; onPause calls stopRecording on it while the global
     * recording flag is set.
     */
    AudioWiget audioWiget;

    /**
     * Replaced on every swipe-menu creation, so it only ever holds the most recently built menu
     * item.
     */
    private SwipeMenuItem deleteItem;

    private SocialAuthAdapter socialAuthAdapter;
    /**
     * Filled in onSocialSelected before authorization starts and posted by ResponseListener once
     * authorization completes.
     */
    private String statusToShare;

    /**
     * Opens the shows page in the browser
     */
    View.OnClickListener registerClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Offline, only the not-connected popup is shown and nothing is launched or saved.
            if (!Utility.isNetworkAvailable(getActivity())) {
                NotConnectedPopupHelper.showGeneralPopup(getActivity(), null, getString(R.string.conn_failed), getString(R.string.check_connection));
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://radio-show.example/secretshows"));
            startActivity(intent);
            // Stores "false" under HasSeenError after the browser is launched.
            MySharedPrefs.savePreferences("HasSeenError", "false");
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_interviews, null);

        mActivity.setTitleTextAndIcon("Interviews", 0);

        bindViewByIds(view);

        // ResponseListener runs when a provider authorization finishes and posts statusToShare.
        socialAuthAdapter = new SocialAuthAdapter(new ResponseListener());

        // When offline, neither the fetch nor the adapter binding happens, so interviewsAdapter
        // stays null and only the popup is shown.
        if (Utility.isNetworkAvailable(getActivity())) {

            listView_interviews.setVisibility(View.VISIBLE);
            // The request's callback calls notifyDataSetChanged on interviewsAdapter, so it relies
            // on bindAdapter below having run by the time the response is delivered.
            getInterviewsApi();
            bindAdapter();
        } else {

            NotConnectedPopupHelper.showGeneralPopup(getActivity(), null, getString(R.string.conn_failed), getString(R.string.check_connection));
        }

        return view;
    }


    /**
     * Binds View of this fragment on the layout view
     *
     * @param view
     */
    private void bindViewByIds(View view) {

        listView_interviews = (SwipeMenuListView) view.findViewById(R.id.list_interviews);
        imgTapTip = (ImageView) view.findViewById(R.id.imgTapTip);
        imgRecordingToggle = (ImageView) view.findViewById(R.id.imgRecordingToggle);
        visualizerView = (VisualizerViewGraph) view.findViewById(R.id.visualizerView);

        // The recording toggle image drives audioClick, which starts or stops a recording.
        imgRecordingToggle.setOnClickListener(audioClick);
    }

    /**
     * Backing list for the adapter; list positions are indices into it, and it is only ever
     * cleared and refilled, never reassigned, so every adapter built on it sees updates.
     */
    ArrayList<InterviewsData> interviewDatas = new ArrayList<InterviewsData>();

    /**
     * Bind adapter on list and bind on SwipeMenuListView
     * Implemented for more options feature in case of user want to delete
     * the listview item
     */
    private void bindAdapter() {

        // The menu creator is set before the adapter so every row gets its swipe menu.
        setListItemMoreOptions();

        // Each call builds a fresh adapter over the same list; updateList and deleteInterviews
        // call this to rebuild the rows along with their swipe menus.
        interviewsAdapter = new InterviewsAdapter(mActivity, interviewDatas);
        listView_interviews.setAdapter(interviewsAdapter);

        listView_interviews.setOnItemClickListener(this);
    }

    /**
     * Calls api to get list of interviews from server
     */
    private void getInterviewsApi() {

        final GetInterviews request = new GetInterviews();
        ServiceManager.instance().enqueue(request, new ServiceManager.ServiceListener() {
            @Override
            public void onComplete(Response response) {
                // An invalid response leaves the list untouched, and so does a null or empty
                // result, so a failed reload never clears rows already shown.
                if (response.isValid()) {
                    GetInterviewsResponse getInterviewsResponse = (GetInterviewsResponse) response;
                    ArrayList<InterviewsData> interviewDatas = getInterviewsResponse.getInterviewDatas();
                    if (interviewDatas != null && interviewDatas.size() > 0) {
                        InterviewsFragment.this.interviewDatas.clear();
                        InterviewsFragment.this.interviewDatas.addAll(interviewDatas);
                        interviewsAdapter.notifyDataSetChanged();
                    }
                    // Downloaded flags are only checked against storage when permission is
                    // granted; otherwise rows keep the flags that came in the response.
                    if (Utility.isStoragePermissionGranted(mActivity)) {
                        checkIsDownloaded();
                    }
                }
            }
        });
    }

    /**
     * Set the more feature for listview item triggered by swiping the listview to left.
     * This is implemented with the help of third party library
     */
    private void setListItemMoreOptions() {

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // The menu's view type is used directly as an index into interviewDatas, so the
            // adapter's view types must equal row positions; each menu holds a single delete item
            // whose colour depends on whether that row is downloaded.
            @Override
            public void create(SwipeMenu menu) {

                deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());

                if (menu.getViewType() % 2 == 1) {
                    if (interviewDatas.get(menu.getViewType()).isDownloaded()) {
                        deleteItem.setBackground(new ColorDrawable(Color.parseColor("#DE172A")));
                    } else {
                        deleteItem.setBackground(new ColorDrawable(Color.parseColor("#CCCCCC")));
                    }
                } else {
                    if (interviewDatas.get(menu.getViewType()).isDownloaded()) {
                        deleteItem.setBackground(new ColorDrawable(Color.parseColor("#DE172A")));
                    } else {
                        deleteItem.setBackground(new ColorDrawable(Color.parseColor("#CCCCCC")));
                    }
                }
                // dp2px converts the 80dp width to pixels, e.g. 160px on a screen with density
                // 2.0.
                deleteItem.setWidth(dp2px(80));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);

            }
        };
        listView_interviews.setMenuCreator(creator);

        listView_interviews.setOnMenuItemClickListener(menuItemClickListener);
    }

    SwipeMenuListView.OnMenuItemClickListener menuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

            // Index 0 is the only menu item, delete. Without storage permission, the position is
            // remembered and the dialog is opened with the tag "check_delete" so
            // deletePermissionGranted can finish the delete later.
            if (index == 0) {
                if (Utility.isStoragePermissionGranted(mActivity)) {
                    // Files are named by the MD5 of the title, the same key checkIsDownloaded and
                    // checkIsAvail use.
                    deleteInterviews(position, FileHelper.getMD5EncryptedString(interviewDatas.get(position).getTitle()));
                } else {
                    currentPermissionPos = position;
                    StoragePermissionsDialogFragment.newInstance("check_delete").show(mActivity.getSupportFragmentManager(), StoragePermissionsDialogFragment.class.getName());
                }
            }
            return false;
        }
    };

    BroadcastReceiver downloadReceiver = new android.content.BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // The download_id extra is compared by updateList against MD5 titles, so senders must
            // put the hashed title there.
            if (intent.hasExtra("download_id")) {
                String downloadId = intent.getStringExtra("download_id");
                updateList(downloadId);
            }
        }
    };

    /**
     * applyDimension multiplies by the display density and the cast truncates, e.g. 80dp at
     * density 1.5 gives 120.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * Starts the pending download once storage permission is granted
     */
    public void startDownloadonPermissionGranted() {

        // The adapter is null when the list was never bound, e.g. offline at creation, and then
        // this does nothing.
        if (interviewsAdapter != null) {
            interviewsAdapter.startDownloadOnPermission();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a HomeActivity.
        mActivity = (HomeActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(getActivity(), IVPlayerSelectorActivity.class);

        // The player selector (and the player it opens) gets a list one item longer than the
        // interview's own list. Index 0 is a placeholder entry with id 0 and empty text and url,
        // followed by the real interviews in their original order.
        ArrayList<Interview> interviews = interviewDatas.get(position).get_interviews();

        ArrayList<Interview> list = new ArrayList<Interview>();
        Interview interview = new Interview();
        interview.setid(0);
        interview.setdate("");
        interview.setimage("https://media.example/uploads/img_interview_default.png");
        interview.seturl("");
        interview.settext("");
        list.add(interview);
        list.addAll(interviews);

        intent.putExtra("interviewobject", list);
        intent.putExtra("interview_name", interviewDatas.get(position).getTitle());
        intent.putExtra("interview_desc", interviewDatas.get(position).getDescription());
        intent.putExtra("interview_date", interviewDatas.get(position).getPubDate());
        // The id is prefixed with "SS_", e.g. id 42 is sent as "SS_42".
        intent.putExtra("interview_id", "SS_" + interviewDatas.get(position).getId());
        intent.putExtra("interview_video_url", interviewDatas.get(position).getVideoUrl());

        // checkIsAvail writes the found path into savedUrl as a side effect, so it has to run just
        // before savedUrl is read; with no permission or no local file, the remote url is passed
        // instead.
        if (Utility.isStoragePermissionGranted(mActivity)) {
            if (checkIsAvail(FileHelper.getMD5EncryptedString(interviewDatas.get(position).getTitle()))) {
                intent.putExtra("interview_url", savedUrl);
            } else {
                intent.putExtra("interview_url", interviewDatas.get(position).getUrl());
            }
        } else {
            intent.putExtra("interview_url", interviewDatas.get(position).getUrl());
        }

        startActivity(intent);
    }

    /**
     * Update the list on downloading AsyncTask completed
     *
     * @param md5Title
     */
    private void updateList(String md5Title) {
        // Only the first row whose hashed title matches is flagged; if none matches, the list is
        // still rebuilt unchanged.
        for (int i = 0; i < interviewDatas.size(); i++) {
            if (FileHelper.getMD5EncryptedString(interviewDatas.get(i).getTitle()).equalsIgnoreCase(md5Title)) {
                interviewDatas.get(i).setIsDownloaded(true);
                break;
            }
        }
        interviewsAdapter.notifyDataSetInvalidated();
        // Rebuilding the adapter re-runs the menu creator, so the swipe menu colour follows the
        // new downloaded flag.
        bindAdapter();
        interviewsAdapter.notifyDataSetChanged();
    }

    public void checkIsDownloaded() {
        // Each row's hashed title is compared case-insensitively with every file name in the
        // download folder; with an empty folder nothing changes and the adapter is not notified.
        ArrayList<String> fileNames = FileDownloader.getDownloadFiles("/Bravizo/ivdownload");

        if (fileNames.size() > 0) {
            for (int i = 0; i < interviewDatas.size(); i++) {

                for (String fileTitle : fileNames) {
                    // A failure on one comparison is logged and the scan moves on to the next file
                    // name, so one bad row does not stop the others.
                    try {
                        if (FileHelper.getMD5EncryptedString(interviewDatas.get(i).getTitle()).equalsIgnoreCase(fileTitle)) {
                            interviewDatas.get(i).setIsDownloaded(true);
                            break;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            interviewsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Path of the file checkIsAvail found most recently; it is empty until the first hit and keeps
     * its old value after a miss.
     */
    private String savedUrl = "";


    /**
     * Deletes Downloads/Bravizo/ivdownload/<title>.mp3. If the folder or file is missing, or
     * delete returns false, the row is left unchanged and no popup appears.
     */
    private void deleteInterviews(int position, String title) {


        Boolean deleteFlag = false;
        File env = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + "/Bravizo/ivdownload");
        if (env.exists() && env.isDirectory()) {

            File videoFile = new File(env.getAbsolutePath()
                    + "/" + title + ".mp3");
            if (videoFile.exists()) {
                deleteFlag = videoFile.delete();
            }
            if (deleteFlag) {
                interviewDatas.get(position).setIsDownloaded(false);
                interviewDatas.get(position).setIsEnabled(true);
                // Rebuilding the adapter refreshes the row's swipe menu colour to match the
                // cleared flag.
                bindAdapter();

                interviewsAdapter.notifyDataSetChanged();
                NotConnectedPopupHelper.showGeneralPopup(getActivity(), null, getString(R.string.alert_header), "File successfully deleted");
            }
        }

    }

    /**
     * Builds the path exactly as deleteInterviews does, so both always refer to the same file for
     * a given title.
     */
    private Boolean checkIsAvail(String title) {
        boolean isAvail = false;

        File env = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + "/Bravizo/ivdownload");
        if (env.exists() && env.isDirectory()) {
            File videoFile = new File(env.getAbsolutePath()
                    + "/" + title + ".mp3");
            if (videoFile.exists()) {
                System.out.println("File Exists");
                savedUrl = videoFile.getAbsolutePath();
                isAvail = true;
            }
        }
        return isAvail;
    }

    View.OnClickListener audioClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Does nothing once the fragment is detached; an empty x_auth_key is treated as not
            // logged in and shows the login popup instead.
            if (InterviewsFragment.this.getActivity() != null) {
                String xAuthKey = MySharedPrefs.getPreferences("x_auth_key", "");
                if (xAuthKey.length() == 0) {

                    GeneralPopupHelper.showLoginPopup(InterviewsFragment.this.getActivity(), view, "Please login/register to post audio dispatch");
                } else {

                    // Without microphone permission, only the permission dialog is shown here and
                    // no recording starts.
                    if (Utility.isRecordAudioPermissionGranted(InterviewsFragment.this.getActivity())) {
                        recordAudioDispatch();
                    } else {
                        RecordAudioPermDialogFragment.newInstance().show(InterviewsFragment.this.getActivity().getSupportFragmentManager(), RecordAudioPermDialogFragment.class.getName());
                    }
                }
            }
        }
    };

    /**
     * starting audio recording method
     */
    public void recordAudioDispatch() {


        //check n pause if mediaplayer is playing.
        if (MyApplication.getPlayer() != null && MyApplication.getPlayer().isPlaying()) {
            MyApplication.getPlayer().pause();
            // Records in the shared state that playback was paused for this recording.
            MyApplication.setPaused(true);
        }

        // The global recording flag in MyApplication decides the action, so successive calls
        // alternate between starting and stopping; stopping opens the playback popup with this
        // fragment as listener for play, send and cancel.
        audioWiget = AudioWiget.getAudioWiget(getActivity(), imgRecordingToggle, imgTapTip);

        if (!MyApplication.getisRecording()) {
            // The visualizer is attached before recording starts, so the waveform follows the live
            // input.
            AudioWiget.setVisualizer(visualizerView);
            MyApplication.setisRecording(true);
            audioWiget.startRecording();
        } else {
            audioWiget.stopRecording();
            MyApplication.setisRecording(false);
            PlayBackPopupHelper.showPlayBackPopup(getActivity(), this, "Playback", "");
        }
    }

    /**
     * Receives the recorded audio as bytes and sends it
     * to the dispatch api.
     */
    @Override
    public void convertFiletoArray(byte[] buffer, String desc) {

        // Last step of the send chain: onSendRequest, then the description popup, then
        // onDescAdded, then FileToArrayOfBytes, then this call; a successful dispatch comes back
        // through onDispatch.
        DispatchApiHelper.callDispatchApi(getActivity(), this, buffer, desc, "Audio");
    }

    @Override
    public void onDescAdded(String text) {
        // Reads the same OUTPUT_DIRECTORY/widgetName file that playAudio plays, and passes the
        // entered text along so it arrives as desc in convertFiletoArray.
        FileToArrayOfBytes fileToArrayOfBytes = new FileToArrayOfBytes(getActivity(), new File(AudioWiget.OUTPUT_DIRECTORY, AudioWiget.widgetName), this, text);
        fileToArrayOfBytes.execute("");
    }

    /**
     * Method to get the response on completion of api.
     */
    @Override
    public void onDispatch() {

        Toast.makeText(getActivity(), "Audio Sent Successfully", Toast.LENGTH_LONG).show();

    }

    /**
     * Play back popup method
     * Listener param is to get the response from user for send and cancel the audio
     */
    @Override
    public void onSendRequest() {


        // Offline, the clip is not sent and only the not-connected popup shows; the description
        // popup opens only when a network is available.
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

    private MediaPlayer mediaPlayer = null;


    public void playAudio() {
        String filePath = new File(AudioWiget.OUTPUT_DIRECTORY, AudioWiget.widgetName).toString();

        if (filePath != null && !filePath.isEmpty()) {
            // Each play creates a new MediaPlayer and replaces the previous reference, which
            // onCancelRequest then uses.
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.prepare();
            } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
                e.printStackTrace();
                PlayBackPopupHelper.setPlayBackBg();
                return;
            }
            mediaPlayer.start();

            // All three popup buttons stay disabled during playback; the completion listener
            // re-enables them and restores the background.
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
    public void onCancelRequest() {
        // Only a player that is currently playing is stopped; otherwise cancel does nothing here.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void onSocialSelected(boolean facebookSelected, boolean twitterSelected) throws Exception {
        // Both flags can be true, in which case both providers are authorized with the same status
        // text; statusToShare is set first so ResponseListener has it when authorization
        // completes.
        if (facebookSelected) {
            statusToShare = "I’m about to be on the radio with @RadioShowHost – listen live now http://www.iheart.com/live/wtks-orlando-609/?autoplay=true";
            socialAuthAdapter.authorize(getActivity(), SocialAuthAdapter.Provider.FACEBOOK);
        }
        if (twitterSelected) {
            statusToShare = "I’m about to be on the radio with @RadioShowHost – listen live now http://www.iheart.com/live/wtks-orlando-609/?autoplay=true";
            socialAuthAdapter.authorize(getActivity(), SocialAuthAdapter.Provider.TWITTER);
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregister the download receiver registered in onResume
        if (downloadReceiver != null)
            getActivity().unregisterReceiver(downloadReceiver);

        // A recording still running when the fragment pauses is stopped and the global flag is
        // cleared, so the next toggle starts a fresh recording.
        if (MyApplication.getisRecording()) {
            audioWiget.stopRecording();
            MyApplication.setisRecording(false);
        }
    }

    /**
     * Called once the storage dialog grants access; it deletes the row saved in
     * currentPermissionPos, so it assumes the list has not changed since the swipe.
     */
    public void deletePermissionGranted() {
        deleteInterviews(currentPermissionPos, FileHelper.getMD5EncryptedString(interviewDatas.get(currentPermissionPos).getTitle()));
    }

    /**
     * Receives the result of a status post; codes 200, 201 and 204 count as posted, anything else
     * shows the failure toast, and errors are ignored.
     */
    private final class MessageListener implements SocialAuthListener<Integer> {
        @Override
        public void onExecute(String provider, Integer status) {
            if (status == 200 || status == 201 || status == 204)
                Toast.makeText(getActivity(), "Message posted", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(getActivity(), "Message not posted", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SocialAuthError e) {
        }
    }

    /**
     * Listens to the authorization dialog; only a completed authorization posts the status, while
     * error, cancel and back are only logged.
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
