/*
 * Feeds a ViewPager from a map of page index to fragment.
 */
package com.bratetra.LoveSpouse.common.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.HashMap;

/** Pages are the map's fragments, page i being the fragment under key i. */
public class FragmentsPagerAdapter extends FragmentPagerAdapter {

    private final HashMap<Integer, Fragment> fragments;

    public FragmentsPagerAdapter(FragmentManager fm, HashMap<Integer, Fragment> fragments) {
        // Uses the legacy behaviour: off-screen fragments are resumed too and receive
        // setUserVisibleHint calls.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Keys must run from 0 to size-1. With keys 0 and 2, getCount is 2 and page 1 gets null.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
