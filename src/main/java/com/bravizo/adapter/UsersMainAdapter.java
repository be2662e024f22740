/*
 * Fills the users-menu list from parallel arrays of titles and icon resources, which must be the
 * same length because each row indexes both by position. Row 1 gets the following count appended
 * from shared preferences. The count is read again on each bind, so a newly saved count shows on
 * the next redraw.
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
import com.bravizo.helper.MySharedPrefs;

/**
 * The rows of the users screen (search, following users, muted users), each an icon and a title;
 * the following row also shows the saved following count.
 */
public class UsersMainAdapter extends BaseAdapter {

    /**
     * Position of the following-users row; only this row shows a count.
     */
    private static final int FOLLOWING_ROW = 1;

    private final Context context;
    private final String[] items;
    private final int[] images;
    private final LayoutInflater inflater;

    public UsersMainAdapter(Context context, String[] items, int[] images) {
        this.context = context;
        this.items = items;
        this.images = images;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_home_nav, parent, false);
        }
        ImageView imgCategory = (ImageView) view.findViewById(R.id.imgCategory);
        TextView txtCategory = (TextView) view.findViewById(R.id.txtCategory);

        imgCategory.setImageResource(images[position]);
        String title = items[position];
        // The empty default means no count has been saved yet, and the title is left bare; with
        // "12" saved, a title "Following" becomes "Following (12)".
        String followingCount = MySharedPrefs.getPreferences("FollowingUser_count", "");
        if (position == FOLLOWING_ROW && followingCount.length() > 0) {
            title += " (" + followingCount + ")";
        }
        txtCategory.setText(title);
        FontHelper.applyFont(context, txtCategory, FontHelper.FontType.FONT1);
        return view;
    }
}
