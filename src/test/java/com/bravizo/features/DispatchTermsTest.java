/*
 * Checks that the Dispatch list's footer link opens TermsActivity with its title and the terms
 * page loaded in its WebView.
 */
package com.bravizo.features;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.THENEWSJUNKIE.R;
import com.bravizo.activities.TermsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DispatchTermsTest extends DispatchTest {

    @Test
    public void termsOpenFromTheDispatchFooter() throws Exception {
        openDispatch();
        // The footer is the adapter's last item; a newly built view of it carries the terms link.
        int footer = dispatch.getAdapter().getCount() - 1;
        dispatch.getAdapter().getView(footer, null, dispatch).findViewById(R.id.txtViewFooterTerms).performClick();

        // Built from the intent the app started, so the activity gets the same extras it would on
        // a device.
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, started(TermsActivity.class)).setup().get();
        assertEquals("Terms of Use", text(terms.findViewById(R.id.txtTitle)));
        assertEquals("http://dispatchsite.example/terms-of-use/", shadowOf((WebView) terms.findViewById(R.id.wvTerms)).getLastLoadedUrl());
    }
}
