package com.bravizo.request_response;

import com.garrinix.framework.api.HttpType;
import com.garrinix.framework.api.Response;

/**
 * Authenticated POST request to "dispatch" that posts an audio, image or video dispatch. It is
 * sent as multipart by UploadMultipart, with the media as a file part.
 */
public class PostUserDispatch extends BaseRequestAuthKey
{

	/**
	 * The service url is the bare "dispatch". The dispatch/comment and dispatch/like requests use
	 * paths below it.
	 */
	public PostUserDispatch()
	{
		setType(HttpType.POST);
		setServiceUrl("dispatch");
	}

	public Response createResponse()
	{
		return new PostUserDispatchResponse(this);
	}

	/**
	 * Takes an int user_id, unlike the comment and like requests, which pass it as a string.
	 */
	public void setUser_id(int user_id)
	{
		setParam("user_id", user_id);
	}

	/**
	 * The media bytes go as the file part named name, e.g. "fileUpload".
	 */
	public void setAudioVideo(byte[] data, String name)
	{
		setFile(name, data);
	}

	public void setDescription(String description)
	{
		setParam("Description", description);
	}

	/**
	 * "Audio", "Image" or "Video".
	 */
	public void setDispatchType(String dispatchType)
	{
		// This is sent as a plain parameter beside the file part.
		setParam("DispatchType", dispatchType);
	}
}
