/*
 * Runs each enqueued request on a worker from a cached thread pool, so several can be in flight
 * and their listeners may finish in any order. The worker builds the response with createResponse
 * and fills it from the HTTP exchange in send. If that throws IOException, it marks the response
 * invalid instead. It then calls parseResult, and only after that posts the listener call to the
 * main looper. Only status 200 marks a response valid, though bodies of other statuses are still
 * read.
 */
package com.garrinix.framework.api;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests over HTTP off the main thread and hands each parsed response to its listener on
 * the main thread. Only HTTP 200 counts as a valid response, as in UploadMultipart.
 */
public class ServiceManager
{
	public interface ServiceListener
	{
		void onComplete(Response response);
	}

	/**
	 * Created lazily under the class lock, so concurrent first calls share one instance.
	 */
	private static ServiceManager	_instance;

	private final ExecutorService	_executor	= Executors.newCachedThreadPool();
	private final Handler			_mainHandler	= new Handler(Looper.getMainLooper());

	public static synchronized ServiceManager instance()
	{
		if (_instance == null)
		{
			_instance = new ServiceManager();
		}
		return _instance;
	}

	public void enqueue(final Request request, final ServiceListener listener)
	{
		_executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				final Response response = request.createResponse();
				try
				{
					send(request, response);
				}
				catch (IOException e)
				{
					e.printStackTrace();
					// Code 0 and null data mark a failed exchange. parseResult still runs after
					// this, so subclasses must cope with null data.
					response.initialize(false, 0, null);
				}
				response.parseResult();
				_mainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						listener.onComplete(response);
					}
				});
			}
		});
	}

	private void send(Request request, Response response) throws IOException
	{
		String query = encodeForm(request.getParams());
		boolean isGet = request.getType() == HttpType.GET;
		String url = request.getUrl();
		// GET sends params in the query. If the service URL already has a query, user_id=1 is
		// joined with '&', otherwise with '?'. An empty map adds nothing.
		if (isGet && query.length() > 0)
		{
			url += (url.contains("?") ? "&" : "?") + query;
		}

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(20000);
		connection.setReadTimeout(30000);
		connection.setRequestMethod(request.getType().name());
		for (Map.Entry<String, String> header : request.getHeaders().entrySet())
		{
			connection.setRequestProperty(header.getKey(), header.getValue());
		}

		if (!isGet)
		{
			byte[] body;
			if (request.getContentType() == ContentType.JSON)
			{
				// The JSON body is built from the same params map, so values go in as JSONObject
				// wraps them rather than as the strings used for forms.
				body = new JSONObject(request.getParams()).toString().getBytes("UTF-8");
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			}
			else
			{
				body = query.getBytes("UTF-8");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			}
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
		}

		int code = connection.getResponseCode();
		// Statuses from 400 up are read from the error stream, which can be null; that gives null
		// data.
		InputStream in = code < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
		response.initialize(code == HttpURLConnection.HTTP_OK, code, in == null ? null : readAll(in));
		connection.disconnect();
	}

	/**
	 * Joins URL-encoded name=value pairs with '&'. A null value is written as the text null, and
	 * an empty map yields an empty string.
	 */
	private static String encodeForm(Map<String, Object> params) throws IOException
	{
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, Object> param : params.entrySet())
		{
			if (form.length() > 0)
			{
				form.append('&');
			}
			form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
		}
		return form.toString();
	}

	private static String readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1)
		{
			bytes.write(buffer, 0, read);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
