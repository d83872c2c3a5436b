/*
 * Row holder for BaseListAdapter: init inflates the layout, lets the subclass find views, and sets
 * listeners once per new row, while init4Data runs on every bind.
 */
package cn.syritra.applib.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 功能简述：Adapter的VIewHolder封装，减少代码量
 */
public abstract class BaseViewHolder<E> {
	protected View itemView;

	View init(ViewGroup parent) {
		// attachToRoot is false because the adapter returns the view itself.
		itemView = LayoutInflater.from(parent.getContext()).inflate(init1LayoutId(), parent, false);
		init2View(itemView);
		init3Listener();
		return itemView;
	}

	/**
	 * Unchecked cast to the caller's type, and it needs itemView set by init first.
	 */
	@SuppressWarnings("unchecked")
    protected <V extends View> V f(int viewId) {
		return (V) itemView.findViewById(viewId);
	}

    protected abstract int init1LayoutId();

    protected abstract void init2View(View itemView);

    protected abstract void init3Listener();

	protected abstract void init4Data(List<E> listDate, int position);
}
