/*
 * Feature tests for Users, the scoreboard, profiles, following, muting, search and chat, each
 * logged in as Ben. Every activity a test starts is added to screens, through startHome, open or
 * directly. endScreens destroys them newest first, so the static fragments are free for the next
 * test. Tests that end a screen early remove it from the list themselves. Chat is checked against
 * the chat server at host.chat using a second WebSocket client. Two tests call noAnswer and check
 * that the progress dialogs still close.
 */
package com.bravizo.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.bravizo.activities.ChatActivity;
import com.bravizo.activities.FollowingActivity;
import com.bravizo.activities.HomeActivity;
import com.bravizo.activities.MuteUserActivity;
import com.bravizo.activities.OtherUserProfile;
import com.bravizo.activities.SearchUserActivity;
import com.bravizo.activities.UserFollowersActivity;
import com.bravizo.fragments.HomeNavFragment;
import com.bravizo.fragments.ScoreboardFragment;
import com.bravizo.fragments.UsersFragment;
import com.bravizo.request_response.FollowingUserData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The people features, from Users in the menu, and chat. */
public class PeopleTest extends FeatureTest {
    /**
     * Controllers in start order; the last entry is the screen on top, which recreate and early
     * removal both depend on.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** The menu and its screens are single static fragments: each test starts as a new process would. */
    @Before
    public void freshMenu() {
        HomeNavFragment.newInstance().whichFragment = 0;
    }

    /** Ends the test's screens, so that their fragments can serve the next test's. */
    @After
    public void endScreens() {
        // Newest first, so a screen opened from another ends before the screen that opened it.
        for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).pause().stop().destroy();
    }

    /** As FeatureTest's, with the HomeActivity kept to be ended. */
    @Override
    protected HomeActivity startHome() {
        // Kept in screens like every other screen, so endScreens ends Home last.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        screens.add(home);
        return home.get();
    }

    @Test
    public void leaderboardsCountAProfileView() throws Exception {
        logIn("ben@example.com", "ben-pass");
        // -1 opens Users without picking an entry.
        users(-1);
        ListView rows = activity.findViewById(R.id.listViewUserMain);
        // Each Users entry is ended by a newline; "Following Users (2)" counts Ben's two follows.
        AppHost.await(() -> rows(rows).equals("Search\nFollowing Users (2)\nMuted Users\n"));

        menu(8);
        AppHost.await(() -> content() instanceof ScoreboardFragment);
        assertEquals("Scoreboard", title());
        // On the lifetime tab there are three scorers, so the header below reads "Top 3".
        activity.findViewById(R.id.txtViewLifetime).performClick();
        ListView scores = ((PullToRefreshListView) activity.findViewById(R.id.listViewScore)).getRefreshableView();
        // Each ranked row reads rank, name and score, in score order: 220, 95, 15.
        AppHost.await(() -> rows(scores).equals("1.\nANN\n220\n2.\nBEN\n95\n3.\nCLEO\n15\n"));
        assertEquals("Top 3", text(activity.findViewById(R.id.txtViewTop50)));
        // a row's view that showed a subscriber's badge, recycled for Ann (verified), shows hers
        View row = scores.getAdapter().getView(1, null, scores);
        ((ImageView) row.findViewById(R.id.img_verified_score)).setImageResource(R.drawable.ic_secret_small);
        // Passing row as convertView makes the adapter rebind that same view, which must reset the
        // badge it was given.
        scores.getAdapter().getView(1, row, scores);
        assertEquals(R.drawable.ic_verified, image(row.findViewById(R.id.img_verified_score)));

        // Ben's own profile hides Follow and Mute; back, and Cleo's shows them
        click(scores, 2);
        View own = open(OtherUserProfile.class).findViewById(R.id.viewPagerProfile);
        AppHost.await(() -> text(own.findViewById(R.id.txtScoreAllTime)).equals("95"));
        assertEquals(View.GONE, own.findViewById(R.id.tbtn_follow).getVisibility());
        // Removed from screens as it is ended, so endScreens does not end it a second time.
        screens.remove(screens.size() - 1).pause().stop().destroy();
        click(scores, 3);
        OtherUserProfile profile = open(OtherUserProfile.class);
        // Ben's visit is the one profile view counted on Cleo.
        AppHost.await(() -> text(profile.findViewById(R.id.txtProfileView)).equals("1"));
        assertEquals("Cleo", text(profile.findViewById(R.id.txtName)));
        View tab = profile.findViewById(R.id.viewPagerProfile);
        AppHost.await(() -> text(tab.findViewById(R.id.txtScoreAllTime)).equals("15"));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tbtn_follow).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tbtn_mute).getVisibility());
    }

    @Test
    public void profileFollowUnfollowAndMute() throws Exception {
        logIn("ben@example.com", "ben-pass");
        // Searches "cleo" and opens the first match.
        OtherUserProfile profile = search("cleo", 0);
        View tab = profile.findViewById(R.id.viewPagerProfile);
        AppHost.await(() -> text(tab.findViewById(R.id.txtScoreAllTime)).equals("15"));
        assertEquals("1 Views", text(tab.findViewById(R.id.txtProfileView)));
        assertEquals("1 Followers", text(tab.findViewById(R.id.txtFollower)));
        ImageView follow = tab.findViewById(R.id.tbtn_follow), mute = tab.findViewById(R.id.tbtn_mute);
        // btn_following means Ben already follows Cleo; each click below toggles the icon and
        // waits for the server's answer.
        assertEquals(R.drawable.btn_following, image(follow));
        assertEquals(R.drawable.btn_mute, image(mute));

        follow.performClick();
        AppHost.await(() -> image(follow) == R.drawable.btn_follow);
        follow.performClick();
        AppHost.await(() -> image(follow) == R.drawable.btn_following);
        mute.performClick();
        AppHost.await(() -> image(mute) == R.drawable.btn_unmute);
        mute.performClick();
        AppHost.await(() -> image(mute) == R.drawable.btn_mute);

        // recreated by the system (a rotation), the profile is drawn again from what was kept
        Activity again = screens.get(screens.size() - 1).recreate().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.viewPagerProfile).findViewById(R.id.tbtn_follow).getVisibility());
    }

    @Test
    public void followingAndFollowers() throws Exception {
        logIn("ben@example.com", "ben-pass");
        users(1);
        FollowingActivity following = open(FollowingActivity.class);
        ListView list = following.findViewById(R.id.listViewFollowingUsers);
        AppHost.await(() -> rows(list).equals("Ann Reader\nCleo Listener\n"));
        assertEquals("Following 2 Users", text(following.findViewById(R.id.txtFollowingUserCount)));
        // Row 1 is Cleo; tapping its icon unfollows her.
        ImageView unfollow = list.getAdapter().getView(1, null, list).findViewById(R.id.imgViewUserFollow);
        unfollow.performClick();
        // The count drops from 2 to 1 once the server confirms.
        AppHost.await(() -> text(following.findViewById(R.id.txtFollowingUserCount)).equals("Following 1 Users"));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(R.drawable.ic_follow_btn, image(row.findViewById(R.id.imgViewUserFollow)));
        // that row's view, recycled for Ann, shows her as followed
        assertEquals(R.drawable.ic_following_green, image(list.getAdapter().getView(0, row, list).findViewById(R.id.imgViewUserFollow)));
        playMissingRecording(following);

        // Ann's profile: her followers, with Ben's own follow state
        click(list, 0);
        OtherUserProfile profile = open(OtherUserProfile.class);
        profile.findViewById(R.id.layoutFollowers).performClick();
        UserFollowersActivity followers = open(UserFollowersActivity.class);
        ListView fans = followers.findViewById(R.id.listViewFollowingUsers);
        // Ben is Ann's only follower.
        AppHost.await(() -> rows(fans).equals("Ben Caller\n"));
        assertEquals("1 Followers", text(followers.findViewById(R.id.txtFollowingUserCount)));
    }

    @Test
    public void unmuteAMutedUser() throws Exception {
        logIn("ben@example.com", "ben-pass");
        // Entry 2 of Users is Muted Users.
        users(2);
        MuteUserActivity muted = open(MuteUserActivity.class);
        ListView list = muted.findViewById(R.id.listViewMuteUsers);
        AppHost.await(() -> rows(list).equals("Cleo Listener\n"));
        ImageView unmute = list.getAdapter().getView(0, null, list).findViewById(R.id.imgViewUserMute);
        unmute.performClick();
        // A freshly built row reflects the adapter's state after the unmute; the clicked view is
        // not reused.
        AppHost.await(() -> image(list.getAdapter().getView(0, null, list).findViewById(R.id.imgViewUserMute)) == R.drawable.ic_unmute_circle);
        playMissingRecording(muted);

        // opened again: GetMutedUsers has none left, the list gives way to the text
        click(activity.findViewById(R.id.listViewUserMain), 2);
        MuteUserActivity again = open(MuteUserActivity.class);
        AppHost.await(() -> again.findViewById(R.id.listViewMuteUsers).getVisibility() == View.GONE);
        assertTrue(AppHost.visibleTexts(again.findViewById(R.id.llayMutedUsersText)).contains("You have not muted anyone."));
    }

    @Test
    public void searchListsMatchesAndRefusesAnEmptySearch() throws Exception {
        logIn("ben@example.com", "ben-pass");
        users(0);
        SearchUserActivity search = open(SearchUserActivity.class);
        // An empty field is refused locally with a popup.
        search.findViewById(R.id.btnSearchUser).performClick();
        assertEquals("Please enter at least one character.", popupText());
        ((EditText) search.findViewById(R.id.edtSearchUser)).setText("le");
        search.findViewById(R.id.btnSearchUser).performClick();
        ListView list = search.findViewById(R.id.listViewUserSearch);
        AppHost.await(() -> rows(list).contains("Ben Caller") && rows(list).contains("Cleo Listener"));
        assertFalse(rows(list).contains("Ann"));

        // a row's view that showed Ben's picture, recycled for Cleo (no avatar), shows the default
        int ben = ((FollowingUserData) list.getAdapter().getItem(0)).getUser_first_name().equals("Ben") ? 0 : 1;
        View row = list.getAdapter().getView(ben, null, list);
        ((ImageView) row.findViewById(R.id.imgViewSearchUser)).setImageResource(R.drawable.ic_verified);
        list.getAdapter().getView(1 - ben, row, list);
        assertEquals(R.drawable.ic_profile, image(row.findViewById(R.id.imgViewSearchUser)));
    }

    @Test
    public void historyAndLiveMessagesWithoutMutedUsers() throws Exception {
        logIn("ben@example.com", "ben-pass");
        menu(4);
        ChatActivity chat = open(ChatActivity.class);
        ListView list = chat.findViewById(R.id.lv_chat);
        // the history from GetChat, without Cleo (muted by Ben)
        AppHost.await(() -> rows(list).contains("Who is listening tonight?"));
        assertFalse(rows(list).contains("Me, from the car"));

        // Written from the WebSocket client's own thread and read from the test thread, hence the
        // copy-on-write list.
        List<String> heard = new CopyOnWriteArrayList<>();
        // A second client on the chat server hears what the app sends and can send as other users.
        WebSocketClient other = new WebSocketClient(new URI(host.chat.url())) {
            @Override public void onOpen(ServerHandshake handshake) { }
            @Override public void onMessage(String message) { heard.add(message); }
            @Override public void onClose(int code, String reason, boolean remote) { }
            @Override public void onError(Exception e) { }
        };
        // Blocks until the handshake ends; true means the connection is open.
        assertTrue(other.connectBlocking());
        ((EditText) chat.findViewById(R.id.edt_message)).setText("Hello from Ben");
        chat.findViewById(R.id.img_send).performClick();
        // The message must show in the app's list and also reach the other client through the
        // server.
        AppHost.await(() -> rows(list).contains("Hello from Ben") && heard.toString().contains("Hello from Ben"));

        // live messages: the muted user's is not shown
        other.send("{\"PostedById\":\"3\",\"PostedByname\":\"Cleo Listener\",\"Message\":\"Muted words\"}");
        // Sent after the muted message, so once Ann's line shows, the muted one has already had
        // its turn to arrive.
        other.send("{\"PostedById\":\"1\",\"PostedByname\":\"Ann Reader\",\"Message\":\"Ann is here\"}");
        AppHost.await(() -> rows(list).contains("Ann is here"));
        assertFalse(rows(list).contains("Muted words"));

        // a message heard between two frames joins the list on the UI thread: a layout before it does not crash
        other.send("{\"PostedById\":\"1\",\"PostedByname\":\"Ann Reader\",\"Message\":\"Between frames\"}");
        // Waits up to 500 × 20 ms, that is 10 s, for the main looper to receive the posted
        // message, so the layout below runs while it is queued.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(20);
        // One pixel taller forces a new measure and layout of the list while its data change is
        // still pending.
        list.layout(0, 0, list.getWidth(), list.getHeight() + 1);
        AppHost.await(() -> rows(list).contains("Between frames"));
        other.closeBlocking();

        // the screen ended without Back (turned, or closed by the system) closes its connection
        screens.remove(screens.size() - 1).pause().stop().destroy();
        // The server's connection set empties only once the app has closed its socket.
        AppHost.await(() -> host.chat.getConnections().isEmpty());
    }

    @Test
    public void profileWithNoNetworkStopsItsProgressAndItsPictureOpensNothing() throws Exception {
        logIn("ben@example.com", "ben-pass");
        noAnswer();
        // Built directly with user id 3 because no search can reach the server here.
        ActivityController<OtherUserProfile> screen = Robolectric.buildActivity(OtherUserProfile.class,
                new Intent(activity, OtherUserProfile.class).putExtra("other_userID", "3")).setup();
        screens.add(screen);
        // The progress dialog must be dismissed even though the load gets no answer.
        AppHost.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        screen.get().findViewById(R.id.imgProfile).performClick();
        // With no profile loaded, the full-size picture layer stays hidden.
        assertEquals(View.GONE, screen.get().findViewById(R.id.loutViewImage).getVisibility());
    }

    @Test
    public void chatWithNoNetworkStopsItsProgress() throws Exception {
        logIn("ben@example.com", "ben-pass");
        menu(4);
        noAnswer();
        // The dialog that exists before opening is kept, so the wait below is on the chat screen's
        // own dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        open(ChatActivity.class);
        AppHost.await(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens Users, and then the entry at position (none when negative). */
    private void users(int position) throws InterruptedException {
        menu(7);
        AppHost.await(() -> content() instanceof UsersFragment);
        // Entries: 0 Search, 1 Following Users, 2 Muted Users.
        if (position >= 0) click(activity.findViewById(R.id.listViewUserMain), position);
    }

    /**
     * Searches from Users and opens the profile of the match at position row. The wait for more
     * than row items ensures the click lands on a real result.
     */
    private OtherUserProfile search(String name, int row) throws InterruptedException {
        users(0);
        SearchUserActivity search = open(SearchUserActivity.class);
        ((EditText) search.findViewById(R.id.edtSearchUser)).setText(name);
        search.findViewById(R.id.btnSearchUser).performClick();
        ListView list = search.findViewById(R.id.listViewUserSearch);
        AppHost.await(() -> list.getAdapter().getCount() > row);
        click(list, row);
        return open(OtherUserProfile.class);
    }

    private static void click(ListView list, int position) {
        // Builds a fresh row view for the click and passes the position as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static int image(ImageView view) {
        // The resource the drawable was made from, as recorded by Robolectric; icons are compared
        // by resource id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Starts the activity the app asked for, with the app's intent. */
    private <T extends Activity> T open(Class<T> type) throws InterruptedException {
        // Built from the intent the app issued, so extras reach the new screen; recorded in
        // screens for endScreens.
        ActivityController<T> screen = Robolectric.buildActivity(type, started(type)).setup();
        screens.add(screen);
        return screen.get();
    }
}
