/*
 * Lists the users that the signed-in user follows, with an avatar, full name and follow toggle per
 * row. Tapping the toggle sends a PostFollowUser request through ServiceManager. A recognised
 * reply flips that row's following flag, refreshes the list, and starts a score request. The score
 * request saves the following count to MySharedPrefs and tells the hosting FollowingActivity to
 * update its counter. The context must therefore be a FollowingActivity, because the score
 * callback casts it to one.
 */
package com.bravizo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.THENEWSJUNKIE.R;
import com.garrinix.framework.api.Response;
import com.garrinix.framework.api.ServiceManager;
import com.bravizo.activities.FollowingActivity;
import com.bravizo.helper.FontHelper;
import com.bravizo.helper.MySharedPrefs;
import com.bravizo.helper.Progresss;
import com.bravizo.request_response.FollowingUserData;
import com.bravizo.request_response.GetUserScore;
import com.bravizo.request_response.GetUserScoreResponse;
import com.bravizo.request_response.PostFollowUser;
import com.bravizo.request_response.PostFollowUserData;
import com.bravizo.request_response.PostFollowUserResponse;
import com.bravizo.request_response.UserScoreData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FollowingUsersAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference. postFollowUser changes the flags of these same objects, so the refresh
     * shows the new state.
     */
    ArrayList<FollowingUserData> followingArrayList;
    LayoutInflater layoutInflater;
    DisplayImageOptions options;

    public FollowingUsersAdapter(
            Context _context, ArrayList<FollowingUserData> _followingArrayList) {
        this.context = _context;
        this.layoutInflater = LayoutInflater.from(_context);
        this.followingArrayList = _followingArrayList;
        // The profile drawable stands in while an avatar loads and when its URI is empty; loaded
        // avatars are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_profile)
                .showImageForEmptyUri(R.drawable.ic_profile).cacheInMemory(true)
                .cacheOnDisk(true).build();

    }

    @Override
    public int getCount() {
        return followingArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return followingArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are tied to list order.
        return position;
    }

    @Override
    public View getView(final int position, View converview, ViewGroup viewGroup) {

        View view;
        ViewHolder viewHolder;
        // A null view means nothing is available to recycle, so a row is inflated and its three
        // child views are cached in the tag.
        if (converview == null) {
            viewHolder = new ViewHolder();
            view = layoutInflater
                    .inflate(R.layout.list_item_followingusers, null);
            viewHolder.imgViewUserSub = (ImageView) view
                    .findViewById(R.id.imgViewUserSub);
            viewHolder.txtViewUserMain = (TextView) view
                    .findViewById(R.id.txtViewUserMain);

            viewHolder.imgViewUserFollow = (ImageView) view
                    .findViewById(R.id.imgViewUserFollow);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) converview.getTag();
            view = converview;
        }

        String url = followingArrayList.get(position).getUser_avatar_image();
        if (!url.isEmpty()) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                ImageLoader.getInstance().displayImage(url,
                        viewHolder.imgViewUserSub, options);
            } else {
                ImageLoader.getInstance().displayImage(
                        "https://api.backend.example/api/v6/" + url,
                        viewHolder.imgViewUserSub, options);
            }
        }

        // The first and last names are joined with one space, so "A" and "B" display as "A B".
        viewHolder.txtViewUserMain.setText(followingArrayList.get(position)
                .getUser_first_name()
                + " " + followingArrayList.get(position).getUser_last_name());

        // The button follows the row's user, so a recycled view shows this user's state.
        boolean following = followingArrayList.get(position).isFollowing();
        viewHolder.imgViewUserFollow.setImageResource(following ? R.drawable.ic_following_green : R.drawable.ic_follow_btn);
        // The tag string records which of the two drawables is currently shown.
        viewHolder.imgViewUserFollow.setTag(following ? "following" : "follow");
        // The listener is replaced on every bind, so a tap always acts on the user at this row's
        // current position.
        viewHolder.imgViewUserFollow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                postFollowUser(followingArrayList.get(position).getUser_id(), followingArrayList.get(position));
            }

        });
        FontHelper.applyFont(context, view, FontHelper.FontType.FONT1);
        return view;
    }

    /**
     * Shows a progress indicator until the response arrives. The outcome is read from the server
     * message text: "Successfully Unfollowed" and "Successfully followed" are matched
     * case-sensitively, and any other text changes nothing. The user's following flag records the
     * new state, and the refresh shows it on the button.
     */
    private void postFollowUser(String id, final FollowingUserData user) {
        // The progress indicator starts before the request is enqueued. The callback stops it
        // before anything else, so it also ends on invalid responses.
        Progresss.start(context);
        PostFollowUser postFollowUser = new PostFollowUser();
        postFollowUser.setFollowedUserID(id);
        ServiceManager.instance().enqueue(postFollowUser,
                new ServiceManager.ServiceListener() {

                    @Override
                    public void onComplete(Response response) {
                        Progresss.stop();
                        if (response.isValid()) {
                            PostFollowUserData postFollowUserData = ((PostFollowUserResponse) response)
                                    .getPostFollowUserData();

                            // contains is used, so the phrase may sit inside a longer message, for
                            // example "User Successfully followed" sets the flag to true. The
                            // unfollow phrase is tested first, so a message containing both
                            // phrases counts as an unfollow.
                            if (postFollowUserData.getMessage()
                                    .contains("Successfully Unfollowed")) {
                                user.setFollowing(false);
                                getUserScoreApi();
                            } else if (postFollowUserData.getMessage()
                                    .contains("Successfully followed")) {
                                user.setFollowing(true);
                                getUserScoreApi();
                            }
                            // This refresh runs for every valid response, even one with unmatched
                            // text, and redraws all rows from their current flags.
                            notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Requests the score for the user_id stored in MySharedPrefs, whose value defaults to an empty
     * string when none is saved.
     */
    public void getUserScoreApi() {
        GetUserScore getUserScore = new GetUserScore();
        getUserScore.setuser_id(MySharedPrefs.getPreferences("user_id", ""));
        ServiceManager.instance().enqueue(getUserScore,
                new ServiceManager.ServiceListener() {

                    @Override
                    public void onComplete(Response response) {
                        Log.e("Response User Score", "" + response.toString());
                        if (response.isValid()) {
                            UserScoreData userScoreData = ((GetUserScoreResponse) response)
                                    .getUserScoreData();
                            if (userScoreData != null) {
                                // The count is saved only when the data exists and its code is 0.
                                // The count is stored as a string under "FollowingUser_count".
                                if (userScoreData.getCode() == 0) {
                                    MySharedPrefs.savePreferences(
                                            "FollowingUser_count",
                                            String.valueOf(userScoreData.getFollowingUser_count()));
                                }
                            }
                            ((FollowingActivity)context).updatefollowingcount();
                        } else {
                            UserScoreData userScoreData = ((GetUserScoreResponse) response)
                                    .getUserScoreData();
                        }
                    }
                });

    }


    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class ViewHolder {
        ImageView imgViewUserSub, imgViewUserFollow;
        TextView txtViewUserMain;
    }
}
