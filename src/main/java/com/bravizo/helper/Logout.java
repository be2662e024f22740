/*
 * Clears the stored user id and auth key by saving empty strings, then replaces content_frame with
 * a LoginFragment.
 */
package com.bravizo.helper;

import androidx.fragment.app.FragmentActivity;

import com.THENEWSJUNKIE.R;
import com.bravizo.fragments.LoginFragment;

public class Logout {

	public static void logout(FragmentActivity context) {

		MySharedPrefs.savePreferences("user_id", "");
		MySharedPrefs.savePreferences("x_auth_key", "");

		LoginFragment loginFragment = LoginFragment.newInstance();
		context.getSupportFragmentManager().beginTransaction()
		.replace(R.id.content_frame, loginFragment)
		.commit();
	}
}
