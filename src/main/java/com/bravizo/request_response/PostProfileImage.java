/*
 * Builds an authenticated POST to "user/profileimage" with the user id, the image_type and the
 * image bytes as a file part. The reply is parsed by PostProfileImageResponse.
 */
package com.bravizo.request_response;

import com.garrinix.framework.api.HttpType;
import com.garrinix.framework.api.Response;

/**
 * Authenticated multipart POST request to "user/profileimage"; image_type "bg" marks the
 * background image.
 */
public class PostProfileImage extends BaseRequestAuthKey
{
	public PostProfileImage()
	{
		setType(HttpType.POST);
		setServiceUrl("user/profileimage");
	}

	public Response createResponse()
	{
		return new PostProfileImageResponse(this);
	}

	public void setuser_id(String user_id)
	{
		setParam("user_id", user_id);
	}

	public void setimage_type(String image_type)
	{
		setParam("image_type", image_type);
	}

	/**
	 * Takes the bytes first and the part name second, the reverse of setFile's order.
	 */
	public void setImage(byte[] image, String name)
	{
		setFile(name, image);
	}
}
