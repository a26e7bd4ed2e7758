/*
 * Supplies ViewPager pages and tab titles by position from two parallel lists.
 */
package com.lanrazo.cxkt.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 使用调用者的列表, 列表改变后调用 notifyDataSetChanged
 */
public class AllFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragments;
    private List<String> titles;

    public AllFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position is already in the
        // FragmentManager. Replacing a list entry therefore may not replace a page that already
        // exists.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as fragments, or this lookup throws
        // IndexOutOfBoundsException.
        return titles.get(position);
    }
}
