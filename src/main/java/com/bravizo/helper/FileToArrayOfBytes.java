/*
 * Reads a whole file into a byte array on an AsyncTask background thread. Progresss.start runs
 * first, and afterwards the listener gets the bytes plus the runFileSource string on the UI
 * thread. Arguments passed to execute are ignored.
 */
package com.bravizo.helper;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;

public class FileToArrayOfBytes extends AsyncTask<String, String, byte[]> {

	private File file;
	private String data;
	private ConvertFiletoArrayListener convertFiletoArrayListener;
	private Context ctx;

	public FileToArrayOfBytes(Context ctx, File file,
			ConvertFiletoArrayListener convertFiletoArrayListener,
			String runFileSource) {

		this.file = file;
		this.convertFiletoArrayListener = convertFiletoArrayListener;
		this.data = runFileSource;
		this.ctx = ctx;

	}

	public interface ConvertFiletoArrayListener {

		void convertFiletoArray(byte[] bytes, String data);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Progresss.start(ctx);
	}

	@Override
	protected byte[] doInBackground(String... params) {

		return convertFile(file);
	}

	@Override
	protected void onPostExecute(byte[] result) {

		super.onPostExecute(result);
		convertFiletoArrayListener.convertFiletoArray(result, data);
	}

	public static byte[] convertFile(File file) {

		// The array is sized from file.length() cast to int. If reading throws, the array is still
		// returned, zero-filled past whatever was read.
		byte[] bytes = new byte[(int) file.length()];
		try {
			// convert file into array of bytes
			FileInputStream fileInputStream = new FileInputStream(file);
			fileInputStream.read(bytes);
			fileInputStream.close();

			for (int i = 0; i < bytes.length; i++) {
				System.out.print((char) bytes[i]);
			}

			System.out.println("Done");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;

	}
}
