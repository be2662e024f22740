/*
 * Renders a ranked score list. Each row shows a 1-based rank taken from list order, the
 * upper-cased first name, the score, a circular avatar and an optional badge, and rows alternate
 * between a white and a striped background by position. Every field of a row is set on every bind,
 * including the fallback image and the hidden badge, so a recycled view keeps nothing from its
 * earlier row.
 */
package com.bravizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.THENEWSJUNKIE.R;
import com.bravizo.helper.CircleImageView;
import com.bravizo.helper.FontHelper;
import com.bravizo.request_response.Top50;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ScoreboardAdapter extends BaseAdapter {

    Context context;
    ArrayList<Top50> listScores;
    LayoutInflater inflater;
    DisplayImageOptions options;

    public ScoreboardAdapter(Context context, ArrayList<Top50> listScores) {

        this.context = context;
        this.listScores = listScores;
        inflater = LayoutInflater.from(context);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_profile)
                .showImageForEmptyUri(R.drawable.ic_profile).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    @Override
    public int getCount() {

        return listScores.size();
    }

    @Override
    public Object getItem(int position) {

        return listScores.get(position);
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

            convertView = inflater.inflate(R.layout.list_row_scoreboard, null);
            holder.relLayRowScrore = (RelativeLayout) convertView
                    .findViewById(R.id.relLayRowScrore);
            holder.txtViewSerial = (TextView) convertView
                    .findViewById(R.id.txtViewSerial);

            holder.txtViewName = (TextView) convertView
                    .findViewById(R.id.txtViewName);

            holder.txtViewScoreCount = (TextView) convertView
                    .findViewById(R.id.txtViewScoreCount);
            holder.imgViewProfile = (CircleImageView) convertView
                    .findViewById(R.id.imgViewProfile);
            holder.img_verified_score = (ImageView) convertView
                    .findViewById(R.id.img_verified_score);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Even positions are white and odd positions are striped: rank 1 (position 0) is white and
        // rank 2 is striped.
        if (position % 2 == 0) {
            holder.relLayRowScrore.setBackgroundResource(R.color.white);
        } else {
            holder.relLayRowScrore
                    .setBackgroundResource(R.color.scoreboard_strip);
        }

        // The rank comes from the position, so the list must already be in ranking order; position
        // 4 shows "5.".
        holder.txtViewSerial.setText((position + 1) + ".");
        // toUpperCase uses the device's default locale.
        holder.txtViewName.setText(listScores.get(position)
                .getuser_first_name().toUpperCase());
        // Concatenating with an empty string turns the numeric score into text.
        holder.txtViewScoreCount.setText(""
                + listScores.get(position).getuser_score());

        // Only values that URLUtil accepts as URLs are loaded. Anything else, including an empty
        // value, gets the default profile image set directly, which also replaces a recycled row's
        // picture.
        if (URLUtil.isValidUrl(listScores.get(position)
                .getUser_thumbImageUrl_())) {

            ImageLoader.getInstance().displayImage(
                    listScores.get(position).getUser_thumbImageUrl_(),
                    holder.imgViewProfile, options);

        } else {
            holder.imgViewProfile.setImageResource(R.drawable.ic_profile);
        }

        // Verified takes priority over subscriber. Each branch sets its own image, so a recycled
        // view does not keep the icon of an earlier row.
        if (listScores.get(position).getIsVerified() == 1) {

            holder.img_verified_score.setImageResource(R.drawable.ic_verified);
            holder.img_verified_score.setVisibility(View.VISIBLE);

        } else if (listScores.get(position).getIsSubscriber() == 1) {

            holder.img_verified_score
                    .setImageResource(R.drawable.ic_secret_small);
            holder.img_verified_score.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the badge's space in the layout.
            holder.img_verified_score.setVisibility(View.INVISIBLE);
        }

        FontHelper.applyFont(context, convertView,
                FontHelper.FontType.FONT1);

        return convertView;
    }

    class ViewHolder {
        RelativeLayout relLayRowScrore;
        TextView txtViewSerial, txtViewName, txtViewScoreCount;
        ImageView img_verified_score;
        CircleImageView imgViewProfile;
    }

}
