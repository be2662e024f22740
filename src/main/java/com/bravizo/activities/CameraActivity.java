/*
 * Hosts a video camera fragment and keeps the latest raw device orientation reading in orient,
 * which getCalculatedOrientation hands to callers; the orientation listener runs only between
 * onStart and onStop.
 */
package com.bravizo.activities;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.OrientationEventListener;

import com.THENEWSJUNKIE.R;
import com.bravizo.fragments.Camera2VideoFragment;

public class CameraActivity extends Activity {

    public OrientationEventListener orientationEventListener;
    public int orient = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        if (null == savedInstanceState) {
            // The fragment is added only on first creation, because a recreated activity gets its
            // fragment back from the FragmentManager, and only on API 21 or newer; below that the
            // container stays empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getFragmentManager().beginTransaction()
                        .replace(R.id.container, Camera2VideoFragment.newInstance())
                        .commit();
            }
        }

        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // The reading is stored unchanged: degrees from 0 to 359, or
                // OrientationEventListener.ORIENTATION_UNKNOWN when the device lies flat.
                orient = orientation;
            }
        };
        orientationEventListener.enable();
    }

    /**
     * Returns the last stored reading with no rounding to 90-degree steps, or 0 before the first
     * callback.
     */
    public int getCalculatedOrientation() {
        return orient;
    }

    @Override
    protected void onStart() {
        super.onStart();
        orientationEventListener.enable();
    }

    @Override
    protected void onStop() {
        // The listener is disabled before the superclass call, so sensor updates stop whenever the
        // screen is no longer visible.
        orientationEventListener.disable();
        super.onStop();
    }
}
