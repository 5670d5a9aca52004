/*
 * Switches among a fixed list of fragments in one container by hiding and showing them rather than
 * replacing them. Fragments are added in order through addFragment, then commit is called once to
 * add them all to the container and show the default; after that, showFragment switches by
 * position. It works with an activity's fragment manager or a parent fragment's child manager.
 */
package com.brisara.basic.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class FragmentManageHelper {

    private FragmentManager supportFragmentManager;
    private List<Fragment> fragmentList;

    public FragmentManageHelper(FragmentActivity fragmentActivity) {
        supportFragmentManager = fragmentActivity.getSupportFragmentManager();
        fragmentList = new ArrayList<>();
    }

    public FragmentManageHelper(Fragment fragment) {
        // The child fragment manager nests the fragments inside this parent fragment's lifecycle.
        supportFragmentManager = fragment.getChildFragmentManager();
        fragmentList = new ArrayList<>();
    }

    public FragmentManageHelper addFragment(Fragment fragment) {
        fragmentList.add(fragment);
        return this;
    }

    public Fragment getFragment(int position) {
        return fragmentList.get(position);
    }

    /**
     * Every fragment is hidden before the chosen one is shown, so exactly one stays visible; a
     * position out of range throws from the list.
     */
    public void showFragment(int position) {
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        for (int i = 0; i < fragmentList.size(); i++) {
            transaction.hide(fragmentList.get(i));
        }
        // commitAllowingStateLoss lets the switch happen even after the host has saved its state,
        // at the cost of the change being lost if that state is restored.
        transaction.show(fragmentList.get(position)).commitAllowingStateLoss();
    }

    /**
     * Call this only once after all fragments are added, since a second call would add the same
     * fragments to the manager again.
     */
    public void commit(int resId, int defaultPosition) {
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            // Each fragment is added hidden so that only the default one appears after the commit.
            transaction.add(resId, fragment).hide(fragment);
        }
        transaction.show(fragmentList.get(defaultPosition)).commitAllowingStateLoss();
    }
}
