package com.garrinix.framework.app;

import android.app.Application;

/**
 * Base Application that keeps itself reachable through instance() once it is created.
 */
public class AQApplication extends Application
{
	/**
	 * Null until onCreate runs, so instance() returns null before then.
	 */
	private static AQApplication	_instance;

	public static AQApplication instance()
	{
		return _instance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		_instance = this;
	}
}
