/*
 * Lays out jwplayer/jw_core under the app's files directory with an HTML shell, an empty
 * jwplayer.js and an empty css/skin.css. It then calls d.a(...).a(...) with a WebView wrapped in
 * u. The checks read the page given to that WebView through loadDataWithBaseURL: its base URL, and
 * the script, stylesheet and key lines in its HTML.
 */
package com.longtailvideo.jwplayer.core.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;

import com.longtailvideo.jwplayer.core.u;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class CoreLoaderTest {
    @Test
    public void pageIsLoadedWithoutAKeyUnderTheRefusedLicence() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File core = new File(context.getFilesDir(), "jwplayer/jw_core");
        // mkdirs creates both jw_core and css, so the three writes below find their folders.
        new File(core, "css").mkdirs();
        Files.write(new File(core, "jwplayer_container.html").toPath(),
                "<html><head></head><body></body></html>".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(core, "jwplayer.js").toPath(), new byte[0]);
        Files.write(new File(core, "css/skin.css").toPath(), new byte[0]);
        WebView webView = new WebView(context);

        d.a(context, "3.0").a(new u(context, webView), null, null, null);

        ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView).getLastLoadDataWithBaseURL();
        // The base URL is the core folder's absolute path under that host with a trailing slash,
        // so the relative src and href values point into it.
        assertEquals("https://intercept.jw/" + core.getAbsolutePath() + "/", page.baseUrl);
        assertTrue(page.data.contains("<script type=\"text/javascript\" src=\"jwplayer.js\"></script>"));
        assertTrue(page.data.contains("href=\"css/skin.css\""));
        // The key line carries the literal text null.
        assertTrue(page.data.contains("<script>jwplayer.key='null';</script>"));
    }
}
