/*
 * Provides a presenter with no members of its own, plus a pager adapter that serves fragments from
 * a caller-supplied list and labels each page with a string resource.
 */
package com.lanmenix.link.location.share.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.link.location.share.ISharePreviewView;

import java.util.List;

public class ShareSportPreActPresent extends BasePresenter<ISharePreviewView> {
    public static class FragPageAdapaer extends FragmentStatePagerAdapter {
        private List<Fragment> fragments;
        private Context context;
        /**
         * Titles exist only for positions 0 and 1, so getPageTitle throws
         * ArrayIndexOutOfBoundsException for any position past 1 if the fragment list holds more
         * than two fragments.
         */
        private int[] titleResIds = {R.string.link_watch_sports_share_type_standard, R.string.link_watch_sports_share_type_custom};

        public FragPageAdapaer(Context context, FragmentManager fm, int behavior,
                               List<Fragment> fragments) {
            super(fm, behavior);
            // The list is kept by reference, and getItem and getCount read it on each call.
            this.fragments = fragments;
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return context.getString(titleResIds[position]);
        }
    }

}
