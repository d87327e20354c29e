/*
 * Pages through a caller-supplied list of fragment instances with FragmentPagerAdapter and returns
 * them by position. clear looks up each fragment the pager attached, using the tag built from the
 * pager view id and item id, and removes them all in one transaction.
 */
package com.rm.base.widget;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class VpAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private List<T> mFragments;
    private FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction;

    public VpAdapter(FragmentManager fm, List<T> fragments) {
        super(fm);
        mFragmentManager = fm;
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }


    /**
     * fragment 动态清空
     */
    @Deprecated
    public void clear(ViewGroup vp) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        for (int i = 0; i < mFragments.size(); i++) {
            final long itemId = getItemId(i);
            // This tag format matches the one FragmentPagerAdapter uses when it adds pages, so
            // findFragmentByTag finds the attached instances.
            String tag = makeFragmentName(vp.getId(), itemId);
            Fragment fragment = mFragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                mCurTransaction.remove(fragment);
            }
        }

        // The commit is synchronous and allows state loss, so the fragments are gone when clear
        // returns. Resetting the field makes the next clear start a fresh transaction.
        mCurTransaction.commitNowAllowingStateLoss();
        mCurTransaction = null;
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
