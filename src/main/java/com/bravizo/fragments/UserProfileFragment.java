/*
 * Displays another user's profile: counts, weekly, monthly and all-time scores, badges, progress
 * bars, and follow, mute and gift actions. Data arrives through the OtherUserScoreListener
 * callback onSuccess. That callback draws the data via setScore and caches both the data and the
 * user id in MyApplication, and onResume redraws from that cache. userID, set by either path, is
 * the target of the follow, mute, followers and gift actions. The follow and mute icons change
 * according to the server's reply message rather than toggling locally.
 */
package com.bravizo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.THENEWSJUNKIE.R;
import com.garrinix.framework.api.Response;
import com.garrinix.framework.api.ServiceManager;
import com.bravizo.MyApplication;
import com.bravizo.activities.UserFollowersActivity;
import com.bravizo.helper.MySharedPrefs;
import com.bravizo.helper.NotConnectedPopupHelper;
import com.bravizo.helper.OtherUserScoreListener;
import com.bravizo.helper.Progresss;
import com.bravizo.helper.Utility;
import com.bravizo.request_response.GetUserScore;
import com.bravizo.request_response.GetUserScoreResponse;
import com.bravizo.request_response.PostFollowUser;
import com.bravizo.request_response.PostFollowUserData;
import com.bravizo.request_response.PostFollowUserResponse;
import com.bravizo.request_response.PostMuteUser;
import com.bravizo.request_response.PostMuteUserData;
import com.bravizo.request_response.PostMuteUserResponse;
import com.bravizo.request_response.UserScoreData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserProfileFragment extends Fragment implements OtherUserScoreListener {

    /**
     * AuthKey is read once in onCreateView. setScore uses its length to decide whether someone is
     * signed in.
     */
    private String userID, AuthKey;
    private ImageView btnMuteUnmute, btnfollowUnfollow;
    private TextView txtProfileView, txtDispatch, txtFollower, txtScoreWeekly, txtScoreMonthly,
            txtScoreAllTime, txtBadgeVirgin, txtBadgeTrivia, txtBadgeCustom, txtBadgeTShirt;
    private ImageView imgVirgin, imgLiveTrivia, imgCustom, imgTshirt;
    private LinearLayout layoutFollowers;
    private boolean isOwnProfile = false;
    private DisplayImageOptions optn;
    /**
     * newInstance returns this single static instance after the first call.
     */
    private static UserProfileFragment fragment = null;
    private UserScoreData data;
    private RelativeLayout rlaySS;
    private ProgressBar progress_level_x, progress_live_trivia;
    private int live_trivia, level_x;
    /**
     * Path appended to the site base, followed by userID, to build the gift link.
     */
    private String gift_url = "secretshows/gift?giftto=";


    public static Fragment newInstance() {
        if (fragment == null) {
            fragment = new UserProfileFragment();
        }
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_user_profile, container, false);
        bindView(view);
        // These options make the image loader cache badge images both in memory and on disk.
        optn = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        btnMuteUnmute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postMuteUser();
            }
        });
        btnfollowUnfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postFollowUser();
            }
        });
        // Read with "" as the default when no key is stored; setScore then compares its length
        // against 2.
        AuthKey = MySharedPrefs.getPreferences("x_auth_key", "");
        return view;
    }

    /**
     * Registers as the score listener and draws any data and user id already cached in
     * MyApplication, so a resume shows the last known profile without a request.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered on every resume and cleared in onDestroy, so onSuccess is the
        // route by which new score data reaches this fragment.
        MyApplication.getInstance().setOtherUserScoreListener(this);
        if (MyApplication.getInstance().getOtherUserScoreData()!=null){
            userID = MyApplication.getInstance().getOtherUserId();
            setScore(MyApplication.getInstance().getOtherUserScoreData());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the application object no longer holds this fragment as its score
        // listener.
        MyApplication.getInstance().setOtherUserScoreListener(null);
    }

    private void bindView(View view) {
        rlaySS = view.findViewById(R.id.rlaySS);
        btnMuteUnmute = view.findViewById(R.id.tbtn_mute);
        btnfollowUnfollow = view.findViewById(R.id.tbtn_follow);
        txtProfileView = view.findViewById(R.id.txtProfileView);
        txtDispatch = view.findViewById(R.id.txtDispatch);
        txtFollower = view.findViewById(R.id.txtFollower);
        layoutFollowers = view.findViewById(R.id.layoutFollowers);
        layoutFollowers.setOnClickListener(folowersClick);
        txtScoreWeekly = view.findViewById(R.id.txtScoreWeekly);
        txtScoreMonthly = view.findViewById(R.id.txtScoreMonthly);
        txtScoreAllTime = view.findViewById(R.id.txtScoreAllTime);
        imgVirgin = view.findViewById(R.id.imgAmateur);
        txtBadgeVirgin = view.findViewById(R.id.txtBadgeVirgin);
        imgLiveTrivia = view.findViewById(R.id.imgLiveTrivia);
        txtBadgeTrivia = view.findViewById(R.id.txtBadgeTrivia);
        imgCustom = view.findViewById(R.id.imgCustom);
        txtBadgeCustom = view.findViewById(R.id.txtBadgeCustom);
        imgTshirt = view.findViewById(R.id.imgTshirt);
        txtBadgeTShirt = view.findViewById(R.id.txtBadgeSS);
        progress_level_x = (ProgressBar) view.findViewById(R.id.progress_level_x);
        progress_live_trivia = (ProgressBar) view.findViewById(R.id.progress_live_trivia);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Fetches the score for userID directly. On a valid response with code 0, it stores the
     * verified flag as a string and fills only the three count fields through
     * setData(UserScoreData), not the full profile that setScore draws.
     */
    public void getUserScoreApi() {
        GetUserScore getUserScore = new GetUserScore();
        getUserScore.setuser_id("" + userID);
        ServiceManager.instance().enqueue(getUserScore, new ServiceManager.ServiceListener() {
            @Override
            public void onComplete(Response response) {
                Progresss.stop();
                if (response.isValid()) {
                    GetUserScoreResponse getUserScoreResponse = (GetUserScoreResponse) response;
                    data = getUserScoreResponse.getUserScoreData();
                    if (data != null && data.getCode() == 0) {
                        MySharedPrefs.savePreferences("other_user_verified", String.valueOf(data.getIsVerified()));
                        setData(data);
                    }

                }
            }
        });
    }

    /**
     * Writes bare numbers, while setScore writes the same three fields with " Dispatches", "
     * Views" and " Followers" appended.
     */
    private void setData(UserScoreData data) {
        txtDispatch.setText("" + data.getNoOfDispatches());
        txtProfileView.setText("" + data.getProfileViewCount());
        txtFollower.setText("" + data.getFollowedUser_count());
    }

    @Override
    public void onSuccess(String otherUserId, UserScoreData userScoreData) {
        setData(otherUserId, userScoreData);
        MyApplication.getInstance().setOtherUserScoreData(userScoreData);
        MyApplication.getInstance().setOtherUserId(otherUserId);
    }

    private void setData(String otherUserId, UserScoreData userScoreData) {
        userID = otherUserId;
        if (userScoreData!=null) {
            setScore(userScoreData);
        }
    }

    private void setScore(UserScoreData userScoreData){
        // displayDef serves both as the default stored user_id in the comparison below and as the
        // text shown for an empty score.
        int displayDef = 0;
        // The own-profile test runs for each profile shown, and only when signed in. With no stored
        // user_id the default "0" is used for the comparison.
        isOwnProfile = false;
        if (AuthKey.length() > 2) {
            // A match hides the follow and mute buttons. For example, a stored user_id of "42" and
            // a userID of "42" make isOwnProfile true. The comparison ignores case.
            if (userID.equalsIgnoreCase(MySharedPrefs.getPreferences("user_id", "" + displayDef))) {
                isOwnProfile = true;
            }
        }
        txtDispatch.setText(userScoreData.getNoOfDispatches() + " Dispatches");
        txtProfileView.setText("" + userScoreData.getProfileViewCount() + " Views");
        txtFollower.setText(userScoreData.getFollowedUser_count() + " Followers");

        btnfollowUnfollow.setVisibility(isOwnProfile ? View.GONE : View.VISIBLE);
        btnMuteUnmute.setVisibility(isOwnProfile ? View.GONE : View.VISIBLE);

        setMuteUnmute(userScoreData.getIsMuted());

        setFollow(userScoreData.getIsFollowed());

        // An empty score string shows "0". For example, a weekly value of "" displays 0, while
        // "15" displays 15.
        txtScoreWeekly.setText(userScoreData.getWeekly().length() > 0 ? userScoreData.getWeekly() : "" + displayDef);
        txtScoreMonthly.setText(userScoreData.getMonthly().length() > 0 ? userScoreData.getMonthly() : "" + displayDef);
        txtScoreAllTime.setText(userScoreData.getAlltime().length() > 0 ? userScoreData.getAlltime() : "" + displayDef);

        // The literal string "null" is skipped just like a real null, and the label keeps its
        // previous text.
        if (userScoreData.getBadgename_Score() != null && !userScoreData.getBadgename_Score().equals("null")) {
            txtBadgeTrivia.setText(userScoreData.getBadgename_Score());
        }
        // URLs of 6 or fewer characters are ignored. A value starting with "http" is used as is;
        // anything else is joined to the API base path.
        if (userScoreData.getBadgeUrl_Score() != null && userScoreData.getBadgeUrl_Score().length() > 6) {
            String imgUrl = userScoreData.getBadgeUrl_Score().startsWith("http") ? userScoreData.getBadgeUrl_Score() : "https://dispatch-app.example/api/v6/" + userScoreData.getBadgeUrl_Score();
            ImageLoader.getInstance().displayImage(imgUrl, imgLiveTrivia, optn);
        }
        if (userScoreData.getBadgename_Dispatch() != null && !userScoreData.getBadgename_Dispatch().equals("null")) {
            txtBadgeVirgin.setText(userScoreData.getBadgename_Dispatch());
        }
        if (userScoreData.getBadgeUrl_Dispatch() != null && userScoreData.getBadgeUrl_Dispatch().length() > 6) {
            String imgUrl = userScoreData.getBadgeUrl_Dispatch().startsWith("http") ? userScoreData.getBadgeUrl_Dispatch() : "https://dispatch-app.example/api/v6/" + userScoreData.getBadgeUrl_Dispatch();
            ImageLoader.getInstance().displayImage(imgUrl, imgVirgin, optn);
        }
        if (userScoreData.getBadgename_Custom() != null && !userScoreData.getBadgename_Custom().equals("null")) {
            txtBadgeCustom.setText(userScoreData.getBadgename_Custom());
        }
        if (userScoreData.getBadgeUrl_Custom() != null && userScoreData.getBadgeUrl_Custom().length() > 6) {
            String imgUrl = userScoreData.getBadgeUrl_Custom().startsWith("http") ? userScoreData.getBadgeUrl_Custom() : "https://dispatch-app.example/api/v6/" + userScoreData.getBadgeUrl_Custom();
            ImageLoader.getInstance().displayImage(imgUrl, imgCustom, optn);
        }

        // A subscriber value of 1 shows the subscriber badge and removes the gift click. Any other
        // value shows the grey badge and makes the row open the gift page.
        if (userScoreData.getSubscriber() == 1) {
            imgTshirt.setImageResource(R.drawable.ic_secret_small);
            txtBadgeTShirt.setText(getResources().getString(R.string.subscriber));
            rlaySS.setOnClickListener(null);
        } else {
            imgTshirt.setImageResource(R.drawable.ic_secret_show_grey);
            txtBadgeTShirt.setText(getResources().getString(R.string.gift_ss));
            rlaySS.setOnClickListener(badgeClick);
        }

        // The progress values are converted with intValue, which drops any fractional part before
        // they reach the progress bars.
        level_x = userScoreData.getLevel_x_progress().intValue();
        live_trivia = userScoreData.getLive_trivia_progress().intValue();
        progress_level_x.setProgress(level_x);
        progress_live_trivia.setProgress(live_trivia);

    }

    /**
     * Toggles mute on the server for userID. The icon follows the reply message, so a message
     * matching neither text leaves the icon unchanged. The trailing spaces in both matched texts
     * are part of the test.
     */
    private void postMuteUser() {
        Progresss.start(getActivity());
        PostMuteUser postMuteUser = new PostMuteUser();
        postMuteUser.setMutedUserID(userID);
        ServiceManager.instance().enqueue(postMuteUser, new ServiceManager.ServiceListener() {
            @Override
            public void onComplete(Response response) {
                Progresss.stop();
                if (response.isValid()) {
                    PostMuteUserResponse postMuteUserResponse = (PostMuteUserResponse) response;
                    PostMuteUserData data = postMuteUserResponse.getPostMuteUserData();
                    if (data.getMessage().contains("Successfully Muted ")) {
                        btnMuteUnmute.setImageResource(R.drawable.btn_mute);
                    } else if (data.getMessage().contains("Successfully Unmuted ")) {
                        btnMuteUnmute.setImageResource(R.drawable.btn_unmute);
                    }
                }
            }
        });
    }

    /**
     * Toggles follow on the server for userID and sets the icon from the reply message. The match
     * is case-sensitive, so the replies must read exactly "Successfully Unfollowed" or
     * "Successfully followed".
     */
    private void postFollowUser() {
        Progresss.start(getActivity());
        PostFollowUser postFollowUser = new PostFollowUser();
        postFollowUser.setFollowedUserID(userID);
        ServiceManager.instance().enqueue(postFollowUser, new ServiceManager.ServiceListener() {
            @Override
            public void onComplete(Response response) {
                Progresss.stop();
                if (response.isValid()) {
                    PostFollowUserResponse postFollowUserResponse = (PostFollowUserResponse) response;
                    PostFollowUserData data = postFollowUserResponse.getPostFollowUserData();
                    if (data.getMessage().contains("Successfully Unfollowed")) {
                        btnfollowUnfollow.setImageResource(R.drawable.btn_follow);
                    } else if (data.getMessage().contains("Successfully followed")) {
                        btnfollowUnfollow.setImageResource(R.drawable.btn_following);
                    }
                }
            }
        });
    }

    View.OnClickListener folowersClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the followers list for userID and finishes the host activity, so going back
            // does not return to this profile.
            Intent intent = new Intent(getActivity(), UserFollowersActivity.class);
            intent.putExtra("other_userID", userID);
            getActivity().startActivity(intent);
            getActivity().finish();
        }
    };

    public void setMuteUnmute(int isMuted) {
        // 0 means not muted and shows the unmute icon; any other value shows the mute icon.
        if (isMuted == 0) {
            btnMuteUnmute.setImageResource(R.drawable.btn_unmute);
        } else {
            btnMuteUnmute.setImageResource(R.drawable.btn_mute);
        }
    }

    public void setFollow(int isFollow) {
        // 0 means not followed and shows the follow icon; any other value shows the following
        // icon.
        if (isFollow == 0) {
            btnfollowUnfollow.setImageResource(R.drawable.btn_follow);
        } else {
            btnfollowUnfollow.setImageResource(R.drawable.btn_following);
        }
    }

    View.OnClickListener badgeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When offline, a tap shows the connection popup and opens nothing.
            if (!Utility.isNetworkAvailable(getActivity())) {
                NotConnectedPopupHelper.showGeneralPopup(getActivity(), null, getString(R.string.conn_failed),
                        getString(R.string.check_connection));
                return;
            }
            // Open the gift page in the browser
            String siteUrl = "https://dispatch-app.example/" + gift_url + userID;
            Log.d("UserProfileFragment", "GiftUrl: " + siteUrl);
            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(siteUrl));
            startActivity(in);
        }
    };
}
