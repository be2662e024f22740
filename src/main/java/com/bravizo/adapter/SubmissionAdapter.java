/*
 * Binds dispatch submissions to list rows. Each row shows the poster's name, the comment count,
 * the description, the submission date and time, a dispatch-type icon, the poster's avatar and a
 * verified or subscriber badge. Avatars load through the shared ImageLoader with a profile
 * placeholder, and accepted URLs without an http or https prefix are resolved against the API base
 * path. Rows are recycled through a ViewHolder kept in each view's tag, and this adapter attaches
 * no click handlers.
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
import com.bravizo.helper.SimpleDateFormater;
import com.bravizo.request_response.Dispatches;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SubmissionAdapter extends BaseAdapter {
	Context context;
	ArrayList<Dispatches> dispatchesList;
	LayoutInflater inflater;
	DisplayImageOptions options;

	public SubmissionAdapter(Context context, ArrayList<Dispatches> dispatches) {
		this.context = context;
		this.dispatchesList = dispatches;
		inflater = LayoutInflater.from(context);
		// The profile drawable is shown while an image loads or for an empty URI, and loaded
		// images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
			    .showImageOnLoading(R.drawable.ic_profile)
			    .showImageForEmptyUri(R.drawable.ic_profile)
			    .cacheInMemory(true)
			    .cacheOnDisk(true)
			    .build();
	}

	@Override
	public int getCount() {
		return dispatchesList.size();
	}

	@Override
	public Object getItem(int position) {
		return dispatchesList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		 ViewHolder holder=null;
			
		 
		    // Views are inflated and looked up only for a fresh row; a recycled row reads its
		    // holder back from the tag.
		    if (convertView == null) {
		    	
		    	holder = new ViewHolder();
		    	convertView  = inflater.inflate(R.layout.list_row_submission, null);
			
			
		    	holder.relLayRowScrore = (RelativeLayout) convertView.findViewById(R.id.relLayRowScrore);

				holder.txt_username = (TextView) convertView.findViewById(R.id.txt_username);
				holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
				holder.txt_comments_count = (TextView) convertView.findViewById(R.id.txt_comments_count);
				holder.img_dispatch_type = (ImageView)convertView.findViewById(R.id.img_dispatch_type);
				holder.img_user_profile = (CircleImageView)convertView.findViewById(R.id.img_user_profile);
				holder.img_verified_user_profile = (ImageView)convertView.findViewById(R.id.img_verified_user_profile);
				holder.txt_subm_desc = (TextView) convertView.findViewById(R.id.txtSubmDesc);
			
				convertView.setTag(holder);
		    }
		    else{
		    	
		    	holder = (ViewHolder) convertView.getTag();
		    }
			
			// Concatenating with an empty string renders a null field as the text "null" and turns
			// a number, such as a comment count of 3, into "3".
			holder.txt_username.setText(""+dispatchesList.get(position).getuser_first_name());
			holder.txt_comments_count.setText(""+dispatchesList.get(position).getCommentCount());
			
			holder.txt_subm_desc.setText(""+dispatchesList.get(position).getDescription());

			// The same string goes to both the date and the time formatter, giving a label of the
			// form "on <date>, <time>".
			String dateTime = dispatchesList.get(position).getDispatchedOn();
			
			try {
				
				holder.txt_date.setText("on "+SimpleDateFormater.getSubmissionDate(dateTime) + ", "+ SimpleDateFormater.getSubmissionTime(dateTime));
			} catch (Exception e) {
				// date left unchanged when it cannot be parsed
			}
			
			// The type match ignores case, so "IMAGE", "audio" or "VIDEO" all pick an icon. Any
			// other type sets no icon in this call.
			if(dispatchesList.get(position).getDispatchType().equalsIgnoreCase("image")){
				holder.img_dispatch_type.setImageResource(R.drawable.ic_dispatch_photo);
			}else if(dispatchesList.get(position).getDispatchType().equalsIgnoreCase("Audio")){
				holder.img_dispatch_type.setImageResource(R.drawable.ic_dispatch_audio);
			}else if(dispatchesList.get(position).getDispatchType().equalsIgnoreCase("Video")){
				holder.img_dispatch_type.setImageResource(R.drawable.ic_dispatch_video);
			}
			
			if(URLUtil.isValidUrl(dispatchesList.get(position).getUser_thumbImageUrl())){
				
				if(dispatchesList.get(position).getUser_thumbImageUrl().startsWith("http://") || dispatchesList.get(position).getUser_thumbImageUrl().startsWith("https://")){
					ImageLoader.getInstance().displayImage(dispatchesList.get(position).getUser_thumbImageUrl(), holder.img_user_profile, options);
					
				}else{
					ImageLoader.getInstance().displayImage("https://api-host.example/api/v6/"+ dispatchesList.get(position).getUser_thumbImageUrl(), holder.img_user_profile, options);
					
				}
				
			}else{
				holder.img_user_profile.setImageResource(R.drawable.ic_profile);
			}
			
			
			// Verified takes precedence: a flag equal to "1" shows the verified icon; otherwise a
			// subscriber value of 1 shows the secret icon. Otherwise the badge is INVISIBLE,
			// which, unlike GONE, keeps its space in the row layout.
			if(dispatchesList.get(position).getIsVerified().equals(String.valueOf(1))){
				holder.img_verified_user_profile.setImageResource(R.drawable.ic_verified);
				holder.img_verified_user_profile.setVisibility(View.VISIBLE);
			}else{
				if(dispatchesList.get(position).getIsSubscriber()==1){
					holder.img_verified_user_profile.setImageResource(R.drawable.ic_secret_small);
					holder.img_verified_user_profile.setVisibility(View.VISIBLE);
				}else{
					holder.img_verified_user_profile.setVisibility(View.INVISIBLE);
				}
			}
			
			
			
			// The font is applied on every bind so that recycled rows get it too.
			FontHelper.applyFont(context, convertView, FontHelper.FontType.FONT1);
			
			return convertView;
		
	
	}
	

	class ViewHolder
	{
		TextView txt_username,txt_date,txt_comments_count,txt_subm_desc;
		RelativeLayout relLayRowScrore;
		ImageView img_dispatch_type;
		CircleImageView img_user_profile;
		ImageView img_verified_user_profile;
	}
}
