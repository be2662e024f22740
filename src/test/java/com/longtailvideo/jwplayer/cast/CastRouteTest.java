/*
 * Checks that once the controller's route-selected callback fires for a route named Living room,
 * the cast provider, built with the id cast, reports the local provider's id, local.
 */
package com.longtailvideo.jwplayer.cast;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.mediarouter.media.MediaRouter;

import com.longtailvideo.jwplayer.core.a.a.g;
import com.longtailvideo.jwplayer.core.q;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CastRouteTest {

    @Test
    public void aSelectedRouteGivesTheCastProviderTheLocalPlayersId() {
        Context context = RuntimeEnvironment.getApplication();
        com.longtailvideo.jwplayer.core.b.a local = new com.longtailvideo.jwplayer.core.b.a("local");
        b castProvider = new b("cast");
        q core = new q(local, castProvider);
        a controller = new a(context, core.n(), new FrameLayout(context), casting -> { },
                castProvider, () -> { }, new g<>(), new g<>(), new WebView(context));
        // c_3 is set by hand before the callback fires, as in CastControllerTest.
        controller.c_3 = core;

        controller.e.onRouteSelected(controller.b_3, new MediaRouter.RouteInfo("Living room"));

        assertEquals("local", castProvider.getProviderId());
    }
}
