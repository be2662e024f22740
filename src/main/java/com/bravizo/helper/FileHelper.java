/*
 * Resolves content URIs to file paths through the media store DATA column, moves a file into a
 * Bravizo folder on external storage, and turns strings into hex MD5 digests. Every method is
 * static, and the URI methods query through MyApplication.instance()'s content resolver.
 */
package com.bravizo.helper;

import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.bravizo.MyApplication;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileHelper {

	/**
	 * Returns the DATA value of the first row. It returns null when the query gives no cursor or
	 * an empty one, and it closes any cursor it gets back.
	 */
	public static String getVedioPathFromURI(Uri contentUri) {

		Cursor cursor = null;
		String vedioPath = null;

		String[] projection = { MediaStore.Images.Media.DATA };

		cursor = MyApplication
				.instance()
				.getContentResolver()
				.query(contentUri, projection, null, null, null);

		if (cursor != null) {

			if (cursor.moveToFirst()) {
				// getColumnIndexOrThrow throws if the column is absent, while the other two
				// methods use getColumnIndex instead.
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				vedioPath = cursor.getString(column_index);
			}
			cursor.close();
		}

		return vedioPath;

	}

	public static String getImagePathFromURI(Uri uri) {

		String filePath = null;

		String[] projection = { MediaStore.Images.Media.DATA };

		Cursor cursor = MyApplication
				.instance()
				.getContentResolver().query(uri, projection, null, null, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				filePath = cursor.getString(cursor.getColumnIndex(projection[0]));
			}
			cursor.close();
		}

		return filePath;
	}

	public static String getPathFromURI(Uri uri) {

		String filePath = null;
		
		String[] projection = {  android.provider.MediaStore.Images.Media.DATA };
		
		Cursor cursor = MyApplication.instance().getContentResolver().query(uri, projection, null, null, null);

		if(cursor != null) {
			if (cursor.moveToFirst()) {
				filePath = cursor.getString(cursor.getColumnIndex(projection[0]));
			}
			cursor.close();
		}
		
		return filePath;
	}

	// rename image
	public static File renameVediorImageFile(String vedioImagePath,
			String vedioThumbName) {

		File renamedFile = null;
		File bravizoDir = new File(Environment.getExternalStorageDirectory(), "Bravizo");

		if (!bravizoDir.exists()) {
			bravizoDir.mkdirs();
		} else {
			// An existing folder is handed to DeleteFilesHelper.deleteFilesInDir before the move;
			// a missing one is only created.
			DeleteFilesHelper.deleteFilesInDir(bravizoDir);
		}
		renamedFile = new File(bravizoDir, vedioThumbName);

		File vedioImage = null;
		vedioImage = new File(vedioImagePath);
		if (vedioImage.exists()) {
			vedioImage.renameTo(renamedFile);
		}
		// The target File is returned even when the source did not exist or renameTo failed.
		return renamedFile;
	}
	
	/**
	 * To get md5 encrypted string
	 * @param input - String to be encrypted 
	 * @return - MD5 encrypted string
	 */
	public static String getMD5EncryptedString(String input) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			System.out.println("Exception while encrypting to md5");
			e.printStackTrace();
		}
		messageDigest.update(input.getBytes());
		// Signum 1 keeps the digest positive, so there is no minus sign, but toString(16) drops
		// leading zeros. A digest whose first byte is 0x0a gives 31 digits, and the loop pads it
		// back to 32.
		String hash = new BigInteger(1, messageDigest.digest()).toString(16);
		while (hash.length() < 32) {
			hash = "0" + hash;
		}
		return hash;
	}

}
