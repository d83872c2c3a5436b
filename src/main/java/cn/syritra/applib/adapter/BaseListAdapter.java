/*
 * Binds a list to a ListView by handing each row's inflation and data binding to a BaseViewHolder
 * subclass. getView creates a holder only when no recycled view is offered and stores it in that
 * view's tag. Later calls reuse the holder from the tag, and every call binds through init4Data
 * with the whole list and the position.
 */
package cn.syritra.applib.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 功能简述：ListView的Adapter封装，减少代码量
 */
public abstract class BaseListAdapter<E> extends BaseAdapter {
	private List<E> listData;

	public BaseListAdapter(List<E> listData) {
		this.listData = listData;
	}

	public List<E> getListData() {
		return listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseViewHolder<E> viewHolder;
		View view;
		if (convertView == null) {
			viewHolder = createViewHolder(position);
			view = viewHolder.init(parent);
			// The tag is how a recycled view gets its holder back, and the cast in the else branch
			// depends on it.
			view.setTag(viewHolder);
		} else {
			view = convertView;
            @SuppressWarnings("unchecked")
            BaseViewHolder<E> tempHolder = (BaseViewHolder<E>) view.getTag();
            viewHolder = tempHolder;
		}
		// Runs for new and recycled rows alike, so binding must overwrite any state left from an
		// earlier position.
		viewHolder.init4Data(listData, position);
		return view;
	}

	protected abstract BaseViewHolder<E> createViewHolder(int position);
}
