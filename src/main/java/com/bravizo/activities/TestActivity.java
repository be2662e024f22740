/*
 * Sets the app-wide gift success flag and closes at once, so the screen serves only to set that
 * flag.
 */
package com.bravizo.activities;

import android.app.Activity;
import android.os.Bundle;

import com.THENEWSJUNKIE.R;
import com.bravizo.MyApplication;

public class TestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        MyApplication.getInstance().setGiftSuccess(true);
        finish();

    }
}
