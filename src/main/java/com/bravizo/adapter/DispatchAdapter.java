/*
 * Shows a fixed menu of dispatch entries, pairing each label in a string array with the drawable
 * id at the same index in a parallel int array. Rows are recycled through a holder in the view's
 * tag, and FONT1 is applied on every bind.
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

public class DispatchAdapter extends BaseAdapter {
	Context context;
	String[] dispatchItems;
	LayoutInflater inflater;
	int[] dispatchImages;

	/**
	 * The arrays must line up: getCount uses the label array's length, so an image array shorter
	 * than it throws ArrayIndexOutOfBoundsException at the first missing index.
	 */
	public DispatchAdapter(Context _context, String[] dispatchItems,
			int[] dispatchImages) {


		this.context = _context;
		this.dispatchItems = dispatchItems;
		this.dispatchImages = dispatchImages;

		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return dispatchItems.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the label.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.list_item_dispatch, null);

			viewHolder.imgViewDispatch=(ImageView)view.findViewById(R.id.imgViewDispatch);
			viewHolder.txtViewDispatch=(TextView)view.findViewById(R.id.txtViewDispatch);
			// The arrow view is cached but not changed in getView, so it keeps the drawable set in
			// the layout.
			viewHolder.imgViewDispatchArrow=(ImageView)view.findViewById(R.id.imgViewDispatchArrow);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		// Icon and label are reset on each bind, so a recycled row never shows a previous entry.
		viewHolder.imgViewDispatch.setImageResource(dispatchImages[position]);
		viewHolder.txtViewDispatch.setText(dispatchItems[position]);
		FontHelper.applyFont(context, view, FontHelper.FontType.FONT1);
		return view;
	}

	class ViewHolder {
		ImageView imgViewDispatch,imgViewDispatchArrow;
		TextView txtViewDispatch;
	}

}
