/*
 * Binds comment replies to rows that show the commenter's name, the comment text, the posting date
 * and time, an avatar, and a badge for verified users or subscribers. Avatars load through the
 * shared ImageLoader, first trying the stored thumbnail URL as it is and then as a path under the
 * API base, and otherwise falling back to a profile drawable. Tapping the row's score layout opens
 * OtherUserProfile with the commenter's id and thumbnail URL as string extras. View lookups are
 * cached in a ViewHolder kept in each row's tag.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.THENEWSJUNKIE.R;
import com.bravizo.activities.OtherUserProfile;
import com.bravizo.helper.CircleImageView;
import com.bravizo.helper.FontHelper;
import com.bravizo.helper.SimpleDateFormater;
import com.bravizo.request_response.DispatcheComments;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SubCommentAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	ArrayList<DispatcheComments> commentList;
	 
	DisplayImageOptions options;

	public SubCommentAdapter(Context context,
			ArrayList<DispatcheComments> comments) {
		this.context = context;
		this.commentList = comments;
		inflater = LayoutInflater.from(context);
		// The profile drawable is shown while an image loads or for an empty URI, and images are
		// cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_profile)
		.showImageForEmptyUri(R.drawable.ic_profile)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
	}

	@Override
	public int getCount() {

		return commentList.size();
	}

	@Override
	public Object getItem(int position) {

		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// Inflation and view lookup happen only for a fresh row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_row_sub_comment, null);

			holder.relLayRowScrore = (RelativeLayout) convertView
					.findViewById(R.id.relLayRowScrore);

			holder.txt_username = (TextView) convertView
					.findViewById(R.id.txt_username);
			holder.txt_date = (TextView) convertView
					.findViewById(R.id.txt_date);

			holder.txt_comment = (TextView) convertView
					.findViewById(R.id.txt_comment);

			holder.img_user_profile = (CircleImageView) convertView
					.findViewById(R.id.img_user_profile);
			
			holder.img_verified_comm_user = (ImageView)convertView
					.findViewById(R.id.img_verified_comm_user);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		holder.txt_username.setText(commentList.get(position)
				.getuser_first_name());

		// Appending an empty string turns a null comment into the text "null" instead of passing
		// null. Any exception is printed and the text is left as it was.
		try {
			holder.txt_comment.setText(commentList.get(position).getComment()
					+ "");
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}

		// The same posted-on string feeds both the date and the time formatter, producing a label
		// of the form "on <date>, <time>".
		String dateTime = commentList.get(position).getPostedOn();

		

		holder.txt_date.setText("on "+SimpleDateFormater.getSubmissionDate(dateTime) + ", "+ SimpleDateFormater.getSubmissionTime(dateTime));

		
		// Sets the avatar source in order. A stored value that is a valid URL loads directly.
		// Otherwise the value is tried as a path under the API base, e.g. "users/5.jpg" becomes
		// the base path plus "users/5.jpg". If neither forms a valid URL, the profile drawable is
		// set.
		if (URLUtil.isValidUrl(commentList.get(position).getUser_thumbImageUrl())) {
			ImageLoader.getInstance().displayImage(commentList.get(position).getUser_thumbImageUrl(), holder.img_user_profile, options);
			
		}else if(URLUtil.isValidUrl(commentList.get(position).getUser_thumbImageUrl()) && commentList.get(position).getUser_thumbImageUrl().startsWith("https://graph.facebook.com/")){
			ImageLoader.getInstance().displayImage(commentList.get(position).getUser_thumbImageUrl(),holder.img_user_profile, options);
		}else if(URLUtil.isValidUrl("https://api-host.example/api/v6/"+commentList.get(position).getUser_thumbImageUrl())){
			ImageLoader.getInstance().displayImage("https://api-host.example/api/v6/"+commentList.get(position).getUser_thumbImageUrl(), holder.img_user_profile, options);
			
		}else{
			holder.img_user_profile.setImageResource(R.drawable.ic_profile);
		}
		
		// The badge rules run only when the verified flag is non-null. A value of "1" shows the
		// verified icon; otherwise a subscriber value of 1 shows the secret icon; otherwise the
		// badge is GONE. Verified wins when both apply.
		if(commentList.get(position).getIsVerified()!=null){
			if(commentList.get(position).getIsVerified().equals("1")){
				holder.img_verified_comm_user.setImageResource(R.drawable.ic_verified);
				holder.img_verified_comm_user.setVisibility(View.VISIBLE);
			}else if(commentList.get(position).getIsSubscriber()==1){
				holder.img_verified_comm_user.setImageResource(R.drawable.ic_secret_small);
				holder.img_verified_comm_user.setVisibility(View.VISIBLE);
			}else{
				holder.img_verified_comm_user.setVisibility(View.GONE);
			}
			
		}
		
		holder.relLayRowScrore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				

				Intent intent = new Intent(context, OtherUserProfile.class);
				// Prefixing an empty string turns the id and URL into string extras, so a null
				// value is sent as "null".
				intent.putExtra("other_userID", "" + commentList.get(position).getUsr_id());
				intent.putExtra("other_userThumbUrl", "" + commentList.get(position).getUser_thumbImageUrl());
				context.startActivity(intent);

			}
		});

		// The font is applied after binding on every call, including for recycled rows.
		FontHelper.applyFont(context, convertView, FontHelper.FontType.FONT1);
		return convertView;
	}

	class ViewHolder {
		CircleImageView img_user_profile;
		TextView txt_comment,txt_username,txt_date;
		RelativeLayout relLayRowScrore;
		ImageView img_verified_comm_user;
	}
}
