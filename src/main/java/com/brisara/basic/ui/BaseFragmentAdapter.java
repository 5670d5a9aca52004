/*
 * Holds fragments in the order added and hands them out by index; the list only grows, as nothing
 * removes from it.
 */
package com.brisara.basic.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages over the given fragment's child FragmentManager, one page per added fragment.
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments = new ArrayList<>();

    public BaseFragmentAdapter(Fragment fragment) {
        // The host's child manager ties the pages to that fragment's lifecycle rather than the
        // activity's.
        super(fragment.getChildFragmentManager());
    }

    public void addFragment(Fragment fragment) {
        mFragments.add(fragment);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks here only when it holds no fragment yet for this position.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
