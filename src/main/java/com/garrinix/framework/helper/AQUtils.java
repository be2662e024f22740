/*
 * Static helpers for an Android app: starting activities, showing toasts, reading screen size and
 * density, checking whether another app is on top, and turning document or content URIs into file
 * paths or creating file URIs. Some helpers take a Context; others reach the app through
 * AQApplication.instance() or MyApplication.getInstance(), so the application object must exist
 * before they are called. The methods keep no state between calls; only DIRECTORY_NAME is shared,
 * by createFileUri. getPath uses the three isXDocument predicates to rewrite a document URI before
 * it falls back on a content query or a file path.
 */
package com.garrinix.framework.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.garrinix.framework.app.AQApplication;
import com.bravizo.MyApplication;

import java.io.File;
import java.util.List;

public class AQUtils {
	
	/**
	 * Subdirectory that createFileUri places between its base directory and the requested file
	 * name.
	 */
	final static String DIRECTORY_NAME = "bravizo";

	/**
	 * Starts destActivity from srcActivity with an explicit intent and no extras; the overload
	 * below does the same but adds a bundle.
	 */
	public static <T> void startActivity(Activity srcActivity,
			Class<T> destActivity) {
		Intent intent = new Intent(srcActivity, destActivity);
		srcActivity.startActivity(intent);
	}

	public static <T> void startActivity(Activity srcActivity,
			Class<T> destActivity, Bundle bundle) {
		Intent intent = new Intent(srcActivity, destActivity);
		// putExtras copies the bundle's entries into the intent, so the started activity reads
		// them from its intent's extras.
		intent.putExtras(bundle);
		srcActivity.startActivity(intent);
	}

	/**
	 * Uses the application instance as the Context, so no activity is needed, but
	 * AQApplication.instance() must already be set.
	 */
	public static void showToast(String msg) {
		Toast.makeText(AQApplication.instance(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Physical size is pixels divided by dots per inch on each axis: 1080x1920 at 400 dpi gives
	 * 2.7 by 4.8 inches and a diagonal of about 5.51, so false. Any exception also gives false.
	 */
	public static boolean isTablet(Context context) {
		try {
			// Compute screen size
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			float screenWidth  = dm.widthPixels / dm.xdpi;
			float screenHeight = dm.heightPixels / dm.ydpi;
			double size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
			// Screens with a diagonal of 6 inches or more count as tablets
			return size >= 6;
		} catch(Throwable t) {
		}
		return false;
	}

	/**
	 * Scales by densityDpi / 160: at 480 dpi the factor is 3, so 16 dp becomes 48 px.
	 * convertPixelsToDp divides by the same factor and turns 48 px back into 16 dp.
	 */
	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}

	/**
	 * Checks only the most recent task: returns true when its top activity belongs to another
	 * package, and false when it belongs to this app or the list is empty.
	 */
	public static boolean isApplicationSentToBackground(final Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the default display through the application's WindowManager and returns the width in
	 * pixels; getScreenHeight below does the same for the height.
	 */
	public static int getScreenWidth() {
		WindowManager wm = (WindowManager) AQApplication.instance().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	public static int getScreenHeight() {
		WindowManager wm = (WindowManager) AQApplication.instance().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	/**
	 * Looks up the platform dimen status_bar_height by name. getIdentifier returns 0 when no such
	 * resource exists, and the result then stays 0.
	 */
	public static int getStatusBarHeight() {
		int result = 0;
		int resourceId = AQApplication.instance().getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = AQApplication.instance().getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Reads DISPLAY_NAME from the first row of a query on uri. Returns "" when the resolver gives
	 * no cursor.
	 */
	public static String getFileName(Context context, Uri uri) {
		String result = "";
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		if (cursor != null) {
			int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
			cursor.moveToFirst();
			result = cursor.getString(index);
			cursor.close();
		}
		return result;
	}

	public static Uri createFileUri(Context context, String fileName) {
		Uri uri = null;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			File directory = MyApplication.getInstance().getExternalCacheDir();
			File file = new File(directory, "/" + DIRECTORY_NAME + "/" + fileName);
			File parent_dir = file.getParentFile();
			if (parent_dir != null && !parent_dir.exists()) {
				parent_dir.mkdirs();
			}
			uri = Uri.fromFile(file);
		} else {
			File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			File file = new File(directory, "/" + DIRECTORY_NAME + "/" + fileName);
			File parent_dir = file.getParentFile();
			if (parent_dir != null && !parent_dir.exists()) {
				parent_dir.mkdirs();
			}
			String authority = MyApplication.getInstance().getPackageName() + ".FileProvider";
			try {
				uri = FileProvider.getUriForFile(MyApplication.getInstance(), authority, file);
			} catch (Exception e) {
				return null;
			}
		}
		return uri;
	}

	/**
	 * Document URIs are rewritten first, and then the scheme decides the result: content URIs are
	 * queried for the DATA column, file URIs return their path, and any other scheme gives null.
	 */
	public static final String getPath(final Context context, Uri uri) {

		String selection = null;
		String[] selectionArgs = null;
		// Uri is different in versions after KITKAT (Android 4.4), we need to
		// deal with different Uris.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
			if (isExternalStorageDocument(uri)) {
				final String docId = DocumentsContract.getDocumentId(uri);
				// For the id "primary:Download/a.txt", split[1] is "Download/a.txt", which is
				// appended to the external storage root.
				final String[] split = docId.split(":");
				return Environment.getExternalStorageDirectory().toString() + "/" + split[1];
			} else if (isDownloadsDocument(uri)) {
				final String id = DocumentsContract.getDocumentId(uri);
				// An id such as "raw:/storage/emulated/0/Download/x.pdf" already holds the path.
				if (id.startsWith("raw:")) {
					return id.substring(4);
				}
				final String[] split = id.split(":");
				// Otherwise the last colon-separated part is the numeric id of the download.
				final String fileName = split[split.length - 1];
				uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(fileName));
			} else if (isMediaDocument(uri)) {
				final String docId = DocumentsContract.getDocumentId(uri);
				final String[] split = docId.split(":");
				final String type = split[0];
				if ("image".equals(type)) {
					uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(type)) {
					uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(type)) {
					uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				// For "image:42" the Images table is queried with _id=? and the argument "42". A
				// type other than image, video or audio leaves uri unchanged but still adds this
				// selection.
				selection = "_id=?";
				selectionArgs = new String[]{split[1]};
			}
		}

		if ("content".equalsIgnoreCase(uri.getScheme())) {
			String[] projection = {MediaStore.Images.Media.DATA};
			// A query that throws, returns a null cursor or lacks the DATA column is caught, and
			// the method then returns null.
			try {
				Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				if (cursor.moveToFirst()) {
					return cursor.getString(column_index);
				}
			} catch (Exception e) {
			}
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}

		return null;
	}

	/**
	 * These predicates compare the URI authority, ignoring case, with the authorities of the
	 * external storage, downloads and media document providers.
	 */
	public static final boolean isExternalStorageDocument(Uri uri) {
		return "com.android.externalstorage.documents".equalsIgnoreCase(uri.getAuthority());
	}

	public static final boolean isDownloadsDocument(Uri uri) {
		return "com.android.providers.downloads.documents".equalsIgnoreCase(uri.getAuthority());
	}

	public static final boolean isMediaDocument(Uri uri) {
		return "com.android.providers.media.documents".equalsIgnoreCase(uri.getAuthority());
	}

	public static File getCacheDirectory() {
		return MyApplication.getInstance().getCacheDir();
	}
}
