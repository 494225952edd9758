/*
 * Feeds a ViewPager from a caller-supplied fragment list, so each page position maps directly to a
 * list index.
 */
package com.zenlaria.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager放置fragment
 */
public final class FragmentListPagerAdapter extends FragmentPagerAdapter {
	List<Fragment> fragments;

	public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// The position is used directly as a list index, and getCount bounds it to the list's
		// current size.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
