/*
 * Feeds a list of fragment instances to a ViewPager2 FragmentStateAdapter hosted by an activity or
 * a fragment. Item ids are the fragments' hash codes, and containsItem checks ids against the
 * current list. After refresh swaps the list and notifies, pages whose fragment left the list
 * count as removed, while the fragments that were kept reuse their state.
 */
package com.rm.base.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class VpStateAdapter<T extends Fragment> extends FragmentStateAdapter {

    private List<T> mFragments;


    public VpStateAdapter(FragmentActivity fragmentActivity, List<T> fragments) {
        super(fragmentActivity);
        mFragments = fragments;
    }

    public VpStateAdapter(Fragment fragment, List<T> fragments) {
        super(fragment);
        mFragments = fragments;
    }


    @Override
    public Fragment createFragment(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public long getItemId(int position) {
        return mFragments.get(position).hashCode();
    }

    @Override
    public boolean containsItem(long itemId) {
        if (mFragments != null) {
            for (T fragment : mFragments) {
                // The int hash code widens to long before the comparison, which matches the ids
                // getItemId returns.
                if (fragment.hashCode() == itemId) {
                    return true;
                }
            }
        }
        return false;
    }


    public void refresh(List<T> fragments){
        // Replaces the list reference instead of copying it, then asks the pager to rebind, which
        // triggers the containsItem checks.
        mFragments = fragments;
        notifyDataSetChanged();
    }

}
