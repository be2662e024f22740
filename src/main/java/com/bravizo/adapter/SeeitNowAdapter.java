/*
 * Binds a list of SeeItNow items to rows that show an image, a title, and a relative time and a
 * date string, both derived from the item's date. Images load through the shared ImageLoader with
 * a splash placeholder. Tapping the image opens TermsActivity with the item's title and URL as
 * extras. Rows reuse inflated views through a Viewholder stored in each view's tag.
 */
package com.bravizo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.THENEWSJUNKIE.R;
import com.bravizo.activities.TermsActivity;
import com.bravizo.helper.FontHelper;
import com.bravizo.helper.SimpleDateFormater;
import com.bravizo.request_response.SeeItNow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SeeitNowAdapter extends BaseAdapter
{
	
	ArrayList<SeeItNow> listSeeitNow;
	LayoutInflater inflater;
	Context context;
	
	DisplayImageOptions options;

	public SeeitNowAdapter(Context context, ArrayList<SeeItNow> listSeeitNow)
	{
		this.context = context;
		this.listSeeitNow = listSeeitNow;
		inflater = LayoutInflater.from(context);
		
		// The splash drawable is shown while an image loads or when the URI is empty, and loaded
		// images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
	    .showImageForEmptyUri(R.drawable.bravizo_spash)
	    .showImageOnLoading(R.drawable.bravizo_spash)
	    .cacheInMemory(true)
	    .cacheOnDisk(true)
	    .build();
	}

	@Override
	public int getCount()
	{
		return listSeeitNow.size();
	}

	@Override
	public Object getItem(int position)
	{
		return listSeeitNow.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
	
		Viewholder holder = null;
		

		
		// Inflates the row and looks up its child views only for a fresh row; recycled rows read
		// the holder back from the tag.
		if (convertView == null)
		{
			
			holder=new Viewholder();
			convertView=inflater.inflate(R.layout.list_item_seeit_now, null);
			
			holder.imgViewSeeit = (ImageView) convertView.findViewById(R.id.imgViewSeeit);
			holder.txtViewSeeitTitle = (TextView) convertView.findViewById(R.id.txtViewSeeitTitle);
			holder.txtViewSeeitTime = (TextView) convertView.findViewById(R.id.txtViewSeeitTime);
			holder.txtViewSeeitDate = (TextView) convertView.findViewById(R.id.txtViewSeeitDate);
			holder.imgViewSeeitTime = (ImageView) convertView.findViewById(R.id.imgViewSeeitTime);
			holder.imgViewSeeitDate = (ImageView) convertView.findViewById(R.id.imgViewSeeitDate);
			
			
			convertView.setTag(holder);
		}

		else
		{
			
			holder = (Viewholder) convertView.getTag();

		}
		
		if(listSeeitNow.get(position).getimage() != null && URLUtil.isValidUrl(listSeeitNow.get(position).getimage())){
			if(listSeeitNow.get(position).getimage().startsWith("http://") || listSeeitNow.get(position).getimage().startsWith("https://")){
				ImageLoader.getInstance().displayImage(listSeeitNow.get(position).getimage(), holder.imgViewSeeit, options);
			}
			else{
				ImageLoader.getInstance().displayImage("https://api-host.example/api/v6/"+listSeeitNow.get(position).getimage(), holder.imgViewSeeit, options);
			}
		}else{
			holder.imgViewSeeit.setImageResource(R.drawable.bravizo_spash);
		}
		
		holder.txtViewSeeitTitle.setText(listSeeitNow.get(position).gettext());
		
		// Both labels come from the same date value: one as a time difference, the other as a date
		// string.
		holder.txtViewSeeitTime.setText(SimpleDateFormater.getTimeDiff(listSeeitNow.get(position).getdate()));
		holder.txtViewSeeitDate.setText(SimpleDateFormater.getDateString(listSeeitNow.get(position).getdate()));
		
		// A new listener is set on each bind, so it always reads the item at the position this row
		// currently shows.
		holder.imgViewSeeit.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				
				Intent intent = new Intent(context, TermsActivity.class);
				intent.putExtra("title", listSeeitNow.get(position).gettext());
				intent.putExtra("url", listSeeitNow.get(position).geturl());
				context.startActivity(intent);
			}
		});
		
		
		
		// The font is applied on every bind, including for recycled rows.
		FontHelper.applyFont(context, convertView, FontHelper.FontType.FONT1);

		return convertView;
	}
	
class Viewholder
{
	ImageView imgViewSeeit, imgViewSeeitTime, imgViewSeeitDate;
	TextView txtViewSeeitTitle, txtViewSeeitTime, txtViewSeeitDate;
	
	
}

}
