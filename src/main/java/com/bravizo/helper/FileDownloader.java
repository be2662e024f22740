package com.bravizo.helper;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.bravizo.constant.NJConstant;

import java.io.File;
import java.util.ArrayList;

/**
 * Wraps the platform DownloadManager to fetch one file into a subfolder of the public Downloads
 * directory and rebroadcast completion with the caller's id.
 */
public class FileDownloader {

	private Context context;

	private String dir_type = "";

	public FileDownloader(Context context, String dir_type) {
		this.context = context;
		this.dir_type = dir_type;
	}

	File podcast_dir;
	File bravizoDir;
	DownloadManager.Request request;

	public void startDownload(String url, final String id, String title) {

		File root = Environment.getExternalStoragePublicDirectory("download");
		bravizoDir = new File(root + "/" + "Bravizo");
		if (!bravizoDir.exists()) {
			bravizoDir.mkdirs();
		}

		// dir_type is appended to the root path as given, so it must start with "/" (for example
		// "/Bravizo/ivdownload") or the folder name fuses with "download".
		podcast_dir = new File(root + dir_type);

		if (!podcast_dir.exists()) {
			podcast_dir.mkdirs();
		}

		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

		try {
			// Only these two dir_type values build a request; any other value leaves request as it
			// was, so the enqueue below reuses the previous request or gets null.
			if (dir_type.equalsIgnoreCase("/Bravizo/secretshowdownload"))
				request = new DownloadManager.Request(Uri.parse(url))
						.setTitle(url)
						.setDestinationInExternalPublicDir(
								Environment.DIRECTORY_DOWNLOADS, dir_type + "/" + id + ".mp3");

			if (dir_type.equalsIgnoreCase("/Bravizo/ivdownload")) {
				request = new DownloadManager.Request(Uri.parse(url));
				request.setTitle(title);
				request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, dir_type + "/" + id + ".mp3");
			}

		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		// The returned id is captured so the receiver can ignore completions of other downloads.
		final long downloadId = dm.enqueue(request);

		// A new receiver is registered on every call; it unregisters once its own download ends.
		BroadcastReceiver receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
					if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId)
						context.unregisterReceiver(this);
					DownloadManager.Query query = new DownloadManager.Query();
					query.setFilterById(downloadId);
					Cursor cursor = dm.query(query);
					if (cursor.moveToFirst()) {
						int columnIndex = cursor
								.getColumnIndex(DownloadManager.COLUMN_STATUS);
						if (DownloadManager.STATUS_SUCCESSFUL == cursor
								.getInt(columnIndex)) {
							Intent downloadedIntent = new Intent();
							downloadedIntent
									.setAction(NJConstant.DOWNLOADED_ACTION);
							// The caller's id, not the DownloadManager id, is sent so listeners
							// can match the file named id + ".mp3".
							downloadedIntent.putExtra("download_id", id);
							context.sendBroadcast(downloadedIntent);
						}
					}
				}
			}
		};
		context.registerReceiver(receiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));

	}

	/**
	 * The name a url downloads under: its last path segment without the ".mp3" extension (and what
	 * follows it), or the whole segment when it has none.
	 */
	public static String getDownloadName(String url){
		return url.substring(url.lastIndexOf("/")+1).replaceAll("(?i)^(.*)\\.mp3.*$", "$1");
	}

	/**
	 * Returns base names of files in the folder; a file named "a.b.mp3" yields "a.b".
	 */
	public static ArrayList<String> getDownloadFiles(String dir_type){

		ArrayList<String> fileNames = new ArrayList<String>();
		// Built from the public Downloads directory that startDownload saves into.
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+dir_type);
		if(dir.exists()&&dir.isDirectory()){
			File[] filelist = dir.listFiles();
			for(int i=0;i<filelist.length;i++){
				// A return above 0 skips dot-files such as ".nomedia" and names with no extension.
				if(filelist[i].getName().indexOf(".")>0){
					String fileWithoutExtension = filelist[i].getName().substring(0,filelist[i].getName().lastIndexOf("."));
					fileNames.add(fileWithoutExtension);
				}
			}
		}

		return  fileNames ;
	}
}
