/*
 * Binds two parallel arrays, drawable resource ids and labels, to rows made of an icon and a
 * label, with one row per entry of the image array. Each call to getView reuses the recycled row
 * when one is given, looks up both views, fills them from the same index and reapplies the font.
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

public class HomeNavAdapter extends BaseAdapter {

    Context context;
    int[] categoryImages;
    String[] categories;
    /**
     * Static, so every instance shares the inflater set by the most recently constructed adapter.
     */
    private static LayoutInflater inflater = null;

    public HomeNavAdapter(Context context, int[] categoryImages, String[] categories) {

        this.context = context;
        this.categoryImages = categoryImages;
        this.categories = categories;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        // The label array must be at least this long, or getView throws an index-out-of-bounds
        // error at the label lookup.
        return categoryImages.length;
    }

    @Override
    public Object getItem(int position) {

        // Returns the drawable resource id boxed as an Integer, not the label.
        return categoryImages[position];
    }

    @Override
    public long getItemId(int position) {

        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // There is no holder here, so both views are looked up by id on every bind, including for
        // recycled rows.
        View view = convertView;
        if (view == null)
            view = inflater.inflate(R.layout.list_item_home_nav, null);

        ImageView imgCategory = (ImageView) view.findViewById(R.id.imgCategory);
        TextView txtCategory = (TextView) view
                .findViewById(R.id.txtCategory);

        imgCategory.setImageResource(categoryImages[position]);
        txtCategory.setText(categories[position]);

        FontHelper.applyFont(context, txtCategory,
                FontHelper.FontType.FONT1);

        return view;
    }
}
