/*
 * Binds a list of FollowingUserData rows to list items and sends follow requests from them.
 * getView fills each row with an avatar, the full name and a follow icon chosen from the row's
 * following flag. Tapping the icon calls postFollowUser, which posts that user's id, reads the
 * reply text, sets the flag on the same data object and asks the list to redraw. The adapter keeps
 * a reference to the caller's list, so flag changes are visible to anyone else holding it.
 */
package com.bravizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.THENEWSJUNKIE.R;
import com.bravizo.helper.FontHelper;
import com.bravizo.helper.Progresss;
import com.bravizo.request_response.FollowingUserData;
import com.bravizo.request_response.PostFollowUser;
import com.bravizo.request_response.PostFollowUserData;
import com.bravizo.request_response.PostFollowUserResponse;
import com.garrinix.framework.api.Response;
import com.garrinix.framework.api.ServiceManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The user's followers, each with a button that shows whether the user follows them back and
 * follows or unfollows on a tap.
 */
public class UserFollowersAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<FollowingUserData> followersArrayList;
    private final LayoutInflater layoutInflater;
    /**
     * Shared by every row: the profile placeholder shows while loading or for an empty URI, and
     * images are cached in memory and on disk.
     */
    private final DisplayImageOptions options;

    public UserFollowersAdapter(Context context, ArrayList<FollowingUserData> followersArrayList) {
        this.context = context;
        this.followersArrayList = followersArrayList;
        this.layoutInflater = LayoutInflater.from(context);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_profile)
                .showImageForEmptyUri(R.drawable.ic_profile).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    @Override
    public int getCount() {
        return followersArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return followersArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so every view in the row is set again below, including the
        // click listener, which must point at this position's follower.
        View view = convertView;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.list_item_followingusers, parent, false);
        }
        ImageView imgViewUserSub = (ImageView) view.findViewById(R.id.imgViewUserSub);
        TextView txtViewUserMain = (TextView) view.findViewById(R.id.txtViewUserMain);
        ImageView imgViewUserFollow = (ImageView) view.findViewById(R.id.imgViewUserFollow);

        final FollowingUserData follower = followersArrayList.get(position);
        String url = follower.getUser_avatar_image();
        if (url != null && !url.isEmpty()) {
            // Relative avatar paths from the server are joined onto the API base; absolute http or
            // https URLs are used as they are.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "https://api.backend.example/api/v6/" + url;
            }
            ImageLoader.getInstance().displayImage(url, imgViewUserSub, options);
        } else {
            imgViewUserSub.setImageResource(R.drawable.ic_profile);
        }
        txtViewUserMain.setText(follower.getUser_first_name() + " " + follower.getUser_last_name());
        imgViewUserFollow.setImageResource(follower.isFollowing() ? R.drawable.ic_following_green : R.drawable.ic_follow_btn);
        imgViewUserFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postFollowUser(follower);
            }
        });
        FontHelper.applyFont(context, view, FontHelper.FontType.FONT1);
        return view;
    }

    /**
     * Follows or unfollows the follower; the server's message says which it did.
     */
    private void postFollowUser(final FollowingUserData follower) {
        // The progress indicator stays up until the reply arrives; it is stopped before the
        // validity check, so invalid replies clear it too.
        Progresss.start(context);
        PostFollowUser postFollowUser = new PostFollowUser();
        postFollowUser.setFollowedUserID(follower.getUser_id());
        ServiceManager.instance().enqueue(postFollowUser, new ServiceManager.ServiceListener() {
            @Override
            public void onComplete(Response response) {
                Progresss.stop();
                // The flag changes only when the message contains one of the two phrases, matched
                // case-sensitively; any other valid reply leaves the flag as it was but still
                // redraws, and an invalid reply changes nothing.
                if (response.isValid()) {
                    PostFollowUserData data = ((PostFollowUserResponse) response).getPostFollowUserData();
                    if (data.getMessage().contains("Successfully Unfollowed")) {
                        follower.setFollowing(false);
                    } else if (data.getMessage().contains("Successfully followed")) {
                        follower.setFollowing(true);
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }
}
