/*
 * Each test starts a fresh backend from the seed data file on a free port, points
 * BaseRequest.apiUrl at it, and stops it afterwards. Requests go through the app's own
 * ServiceManager and UploadMultipart. Their listeners only run once the Robolectric main looper is
 * idled, so both helpers wait through await. logIn stores the key and user id before other calls
 * are made. The chat test adds a relay over the same backend and two WebSocket clients.
 */
package com.bravizo.backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bravizo.helper.ChatJsonHelper;
import com.bravizo.helper.MySharedPrefs;
import com.bravizo.helper.UploadMultipart;
import com.bravizo.request_response.*;
import com.garrinix.framework.api.Request;
import com.garrinix.framework.api.Response;
import com.garrinix.framework.api.ServiceManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's real requests, sent to the backend and chat replacements started on free loopback ports. */
@RunWith(RobolectricTestRunner.class)
public class BackendServiceTest {
    private BackendServer backend;

    @Before
    public void start() throws Exception {
        backend = new BackendServer(Paths.get("stubs/backend-data.json"), 0);
        backend.start();
        // The backend URL is known only after start, once the server has its port, so it is copied
        // here afterwards.
        BaseRequest.apiUrl = backend.apiUrl();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private <T extends Response> T send(Request request) throws InterruptedException {
        AtomicReference<Response> result = new AtomicReference<>();
        // result::set is the listener. It runs on the main looper, so nothing is set until await
        // idles that looper.
        ServiceManager.instance().enqueue(request, result::set);
        return await(result);
    }

    private <T extends Response> T upload(Request request, String type) throws InterruptedException {
        AtomicReference<Response> result = new AtomicReference<>();
        // UploadMultipart gets the same setter as its listener, so its answer is awaited the same
        // way as ServiceManager's.
        new UploadMultipart(request, type, result::set).execute();
        return await(result);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Response> T await(AtomicReference<Response> result) throws InterruptedException {
        // Polls for up to 10 seconds, idling the main looper every 10 ms so posted listener calls
        // run.
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer", result.get());
        // The cast is unchecked, so a wrong expected type fails with ClassCastException at the
        // caller's assignment.
        return (T) result.get();
    }

    private LoginData logIn(String email, String password) throws InterruptedException {
        PostLogin login = new PostLogin();
        login.setuser_email(email);
        login.setuser_password(password);
        PostLoginResponse response = send(login);
        LoginData user = response.getLoginData();
        // A refused login stores empty strings for both values, so no key from an earlier login in
        // the test survives it. The LoginData is returned either way, so callers can read its
        // error message.
        MySharedPrefs.savePreferences("x_auth_key", response.isValid() ? user.getxAuthKey() : "");
        MySharedPrefs.savePreferences("user_id", response.isValid() ? user.getUser_id() : "");
        return user;
    }

    @Test
    public void accountLogsInAndItsKeyOpensTheScoreThatShowsTheSettings() throws Exception {
        LoginData ann = logIn("ann@example.com", "ann-pass");
        assertEquals("1", ann.getUser_id());
        // The avatar must be an absolute URL on this backend's uploads path, which includes the
        // port picked at start.
        assertTrue(ann.getUser_avatar_image().startsWith(backend.baseUrl() + "uploads/"));

        PostUserSettings settings = new PostUserSettings();
        settings.setuser_id(1);
        settings.setIsPushEnabled(0);
        settings.setIsLiveTriviaAlert(1);
        settings.setIsSecretShowEnabled(0);
        assertEquals(0, ((PostUserSettingsResponse) send(settings)).getCode());

        GetUserScore score = new GetUserScore();
        score.setuser_id("1");
        UserScoreData data = ((GetUserScoreResponse) send(score)).getUserScoreData();
        assertEquals("Ann", data.getUser_first_name());
        assertEquals("220", data.getAlltime());
        // Push and secret-show flags read back as 0, the values posted above.
        assertEquals(0, data.getIsPushEnabled());
        assertEquals(0, data.getIsSecretShowEnabled());
        assertEquals("Know-It-All", data.getBadgename_Score());
    }

    @Test
    public void wrongPasswordUnknownEmailAndMissingKeyAreRefusedWithTheServersMessage() throws Exception {
        assertEquals("Wrong password", logIn("ann@example.com", "nope").getErrorMessage());
        assertEquals("No account with this email", logIn("nobody@example.com", "x").getErrorMessage());

        // The two refused logins above stored an empty key, so this call goes without one. It must
        // come back invalid, carrying the server's message.
        GetUserScoreResponse score = send(new GetUserScore());
        assertFalse(score.isValid());
        assertEquals("invalid auth key", score.getUserScoreData().getErrorMessage());
    }

    @Test
    public void uploadedDispatchIsListedWithItsStoredFileAndTakesComments() throws Exception {
        logIn("ann@example.com", "ann-pass");
        // Arbitrary short bytes; the test only needs them to come back unchanged from the stored
        // file.
        byte[] jpeg = {(byte) 0xff, (byte) 0xd8, 1, 2, 0, (byte) 0x80, 13, 10, (byte) 0xff, (byte) 0xd9};
        PostUserDispatch post = new PostUserDispatch();
        post.setUser_id(1);
        post.setAudioVideo(jpeg, "fileUpload");
        post.setDescription("At the game");
        post.setDispatchType("Image");
        assertEquals(2, ((PostUserDispatchResponse) upload(post, "Image")).getDispatchCount());

        GetDispatches list = new GetDispatches();
        list.setUserId("1");
        list.setPageCount("1");
        list.setPageSize("10");
        // Index 0 is expected to be this upload, so the list comes newest first.
        Dispatches newest = ((GetDispatchessResponse) send(list)).getDispatches().get(0);
        assertEquals("At the game", newest.getDescription());
        assertEquals("Image", newest.getDispatchType());
        // The stored file is fetched directly by its URL. The test checks both the served content
        // type and that the bytes match the upload exactly.
        HttpURLConnection file = (HttpURLConnection) new URL(newest.getDispatchurl()).openConnection();
        assertEquals("image/jpeg", file.getContentType());
        try (InputStream in = file.getInputStream()) {
            assertArrayEquals(jpeg, in.readAllBytes());
        }

        PostComment comment = new PostComment();
        comment.setUserID("1");
        comment.setDispatchId(newest.getDispatchID());
        comment.setComment("What a match");
        assertEquals("What a match", ((PostCommentResponse) send(comment)).getDispatchCommentItem().getComment());
        GetComments comments = new GetComments();
        comments.setDispatchId(newest.getDispatchID());
        List<DispatcheComments> got = ((GetCommentsResponse) send(comments)).getDispatcheComments();
        // Exactly one comment is listed, so the new dispatch starts with none, and the posted one
        // shows its author's first name.
        assertEquals(1, got.size());
        assertEquals("Ann", got.get(0).getuser_first_name());
    }

    @Test
    public void followedUserShowsInTheFollowingList() throws Exception {
        logIn("cleo@example.com", "cleo-pass");
        PostFollowUser follow = new PostFollowUser();
        follow.setFollowedUserID("1");
        assertEquals("Successfully followed Ann Reader", ((PostFollowUserResponse) send(follow)).getPostFollowUserData().getMessage());

        ArrayList<FollowingUserData> following = ((GetFollowingUserResponse) send(new GetFollowingUser())).get_FollowingUserDataArrayList();
        // Cleo's following list holds only the user just followed, identified by id 1.
        assertEquals(1, following.size());
        assertEquals("1", following.get(0).getUser_id());
    }

    @Test
    public void secretShowsAndInterviewsComeWithTheirPages() throws Exception {
        logIn("ben@example.com", "ben-pass");
        ArrayList<SecretShowData> shows = ((GetSecretShowResponse) send(new GetSecretShows())).getSecretShowDatas();
        assertEquals(2, shows.size());
        // Show media URLs are also absolute on this backend, and each show carries its own nested
        // items.
        assertEquals(backend.baseUrl() + "uploads/ss-102.mp3", shows.get(0).getUrl());
        assertEquals("From the studio", shows.get(0).get_seeitnows().get(0).gettext());

        ArrayList<InterviewsData> interviews = ((GetInterviewsResponse) send(new GetInterviews())).getInterviewDatas();
        assertEquals("A chat with the producer", interviews.get(0).getTitle());
        assertEquals("Part one", interviews.get(0).get_interviews().get(0).gettext());
    }

    @Test
    public void triviaGivesTheQuestionsAndTheScoresRankTheTop50() throws Exception {
        logIn("ben@example.com", "ben-pass");
        GetQuizQuestions quiz = new GetQuizQuestions();
        quiz.setDate("2024-05-12");
        ArrayList<Questions> questions = ((GetQuizQuestionssResponse) send(quiz)).getQuestions();
        assertEquals(3, questions.size());
        assertTrue(questions.get(0).getOptions().contains(questions.get(0).getAnswer()));

        ArrayList<Top50> top = ((GetTop50sResponse) send(new GetTop50())).getTop50();
        // The top entry is user 1 with 220, the same all-time score Ann's profile shows in the
        // first test.
        assertEquals(1, top.get(0).getuser_id());
        assertEquals("220", top.get(0).getuser_score());
        assertEquals(3, top.size());
    }

    @Test
    public void chatMessageIsRelayedToEveryClientAndKeptForGetChat() throws Exception {
        // Built over the same backend, so relayed messages can be read back through GetChat below.
        ChatRelay relay = new ChatRelay(backend, 0);
        relay.startAndWait();
        try {
            logIn("ben@example.com", "ben-pass");
            MySharedPrefs.savePreferences("user_first_name", "Ben");
            BlockingQueue<String> first = new LinkedBlockingQueue<>(), second = new LinkedBlockingQueue<>();
            WebSocketClient sender = client(relay, first), listener = client(relay, second);
            sender.send(ChatJsonHelper.JsonSendItem("Hello all", 2).toString());
            // The sender's own queue also gets the message, so the relay sends it to every client,
            // including the one that sent it.
            assertTrue(first.poll(10, TimeUnit.SECONDS).contains("Hello all"));
            assertTrue(second.poll(10, TimeUnit.SECONDS).contains("Hello all"));

            GetChat chat = new GetChat();
            chat.setPageCount("1");
            chat.setPageSize("10");
            ArrayList<ChatData> history = ((GetChatsResponse) send(chat)).getChats();
            // The new message is at index 0, and the 2 passed to JsonSendItem comes back as its
            // posted_by_id.
            assertEquals(3, history.size());
            assertEquals("Hello all", history.get(0).getMessage());
            assertEquals("2", history.get(0).getPosted_by_id());
        } finally {
            // Stopped in finally, so a failed assertion still shuts the relay down.
            relay.stop(1000);
        }
    }

    /**
     * Connects asynchronously and waits up to 10 seconds for onOpen; each received text is queued
     * for the test to poll. Errors and closes are ignored, so a lost message shows up only as a
     * poll that returns null.
     */
    private static WebSocketClient client(ChatRelay relay, BlockingQueue<String> received) throws Exception {
        CountDownLatch open = new CountDownLatch(1);
        WebSocketClient client = new WebSocketClient(new URI(relay.url())) {
            @Override public void onOpen(ServerHandshake handshake) { open.countDown(); }
            @Override public void onMessage(String message) { received.add(message); }
            @Override public void onClose(int code, String reason, boolean remote) { }
            @Override public void onError(Exception e) { }
        };
        client.connect();
        assertTrue(open.await(10, TimeUnit.SECONDS));
        return client;
    }
}
