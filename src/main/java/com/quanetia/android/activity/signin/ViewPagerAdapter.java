package com.quanetia.android.activity.signin;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments; page titles come from the titles array at the same index.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

	private final List<Fragment> fragmentList;
	private final String[] titles;

	public ViewPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList, String[] titles) {
		super(fragmentManager);
		this.fragmentList = fragmentList;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (titles != null && position < titles.length) {
			return titles[position];
		}
		return null;
	}
}
