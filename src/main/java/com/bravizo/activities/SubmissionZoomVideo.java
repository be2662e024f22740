/*
 * Shows a submission video in a larger layout by moving a view held by the SubmissionVideoHelper
 * singleton: it is detached, given this activity for its media controller, then added to this
 * screen's rl_container; going back detaches it again and returns RESULT_OK.
 */
package com.bravizo.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.TextureView;
import android.widget.RelativeLayout;

import com.THENEWSJUNKIE.R;
import com.bravizo.helper.SubmissionVideoHelper;

public class SubmissionZoomVideo extends Activity {

    TextureView textureView;
    int currentPos;
    RelativeLayout rl_container;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SubmissionVideoHelper.getInstance(this).removeRLView();
        SubmissionVideoHelper.getInstance(this).setMediaController(SubmissionZoomVideo.this);
        setContentView(R.layout.activity_submission_zoom_video);
        bindView();

    }

    private void bindView(){
        rl_container = findViewById(R.id.rl_container);
        // Runs after setContentView so rl_container exists.
        SubmissionVideoHelper.getInstance(this).addRLView(rl_container);
    }

    @Override
    public void onBackPressed() {
        SubmissionVideoHelper.getInstance(this).removeRLView();

        getIntent();

        // The result must be set before super.onBackPressed finishes the activity.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }
}
