/*
 * Supplies a view pager with fragments taken from a list and page titles from a parallel array,
 * both looked up by the same position, so both must have matching lengths.
 */
package com.lanmenix.iot.lamp.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lanmenix.iot.lamp.main.fragment.BaseLampFragment;

import java.util.List;

public class LampPagerAdapter extends FragmentPagerAdapter {

	private List<BaseLampFragment> fragments;
	private String[] pageTitles;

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
		return pageTitles[position];
	}

	protected LampPagerAdapter() {
		super(null);
	}
}
