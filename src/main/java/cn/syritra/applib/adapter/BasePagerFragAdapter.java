/*
 * Feeds a list of BaseFragment pages to a ViewPager through FragmentPagerAdapter, with optional
 * page titles. The page count comes from the fragment list alone. The title list may be null or
 * shorter than the fragment list.
 */
package cn.syritra.applib.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.syritra.applib.app.BaseFragment;

import java.util.List;

/**
 * 功能简述: ViewPager Fragment的adapter构建，适合数量不变的情况
 */
public class BasePagerFragAdapter extends FragmentPagerAdapter {
	private final List<? extends BaseFragment> frags;
	private final List<? extends CharSequence> titles;

	public BasePagerFragAdapter(FragmentManager fm, List<BaseFragment> frags) {
		// With null titles, every page title is null.
		this(fm, frags, null);
	}

	public BasePagerFragAdapter(FragmentManager fm, List<? extends BaseFragment> frags, List<? extends CharSequence> titles) {
		super(fm);
		this.frags = frags;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return frags.get(position);
	}

	@Override
	public int getCount() {
		return frags.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A position beyond the title list yields null; for example, with three fragments and two
		// titles, position 2 gets no title.
		if (titles != null && position < titles.size()) {
			return titles.get(position);
		}
		return null;
	}
}
