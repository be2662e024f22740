/*
 * Renders chat messages as list rows, where each row holds two alternate layouts: one for messages
 * posted by the signed-in user and one for everyone else. getView compares each message's poster
 * id with the "user_id" stored in MySharedPrefs to decide which layout is visible. It then fills
 * the name, the message text, a relative time, a verified or subscriber badge, an avatar loaded
 * through ImageLoader, and owner-specific colours. Tapping either avatar opens OtherUserProfile
 * for the poster. Any exception while binding is printed, and the row is returned as it stands.
 */
package com.bravizo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.THENEWSJUNKIE.R;
import com.bravizo.activities.OtherUserProfile;
import com.bravizo.helper.CircleImageView;
import com.bravizo.helper.FontHelper;
import com.bravizo.helper.MySharedPrefs;
import com.bravizo.helper.SimpleDateFormater;
import com.bravizo.request_response.ChatData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ChatAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference, so count and lookups always reflect the list's current contents.
     */
    ArrayList<ChatData> chatDatas;
    LayoutInflater inflater;
    DisplayImageOptions options;

    public ChatAdapter(Context _context, ArrayList<ChatData> chatDatas) {
        this.context = _context;
        this.chatDatas = chatDatas;
        this.inflater = LayoutInflater.from(this.context);
        // The profile drawable shows while an avatar loads and when its URI is empty, and loaded
        // avatars are cached in memory and on disk.
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_profile)
                .showImageForEmptyUri(R.drawable.ic_profile)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    @Override
    public int getCount() {
        return this.chatDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return this.chatDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are only meaningful while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // All sixteen child views of both layouts are looked up once per inflated row and kept in
        // the tag, so a recycled row skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            view = this.inflater.inflate(R.layout.list_row_chat, null);
            holder.rl_current_user = (RelativeLayout) view.findViewById(R.id.rl_current_user);
            holder.rl_name = (RelativeLayout) view.findViewById(R.id.rl_name);
            holder.img_right_arrow = (ImageView) view.findViewById(R.id.img_right_arrow);
            holder.txtUserName = (TextView) view.findViewById(R.id.txtUserName);
            holder.txtUserDate = (TextView) view.findViewById(R.id.txtUserDate);
            holder.txtUserMessage = (TextView) view.findViewById(R.id.txtUserMessage);
            holder.img_user = (CircleImageView) view.findViewById(R.id.img_user);
            holder.rl_other_user = (RelativeLayout) view.findViewById(R.id.rl_other_user);
            holder.rl_other_name = (RelativeLayout) view.findViewById(R.id.rl_other_name);
            holder.img_left_arrow = (ImageView) view.findViewById(R.id.img_left_arrow);
            holder.txtOtherUserName = (TextView) view.findViewById(R.id.txtOtherUserName);
            holder.txtOtherdate = (TextView) view.findViewById(R.id.txtOtherdate);
            holder.txtOtherUserMessage = (TextView) view.findViewById(R.id.txtOtherUserMessage);
            holder.img_other_user = (CircleImageView) view.findViewById(R.id.img_other_user);
            holder.img_verified_current_user = (ImageView) view.findViewById(R.id.img_verified_current_user);
            holder.img_verified_other_user = (ImageView) view.findViewById(R.id.img_verified_other_user);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // All binding sits in one try. A row that throws midway is returned with only the fields
        // set before the exception.
        try {
            // A null poster id skips all binding for this row and shows a toast instead, so the
            // row keeps whichever layout and content it had.
            if (this.chatDatas.get(position).getPosted_by_id() != null) {
                // The ids are compared ignoring case. If no user_id is stored, the empty default
                // matches only an empty poster id.
                if (this.chatDatas.get(position).getPosted_by_id().equalsIgnoreCase(MySharedPrefs.getPreferences("user_id", ""))) {
                    // Every row contains both layouts, so each branch sets both visibilities;
                    // setting only one could leave a recycled row showing both.
                    holder.rl_current_user.setVisibility(View.VISIBLE);
                    holder.rl_other_user.setVisibility(View.GONE);
                    // For your own messages, the name comes from the stored first and last name
                    // joined by one space, not from the message's posted_by_name.
                    holder.txtUserName.setText(MySharedPrefs.getPreferences("user_first_name", "") + " " + MySharedPrefs.getPreferences("user_last_name", ""));
                    holder.txtUserMessage.setText(this.chatDatas.get(position).getMessage());
                    // getCurrentChatTimeStatus is tried first. If it throws, getChatTimeStatus
                    // formats the same UTC value instead.
                    try {
                        holder.txtUserDate.setText(SimpleDateFormater.getCurrentChatTimeStatus(this.chatDatas.get(position).getPosted_on_utc()));
                    } catch (Exception e) {
                        holder.txtUserDate.setText(SimpleDateFormater.getChatTimeStatus(this.chatDatas.get(position).getPosted_on_utc()));
                    }
                    // The check compares the verified value as the string "1", while subscriber is
                    // compared as the int 1. Verified takes precedence, so a user who is both gets
                    // the verified icon. With neither, the icon is INVISIBLE rather than GONE, so
                    // the badge keeps its space and the layout does not shift. A null verified
                    // value throws and lands in the outer catch.
                    if (this.chatDatas.get(position).getIsVerified().equals("1")) {
                        System.out.println("current username " + this.chatDatas.get(position).getPosted_by_name() + " is " + this.chatDatas.get(position).getIsVerified());
                        holder.img_verified_current_user.setImageResource(R.drawable.ic_verified);
                        holder.img_verified_current_user.setVisibility(View.VISIBLE);
                    } else if (this.chatDatas.get(position).getIsSubscriber() == 1) {
                        holder.img_verified_current_user.setImageResource(R.drawable.ic_secret_small);
                        holder.img_verified_current_user.setVisibility(View.VISIBLE);
                    } else {
                        holder.img_verified_current_user.setVisibility(View.INVISIBLE);
                    }
                    if (this.chatDatas.get(position).getAvatar_url() == null || (!this.chatDatas.get(position).getAvatar_url().startsWith("http://") && !this.chatDatas.get(position).getAvatar_url().startsWith("https://"))) {
                        if (this.chatDatas.get(position).getAvatar_url() != null && this.chatDatas.get(position).getAvatar_url().startsWith("https://graph.facebook.com/")) {
                            ImageLoader.getInstance().displayImage(this.chatDatas.get(position).getAvatar_url(), holder.img_user, this.options);
                        } else if (!(this.chatDatas.get(position).getAvatar_url() == null || this.chatDatas.get(position).getAvatar_url() == null)) {
                            ImageLoader.getInstance().displayImage("https://api.backend.example/api/v6/" + this.chatDatas.get(position).getAvatar_url(), holder.img_user, this.options);
                        }
                    } else {
                        ImageLoader.getInstance().displayImage(this.chatDatas.get(position).getAvatar_url(), holder.img_user, this.options);
                    }

                    // A fresh listener replaces the old one on each bind, so a recycled avatar
                    // opens the profile for the message now at this position. Both extras are
                    // built by string concatenation, so a null avatar travels as the text "null".
                    // The from flag is always true.
                    holder.img_user.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ChatAdapter.this.context, OtherUserProfile.class);
                            intent.putExtra("other_userID", "" + ChatAdapter.this.chatDatas.get(position).getPosted_by_id());
                            intent.putExtra("other_userThumbUrl", "" + ChatAdapter.this.chatDatas.get(position).getAvatar_url());
                            intent.putExtra("from", true);
                            ChatAdapter.this.context.startActivity(intent);
                        }
                    });

                    // Owner messages are marked by "1", compared ignoring case. Each branch sets
                    // all five style properties (arrow, bubble background and three text colours),
                    // so a recycled row never keeps the other style. A null owner value throws
                    // into the outer catch.
                    if (this.chatDatas.get(position).getIs_owner().equalsIgnoreCase("1")) {
                        holder.img_right_arrow.setImageResource(R.drawable.icn_chat_arrow_dark_right);
                        holder.rl_name.setBackgroundResource(R.drawable.chat_owner_comment_bg);
                        holder.txtUserName.setTextColor(this.context.getResources().getColor(R.color.chat_select_name));
                        holder.txtUserDate.setTextColor(this.context.getResources().getColor(R.color.chat_select_time));
                        holder.txtUserMessage.setTextColor(this.context.getResources().getColor(R.color.chat_select_text));
                    } else {
                        holder.img_right_arrow.setImageResource(R.drawable.icn_chat_arrow_right);
                        holder.rl_name.setBackgroundResource(R.drawable.chat_comment_bg);
                        holder.txtUserName.setTextColor(this.context.getResources().getColor(R.color.chat_name));
                        holder.txtUserDate.setTextColor(this.context.getResources().getColor(R.color.chat_time));
                        holder.txtUserMessage.setTextColor(this.context.getResources().getColor(R.color.chat_text));
                    }
                } else {
                    // This branch mirrors the own-message one with the other layout. Here the name
                    // comes from the message's posted_by_name.
                    holder.rl_current_user.setVisibility(View.GONE);
                    holder.rl_other_user.setVisibility(View.VISIBLE);
                    holder.txtOtherUserName.setText(this.chatDatas.get(position).getPosted_by_name());
                    holder.txtOtherUserMessage.setText(this.chatDatas.get(position).getMessage());
                    if (this.chatDatas.get(position).getIsVerified().equals("1")) {
                        holder.img_verified_other_user.setImageResource(R.drawable.ic_verified);
                        holder.img_verified_other_user.setVisibility(View.VISIBLE);
                        System.out.println("other username " + this.chatDatas.get(position).getPosted_by_name() + " is " + this.chatDatas.get(position).getIsVerified());
                    } else if (this.chatDatas.get(position).getIsSubscriber() == 1) {
                        holder.img_verified_other_user.setImageResource(R.drawable.ic_secret_small);
                        holder.img_verified_other_user.setVisibility(View.VISIBLE);
                    } else {
                        holder.img_verified_other_user.setVisibility(View.INVISIBLE);
                    }
                    // The same formatter fallback is used, but here the first formatter's
                    // exception is also printed.
                    try {
                        holder.txtOtherdate.setText(SimpleDateFormater.getCurrentChatTimeStatus(this.chatDatas.get(position).getPosted_on_utc()));
                    } catch (Exception e) {
                        holder.txtOtherdate.setText(SimpleDateFormater.getChatTimeStatus(this.chatDatas.get(position).getPosted_on_utc()));
                        e.printStackTrace();
                    }
                    // The same avatar rule applies: absolute http or https values load directly,
                    // other non-null values are appended to the API base, and null loads nothing.
                    if (this.chatDatas.get(position).getAvatar_url() == null || (!this.chatDatas.get(position).getAvatar_url().startsWith("http://") && !this.chatDatas.get(position).getAvatar_url().startsWith("https://"))) {
                        if (!(this.chatDatas.get(position).getAvatar_url() == null || this.chatDatas.get(position).getAvatar_url() == null)) {
                            ImageLoader.getInstance().displayImage("https://api.backend.example/api/v6/" + this.chatDatas.get(position).getAvatar_url(), holder.img_other_user, this.options);
                        }
                    } else {
                        ImageLoader.getInstance().displayImage(this.chatDatas.get(position).getAvatar_url(), holder.img_other_user, this.options);
                    }

                    // The listener is rebound per position for the same reason as the own-avatar
                    // listener, and carries the same three extras.
                    holder.img_other_user.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ChatAdapter.this.context, OtherUserProfile.class);
                            intent.putExtra("other_userID", "" + ChatAdapter.this.chatDatas.get(position).getPosted_by_id());
                            intent.putExtra("other_userThumbUrl", "" + ChatAdapter.this.chatDatas.get(position).getAvatar_url());
                            intent.putExtra("from", true);
                            ChatAdapter.this.context.startActivity(intent);
                        }
                    });

                    // Owner styling mirrors the own-message branch, but with the left-pointing
                    // arrows on the other-user layout.
                    if (this.chatDatas.get(position).getIs_owner().equalsIgnoreCase("1")) {
                        holder.img_left_arrow.setImageResource(R.drawable.icn_chat_arrow_dark_left);
                        holder.rl_other_name.setBackgroundResource(R.drawable.chat_owner_comment_bg);
                        holder.txtOtherUserName.setTextColor(this.context.getResources().getColor(R.color.chat_select_name));
                        holder.txtOtherdate.setTextColor(this.context.getResources().getColor(R.color.chat_select_time));
                        holder.txtOtherUserMessage.setTextColor(this.context.getResources().getColor(R.color.chat_select_text));
                    } else {
                        holder.img_left_arrow.setImageResource(R.drawable.icn_chat_arrow_left);
                        holder.rl_other_name.setBackgroundResource(R.drawable.chat_comment_bg);
                        holder.txtOtherUserName.setTextColor(this.context.getResources().getColor(R.color.chat_name));
                        holder.txtOtherdate.setTextColor(this.context.getResources().getColor(R.color.chat_time));
                        holder.txtOtherUserMessage.setTextColor(this.context.getResources().getColor(R.color.chat_text));
                    }
                }


            }
                else {
                // The toast is raised from getView, so it appears again every time the list binds
                // such a row, for example on each scroll past it.
                Toast.makeText(this.context, "Could not connect to the server. Please try later", Toast.LENGTH_SHORT).show();
            }
            // The font is applied to the whole row tree on every bind, including the null-poster
            // path, so reused rows always carry FONT1.
            FontHelper.applyFont(this.context, view, FontHelper.FontType.FONT1);


            return view;
        } catch (Exception e) {
            // The exception is swallowed and the row is still returned, because the list needs a
            // non-null view for every position.
            e.printStackTrace();
            return view;
        }
    }

    /**
     * Declared static, so holders keep no reference to the adapter or its context. Each field is
     * either for the current-user layout or the other-user layout.
     */
    static class ViewHolder {
        CircleImageView img_other_user;
        CircleImageView img_user;
        ImageView img_left_arrow;
        ImageView img_right_arrow;
        ImageView img_verified_current_user;
        ImageView img_verified_other_user;
        RelativeLayout rl_current_user;
        RelativeLayout rl_name;
        RelativeLayout rl_other_name;
        RelativeLayout rl_other_user;
        TextView txtOtherUserMessage;
        TextView txtOtherUserName;
        TextView txtOtherdate;
        TextView txtUserDate;
        TextView txtUserMessage;
        TextView txtUserName;
    }
}
