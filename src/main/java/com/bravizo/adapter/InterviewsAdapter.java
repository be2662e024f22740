/*
 * Lists interviews as rows with a title, a formatted publish date and a download button whose look
 * and enabled state come from each item's flags. A tap first checks the network, then skips items
 * already downloaded, then either starts the download or, when storage permission is missing,
 * saves the position and shows a permission dialog through the hosting HomeActivity. After the
 * permission arrives, startDownloadOnPermission resumes with the saved position, so it must follow
 * a tap that stored one. Starting a download disables that item's button and refreshes the list.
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
import com.bravizo.activities.HomeActivity;
import com.bravizo.fragments.StoragePermissionsDialogFragment;
import com.bravizo.helper.FileDownloader;
import com.bravizo.helper.FileHelper;
import com.bravizo.helper.FontHelper;
import com.bravizo.helper.NotConnectedPopupHelper;
import com.bravizo.helper.SimpleDateFormater;
import com.bravizo.helper.Utility;
import com.bravizo.request_response.InterviewsData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class InterviewsAdapter extends BaseAdapter {

    LayoutInflater layoutInflater;
    DisplayImageOptions options;
    ArrayList<InterviewsData> interviewDatas = new ArrayList<InterviewsData>();
    private Context context;
    /**
     * Holds only the most recent tap that lacked permission. A second such tap before the grant
     * replaces it, and it is 0 if no such tap happened.
     */
    private int permissionPosition;

    public InterviewsAdapter(Context context,
                             ArrayList<InterviewsData> interviewDatas) {
        this.context = context;
        this.interviewDatas = interviewDatas;
        layoutInflater = LayoutInflater.from(context);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_profile)
                .showImageForEmptyUri(R.drawable.ic_profile).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    @Override
    public int getCount() {
        return interviewDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return interviewDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Together with getItemViewType, this makes every position its own view type, so the list
        // hands back a recycled view only for the position it was built for.
        return 1000;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(
                    R.layout.list_item_interviews, null);
            viewHolder.txtInterviewName = (TextView) convertView
                    .findViewById(R.id.txtInterviewName);
            viewHolder.txtInterviewDate = (TextView) convertView
                    .findViewById(R.id.txtInterviewDate);
            viewHolder.imgViewDownloadInterview = (ImageView) convertView
                    .findViewById(R.id.imgViewDownloadInterview);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The font is applied to the whole row on every bind, whether the view is new or recycled.
        FontHelper.applyFont(context, convertView,
                FontHelper.FontType.FONT1);

        viewHolder.txtInterviewName.setText(interviewDatas.get(position)
                .getTitle());
        viewHolder.txtInterviewDate.setText(SimpleDateFormater
                .getSecretShowDate(interviewDatas.get(position).getPubDate()));

        // Downloaded items get the gray icon and all others get the normal one.
        if (interviewDatas.get(position).isDownloaded()) {
            viewHolder.imgViewDownloadInterview
                    .setBackgroundResource(R.drawable.ic_download_gray);
            viewHolder.imgViewDownloadInterview.setEnabled(false);

        } else {
            viewHolder.imgViewDownloadInterview
                    .setBackgroundResource(R.drawable.ic_download);
        }

        // This call sets the final enabled state for every row, after the downloaded branch above
        // has run.
        viewHolder.imgViewDownloadInterview.setEnabled(interviewDatas.get(
                position).isEnabled());

        viewHolder.imgViewDownloadInterview
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // An offline tap only shows a connection popup; nothing is downloaded or
                        // saved.
                        if (Utility.isNetworkAvailable(context)) {
                            if (!interviewDatas.get(position).isDownloaded()) {
                                if (Utility.isStoragePermissionGranted(context)) {
                                    startIVDownload(position);
                                } else {
                                    permissionPosition = position;
                                    // The cast requires the adapter's context to be a
                                    // HomeActivity, because the dialog is shown through its
                                    // fragment manager.
                                    StoragePermissionsDialogFragment.newInstance("start_download")
                                            .show(((HomeActivity) context).getSupportFragmentManager(), StoragePermissionsDialogFragment.class.getName());

                                }
                            }
                        } else {
                            NotConnectedPopupHelper.showGeneralPopup(
                                    context,
                                    null,
                                    context.getString(R.string.conn_failed),
                                    context.getString(R.string.check_connection));
                        }
                    }
                });

        return convertView;
    }

    private void startIVDownload(final int position) {
        // A new downloader is created for each download, always pointed at the same folder path.
        FileDownloader downloader = new FileDownloader(
                context, "/Bravizo/ivdownload");

        // Passes the item's URL, an MD5 string derived from its title, and the title itself.
        downloader
                .startDownload(
                        interviewDatas.get(position)
                                .getUrl(),
                        FileHelper
                                .getMD5EncryptedString(interviewDatas
                                        .get(position)
                                        .getTitle()),
                        interviewDatas.get(position)
                                .getTitle());


        // Clearing the flag and refreshing makes the rebind disable this row's button, so the row
        // ignores further taps while the flag stays false.
        interviewDatas.get(position).setIsEnabled(false);
        notifyDataSetChanged();
    }

    public void startDownloadOnPermission() {
        // Uses the position saved by the last tap that lacked storage permission.
        startIVDownload(permissionPosition);
    }

    class ViewHolder {
        ImageView imgViewInterview;
        TextView txtInterviewName, txtInterviewDate;
        ImageView imgViewDownloadInterview;

    }
}
