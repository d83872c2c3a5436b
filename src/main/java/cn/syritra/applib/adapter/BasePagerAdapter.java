/*
 * Adapts a list for a ViewPager in which each page is a plain View built by the subclass's
 * getView. That View also serves as the page's key object, so isViewFromObject compares by
 * identity and destroyItem removes the View from the container.
 */
package cn.syritra.applib.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 功能简述：VIewPager的Adapter封装，减少代码量
 */
public abstract class BasePagerAdapter<E> extends PagerAdapter {
	protected List<E> listData;

	public BasePagerAdapter(List<E> listData) {
		this.listData = listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The returned View is the key later passed to isViewFromObject and destroyItem.
		return getView(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public abstract View getView(ViewGroup parent, int position);
}
