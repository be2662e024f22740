package com.garrinix.framework.app;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the framework's detail screens.
 */
public class AQDetailActivity extends FragmentActivity
{
}
