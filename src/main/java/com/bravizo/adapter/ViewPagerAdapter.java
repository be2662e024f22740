/*
 * Supplies one page per SeeItNow item in the list it was given. Each page's fragment receives the
 * whole list together with its own item, and the page count follows the list's size.
 */
package com.bravizo.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bravizo.fragments.SecretShowPagetFragment;
import com.bravizo.request_response.SeeItNow;

import java.util.ArrayList;

/**
 * Pager over secret shows and see-it-now items, one SecretShowPagetFragment a page.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<SeeItNow> seeItNows;

    public ViewPagerAdapter(FragmentManager fm, ArrayList<SeeItNow> seeItNows) {
        super(fm);
        this.seeItNows = seeItNows;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the fragment for a position has not been
        // created yet.
        return SecretShowPagetFragment.newInstance(seeItNows, seeItNows.get(position));
    }

    @Override
    public int getCount() {
        return seeItNows.size();
    }
}
