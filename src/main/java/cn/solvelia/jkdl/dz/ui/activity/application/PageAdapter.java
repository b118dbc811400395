/*
 * A pager adapter backed by a list of fragments; each added fragment becomes the next page, in the
 * order added.
 */
package cn.solvelia.jkdl.dz.ui.activity.application;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页功能页的适配器，每页一个Fragment
 */
public class PageAdapter extends FragmentPagerAdapter {
	private List<Fragment> mFragments = new ArrayList<Fragment>();

	public PageAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Add pages before the adapter is handed to the pager, or call notifyDataSetChanged after
	 * adding.
	 */
	public void addItem(Fragment fragment) {
		mFragments.add(fragment);
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
