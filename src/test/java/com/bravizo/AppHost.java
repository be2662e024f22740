package com.bravizo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bravizo.activities.ChatActivity;
import com.bravizo.activities.HomeActivity;
import com.bravizo.backend.BackendServer;
import com.bravizo.backend.ChatRelay;
import com.bravizo.request_response.BaseRequest;
import com.facebook.internal.FacebookInitProvider;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * What the host does for the app in tests and in the start: the backend and chat replacements on
 * free loopback ports with the app's settings pointed at them, the manifest's providers, and
 * HomeActivity from the launcher.
 */
public class AppHost {
    public final BackendServer backend;
    public final ChatRelay chat;

    public AppHost() throws Exception {
        // Port 0 has the system pick a free port.
        backend = new BackendServer(Paths.get("stubs/backend-data.json"), 0);
        backend.start();
        chat = new ChatRelay(backend, 0);
        chat.startAndWait();
        // Set before any activity starts, so the app's first requests already go to these servers.
        BaseRequest.apiUrl = backend.apiUrl();
        ChatActivity.chatUrl = chat.url();
        // Must run before HomeActivity is built; the test host does not start manifest providers
        // by itself.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.THENEWSJUNKIE.FacebookInitProvider");
    }

    public HomeActivity startHome() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    public void stop() throws Exception {
        // The relay was built on the backend, so it stops first.
        chat.stop();
        backend.stop();
    }

    /** Runs the main looper until the condition holds (answers come from other threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 15 s with an AssertionError.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs queued main-thread work, such as posted listener calls; the sleep gives worker
            // threads time.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The visible texts and controls under a view, one a line. */
    public static String visibleTexts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden view is skipped together with all its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            // A field prints as its hint and then its text.
            out.append("[field: ").append(((EditText) view).getHint()).append("] ").append(((EditText) view).getText()).append('\n');
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Clickable texts print in brackets, as "[Sign In]"; plain texts print bare.
            out.append(view.isClickable() ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
