/*
 * Lists user search results as rows with an avatar and a full name, keeping the row's views in a
 * holder stored as the view's tag. Relative avatar paths are loaded from the media host's base
 * URL, absolute http or https URLs load as given, and empty values fall back to the default
 * profile image.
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
import com.bravizo.request_response.SearchByUsernameData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SearchUserAdapter extends BaseAdapter {

	LayoutInflater layoutInflater;
	DisplayImageOptions options;
	ArrayList<SearchByUsernameData> searchArrayList;
	private Context context;

	public SearchUserAdapter(Context context,
			ArrayList<SearchByUsernameData> searchArrayList) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.searchArrayList = searchArrayList;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_profile).showImageForEmptyUri(R.drawable.ic_profile).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		return searchArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return searchArrayList.get(position);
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
			convertView = layoutInflater
					.inflate(R.layout.list_item_searchusers, null);
			holder.imgViewSearchUser = (ImageView) convertView
					.findViewById(R.id.imgViewSearchUser);
			holder.txtViewSearchName = (TextView) convertView
					.findViewById(R.id.txtViewSearchName);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// An empty avatar shows the default image, so a recycled row drops the previous user's
		// picture; a null avatar would throw here.
		if (!searchArrayList.get(position).getUser_avatar_image().isEmpty()) {
			if (!(searchArrayList.get(position).getUser_avatar_image()
					.startsWith("http://"))
					&& !(searchArrayList.get(position).getUser_avatar_image()
							.startsWith("https://"))) {
				ImageLoader.getInstance()
						.displayImage(
								"https://media-host.example/api/v6/"
										+ searchArrayList.get(position)
												.getUser_avatar_image(),
								holder.imgViewSearchUser, options);
			} else {
				ImageLoader.getInstance().displayImage(
						searchArrayList.get(position).getUser_avatar_image(),
						holder.imgViewSearchUser, options);
			}
		} else {
			holder.imgViewSearchUser.setImageResource(R.drawable.ic_profile);
		}

		// A null first or last name shows as the text "null", because string concatenation
		// converts it.
		holder.txtViewSearchName.setText(searchArrayList.get(position)
				.getUser_first_name()
				+ " "
				+ searchArrayList.get(position).getUser_last_name());

		// The font is reapplied to the whole row on every bind, whether the view is new or
		// recycled.
		FontHelper.applyFont(context, convertView,
				FontHelper.FontType.FONT1);
		return convertView;
	}

	class ViewHolder {
		ImageView imgViewSearchUser;
		TextView txtViewSearchName;

	}
}
