/*
 * Shows muted users as rows with an avatar, a full name and a mute toggle icon, and posts a mute
 * or unmute request when the icon is tapped. The request goes through the shared ServiceManager
 * queue while a progress indicator shows. Its reply sets the tapped user's unmuted flag and
 * refreshes the list, and the next bind draws the icon from that flag. No entries are added or
 * removed here; only the tapped user's flag changes.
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
import com.garrinix.framework.api.Response;
import com.garrinix.framework.api.ServiceManager;
import com.bravizo.helper.FontHelper;
import com.bravizo.helper.Progresss;
import com.bravizo.request_response.MutedUsersData;
import com.bravizo.request_response.PostMuteUser;
import com.bravizo.request_response.PostMuteUserData;
import com.bravizo.request_response.PostMuteUserResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MuteUsersAdapter extends BaseAdapter {

    LayoutInflater layoutInflater;
    DisplayImageOptions options;
    ArrayList<MutedUsersData> mutedUsersArrayList;
    private Context context;

    public MuteUsersAdapter(Context context,
                            ArrayList<MutedUsersData> mutedUsersArrayList) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.mutedUsersArrayList = mutedUsersArrayList;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_profile).showImageForEmptyUri(R.drawable.ic_profile)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    @Override
    public int getCount() {
        return mutedUsersArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mutedUsersArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.list_item_muteusers, null);
            holder.imgViewUserSub = (ImageView) convertView
                    .findViewById(R.id.imgViewUserSub);
            holder.txtViewUserMain = (TextView) convertView
                    .findViewById(R.id.txtViewUserMain);
            holder.imgViewUserMute = (ImageView) convertView
                    .findViewById(R.id.imgViewUserMute);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (!(mutedUsersArrayList.get(position).getUser_avatar_image()
                .startsWith("http://"))
                && !(mutedUsersArrayList.get(position).getUser_avatar_image()
                .startsWith("https://"))) {
            ImageLoader.getInstance()
                    .displayImage(
                            "https://media-host.example/api/v6/"
                                    + mutedUsersArrayList.get(position)
                                    .getUser_avatar_image(), holder.imgViewUserSub,
                            options);
        } else {
            ImageLoader.getInstance().displayImage(
                    mutedUsersArrayList.get(position).getUser_avatar_image(),
                    holder.imgViewUserSub, options);
        }

        // A null first or last name shows as the text "null", because string concatenation
        // converts it.
        holder.txtViewUserMain.setText(mutedUsersArrayList.get(position)
                .getUser_first_name()
                + " "
                + mutedUsersArrayList.get(position).getUser_last_name());

        // The icon follows the row's user, so a recycled view shows this user's state.
        holder.imgViewUserMute.setImageResource(mutedUsersArrayList.get(position).isUnmuted()
                ? R.drawable.ic_unmute_circle : R.drawable.ic_mute_circle);
        holder.imgViewUserMute.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The reply updates the user tapped, whichever row shows it by then.
                postMuteUser(mutedUsersArrayList.get(position).getUser_id(),
                        mutedUsersArrayList.get(position));

            }
        });

        FontHelper.applyFont(context, convertView,
                FontHelper.FontType.FONT1);
        return convertView;
    }

    private void postMuteUser(String userID, final MutedUsersData user) {
        // The indicator starts before the request is queued and stops at the top of onComplete,
        // whether or not the reply is valid.
        Progresss.start(context);
        PostMuteUser postMuteUser = new PostMuteUser();
        // Only the user id is set on the request, so the reply message is what tells which way the
        // state went.
        postMuteUser.setMutedUserID(userID);
        ServiceManager.instance().enqueue(postMuteUser,
                new ServiceManager.ServiceListener() {

                    @Override
                    public void onComplete(Response response) {

                        Progresss.stop();
                        // An invalid reply leaves both the flag and the list unchanged.
                        if (response.isValid()) {
                            // The cast assumes that a valid reply to this request is a
                            // PostMuteUserResponse.
                            PostMuteUserData muteUserData = ((PostMuteUserResponse) response)
                                    .getPostMuteUserData();
                            // The state is chosen by matching text in the server message; a message
                            // containing neither phrase leaves it unchanged.
                            if (muteUserData.getMessage().contains(
                                    "Successfully Muted ")) {
                                user.setUnmuted(false);

                            } else if (muteUserData.getMessage().contains(
                                    "Successfully Unmuted ")) {
                                user.setUnmuted(true);

                            }
                            // Refreshing rebinds the rows, which set their icons from the state.
                            notifyDataSetChanged();
                        }
                    }
                });

    }

    class ViewHolder {
        ImageView imgViewUserSub;
        TextView txtViewUserMain;
        ImageView imgViewUserMute;

    }
}
