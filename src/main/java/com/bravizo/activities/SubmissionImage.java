/*
 * Shows one image submission and lets the user rate it, comment on it and record an audio dispatch
 * from the same screen. onCreate reads the submission's details from intent extras, binds views
 * and hangs a header (poster, description, image, vote buttons, comment box) on top of the comment
 * list, then requests the first comment page. More pages load through ServiceManager as the list
 * scrolls to its end, gated by the loading flag. Recording toggles through AudioWiget and the
 * app-wide recording flag, then passes through the playback popup, description popup,
 * file-to-bytes conversion and dispatch API callbacks this class implements.
 */
package com.bravizo.activities;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.THENEWSJUNKIE.R;
import com.garrinix.framework.api.Response;
import com.garrinix.framework.api.ServiceManager;
import com.garrinix.framework.app.AQDetailActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bravizo.MyApplication;
import com.bravizo.adapter.SubCommentAdapter;
import com.bravizo.constant.NJConstant;
import com.bravizo.fragments.RecordAudioPermDialogFragment;
import com.bravizo.helper.AudioPermissionsGrantedCallback;
import com.bravizo.helper.AudioWiget;
import com.bravizo.helper.CircleImageView;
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
import com.bravizo.helper.Progresss;
import com.bravizo.helper.SimpleDateFormater;
import com.bravizo.helper.TouchImageView;
import com.bravizo.helper.Utility;
import com.bravizo.request_response.DispatcheComments;
import com.bravizo.request_response.GetComments;
import com.bravizo.request_response.GetCommentsResponse;
import com.bravizo.request_response.PostComment;
import com.bravizo.request_response.PostCommentResponse;
import com.bravizo.request_response.PostLikeDislike;
import com.bravizo.request_response.PostLikeDislikeData;
import com.bravizo.request_response.PostLikeDislikeResponse;
import com.bravizo.visualiser.VisualizerViewGraph;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

/**
 * Each implemented interface is a callback the activity hands out as this: playback popup buttons,
 * the entered description, the file bytes, the dispatch result, the social network choice and the
 * granted audio permission.
 */
public class SubmissionImage extends AQDetailActivity implements PlayBackPopupHelper.OnSendRequestListener, PopupDescription.OnAddDescrpListener, OnDispatchResponseListener, FileToArrayOfBytes.ConvertFiletoArrayListener,OnSocialSelectListener,AudioPermissionsGrantedCallback
{

    /**
     * Progress row inflated once in bindViews; it is added under the list while a further comment
     * page loads and removed when that request completes.
     */
    View footer;
    private Button btn_comment_submit;
    private EditText edt_comment;
    private CircleImageView img_user;
    private ImageView img_user_profile;
    private ImageView img_verified_subm_user;
    private TextView txt_user_date;
    private TextView txt_username;
    private TextView txt_foot_tips;
    private TextView txt_leave_comment;
    ListView lv_comment;
    private RelativeLayout rlayUsrDetail;
    private ImageView img_thumbsUp;
    private ImageView img_thumbsDown;
    private TextView txt_thumbsUp;
    private TextView txt_thumbsDown;
    /**
     * Parsed from the "IsUserVerified" string extra; 1 shows the badge in the header.
     */
    private int IsVerified;
    /**
     * Read from the int extra "subscriber" with default 0; it only matters when the user is not
     * verified.
     */
    private int IsSubscribed;

    /**
     * Rebuilt by setUserDate and then setUserPostedImage with the same settings, so the later
     * build is the one kept.
     */
    DisplayImageOptions options;

    /**
     * Created on the first non-null comment page or first posted comment; later updates only
     * notify it.
     */
    SubCommentAdapter subCommentImageAdapter;

    SubCommentAdapter commentAdapter;

    /**
     * A new player is created for each playback in playAudio; onCancelRequest stops whichever one
     * is current.
     */
    private MediaPlayer mediaPlayer = null;
    private TextView txtTitle, txtMenu;
    private ImageView imgMenu, imgHome;
    private TouchImageView imgFullSubmImage;
    private ImageView imgTapTip, imgRecordingToggle;
    VisualizerViewGraph visualizerView;
    private LinearLayout loutViewSubmImage;
    private TextView txtSubmDone;

    private SocialAuthAdapter socialAuthAdapter;
    /**
     * Set in onSocialSelected just before authorization and read by ResponseListener.onComplete,
     * so it must be assigned first.
     */
    private String statusToShare;
    private String dispatchTime = "";
    private String dispatchName = "";
    private String dispatchAvtarUrl = "";
    private String dispatchThumbUrl = "";
    private String dispatchUrl = "";
    private String dispatchDiscription = "";
    private String dispatchUsrID = "";
    /**
     * Counts are kept as the strings received and shown verbatim; a successful vote replaces them
     * with the server's values.
     */
    private String likedCount = "";
    private String disLikedCount = "";
    /**
     * Holds "1" or "0"; setLikesDislikes parses it to choose the selected drawable.
     */
    private String isDispatchLiked = "";
    private String isDispatchDisLiked = "";
    /**
     * All loaded pages in request order, with comments posted from this screen appended at the
     * end.
     */
    ArrayList<DispatcheComments> commentList = new ArrayList<>();
    /**
     * Incremented before each request, so the first request asks for page 1.
     */
    private int PageCount = 0;
    private int  previousTotal=0;
    /**
     * True while a page request is outstanding or after the last page arrived; starting true stops
     * the scroll listener from requesting before the first page returns.
     */
    private boolean  loading=true;
    /**
     * Set when the full-size image overlay opens and cleared when it closes.
     */
    private boolean isViewingImage = false;
    /**
     * Parsed from the string flags; if parsing fails the previous values, initially 0, stay.
     */
    int isliked = 0, isDisliked = 0;
    /**
     * Obtained in recordAudioDispatch; onPause and onBackPressed use it to stop an ongoing
     * recording.
     */
    AudioWiget audioWiget;
    /**
     * Read once on creation and sent with each like or dislike.
     */
    private String user_id;
    /**
     * Key of this submission for loading comments, posting a comment and voting.
     */
    private String dispatchID="";
    Tracker mTracker;

    private CircleImageView imgSubmProfile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submission_audio);

        user_id = MySharedPrefs.getPreferences("user_id", "");
        socialAuthAdapter = new SocialAuthAdapter(new ResponseListener());
        // The extras must be read first because every later step uses them; bindViews must run
        // before setHeaderView, which attaches the header to lv_comment, and the header must exist
        // before setField, setUserDate and setLikesDislikes write into its views.
        getDispatchId();
        bindViews();
        setHeaderView();
        setBackIcon();
        setField();
        setUserDate();
        setLikesDislikes();
        getComment(true);
        setUserPostedImage();
    }

    /**
     * Copies every submission detail from the launching intent into fields; the verified flag
     * arrives as a string and is parsed to an int, while the subscriber flag is an int extra.
     */
    private void getDispatchId() {
        Intent intent = getIntent();
        dispatchName = intent.getStringExtra("DispatchName");
        dispatchAvtarUrl = intent.getStringExtra("DispatchAvtarUrl");
        dispatchTime = intent.getStringExtra("DispatchTime");
        dispatchID = intent.getStringExtra("DispatchID");
        dispatchUrl = intent.getStringExtra("DispatchUrl");
        dispatchDiscription = intent.getStringExtra("DispatchDiscription");
        dispatchUsrID = intent.getStringExtra("DispatchUsrID");
        likedCount = intent.getStringExtra("LikedCount");
        disLikedCount = intent.getStringExtra("DisLikedCount");
        isDispatchLiked = intent.getStringExtra("IsDispatchLiked");
        isDispatchDisLiked = intent.getStringExtra("IsDispatchDisLiked");
        dispatchThumbUrl = intent.getStringExtra("DispatchThumbUrl");
        IsVerified = Integer.parseInt(intent.getStringExtra("IsUserVerified"));
        IsSubscribed = intent.getIntExtra("subscriber", 0);
    }

    /**
     * Any URL containing "http" in any case is loaded as given; any other value is treated as a
     * path and appended to the fixed media base, so "a/b.jpg" becomes the base followed by
     * "a/b.jpg". The profile drawable shows while loading or when the URI is empty.
     */
    private void setUserPostedImage() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_profile)
                .showImageForEmptyUri(R.drawable.ic_profile)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        if (StringUtils.containsIgnoreCase(dispatchUrl, "http") || StringUtils.containsIgnoreCase(dispatchUrl, "https")) {
            ImageLoader.getInstance().displayImage(dispatchUrl, img_user_profile,options);
        } else
            ImageLoader.getInstance().displayImage("https://media-host.example/api/v6/"+dispatchUrl, img_user_profile,options);
    }

    /**
     * Loads the poster's thumbnail with the same URL rule as the posted image, then writes the
     * name and a line of the form "on <date>, <time>" from the one time string.
     */
    private void setUserDate() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_profile)
                .showImageForEmptyUri(R.drawable.ic_profile)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        if (StringUtils.containsIgnoreCase(dispatchThumbUrl, "http") || StringUtils.containsIgnoreCase(dispatchThumbUrl, "https")) {
            ImageLoader.getInstance().displayImage(dispatchThumbUrl, img_user,options);
        } else
            ImageLoader.getInstance().displayImage("https://media-host.example/api/v6/"+dispatchThumbUrl, img_user,options);
        txt_username.setText(dispatchName);
        txt_user_date.setText("on " + SimpleDateFormater.getSubmissionDate(dispatchTime)+
                ", " +SimpleDateFormater.getSubmissionTime(dispatchTime));
        // Verified wins over subscriber; a subscriber gets a different drawable in the same badge
        // view, and with neither the badge keeps its layout visibility.
        if (IsVerified == 1){
            img_verified_subm_user.setVisibility(View.VISIBLE);
        }
        else if (IsSubscribed == 1){
            img_verified_subm_user.setImageResource(R.drawable.ic_secret_small);
            img_verified_subm_user.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the views in the activity layout itself; the header views live in a separately
     * inflated layout bound by setHeaderView.
     */
    private void bindViews() {
        imgMenu = (ImageView) findViewById(R.id.imgMenu);
        txtMenu = (TextView) findViewById(R.id.txtMenu);
        imgHome = (ImageView) findViewById(R.id.imgHome);
        txtTitle = (TextView) findViewById(R.id.txtTitle);

        imgTapTip = (ImageView) findViewById(R.id.imgTapTip);
        imgRecordingToggle = (ImageView) findViewById(R.id.imgRecordingToggle);
        visualizerView  = (VisualizerViewGraph) findViewById(R.id.visualizerView);
        lv_comment = (ListView) findViewById(R.id.lv_comment);

        txtMenu.setBackgroundResource(R.drawable.selector);
        // Inflated with no parent so it can be added to and removed from the list as a footer.
        footer = getLayoutInflater().inflate(R.layout.progress_footer, null);

        txtMenu.setOnClickListener(backClick);
        imgRecordingToggle.setOnClickListener(audioClick);
        lv_comment.setOnScrollListener(updateSubmissionLst);
        //this is the full scrn view of image
        loutViewSubmImage = (LinearLayout) findViewById(R.id.loutViewSubmImage);
        imgFullSubmImage = (TouchImageView) findViewById(R.id.imgFullSubmImage);
        txtSubmDone = (TextView) findViewById(R.id.txtSubmDone);
        txtSubmDone.setOnClickListener(doneSubmClick);
        imgFullSubmImage.setOnClickListener(fullSubmClick);
    }

    /**
     * Inflates the header layout, binds its views and registers it before any adapter is set on
     * the list, which older platform versions require for header views.
     */
    private void setHeaderView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View listHeaderView = inflater.inflate(R.layout.layout_submission_header, null, false);
        txt_foot_tips = (TextView) listHeaderView.findViewById(R.id.txt_foot_tips);
        img_user = (CircleImageView) listHeaderView.findViewById(R.id.img_user);
        img_verified_subm_user = (ImageView) listHeaderView.findViewById(R.id.img_verified_subm_user);
        txt_username = (TextView) listHeaderView.findViewById(R.id.txt_username);
        txt_user_date = (TextView) listHeaderView.findViewById(R.id.txt_user_date);
        txt_leave_comment = (TextView) listHeaderView.findViewById(R.id.txt_leave_comment);
        edt_comment = (EditText) listHeaderView.findViewById(R.id.edt_comment);
        img_user_profile = (ImageView) listHeaderView.findViewById(R.id.img_user_profile);
        btn_comment_submit = (Button) listHeaderView.findViewById(R.id.btn_comment_submit);
        rlayUsrDetail = (RelativeLayout) listHeaderView.findViewById(R.id.rl_user_detail);
        img_thumbsUp = (ImageView) listHeaderView.findViewById(R.id.img_thumbsUp);
        img_thumbsDown = (ImageView) listHeaderView.findViewById(R.id.img_thumbsDown);
        txt_thumbsUp = (TextView) listHeaderView.findViewById(R.id.txt_thumbsUp);
        txt_thumbsDown = (TextView) listHeaderView.findViewById(R.id.txt_thumbsDown);
        lv_comment.addHeaderView(listHeaderView);

        btn_comment_submit.setOnClickListener(CommentSubmitClk);
        img_user_profile.setVisibility(View.VISIBLE);
        rlayUsrDetail.setOnClickListener(usrDetailClick);
        img_user_profile.setOnClickListener(ImageSubmClick);
        edt_comment.setOnTouchListener(CommentEdtClk);
        img_thumbsUp.setOnClickListener(thumbsUpClk);
        img_thumbsDown.setOnClickListener(thumbsDownClk);
    }

    /**
     * Sizes the back icon at 14 by 24 dp converted with the screen density; at density 2.0 that is
     * 28 by 48 pixels. The left margin of 15 is in raw pixels, not dp.
     */
    private void setBackIcon() {
        float scale = getResources().getDisplayMetrics().density;
        int dpWidthInPx  = (int) (14 * scale);
        int dpHeightInPx = (int) (24 * scale);
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(dpWidthInPx,dpHeightInPx);
        params.setMargins(15, 0, 0, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        imgMenu.setLayoutParams(params);
        imgMenu.setImageResource(R.drawable.ic_calender_leftarow);
    }

    private void setField() {
        txtTitle.setText("Submissions");
        txt_foot_tips.setText(dispatchDiscription);
        imgHome.setImageResource(R.drawable.ic_top_network);
        FontHelper.applyFont(FontHelper.FontType.FONT1, txtTitle, txt_foot_tips, txt_username, txt_user_date, txt_leave_comment, edt_comment);
    }

    /**
     * Shows the counts, then redraws both vote buttons from the string flags. The selected button
     * is disabled so the same vote cannot be sent again, while the other stays enabled to allow
     * switching; with liked "1" and disliked "0", thumbs up is selected and disabled and thumbs
     * down is plain and enabled.
     */
    private void setLikesDislikes() {
        txt_thumbsUp.setText(likedCount);
        txt_thumbsDown.setText(disLikedCount);
        try{
            isliked = Integer.parseInt(isDispatchLiked);
            isDisliked = Integer.parseInt(isDispatchDisLiked);
        }catch(NumberFormatException e)
        {
            e.printStackTrace();
        }
        if (isliked == 1){
            img_thumbsUp.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_thumbs_up_selected));
            img_thumbsUp.setEnabled(false);
        }
        else {
            img_thumbsUp.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_thumbs_up));
            img_thumbsUp.setEnabled(true);
        }

        if (isDisliked == 1){
            img_thumbsDown.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_thumbs_down_selected));
            img_thumbsDown.setEnabled(false);
        }
        else {
            img_thumbsDown.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_thumbs_down));
            img_thumbsDown.setEnabled(true);
        }
    }

    /**
     * Sends a like: liked "1", disliked "0".
     */
    View.OnClickListener thumbsUpClk = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            postLikeDislike("1", "0");
        }
    };

    /**
     * Sends a dislike: liked "0", disliked "1".
     */
    View.OnClickListener thumbsDownClk = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            postLikeDislike("0", "1");
        }
    };

    /**
     * A chat block value of 0 allows commenting; otherwise a popup offers to email a comment
     * request prefilled with the stored first name and email. Whitespace-only input is rejected
     * with a toast.
     */
    View.OnClickListener CommentSubmitClk = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Utility.hideKeyBoard(SubmissionImage.this);
            if (MyApplication.getInstance().getUserScoreData().getIsBlockedForChat() == 0 ){
                if (edt_comment.getText().toString().trim().length() > 0){
                    PostingComment();
                }
                else {
                    Toast.makeText(SubmissionImage.this, "Please enter comment.", Toast.LENGTH_SHORT).show();
                }
            }
            else {
                GeneralPopupHelper.showEmailChooserPopup(SubmissionImage.this, getString(R.string.str_comment_banned), "Comment Request", MySharedPrefs.getPreferences("user_first_name", ""), MySharedPrefs.getPreferences("user_email", ""));
            }
        }
    };

    /**
     * Returning true consumes the touch so the field's own handling does not run; focus and the
     * keyboard are therefore requested by hand.
     */
    View.OnTouchListener CommentEdtClk = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            edt_comment.requestFocus();
            Utility.showKeyBoardEditText(SubmissionImage.this, edt_comment);
            return true;
        }
    };

    /**
     * Opens the full-size overlay using the same URL rule as the header image, with a splash
     * drawable as placeholder instead of the profile one.
     */
    View.OnClickListener ImageSubmClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.bravizo_spash)
                    .showImageForEmptyUri(R.drawable.bravizo_spash)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            loutViewSubmImage.setVisibility(View.VISIBLE);
            if (StringUtils.containsIgnoreCase(dispatchUrl, "http") || StringUtils.containsIgnoreCase(dispatchUrl, "https")) {
                ImageLoader.getInstance().displayImage(dispatchUrl, imgFullSubmImage,options);
            } else
                ImageLoader.getInstance().displayImage("https://media-host.example/api/v6/"+dispatchUrl, imgFullSubmImage,options);
            isViewingImage = true;
        }
    };

    /**
     * Hides the overlay and makes the header image clickable again.
     */
    View.OnClickListener doneSubmClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loutViewSubmImage.setVisibility(View.GONE);
            img_user_profile.setClickable(true);
            isViewingImage = false;
        }
    };

    View.OnClickListener fullSubmClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Opens the poster's profile, passing the user ID and thumbnail URL as string extras.
     */
    View.OnClickListener usrDetailClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SubmissionImage.this, OtherUserProfile.class);
            intent.putExtra("other_userID", ""+dispatchUsrID);
            intent.putExtra("other_userThumbUrl", ""+dispatchThumbUrl);
            startActivity(intent);
        }
    };

    View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    /**
     * Recording needs a stored auth key; with none a login popup is shown. Without the record
     * permission a dialog fragment is shown instead, and audioPermissionsSuccess resumes the same
     * path once the permission is granted.
     */
    View.OnClickListener audioClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (MySharedPrefs.getPreferences("x_auth_key","").length() == 0)
            {
                GeneralPopupHelper.showLoginPopup(SubmissionImage.this,v,"Please login/register to post audio dispatch");
                return;
            }

            if (Utility.isRecordAudioPermissionGranted(SubmissionImage.this)){
                recordAudioDispatch();
            }
            else {
                RecordAudioPermDialogFragment.newInstance().show(getSupportFragmentManager(), RecordAudioPermDialogFragment.class.getName());
            }



        }
    };

    /**
     * Loads the next comment page once the last row is visible. The row count includes the header
     * and footer: with 21 rows, 8 visible and the first visible at 13, 21 - 8 <= 13 triggers a
     * request.
     */
    AbsListView.OnScrollListener updateSubmissionLst = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int TotalItems) {

            if (false == loading && (TotalItems - visibleItemCount) <= firstVisibleItem) {
                getComment(false);
                lv_comment.addFooterView(footer);
                // Set at once because onScroll fires repeatedly while scrolling; getComment's
                // completion clears it again.
                loading = true;
            }
        }
    };

    /**
     * Sends the comment text as typed (the emptiness check trimmed only a copy) with the stored
     * user ID. On success the returned comment is appended and the field cleared; on failure the
     * text stays for another try.
     */
    private void PostingComment() {

        PostComment postComment = new PostComment();
        postComment.setUserID(MySharedPrefs.getPreferences("user_id", ""));
        postComment.setDispatchId(dispatchID);
        postComment.setComment(edt_comment.getText().toString());

        Progresss.start(this);
        ServiceManager.instance().enqueue(postComment, new ServiceManager.ServiceListener() {
            @Override
            public void onComplete(Response response) {
                Progresss.stop();
                if (response.isValid()){
                    PostCommentResponse postCommentResponse = (PostCommentResponse) response;
                    DispatcheComments dispatchCommentItem = postCommentResponse.getDispatchCommentItem();
                    if (dispatchCommentItem != null){
                        edt_comment.setText("");
                        // Inserting at index size appends to the end.
                        commentList.add(commentList.size(),dispatchCommentItem);
                        // creates the adapter if no comments were loaded before
                        setListAdapter(commentList);
                    }
                }
            }
        });
    }

    /**
     * Flags travel as "1"/"0" strings. A result code of 0 means success: counts are replaced only
     * when the server sends them, the local flags are set to match the vote and the buttons are
     * redrawn. Any other code shows the server's error message; an invalid response only stops the
     * progress.
     */
    private void postLikeDislike(final String isdispatchLiked, final String isdispatchDisliked) {
        Progresss.start(this);
        PostLikeDislike postDispatchLike = new PostLikeDislike();
        postDispatchLike.setuser_id(user_id);
        postDispatchLike.setdispatch_id(dispatchID);
        postDispatchLike.setisdispatchliked(isdispatchLiked);
        postDispatchLike.setisdispatchdisliked(isdispatchDisliked);
        ServiceManager.instance().enqueue(postDispatchLike, new ServiceManager.ServiceListener() {
            @Override
            public void onComplete(Response response) {
                Progresss.stop();
                if (response.isValid()){
                PostLikeDislikeResponse postDispatchLikeDislikeResponse = (PostLikeDislikeResponse)response;
                PostLikeDislikeData likeDislikeData = postDispatchLikeDislikeResponse.getLikeDislikeData();
                if (likeDislikeData.getCode() == 0){
                    if (isdispatchLiked.equals("1")){
                        if (likeDislikeData.getLikedCount() != null){
                            likedCount = likeDislikeData.getLikedCount();
                        }
                        if (likeDislikeData.getDisLikedCount() != null){
                            disLikedCount = likeDislikeData.getDisLikedCount();
                        }
                        isDispatchLiked = "1";
                        isDispatchDisLiked = "0";
                        setLikesDislikes();
                    }
                    if (isdispatchDisliked.equals("1")){
                        if (likeDislikeData.getLikedCount() != null){
                            likedCount = likeDislikeData.getLikedCount();
                        }
                        if (likeDislikeData.getDisLikedCount() != null){
                            disLikedCount = likeDislikeData.getDisLikedCount();
                        }
                        isDispatchLiked = "0";
                        isDispatchDisLiked = "1";
                        setLikesDislikes();
                    }
                }
                else {
                    GeneralPopupHelper.showGeneralPopup(SubmissionImage.this, null, likeDislikeData.getErrorMessage());
                }}
            }
        });
    }

    /**
     * Pauses the app-wide player first and marks it paused. The recording state lives in the
     * application, so the first call starts recording with the visualizer attached and the next
     * one stops it and opens the playback popup, whose buttons call back onPlayRequest,
     * onSendRequest and onCancelRequest.
     */
    private void recordAudioDispatch() {
        if (MyApplication.getPlayer() != null)
            if (MyApplication.getPlayer().isPlaying()) {
                MyApplication.getPlayer().pause();
                MyApplication.setPaused(true);
            }
        audioWiget = AudioWiget.getAudioWiget(this, imgRecordingToggle, imgTapTip);
        if (!MyApplication.getisRecording()) {
            AudioWiget.setVisualizer(visualizerView);
            MyApplication.setisRecording(true);
            audioWiget.startRecording();
        } else {
            audioWiget.stopRecording();
            MyApplication.setisRecording(false);
            PlayBackPopupHelper.showPlayBackPopup(SubmissionImage.this, this, "Playback", "");
        }
    }

    /**
     * Sends a screen view hit to the analytics tracker on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        mTracker = MyApplication.tracker();
        mTracker.setScreenName("Scoreboard");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Does nothing unless a recording is active; otherwise stops it through the widget returned
     * for null arguments and clears the flag.
     */
    public void stopWiget()
    {
        if(MyApplication.getisRecording())
        {
            AudioWiget.getAudioWiget(null,null,null).stopRecording();
            MyApplication.setisRecording(false);
        }
    }

    /**
     * Final step of the send chain: the dispatch API helper reports success here.
     */
    @Override
    public void onDispatch() {
        Toast.makeText(this, "Audio Sent Successfully", Toast.LENGTH_LONG).show();
    }

    /**
     * Receives the recorded file's bytes and posts them with the description as an "Audio"
     * dispatch, with this activity as the response listener.
     */
    @Override
    public void convertFiletoArray(byte[] data, String desc) {
        DispatchApiHelper.callDispatchApi(this, this, data, desc, "Audio");
    }

    /**
     * Reads the recorded file from the widget's output directory into bytes in the background; the
     * bytes and description come back through convertFiletoArray.
     */
    @Override
    public void onDescAdded(String desc) {
        new FileToArrayOfBytes(this, new File(AudioWiget.OUTPUT_DIRECTORY, AudioWiget.widgetName), this, desc).execute("");
    }

    /**
     * Checks the network before asking for a description, so nothing is read or sent while
     * offline.
     */
    @Override
    public void onSendRequest() {

        if (!Utility.isNetworkAvailable(this)) {
            NotConnectedPopupHelper.showGeneralPopup(this, null, getString(R.string.conn_failed), getString(R.string.check_connection));
            return;
        }
        PopupDescription.showDescriptionPopup(SubmissionImage.this, SubmissionImage.this, this);
    }

    @Override
    public void onPlayRequest() {
        playAudio();
    }

    @Override
    public void onCancelRequest() {
        if (mediaPlayer != null)
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
    }

    /**
     * Plays the recording from the widget's output file in a fresh player. The popup's play, send
     * and cancel buttons stay disabled during playback and are re-enabled with the playback
     * background restored on completion.
     */
    public void playAudio() {
        String audioPath = new File(AudioWiget.OUTPUT_DIRECTORY, AudioWiget.widgetName).toString();
        if (audioPath == null || audioPath.isEmpty())
        {
            return;
        }

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(audioPath);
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

    /**
     * Requests the next page of comments for this submission. The blocking progress is shown only
     * when isProgress is true, which onCreate uses for the first page; later pages rely on the
     * list footer.
     */
    private void getComment(final boolean isProgress) {

        PageCount = PageCount + 1;
        GetComments getComments = new GetComments();
        getComments.setDispatchId(dispatchID);
        getComments.setPageCount(""+ PageCount );
        getComments.setPageSize(""+ NJConstant.PageSize);
        if(isProgress){
            Progresss.start(this);
        }
        ServiceManager.instance().enqueue(getComments, new ServiceManager.ServiceListener() {
            @Override
            public void onComplete(Response response) {
                // Cleared before the result is checked so a failed request does not stop paging; a
                // later scroll to the end sends another request.
                loading = false;
                if ((lv_comment.getFooterViewsCount() > 0 ))
                    lv_comment.removeFooterView(footer);
                if(isProgress)
                    Progresss.stop();
                if (response.isValid()) {
                    GetCommentsResponse getCommentsResponse = (GetCommentsResponse)response;
                    ArrayList<DispatcheComments> dispatcheComments = getCommentsResponse.getDispatcheComments();
                    if (dispatcheComments != null){
                        commentList.addAll(dispatcheComments);
                        // A page shorter than the page size is the last one; with a page size of
                        // 10, a page of 7 sets loading and ends paging. A null list ends it too.
                        if (dispatcheComments.size()!= NJConstant.PageSize)
                        {
                            loading=true;
                        }
                        setListAdapter(commentList);
                    }
                    else {
                        loading=true;
                    }
                }
            }
        });
    }


    /**
     * The first call creates the adapter over the given list and attaches it; later calls only
     * report that the data changed.
     */
    private void setListAdapter(ArrayList<DispatcheComments> comments) {
        if (subCommentImageAdapter == null){
            subCommentImageAdapter = new SubCommentAdapter(SubmissionImage.this,comments);
            lv_comment.setAdapter(subCommentImageAdapter);
        }
        else {
            subCommentImageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Both networks may be chosen; each sets the status and starts its own authorization, and the
     * post happens in ResponseListener.onComplete.
     */
    @Override
    public void onSocialSelected(boolean checkboxFacebook, boolean checkboxTwitter) {
        if (checkboxFacebook){
            statusToShare = "I\u2019m about to be on the radio with @RadioShowHost \u2013 listen live now http://www.iheart.com/live/wtks-orlando-609/?autoplay=true";
            socialAuthAdapter.authorize(this, SocialAuthAdapter.Provider.FACEBOOK);
        }
        if (checkboxTwitter)
        {
            statusToShare = "I\u2019m about to be on the radio with @RadioShowHost \u2013 listen live now http://www.iheart.com/live/wtks-orlando-609/?autoplay=true";
            socialAuthAdapter.authorize(SubmissionImage.this, SocialAuthAdapter.Provider.TWITTER);
        }
    }

    @Override
    public void audioPermissionsSuccess() {
        recordAudioDispatch();
    }

    /**
     * After authorization completes, posts statusToShare and reports the outcome through
     * MessageListener; back, cancel and errors are only logged.
     */
    private final class ResponseListener implements DialogListener {
        @Override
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
            Log.e("HomeFragment", "######## SocialAuthError"+error.getMessage());
        }
    }

    /**
     * Status codes 200, 201 and 204 count as posted; any other code shows a failure toast.
     */
    private final class MessageListener implements SocialAuthListener<Integer> {

        @Override
        public void onExecute(String providerName, Integer status) {
            if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_CREATED || status == HttpURLConnection.HTTP_NO_CONTENT)
            {
                Toast.makeText(SubmissionImage.this, "Message posted", Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(SubmissionImage.this, "Message not posted", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onError(SocialAuthError e) {

        }
    }

    /**
     * Stops an active recording when the screen leaves the foreground and clears the shared flag,
     * so another screen does not see a recording in progress.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (MyApplication.getisRecording()) {
            audioWiget.stopRecording();
            MyApplication.setisRecording(false);
        }
    }

    /**
     * Runs after the default back handling and stops an active recording the same way as onPause.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
            if (MyApplication.getisRecording()) {
                audioWiget.stopRecording();
                MyApplication.setisRecording(false);
            }
    }


}
