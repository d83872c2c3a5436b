/*
 * Parses list endpoints as List<T> and merges each page into a list and RecyclerView adapter owned
 * by the caller. After super() sets responseType to the bare T, dealChangeType wraps it as
 * List<T>. Call set(list, adapter) before onSuccess, and also set(TypeSRL) when the activity
 * constructor was used.
 */
package com.brilevel.fumes.http.callback;

import android.support.v7.widget.RecyclerView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.log.LogUtils;
import cn.syritra.applib.other.JsonUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public abstract class ResultDealCallbackList<T> extends ResultDealCallback<List<T>> {
    private TypeSRL isRefreshOrMore;

    public ResultDealCallbackList(BaseActivity act, boolean isContainDialog) {
        super(act, isContainDialog);
        dealChangeType();
    }

    public ResultDealCallbackList(SmartRefreshLayout srl, TypeSRL isRefreshOrMore) {
        super(srl, isRefreshOrMore);
        this.isRefreshOrMore = isRefreshOrMore;
        dealChangeType();
    }

    private void dealChangeType() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            // Without this step the data would be parsed as a single T; an anonymous
            // ResultDealCallbackList<Shop> yields List<Shop>.
            responseType = JsonUtils.newParamType(List.class, ((ParameterizedType) superclass).getActualTypeArguments()[0]);
        } else {
            responseType = JsonUtils.newParamType(List.class, String.class);
        }
        LogUtils.d("ResultCallback", "解析泛型T:" + responseType);
    }

    private List<T> list;
    private RecyclerView.Adapter adapter;

    public ResultDealCallbackList<T> set(List<T> list, RecyclerView.Adapter adapter) {
        this.list = list;
        this.adapter = adapter;
        return this;
    }

    public ResultDealCallbackList<T> set(TypeSRL isRefreshOrMore) {
        this.isRefreshOrMore = isRefreshOrMore;
        return this;
    }

    @Override
    public void onSuccess(List<T> newList) {
        // Fails at once rather than update an adapter it was never given.
        if (list == null || adapter == null || isRefreshOrMore == null)
            throw new IllegalArgumentException("未传入必要的参数");
        switch (isRefreshOrMore) {
            case REFRESH:
                // Items before the list are kept. Example: with 12 adapter items and 10 in the
                // list, positions 2..11 are removed and the new page is inserted from position 2.
                int old = adapter.getItemCount() - list.size();
                adapter.notifyItemRangeRemoved(old, list.size());
                list.clear();
                list.addAll(newList);
                adapter.notifyItemRangeInserted(old, newList.size());
                break;
            case LOAD_MORD:
                list.addAll(newList);
                // This is computed after addAll, with the adapter counting from the same list: 10
                // items plus 5 new gives 15, so insertion starts at 10.
                adapter.notifyItemRangeInserted(adapter.getItemCount() - newList.size(), newList.size());
                break;
        }
    }
}
