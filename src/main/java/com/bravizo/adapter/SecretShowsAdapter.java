/*
 * Feeds a list view with one row per secret show, showing its title, its formatted publication
 * date and a download button. A click on the download button checks the network first, then
 * whether the show is already downloaded, then storage permission. With permission the download
 * starts at once; without it the row position is saved in permissionPosition and a permission
 * dialog opens through the hosting HomeActivity. Once access is granted the host is expected to
 * call startDownloadOnPermission, which runs the download for the saved position. Starting a
 * download marks the show's data as disabled and refreshes the list so the button is redrawn from
 * that flag.
 */
package com.bravizo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.THENEWSJUNKIE.R;
import com.bravizo.activities.HomeActivity;
import com.bravizo.fragments.StoragePermissionsDialogFragment;
import com.bravizo.helper.FileDownloader;
import com.bravizo.helper.FontHelper;
import com.bravizo.helper.NotConnectedPopupHelper;
import com.bravizo.helper.SimpleDateFormater;
import com.bravizo.helper.Utility;
import com.bravizo.request_response.SecretShowData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class SecretShowsAdapter extends BaseAdapter
	{
		
		private Context context;
		
		/**
		 * The constructor replaces this empty list with the caller's list reference, so later
		 * changes the caller makes to that list appear after notifyDataSetChanged.
		 */
		ArrayList<SecretShowData> secretShowDatas = new ArrayList<SecretShowData>();
		
		LayoutInflater layoutInflater;
		
		DisplayImageOptions options;
		
		// position waiting for the storage permission before its download starts
		private int permissionPosition;
		
		public SecretShowsAdapter(Context context, ArrayList<SecretShowData> secretShowData){
			this.context = context;
			this.secretShowDatas = secretShowData;
			layoutInflater=LayoutInflater.from(context);
			options = new DisplayImageOptions.Builder()
		    .showImageOnLoading(R.drawable.ic_profile)
		    .showImageForEmptyUri(R.drawable.ic_profile)
		    .cacheInMemory(true)
		    .cacheOnDisk(true)
		    .build();
		}

		@Override
		public int getCount()
		{
			return secretShowDatas.size();
		}

		@Override
		public Object getItem(int position)
		{
			return secretShowDatas.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		class ViewHolder
		{
			TextView txtSecretShowName, txtDate;
			ImageView imgViewSecret, imgViewDownload;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent){

			ViewHolder holder = null;
			// A row is inflated and its child views cached in a ViewHolder tag only when no view
			// is offered for reuse; otherwise the cached holder is read back from the tag.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.list_item_secretshows, null);
				
				holder.txtSecretShowName = (TextView)convertView.findViewById(R.id.txtSecretShowName);
				holder.txtDate = (TextView)convertView.findViewById(R.id.txtDate);
				holder.imgViewDownload = (ImageView)convertView.findViewById(R.id.imgViewDownload);
				
				convertView.setTag(holder);
			}
			else
				holder = (ViewHolder)convertView.getTag();
			
			FontHelper.applyFont(context, convertView, FontHelper.FontType.FONT1);
			
			holder.txtSecretShowName.setText(secretShowDatas.get(position).getTitle());
			holder.txtDate.setText(SimpleDateFormater.getSecretShowDate(secretShowDatas.get(position).getPubDate()));
			// Downloaded shows get the gray icon, while the button's final enabled state comes
			// from the show's own enabled flag, which startSSDownload clears.
			if(secretShowDatas.get(position).isDownloaded()){
				holder.imgViewDownload.setBackgroundResource(R.drawable.ic_download_gray);
				holder.imgViewDownload.setEnabled(false);
			}
			else{
				holder.imgViewDownload.setBackgroundResource(R.drawable.ic_download);
			}
			holder.imgViewDownload.setEnabled(secretShowDatas.get(position).isEnabled());
			
			holder.imgViewDownload.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v){
					if(Utility.isNetworkAvailable(context)){
						if(!secretShowDatas.get(position).isDownloaded()){
							if (Utility.isStoragePermissionGranted(context)) {
								startSSDownload(position);
							}else{
								// Only one pending position is kept, so a second click before
								// permission is granted replaces the first.
								permissionPosition = position;
								 // The dialog is shown through the activity's fragment manager, so
								 // the adapter's context must be a HomeActivity or this cast
								 // throws.
								 StoragePermissionsDialogFragment dialogFragment = StoragePermissionsDialogFragment.newInstance("start_download");
								 dialogFragment.show(((HomeActivity)context).getSupportFragmentManager(), StoragePermissionsDialogFragment.class.getName());
							}
						}
					}else{
						NotConnectedPopupHelper.showGeneralPopup(context, null, context.getString(R.string.conn_failed), context.getString(R.string.check_connection));
					}
				}
			});
			return convertView;
		}

		/**
		 * Does nothing when the show has an empty or null URL. Otherwise it downloads into the
		 * Bravizo/secretshowdownload folder through FileDownloader and clears the show's enabled
		 * flag.
		 */
		private void startSSDownload(int position) {
			if(!TextUtils.isEmpty(secretShowDatas.get(position).getUrl())){
				FileDownloader downloader = new FileDownloader(context,"/Bravizo/secretshowdownload");

				// file name is the last path segment of the url without the ".mp3" extension
       		 	downloader.startDownload(secretShowDatas.get(position).getUrl(), FileDownloader.getDownloadName(secretShowDatas.get(position).getUrl()), "");
				
				// The flag is stored on the data rather than the view, so it survives row
				// rebinding; notifyDataSetChanged then redraws the rows with the button disabled.
				secretShowDatas.get(position).setIsEnabled(false);
				notifyDataSetChanged();
			}
			
		}

		/**
		 * Uses whichever position was saved last, which is 0 if no click has saved one yet.
		 */
		public void startDownloadOnPermission() {
			startSSDownload(permissionPosition);
		}
		
		/**
		 * Together with getItemViewType returning the position, every row position counts as its
		 * own view type. A recycled view is therefore only handed back to the position it was
		 * built for.
		 */
		@Override
		public int getViewTypeCount() {
            return 1000;
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}

	
	}
