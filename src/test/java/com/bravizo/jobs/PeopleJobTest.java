package com.bravizo.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.bravizo.activities.OtherUserProfile;
import com.bravizo.activities.SearchUserActivity;
import com.bravizo.fragments.UsersFragment;

import org.robolectric.Robolectric;

/**
 * The people jobs, from Users in the menu. Each job is a class (a JVM) of its own: the menu and its
 * screens are single static fragments, which would outlive a test's HomeActivity.
 */
public abstract class PeopleJobTest extends JobTest {

    /** Opens Users, and then the entry at position (none when negative). */
    protected void users(int position) throws InterruptedException {
        menu(7);
        AppHost.await(() -> content() instanceof UsersFragment);
        if (position >= 0) click(activity.findViewById(R.id.listViewUserMain), position);
    }

    protected OtherUserProfile search(String name, int row) throws InterruptedException {
        users(0);
        SearchUserActivity search = open(SearchUserActivity.class);
        ((EditText) search.findViewById(R.id.edtSearchUser)).setText(name);
        search.findViewById(R.id.btnSearchUser).performClick();
        ListView list = search.findViewById(R.id.listViewUserSearch);
        AppHost.await(() -> list.getAdapter().getCount() > row);
        click(list, row);
        return open(OtherUserProfile.class);
    }

    protected static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    protected static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Starts the activity the app asked for, with the app's intent. */
    protected <T extends Activity> T open(Class<T> type) throws InterruptedException {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }
}
