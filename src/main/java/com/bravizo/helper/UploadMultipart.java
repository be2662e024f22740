/*
 * Sends a Request's headers, text params and file bytes as one multipart POST on a background
 * thread. It then turns the HTTP status and body into the request's own Response type on the main
 * thread. dispatchType decides how each file part is labelled. The status code travels from
 * postMultipart to onPostExecute through the resultCode field.
 */
package com.bravizo.helper;

import android.os.AsyncTask;

import com.garrinix.framework.api.Request;
import com.garrinix.framework.api.Response;
import com.garrinix.framework.api.ServiceManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class UploadMultipart extends AsyncTask<Void, Void, String> {

	private Request request;
	private ServiceManager.ServiceListener callback;
	/**
	 * Stays 0 when no answer arrives, so a failed upload is never read as a success.
	 */
	private int resultCode;
	String deviceId;
	String authKey;
	String dispatchType;

	public UploadMultipart(Request request, String dispatchType,
			ServiceManager.ServiceListener callback) {
		this.request = request;
		this.callback = callback;
		this.dispatchType = dispatchType;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			// A ParseException or IOException makes the result null, with resultCode left at 0 if
			// no status arrived.
			return postMultipart(request);
		} catch (ParseException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		final Response response = request.createResponse();
		// Success means status exactly 200, e.g. 201 or 404 both count as failure; the body is
		// parsed and delivered either way.
		response.initialize(resultCode == HttpURLConnection.HTTP_OK, resultCode, result);
		response.parseResult();
		callback.onComplete(response);
	}

	private String postMultipart(Request request) throws ParseException,
			IOException {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost postRequest = new HttpPost(request.getUrl());

		// MultipartEntity will contain Multipart data
		MultipartEntity mpEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);

		// Request headers go onto the HTTP request itself, not into the multipart body.
		for (String key : request.getHeaders().keySet()) {
			postRequest.addHeader(key, request.getHeaders().get(key));
		}

		// adding text strings
		for (String key : request.getParams().keySet()) {
			try {
				// Each param value is turned into text with String.valueOf before becoming a text
				// part.
				mpEntity.addPart(key,
						new StringBody(String.valueOf(request.getParams().get(
								key))));
			} catch (UnsupportedEncodingException e) {
				// A param whose text cannot be encoded is skipped, and the remaining parts are
				// still sent.
				e.printStackTrace();
			}
		}

		// add files for upload
		for (String key : request.getFiles().keySet()) {
			ByteArrayBody fileBody = null;
			// The type picks the MIME type and file name, e.g. "UserAvatarImage" with key "avatar"
			// sends "avatar.jpg" as image/jpeg; an unknown type leaves the file out.
			if (dispatchType.equals("Image"))
				fileBody = new ByteArrayBody(request.getFiles().get(key),
						"image/jpeg", "image.jpg");
			else if (dispatchType.equals("Audio"))
				fileBody = new ByteArrayBody(request.getFiles().get(key),
						"audio/mp3", "audio.mp3");
			else if (dispatchType.equals("Video"))
				fileBody = new ByteArrayBody(request.getFiles().get(key),
						"video/mp4", "video.mp4");
			else if (dispatchType.equals("UserAvatarImage"))
				fileBody = new ByteArrayBody(request.getFiles().get(key),
						"image/jpeg", key + ".jpg");
			if (fileBody != null)
				mpEntity.addPart(key, fileBody);
		}
		postRequest.setEntity(mpEntity);
		HttpResponse response = httpClient.execute(postRequest);
		HttpEntity resEntity = response.getEntity();
		// Recorded before the body is read, so onPostExecute sees the status even for error
		// responses.
		resultCode = response.getStatusLine().getStatusCode();
		return EntityUtils.toString(resEntity);
	}
}
