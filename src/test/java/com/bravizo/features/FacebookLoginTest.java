/*
 * Logs in through the Facebook button with no network. answerGraph installs a JVM-wide https
 * handler that answers the Graph "me" request with fixed JSON. The login activity's result is
 * built by hand around a token made in the test. The app then takes the profile from that answer
 * and lands on Home with the user's email, account type and name saved and shown. answerGraph runs
 * before the home screen starts, so the SDK's https requests already go to it.
 */
package com.bravizo.features;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.bravizo.fragments.HomeFragment;
import com.bravizo.helper.MySharedPrefs;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class FacebookLoginTest extends FeatureTest {
    @Test
    public void facebookLogIn() throws Exception {
        // The handler factory can be set only once per JVM; a second
        // URL.setURLStreamHandlerFactory call throws an Error.
        answerGraph("{\"id\":\"5550001\",\"first_name\":\"Dana\",\"last_name\":\"Reed\",\"email\":\"dana@example.com\"}");
        activity = host.startHome();

        // the SDK's log in button asks for its activity; its success result comes back with a token made here
        activity.findViewById(R.id.login_button).performClick();
        Intent facebook = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The login request the SDK packed into the intent, needed to build a result for that same
        // request.
        Parcelable request = facebook.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken("token-5550001", FacebookSdk.getApplicationId(), "5550001",
                Arrays.asList("email", "public_profile"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // The result class and its factory are reached by reflection with setAccessible; the
        // method is static, hence invoke with null.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        shadowOf(activity).receiveResult(facebook, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token)));

        // the Graph "me" answer → loginFbApi → PostFBLogin → saved login → Home
        AppHost.await(() -> content() instanceof HomeFragment);
        // The email comes from the Graph answer; account type FB marks a Facebook login.
        assertEquals("dana@example.com", MySharedPrefs.getPreferences("user_email", ""));
        assertEquals("FB", MySharedPrefs.getPreferences("user_account_type", ""));
        AppHost.await(() -> text(activity.findViewById(R.id.txtName)).trim().equals("Dana Reed"));
    }

    /** Answers the Graph API's "me" requests with the given JSON (its server is out of reach here). */
    private static void answerGraph(String me) {
        // Returning null for other protocols keeps the default handlers, so plain http to the
        // backend still works.
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                // Only a host starting with "graph." and a path ending in /me gets 200 and the
                // JSON; everything else gets 404.
                boolean isMe = url.getHost().startsWith("graph.") && url.getPath().endsWith("/me");
                return new HttpURLConnection(url) {
                    @Override public void connect() { }
                    @Override public void disconnect() { }
                    @Override public boolean usingProxy() { return false; }
                    @Override public int getResponseCode() { return isMe ? 200 : 404; }
                    // Error replies carry an empty JSON object, so readers of the error body still
                    // get parseable JSON.
                    @Override public InputStream getErrorStream() { return new ByteArrayInputStream("{}".getBytes(StandardCharsets.UTF_8)); }
                    @Override public InputStream getInputStream() throws FileNotFoundException {
                        if (isMe) return new ByteArrayInputStream(me.getBytes(StandardCharsets.UTF_8));
                        // Other requests fail the way HttpURLConnection does on an error status,
                        // with FileNotFoundException from getInputStream.
                        throw new FileNotFoundException(url.toString());
                    }
                };
            }
        });
    }
}
