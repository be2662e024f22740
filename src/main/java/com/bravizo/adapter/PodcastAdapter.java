/*
 * Binds podcast items to rows showing a title, a date and a time. The row's views are kept in a
 * holder stored as the view's tag, so recycled rows skip the lookups. The title is wrapped so its
 * leading characters are bold, and each bind reapplies FONT1 to the title and FONT3 to the date
 * and time.
 */
package com.bravizo.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.THENEWSJUNKIE.R;
import com.bravizo.helper.FontHelper;
import com.bravizo.model.Podcast;

import java.util.ArrayList;

public class PodcastAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	ArrayList<Podcast> listPodcast;

	public PodcastAdapter(Context context, ArrayList<Podcast> listPodcast) {

		this.context = context;
		this.listPodcast = listPodcast;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return listPodcast.size();
	}

	@Override
	public Object getItem(int position) {

		return listPodcast.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.list_row_podcast, null);

			holder = new ViewHolder();

			holder.imgViewMusic = (ImageView) convertView.findViewById(R.id.imgViewMusic);
			holder.txtViewMusicTitle = (TextView) convertView.findViewById(R.id.txtViewMusicTitle);

			holder.txtViewMusicDate = (TextView) convertView.findViewById(R.id.txtViewMusicDate);
			holder.txtViewMusicTime = (TextView) convertView.findViewById(R.id.txtViewMusicTime);
			holder.imgViewMusicArrow = (ImageView) convertView.findViewById(R.id.imgViewMusicArrow);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A fresh span is built on every bind, so a recycled row never keeps the styling of an
		// earlier title.
		holder.txtViewMusicTitle.setText(setSpannable(listPodcast.get(position).getPodTitle()));
		holder.txtViewMusicDate.setText(listPodcast.get(position).getPodDate());
		holder.txtViewMusicTime.setText(listPodcast.get(position).getPodTime());

		FontHelper.applyFont(context, holder.txtViewMusicTitle,
				FontHelper.FontType.FONT1);
		FontHelper.applyFont(context, holder.txtViewMusicDate,
				FontHelper.FontType.FONT3);
		FontHelper.applyFont(context, holder.txtViewMusicTime,
				FontHelper.FontType.FONT3);

		return convertView;
	}

	// Bolds the first 17 characters of the title
	private SpannableStringBuilder setSpannable(String podTitle) {

		SpannableStringBuilder str = new SpannableStringBuilder(podTitle);
		// Math.min keeps the span inside short titles: a 5-character title is bolded from 0 to 5,
		// not past its end. The exclusive flags stop text inserted later at either edge from
		// taking the bold style.
		str.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, Math.min(17, str.length()),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return str;
	}

	class ViewHolder {
		ImageView imgViewMusic, imgViewMusicArrow;
		TextView txtViewMusicTitle, txtViewMusicDate, txtViewMusicTime;
	}

}
