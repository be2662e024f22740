/*
 * Supplies a grid of badges, each cell showing an image and a name taken from a BadgeData list
 * that the adapter keeps by reference. getView reuses a recycled cell through a holder stored in
 * the view's tag. It then loads the badge image asynchronously with ImageLoader when the URL
 * passes validation, or shows a local profile drawable otherwise.
 */
package com.bravizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.THENEWSJUNKIE.R;
import com.bravizo.request_response.BadgeData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BadgeAdapter extends BaseAdapter {

    Context context;
    /**
     * Count and lookups read this list live.
     */
    ArrayList<BadgeData> badgeDataArrayList;
    LayoutInflater inflater;
    DisplayImageOptions options;

    public BadgeAdapter(Context _context,
                        ArrayList<BadgeData> badgeData) {

        this.context=_context;
        this.badgeDataArrayList=badgeData;
        inflater = LayoutInflater.from(_context);
        // Every cell shares these options: the splash drawable stands in while an image loads or
        // when the URI is empty, and fetched images are cached in memory and on disk, so scrolling
        // back does not refetch them.
        options=new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bravizo_spash)
                .showImageOnLoading(R.drawable.bravizo_spash)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

    }


    @Override
    public int getCount() {

        return badgeDataArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return badgeDataArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder holder;
        View view;
        // A null convertView means no recycled cell is available, so a new cell is inflated and
        // its two child views are looked up once and kept in the tag.
        if(null==convertView) {

            holder=new Viewholder();
            view=inflater.inflate(R.layout.grid_item_badge,null);
            holder.imgBadge=(ImageView)view.findViewById(R.id.grid_badge_image);
            holder.txtBadge=(TextView)view.findViewById(R.id.grid_badge_text);
            view.setTag(holder);

        }
        else {

            holder=(Viewholder) convertView.getTag();
            view=convertView;

        }
        // Null is checked first so isValidUrl only ever sees a string. Any value that fails gets
        // the local profile drawable, which also replaces the image a recycled cell was last
        // showing.
        if(badgeDataArrayList.get(position).getBadgeUrl()!=null && URLUtil.isValidUrl(badgeDataArrayList.get(position).getBadgeUrl())) {

            ImageLoader.getInstance().displayImage(badgeDataArrayList.get(position).getBadgeUrl(), holder.imgBadge, options);

        } else {

            holder.imgBadge.setImageResource(R.drawable.ic_profile);

        }
        holder.txtBadge.setText(badgeDataArrayList.get(position).getBadgeName());
        return view;
    }

    class Viewholder {

        TextView txtBadge;
        ImageView imgBadge;

    }
}
