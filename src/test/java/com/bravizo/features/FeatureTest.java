package com.bravizo.features;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.bravizo.MyApplication;
import com.bravizo.activities.HomeActivity;
import com.bravizo.backend.BackendServer;
import com.bravizo.fragments.HomeFragment;
import com.bravizo.fragments.HomeNavFragment;
import com.bravizo.fragments.HomeProfileFragment;
import com.bravizo.fragments.TriviaFragment;
import com.bravizo.helper.PlayBackPopupHelper;
import com.bravizo.request_response.BaseRequest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start of every feature test: the replacements, HomeActivity from the launcher, logging in on the Login screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class FeatureTest {
    /**
     * A fresh AppHost for every test, started in start and stopped in stop.
     */
    protected AppHost host;
    protected HomeActivity activity;
    private BackendServer backend;

    @Before
    public void start() throws Exception {
        host = new AppHost();
    }

    @After
    public void stop() throws Exception {
        // The backend is stopped first, then the host.
        if (backend != null) backend.stop();
        host.stop();
    }

    /** Points the app at a backend replacement seeded from the data file as changed by edit. */
    protected void useBackend(Consumer<JsonObject> edit) throws Exception {
        // Read relative to the working directory. edit changes only this in-memory copy, and the
        // copy is what is written to the temp file.
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get("stubs/backend-data.json"))).getAsJsonObject();
        edit.accept(data);
        Path file = Files.createTempFile("backend-data", ".json");
        Files.writeString(file, data.toString());
        // Port 0 lets the system pick a free port.
        backend = new BackendServer(file, 0);
        backend.start();
        // BaseRequest.apiUrl is static, so the app's requests go to this backend from here on.
        BaseRequest.apiUrl = backend.apiUrl();
    }

    protected void logIn(String email, String password) throws InterruptedException {
        // Each call starts a new HomeActivity and replaces activity.
        activity = startHome();
        ((EditText) activity.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.edtPassword)).setText(password);
        activity.findViewById(R.id.txtSignIn).performClick();
        AppHost.await(() -> content() instanceof HomeFragment);
    }

    /** Points the app at a port that was free and is closed again: its requests get no answer. */
    protected static void noAnswer() throws Exception {
        // The socket closes when the try block ends, so nothing listens on the port after that.
        try (ServerSocket closed = new ServerSocket(0)) {
            BaseRequest.apiUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/api/v6/";
        }
    }

    /** HomeActivity from the launcher. */
    protected HomeActivity startHome() {
        return host.startHome();
    }

    protected Fragment content() {
        // The fragment currently in the content frame, or null.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected String title() {
        return text(activity.findViewById(R.id.txtTitle));
    }

    /** The profile tab's view (its ids repeat in the home screen's own layout). */
    protected View profile() {
        return HomeProfileFragment.newInstance().getView();
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Opens the sliding menu and taps an entry. */
    protected void menu(int position) {
        activity.findViewById(R.id.txtMenu).performClick();
        ListView list = HomeNavFragment.newInstance().getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Waits out the quiz countdown on the profile tab and taps Play. */
    protected void play() throws InterruptedException {
        playButton().performClick();
        AppHost.await(() -> content() instanceof TriviaFragment);
    }

    /** The profile tab's Play, once the quiz countdown has run out. */
    protected View playButton() throws InterruptedException {
        AppHost.await(() -> MyApplication.getInstance().getQuizDetail() != null && activity.timeCounter != null);
        // Seconds are turned into milliseconds of looper time. For example, "5" idles 5000 ms and
        // real time does not pass.
        idleFor(Long.parseLong(MyApplication.getInstance().getQuizDetail().getLiveTriviaStartsIn()) * 1000);
        View play = profile().findViewById(R.id.txtPlay);
        if (play.getVisibility() != View.VISIBLE) throw new AssertionError("no Play after the countdown");
        return play;
    }

    protected static void idleFor(long millis) {
        // Advances the main looper's clock and runs tasks due in that span, without sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected PopupWindow popup() {
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    protected String popupText() {
        PopupWindow popup = popup();
        // Gives "" when no popup has shown, so text checks inside await keep waiting.
        return popup == null ? "" : text(popup.getContentView().findViewById(R.id.textView1));
    }

    /** Waits for the app to start an activity of the class, and gives its intent. */
    protected Intent started(Class<?> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        AppHost.await(() -> {
            // getNextStartedActivity removes each intent it returns, so intents for other classes
            // are dropped while waiting.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    /** Records on the screen (Robolectric's recorder writes no file) and taps play in the popup: it is usable again. */
    protected static void playMissingRecording(Activity screen) {
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        screen.findViewById(R.id.imgRecordingToggle).performClick();
        // The second tap stops the recording, which brings up the playback popup.
        screen.findViewById(R.id.imgRecordingToggle).performClick();
        PlayBackPopupHelper.imgPlay.performClick();
        // Play with no file must leave Send enabled.
        if (!PlayBackPopupHelper.imgSend.isEnabled()) throw new AssertionError("popup left disabled");
    }

    /** The texts of a list's or grid's rows, one a line. */
    protected static String rows(AdapterView<?> list) {
        StringBuilder out = new StringBuilder();
        Adapter adapter = list.getAdapter();
        // A list without an adapter gives "".
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            texts(adapter.getView(i, null, list), out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // Empty texts are skipped. Children are walked depth first, so a row's texts come out in
        // layout order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append('\n');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
