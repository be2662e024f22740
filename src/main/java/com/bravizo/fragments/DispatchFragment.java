/*
 * Presents a five-entry dispatch menu and carries a chosen video or photo from capture to upload.
 * A row tap checks network and login, logs an analytics event and either launches a recorder,
 * camera or gallery picker or opens an email draft; the Submissions row swaps in another fragment.
 * The launched activity's result goes to onResult, which stores the file and DispatchType and
 * shows a preview popup. Sending asks for a description, turns the file into bytes (a downscaled
 * copy for images) and hands them to DispatchApiHelper, whose callback shows a toast. A separate
 * path authorizes a social provider and posts a fixed status.
 */
package com.bravizo.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.THENEWSJUNKIE.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bravizo.MyApplication;
import com.bravizo.activities.CameraActivity;
import com.bravizo.activities.HomeActivity;
import com.bravizo.activities.TermsActivity;
import com.bravizo.activities.VideoActivity;
import com.bravizo.adapter.DispatchAdapter;
import com.bravizo.helper.DispatchApiHelper;
import com.bravizo.helper.EmailHelper;
import com.bravizo.helper.FileHelper;
import com.bravizo.helper.FileToArrayOfBytes;
import com.bravizo.helper.FontHelper;
import com.bravizo.helper.GeneralPopupHelper;
import com.bravizo.helper.MySharedPrefs;
import com.bravizo.helper.NotConnectedPopupHelper;
import com.bravizo.helper.OnDispatchResponseListener;
import com.bravizo.helper.OnSocialSelectListener;
import com.bravizo.helper.PhotoHandling;
import com.bravizo.helper.PlayBackPopupHelper;
import com.bravizo.helper.PopupDescription;
import com.bravizo.helper.Progresss;
import com.bravizo.helper.Utility;

import java.io.File;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

/**
 * Acts as the listener for every popup and helper it opens (description, playback, byte
 * conversion, upload result, social choice), so all of those callbacks land back on this instance
 * and read its shared DispatchType and filePath fields.
 */
public class DispatchFragment extends Fragment  implements PopupDescription.OnAddDescrpListener, OnDispatchResponseListener,
        PlayBackPopupHelper.OnSendRequestListener, FileToArrayOfBytes.ConvertFiletoArrayListener, OnSocialSelectListener {

    /**
     * Cached instance handed out by newInstance; it is static, so it outlives any single host
     * activity.
     */
    private static DispatchFragment fragment = null;
    private HomeActivity mActivity;
    ListView listViewDisaptch;
    DispatchAdapter dispatchAdapter;
    LinearLayout loutViewImage;
    ImageView img_capture;
    TextView txtDone;
    Tracker mTracker;

    /**
     * Pending-action flags set by the list taps and cleared by permissionsGranted once the
     * matching intent has been launched. A flag stays true while the permission dialog is showing,
     * so a later permissionsGranted call can start the action the user picked.
     */
    private boolean isVideoRecord;
    private boolean isCaptureImage;
    private boolean isGalleryImage;

    /**
     * Holds 0 until a result arrives, then one of the three codes below. Every send, play and
     * toast branch tests it against those codes, so with 0 none of them does anything.
     */
    private int DispatchType = 0;
    private int VideoRecord = 1;
    private int CaptureImage = 2;
    private int GalleryImage = 3;

    /**
     * The media file chosen or recorded for the current dispatch. Set in onResult and read by the
     * preview, play and send paths.
     */
    private File filePath = null;

    /**
     * Created in onCreateView with a ResponseListener. statusToShare is filled just before
     * authorize so that ResponseListener.onComplete can post it.
     */
    private SocialAuthAdapter socialAuthAdapter;
    private String statusToShare;

    /**
     * Row labels, kept in the same order as dispatchImages. Each index is also the position that
     * listItemClick switches on, so reordering one array means changing the other and the switch
     * cases.
     */
    private String[] dispatchItems = new String[]{
            "Submissions",
            "Record Video",
            "Take Photo",
            "Select from Gallery",
            "Email Tip"
    };

    private int[] dispatchImages = new int[]{
            R.drawable.icn_dispatch_submission,
            R.drawable.ic_dispatch_video,
            R.drawable.ic_dispatch_photo,
            R.drawable.ic_dispatch_gallery,
            R.drawable.ic_dispatch_email
    };

    public DispatchFragment() { }

    /**
     * Returns the same fragment every time after the first call, so its fields and flags carry
     * over between uses.
     */
    public static DispatchFragment newInstance() {
        if (fragment == null)
            fragment = new DispatchFragment();
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rView = inflater.inflate(R.layout.fragment_dispatch, null);

        // The footer holds the terms and guidelines links. addFooterView is called with
        // isSelectable false, so taps on the footer never reach listItemClick and positions 0 to 4
        // always map to dispatchItems.
        View v = inflater.inflate(R.layout.footer_dispatch, null);
        // Depends on mActivity, which onAttach sets before the view is created.
        FontHelper.applyFont(mActivity, v, FontHelper.FontType.FONT2);
        v.findViewById(R.id.txtViewFooterTerms).setOnClickListener(termsClick);
        v.findViewById(R.id.txtViewFooterGuidelines).setOnClickListener(ugcClick);

        loutViewImage = (LinearLayout) rView.findViewById(R.id.loutViewImage);
        img_capture = (ImageView) rView.findViewById(R.id.img_capture);
        txtDone = (TextView) rView.findViewById(R.id.txtDone);

        mActivity.setTitleTextAndIcon("Dispatch", R.drawable.ic_top_network);
        socialAuthAdapter = new SocialAuthAdapter(new ResponseListener());

        listViewDisaptch = (ListView) rView.findViewById(R.id.listViewDispatch);
        listViewDisaptch.addFooterView(v, null, false);
        listViewDisaptch.setOnItemClickListener(listItemClick);

        txtDone.setOnClickListener(txtDoneClick);
        bindAdapter();

        return rView;
    }

    /**
     * Returns true only when the device is online and no x_auth_key is stored, after showing the
     * login popup. When offline it shows the connection popup but still returns false, so each
     * caller runs its own network check first.
     */
    public boolean checkLogIn()
    {
        String xAuthKey = MySharedPrefs.getPreferences("x_auth_key", "");
        if (!Utility.isNetworkAvailable(mActivity)) {
            NotConnectedPopupHelper.showGeneralPopup(mActivity, null, getString(R.string.conn_failed), getString(R.string.check_connection));
        }
        else if (xAuthKey.length() == 0) {
            GeneralPopupHelper.showLoginPopup(mActivity, null, "Please login/register to post audio dispatch");
            return true;
        }
        return false;
    }

    /**
     * Launches whichever action is flagged and clears that flag, so repeated calls do not launch
     * it twice. Video uses request code 102, camera capture 201 and gallery 101; onResult branches
     * on these same codes.
     */
    public void permissionsGranted()
    {
        if (isVideoRecord)
        {
            // On Lollipop and later, recording goes through the app's own CameraActivity. Older
            // devices fall back to the system video-capture intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                Intent mIntent = new Intent(mActivity, CameraActivity.class);
                mActivity.startActivityForResult(mIntent, 102);
            }
            else
            {
                Intent mIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                mIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                // The quality extra 0 asks for low quality, and the size limit is given in bytes.
                mIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 19922944L);
                mActivity.startActivityForResult(mIntent, 102);
            }
            isVideoRecord = false;
        }

        if (isCaptureImage) {
            PhotoHandling.takePhoto(mActivity, 201);
            isCaptureImage = false;
        }

        if (isGalleryImage) {
            PhotoHandling.chooseExisting(mActivity, 101);
            isGalleryImage = false;
        }
    }

    /**
     * Opens the terms page in TermsActivity, passing a title and URL as extras. With no network it
     * shows the connection popup and opens nothing.
     */
    View.OnClickListener termsClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            if (!Utility.isNetworkAvailable(mActivity)) {
                NotConnectedPopupHelper.showGeneralPopup(mActivity, v, getString(R.string.conn_failed), getString(R.string.check_connection));
                return;
            }
            Intent mIntent = new Intent(mActivity, TermsActivity.class);
            mIntent.putExtra("title", "Terms of Use");
            mIntent.putExtra("url", "http://dispatchsite.example/terms-of-use/");
            startActivity(mIntent);
        }
    };

    /**
     * Works like termsClick but opens the content guidelines page.
     */
    View.OnClickListener ugcClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            if (!Utility.isNetworkAvailable(mActivity)) {
                NotConnectedPopupHelper.showGeneralPopup(mActivity, v, getString(R.string.conn_failed), getString(R.string.check_connection));
                return;
            }
            Intent mIntent = new Intent(mActivity, TermsActivity.class);
            mIntent.putExtra("title", "UGC Guidelines");
            mIntent.putExtra("url", "http://dispatchsite.example/user-generated-content/");
            startActivity(mIntent);
        }
    };

    /**
     * Every row first checks the network, then checkLogIn, then logs an analytics event before
     * acting. A failed check returns early, so nothing is logged for that tap.
     */
    AdapterView.OnItemClickListener listItemClick = new AdapterView.OnItemClickListener()
    {
        @SuppressWarnings("deprecation")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            switch (position)
            {
                case 0:                         // Dispatch Submission
                    if (!Utility.isNetworkAvailable(mActivity)) {
                        NotConnectedPopupHelper.showGeneralPopup(mActivity, null, getString(R.string.conn_failed), getString(R.string.check_connection));
                        return;
                    }
                    if (checkLogIn())
                        return;
                    mTracker.send(new HitBuilders.EventBuilder().setCategory("Tap To Rec").setAction("Tap To Rec").build());
                    // Tells the host activity which fragment is showing before the submission
                    // screen replaces this one. onResume() sets the value back to 7.
                    mActivity.updateWhichFragment(21);
                    SubmissionFragment submission_fragment = SubmissionFragment.newInstance();
                    mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, submission_fragment).commit();
                    break;

                case 1:
                    if (!Utility.isNetworkAvailable(mActivity)) {
                        NotConnectedPopupHelper.showGeneralPopup(mActivity, null, getString(R.string.conn_failed), getString(R.string.check_connection));
                        return;
                    }
                    if (checkLogIn())
                        return;

                    // Pauses any app-wide playback and marks it paused so that a cancelled
                    // recording can resume it later in onResult.
                    if (MyApplication.getPlayer() != null && MyApplication.getPlayer().isPlaying()) {
                        MyApplication.getPlayer().pause();
                        MyApplication.setPaused(true);
                    }

                    mTracker.send(new HitBuilders.EventBuilder().setCategory("Record Video").setAction("Record Video").build());
                    // The flag is set on both branches. When permission is missing, the dialog is
                    // shown and the flag waits for a later permissionsGranted call.
                    if (Utility.isCameraPermissionGranted(mActivity)) {
                        isVideoRecord = true;
                        permissionsGranted();
                    } else {
                        isVideoRecord = true;
                        CameraPermissionsDialogFragment.newInstance().show(mActivity.getSupportFragmentManager(), CameraPermissionsDialogFragment.class.getName());
                    }
                    break;

                case 2:
                    if (!Utility.isNetworkAvailable(mActivity)) {
                        NotConnectedPopupHelper.showGeneralPopup(mActivity, null, getString(R.string.conn_failed), getString(R.string.check_connection));
                        return;
                    }
                    if (checkLogIn())
                        return;

                    mTracker.send(new HitBuilders.EventBuilder().setCategory("Take Photo").setAction("Take Photo").build());
                    if (Utility.isCameraPermissionGranted(mActivity)) {
                        isCaptureImage = true;
                        permissionsGranted();
                    } else {
                        isCaptureImage = true;
                        CameraPermissionsDialogFragment.newInstance().show(mActivity.getSupportFragmentManager(), CameraPermissionsDialogFragment.class.getName());
                    }
                    break;

                case 3:
                    if (!Utility.isNetworkAvailable(mActivity)) {
                        NotConnectedPopupHelper.showGeneralPopup(mActivity, null, getString(R.string.conn_failed), getString(R.string.check_connection));
                        return;
                    }
                    if (checkLogIn())
                        return;

                    mTracker.send(new HitBuilders.EventBuilder().setCategory("Select from Gallery").setAction("Select from Gallery").build());
                    // Gallery picking depends on storage permission, not camera permission, and
                    // passes its own tag to the permission dialog.
                    if (Utility.isStoragePermissionGranted(mActivity)) {
                        isGalleryImage = true;
                        permissionsGranted();
                    } else {
                        isGalleryImage = true;
                        StoragePermissionsDialogFragment.newInstance("dispatches").show(mActivity.getSupportFragmentManager(), StoragePermissionsDialogFragment.class.getName());
                    }
                    break;

                case 4:
                    if (!Utility.isNetworkAvailable(mActivity)) {
                        NotConnectedPopupHelper.showGeneralPopup(mActivity, null, getString(R.string.conn_failed), getString(R.string.check_connection));
                        return;
                    }

                    if (checkLogIn())
                        return;

                    mTracker.send(new HitBuilders.EventBuilder().setCategory("Email_Tip").setAction("Email_Tip").build());
                    // Opens an email draft whose subject comes from getTipDispatchSubject and
                    // whose body is placeholder text. No file is attached and DispatchType is not
                    // changed.
                    EmailHelper.openEmailClient(mActivity, null, getTipDispatchSubject(), "Enter Message Here");
                    break;
            }
        }
    };

    /**
     * Builds the adapter from the two parallel arrays. The arrays need the same length so that
     * every row gets an icon.
     */
    private void bindAdapter()
    {
        dispatchAdapter = new DispatchAdapter(mActivity, dispatchItems, dispatchImages);
        listViewDisaptch.setAdapter(dispatchAdapter);
    }

    /**
     * Adds 1 to the stored dispatch count so the subject numbers the dispatch being made now. For
     * example, 4 earlier dispatches give [5].
     */
    private int getDispatchCount() {
        return MyApplication.getInstance().getUserScoreData().getNoOfDispatches() + 1;
    }

    /**
     * Handles results for the request codes launched by this fragment. Those launches go through
     * the host activity, so their results have to be passed in from the activity's result
     * callback. The ifs are independent, and the cancelled branch at the end can run for any
     * request code.
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
        MySharedPrefs.getPreferences("user_first_name", "guest");
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null)
        {
            filePath = null;
            String mediaPath = FileHelper.getPathFromURI(data.getData());
            // The extension test runs on the first path lookup. Once a match is found, the path is
            // looked up again with the image-specific or video-specific helper before use. A
            // gallery item with any other extension leaves filePath null and shows no popup.
            if (mediaPath.endsWith(".png") || mediaPath.endsWith(".PNG") || mediaPath.endsWith(".JPEG") || mediaPath.endsWith(".jpeg") || mediaPath.endsWith(".JPG") || mediaPath.endsWith(".jpg"))
            {
                mediaPath = FileHelper.getImagePathFromURI(data.getData());
                DispatchType = GalleryImage;
                filePath = new File(mediaPath);
                PlayBackPopupHelper.showPlayBackPopup(mActivity, this, "Preview", "Image");
            }
            else
            {
                if (mediaPath.endsWith(".mp4") || mediaPath.endsWith(".MP4") || mediaPath.endsWith(".mov") || mediaPath.endsWith(".MOV"))
                {
                    mediaPath = FileHelper.getVedioPathFromURI(data.getData());
                    DispatchType = VideoRecord;
                    filePath = new File(mediaPath);
                    // Integer division truncates at each step. For example, 25,165,824 bytes give
                    // 24,576 KB and then 24 MB, which is over 20 and triggers the popup.
                    // 21,000,000 bytes give 20,507 KB and then 20 MB, which passes.
                    long fileSizeInBytes = filePath.length();
                    long fileSizeInKB = fileSizeInBytes / 1024;
                    long fileSizeInMB = fileSizeInKB / 1024;
                    if (fileSizeInMB > 20) {
                        GeneralPopupHelper.showGeneralPopup(mActivity, null, "Dispatch Video Size cannot be more then 20Mb. Please select a small dispatch.");
                    } else {
                        PlayBackPopupHelper.showPlayBackPopup(mActivity, this, "Playback", "Video");
                    }
                }
            }
        }

        // The camera result is handled after a 1500 ms delay on the main looper, with the progress
        // spinner shown in the meantime. The photo is then read from the static
        // PhotoHandling.fileUri rather than from the intent, and nothing is previewed if that URI
        // is null.
        if (requestCode == 201 && resultCode == Activity.RESULT_OK)  {
            Progresss.start(mActivity);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
            {
                @Override
                public void run() {
                    Progresss.stop();
                    if (PhotoHandling.fileUri != null)  {
                        filePath = null;
                        String imgPath = PhotoHandling.fileUri.getPath();
                        DispatchType = CaptureImage;
                        filePath = new File(imgPath);
                        PlayBackPopupHelper.showPlayBackPopup(mActivity, DispatchFragment.this, "Preview", "Image");
                    }
                }
            }, 1500);
        }

        // The recorder returns its file path in the video_url extra, and that path becomes
        // filePath for preview and upload.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK && data != null)  {
            filePath = null;
            String videoPath = data.getStringExtra("video_url");
            System.out.println("======= Video URL Received : " + videoPath);
            filePath = new File(videoPath);
            DispatchType = VideoRecord;
            PlayBackPopupHelper.showPlayBackPopup(mActivity, this, "Playback", "Video");
        }

        if (requestCode == 103 && data != null)  {
            FileHelper.getVedioPathFromURI(data.getData());
            DispatchType = VideoRecord;
            PlayBackPopupHelper.showPlayBackPopup(mActivity, this, "Playback", "Video");
        }

        // On any cancelled result, playback resumes only if it exists, is stopped and was marked
        // paused, for example by the Record Video tap.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (MyApplication.getPlayer() != null && !MyApplication.getPlayer().isPlaying() && MyApplication.isPaused()) {
                MyApplication.getPlayer().start();
            }
        }
    }

    /**
     * Guests get a subject with no count. A signed-in user, say Alex with 4 earlier dispatches,
     * gets "Tip Dispatch from Alex [5]". The photo and video builders below follow the same rule
     * with a different prefix.
     */
    private String getTipDispatchSubject()  {
        String first_name = MySharedPrefs.getPreferences("user_first_name", "guest");
        if(first_name.equals("guest")){
            return "Tip Dispatch from " + first_name ;
        }
        else {
            return "Tip Dispatch from " + first_name + " [" + getDispatchCount() + "]";
        }
    }

    private String getPhotoDispatchSubject() {
        String first_name = MySharedPrefs.getPreferences("user_first_name", "guest");
        if(first_name.equals("guest")){
            return "Photo Dispatch from " + first_name ;
        }
        else {
            return "Photo Dispatch from " + first_name + " [" + getDispatchCount() + "]";
        }
    }

    private String getVedioDispatchSubject(){
        String first_name = MySharedPrefs.getPreferences("user_first_name", "guest");
        if(first_name.equals("guest")){
            return "Video Dispatch from " + first_name ;
        }
        else {
            return "Video Dispatch from " + first_name + " [" + getDispatchCount() + "]";
        }
    }

    /**
     * The host must be a HomeActivity or the cast throws. Every later call that uses mActivity
     * depends on this assignment.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        mActivity = (HomeActivity) activity;
    }

    /**
     * Picks up the analytics tracker here. Every list tap sends through mTracker, so taps depend
     * on onResume having run. Also reports which fragment is showing to the host activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        mTracker = MyApplication.tracker();
        mTracker.setScreenName("Dispatch");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mActivity.updateWhichFragment(7);
    }

    /**
     * Receives the description entered in the popup and starts byte conversion. Video goes through
     * FileToArrayOfBytes, which reports back to convertFiletoArray. Camera photos are read from
     * PhotoHandling.imagePath, and gallery images from filePath.
     */
    @Override
    public void onDescAdded(String desc) {
        if (DispatchType == VideoRecord) {
            (new FileToArrayOfBytes(mActivity, filePath, this, desc)).execute("");
        } else if (DispatchType == CaptureImage) {
            (new PostImageTask(desc)).execute(PhotoHandling.imagePath);
        } else if (DispatchType == GalleryImage) {
            (new PostImageTask(desc)).execute(filePath.getAbsolutePath());
        }
    }

    /**
     * Reads and downscales an image off the main thread, then passes the bytes and the saved
     * description on to convertFiletoArray. The progress spinner starts in onPreExecute.
     */
    class PostImageTask extends AsyncTask<String, Void, byte[]> {
        String description ;
        public PostImageTask(String description){
            this.description = description;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Progresss.start(mActivity);
        }

        @Override
        protected byte[] doInBackground(String... paths) {
            // Only the first path argument is used, with 400 and 600 passed as the target size to
            // the conversion helper.
            return Utility.convertImageToByteArray(paths[0], 400, 600);
        }

        @Override
        protected void onPostExecute(byte[] result) {
            convertFiletoArray(result, description);
            super.onPostExecute(result);
        }

    }

    /**
     * Upload result callback. It shows a success toast for the current DispatchType.
     */
    @Override
    public void onDispatch() {
        if (DispatchType == VideoRecord) {
            Toast.makeText(mActivity, "Video Sent Successfully", Toast.LENGTH_LONG).show();
        } else if (DispatchType == CaptureImage) {
            Toast.makeText(mActivity, "Image Sent Successfully", Toast.LENGTH_LONG).show();
        } else if (DispatchType == GalleryImage) {
            Toast.makeText(mActivity, "Image Sent Successfully", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCancelRequest() { }

    /**
     * Sending repeats the network and login checks, because time may have passed since the row was
     * tapped, and only then asks for a description. That description later reaches onDescAdded.
     */
    @Override
    public void onSendRequest()
    {
        String xAuthKey = MySharedPrefs.getPreferences("x_auth_key", "");
        if (!Utility.isNetworkAvailable(mActivity)) {
            NotConnectedPopupHelper.showGeneralPopup(mActivity, null, getString(R.string.conn_failed), getString(R.string.check_connection));
        }
        else {
            if (xAuthKey.length() == 0) {
                GeneralPopupHelper.showLoginPopup(mActivity, null, "Please login/register to post audio dispatch");
                return;
            }
            PopupDescription.showDescriptionPopup(mActivity, this, this);
        }
    }

    /**
     * A video preview opens VideoActivity on the stored path and keeps the playback popup open. An
     * image preview closes the popup and shows the picture in the in-page overlay.
     */
    @Override
    public void onPlayRequest() {
        if (DispatchType == VideoRecord)
        {
            if (filePath != null)
            {
                Intent intent = new Intent(mActivity, VideoActivity.class);
                intent.putExtra("VideoPath", filePath.getPath());
                startActivity(intent);
                // Touches the popup's static play button, so it relies on the popup from
                // showPlayBackPopup still existing.
                PlayBackPopupHelper.imgPlay.setBackgroundResource(R.drawable.selector);
            }
        }
        else if (DispatchType == CaptureImage)
        {
            PlayBackPopupHelper.popupWindow.dismiss();
            isViewingImage = true;
            loutViewImage.setVisibility(View.VISIBLE);
            // Decodes a sampled bitmap bounded by 800 by 800 so that a full-size photo is not
            // loaded into the ImageView.
            Bitmap bm = Utility.decodeSampledBitmapFromFile(PhotoHandling.imagePath, 800, 800);
            img_capture.setImageBitmap(bm);
        }
        else if (DispatchType == GalleryImage)
        {
            PlayBackPopupHelper.popupWindow.dismiss();
            isViewingImage = true;
            loutViewImage.setVisibility(View.VISIBLE);
            Bitmap bm = Utility.decodeSampledBitmapFromFile(filePath.getAbsolutePath(), 800, 800);
            img_capture.setImageBitmap(bm);
        }
    }

    /**
     * True while the image overlay is showing. It is public so code outside this fragment can read
     * it.
     */
    public boolean isViewingImage = false;
    /**
     * Closes the image overlay and opens the preview popup again for the current type, so the user
     * returns to the send and play choices.
     */
    View.OnClickListener txtDoneClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            isViewingImage = false;
            loutViewImage.setVisibility(View.GONE);
            if (DispatchType == VideoRecord){
                PlayBackPopupHelper.showPlayBackPopup(mActivity, DispatchFragment.this, "Playback", "Video");
            }else if (DispatchType == GalleryImage){
                PlayBackPopupHelper.showPlayBackPopup(mActivity, DispatchFragment.this, "Preview", "Image");
            }else if (DispatchType == CaptureImage){
                PlayBackPopupHelper.showPlayBackPopup(mActivity, DispatchFragment.this, "Preview", "Image");
            }
        }
    };

    /**
     * Final step before upload. It tags the bytes as Video or Image according to DispatchType and
     * passes this fragment as the listener that receives onDispatch.
     */
    @Override
    public void convertFiletoArray(byte[] fileData, String desc) {
        if (DispatchType == VideoRecord) {
            DispatchApiHelper.callDispatchApi(mActivity, this, fileData, desc, "Video");
        } else if (DispatchType == CaptureImage) {
            DispatchApiHelper.callDispatchApi(mActivity, this, fileData, desc, "Image");
        } else if (DispatchType == GalleryImage) {
            DispatchApiHelper.callDispatchApi(mActivity, this, fileData, desc, "Image");
        }
    }

    /**
     * Returns true when the first camera reported by CameraManager has a hardware level above
     * LEGACY. A CameraAccessException is logged and leaves the result false.
     */
    private boolean isCamera2Supported()
    {
        boolean isSupported = false;
        CameraManager manager = (CameraManager) mActivity.getSystemService(Context.CAMERA_SERVICE);
        try
        {
            // Only the first camera id is inspected, so the other cameras do not affect the
            // answer.
            String cameraId = manager != null ? manager.getCameraIdList()[0] : null;
            CameraCharacteristics characteristics = manager != null ? manager.getCameraCharacteristics(cameraId) : null;
            if (characteristics != null)
            {
                int supportLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                if (supportLevel != CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY)
                    isSupported = true;
            }
        }
        catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return isSupported;
    }

    /**
     * Sets the fixed status text and starts authorization for each selected provider. Both
     * providers share one adapter and one statusToShare, and ResponseListener posts that text once
     * authorization completes.
     */
    @Override
    public void onSocialSelected(boolean facebook, boolean twitter) throws Exception {
        if(facebook == true){
            statusToShare = "I’m about to be on the radio with @MorningShowHost – listen live now http://www.iheart.com/live/wtks-orlando-609/?autoplay=true";
            socialAuthAdapter.authorize(mActivity, SocialAuthAdapter.Provider.FACEBOOK);
        }
        if(twitter == true){
            statusToShare = "I’m about to be on the radio with @MorningShowHost – listen live now http://www.iheart.com/live/wtks-orlando-609/?autoplay=true";
            socialAuthAdapter.authorize(mActivity, SocialAuthAdapter.Provider.TWITTER);
        }
    }

    /**
     * Authorization callback for the social adapter. On success it posts statusToShare with
     * MessageListener as the result listener. Back, error and cancel are only logged.
     */
    private final class ResponseListener implements DialogListener {

        @Override
        public void onComplete(Bundle values) {
            socialAuthAdapter.updateStatus(statusToShare, new MessageListener(),true);
        }

        @Override
        public void onBack() {
            Log.e("HomeFragment", "######## SocialAuthError : BackPressed");
        }

        @Override
        public void onError(SocialAuthError error) {
            Log.e("HomeFragment", "######## SocialAuthError" + error.getMessage());
        }

        @Override
        public void onCancel() {
            Log.e("HomeFragment", "######## SocialAuthError : Cancelled");
        }

    }

    /**
     * Reports the outcome of a status post as a toast. Errors are ignored.
     */
    private final class MessageListener implements SocialAuthListener<Integer> {

        @Override
        public void onError(SocialAuthError error) {

        }

        @Override
        public void onExecute(String provider, Integer status) {

            // Treats 200, 201 and 204 as a successful post. Any other status shows the failure
            // toast.
            if (status.intValue() == 200 || status.intValue() == 201
                    || status.intValue() == 204)

                Toast.makeText(mActivity, "Message posted", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(mActivity, "Message not posted", Toast.LENGTH_LONG).show();
        }
    }
}
