package com.bravizo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.ListView;

import com.THENEWSJUNKIE.R;
import com.bravizo.AppHost;
import com.bravizo.activities.SearchUserActivity;

import org.junit.Test;

public class SearchUserJobTest extends PeopleJobTest {

    @Test
    public void searchListsMatchesAndRefusesAnEmptySearch() throws Exception {
        logIn("ben@example.com", "ben-pass");
        users(0);
        SearchUserActivity search = open(SearchUserActivity.class);
        search.findViewById(R.id.btnSearchUser).performClick();
        assertEquals("Please enter at least one character.", popupText());
        ((EditText) search.findViewById(R.id.edtSearchUser)).setText("le");
        search.findViewById(R.id.btnSearchUser).performClick();
        ListView list = search.findViewById(R.id.listViewUserSearch);
        AppHost.await(() -> rows(list).contains("Ben Caller") && rows(list).contains("Cleo Listener"));
        assertFalse(rows(list).contains("Ann"));
    }
}
