/*
 * Feeds a ViewPager2 with fragments taken from a caller-built SparseArray keyed by page position.
 */
package com.lanmenix.iot.bracelet.detail.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lanmenix.iot.common.mvp.BaseFragment;

public class MyPagerAdapter<T extends BaseFragment> extends FragmentStateAdapter {

    private SparseArray<T> fragments;

    public MyPagerAdapter(SparseArray<T> fragments,FragmentActivity fa) {
        super(fa);
        this.fragments = fragments;
    }

    @Override
    public Fragment createFragment(int position) {
        // The page count is the array size, so keys are read as positions from 0 to size minus
        // one; a key not in the array yields null.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
