/*
 * Serves fragments from a fixed list to FragmentPagerAdapter, which calls getItem only when a page
 * is first created and keeps that fragment afterwards, so replacing list entries later does not
 * change pages already built.
 */
package jqs.d4.client.poster.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages made of fragments (the main tabs, the sign-in and register tabs).
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> list;

	public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
