package com.garrinix.framework.app;

import androidx.fragment.app.Fragment;

/**
 * Base of the framework's content fragments.
 */
public class AQBaseFragment extends Fragment
{
}
