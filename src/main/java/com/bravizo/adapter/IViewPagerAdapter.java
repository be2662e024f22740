/*
 * Supplies one fragment per page, each built from the full interview list plus the interview for
 * that page. The page count starts at the list size and can be changed later through setCount.
 */
package com.bravizo.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bravizo.fragments.InterviewPagetFragment;
import com.bravizo.request_response.Interview;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

public class IViewPagerAdapter extends FragmentPagerAdapter implements
        IconPagerAdapter {
    /**
     * Static, so constructing a new adapter replaces the list that every instance reads.
     */
    protected static ArrayList<Interview> CONTENT_INTERVIEWS;

    private int mCount;
    private String prodName;

    public IViewPagerAdapter(FragmentManager fm, ArrayList<Interview> interviews) {
        super(fm);
        CONTENT_INTERVIEWS = interviews;
        mCount = CONTENT_INTERVIEWS.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The modulo wraps positions past the end of the list: with 3 interviews and a count of 5,
        // position 4 shows interview 1.
        return InterviewPagetFragment.newInstance(CONTENT_INTERVIEWS,
                CONTENT_INTERVIEWS.get(position % CONTENT_INTERVIEWS.size()));
    }

    @Override
    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        // Counts outside 1 to 10 are ignored and leave the pages unchanged.
        if (count > 0 && count <= 10) {
            mCount = count;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getIconResId(int index) {
        // Zero is returned for every index, so no page has an icon resource.
        return 0;
    }
}
