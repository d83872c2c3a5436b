/*
 * Lists device states for one shop with pull-down refresh and pull-up paging, ten rows per
 * request. The shop id comes from the first intent extra, and the screen closes if it is empty.
 * Refresh replaces the whole list with the first page, while load more appends the next page; both
 * tell the adapter the exact ranges that changed. An automatic refresh at the end of setup
 * performs the first load.
 */
package com.brilevel.fumes.ui.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.other.PageUtils;
import cn.syritra.applib.other.ToastUtils;

import com.brilevel.fumes.adapter.DeviceStateAdapter;
import com.brilevel.fumes.bean.DeviceState;
import com.brilevel.fumes.http.ShopHttp;
import com.brilevel.fumes.http.callback.ResultDealCallback;
import com.brilevel.fumes.http.callback.TypeSRL;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import online.yyjc.yyjc.R;

public class DeviceStateActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private SmartRefreshLayout srl;
    private RecyclerView rv;
    private List<DeviceState> list;
    private DeviceStateAdapter adapter;

    public static void startJump(BaseActivity act, String id) {
        act.jumpToActivity(DeviceStateActivity.class, id);
    }

    @Override
    protected int init1LayoutId() {
        return R.layout.act_rv;
    }

    @Override
    protected void init2View() {
        tv_title.setText("设备状态");
        rv.setLayoutManager(new LinearLayoutManager(act));
    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {
        // Declared final because the anonymous listener and its callbacks capture it.
        final String shopId = getDataFromIntent(0);
        if (TextUtils.isEmpty(shopId)) {
            ToastUtils.show("数据失效，请重试");
            finish();
            return;
        }
        list = new ArrayList<>();
        adapter = new DeviceStateAdapter(list);
        rv.setAdapter(adapter);

        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Page size shared by refresh and load more; as a compile-time constant it may be
            // static inside the anonymous class.
            private static final int rows = 10;

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always starts from 0, whatever is already loaded.
                ShopHttp.devices(act, 0, rows, shopId, new ResultDealCallback<List<DeviceState>>(srl, TypeSRL.REFRESH) {
                    @Override
                    public void onSuccess(List<DeviceState> data) {
                        // Removal is announced before clear because list.size() must still hold
                        // the old count: with 20 old rows, positions 0 to 19 are removed, and the
                        // new page is then announced as inserted at 0.
                        adapter.notifyItemRangeRemoved(0, list.size());
                        list.clear();
                        list.addAll(data);
                        adapter.notifyItemRangeInserted(0, data.size());
                    }
                });
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                ShopHttp.devices(act, PageUtils.next(list.size(), rows), rows, shopId,
                        new ResultDealCallback<List<DeviceState>>(srl, TypeSRL.LOAD_MORD) {
                            @Override
                            public void onSuccess(List<DeviceState> data) {
                                list.addAll(data);
                                // Insertion starts at the old end: with 10 rows loaded and 10 new
                                // ones the size becomes 20, so the range starts at 20 - 10 = 10
                                // and covers 10 items.
                                adapter.notifyItemRangeInserted(list.size() - data.size(), data.size());
                            }
                        });
            }
        });
        // Fires onRefresh through the layout, so the first page loads without any user action.
        srl.autoRefresh();

    }

    @Override
    protected void init4Listener() {
        tv_title.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The title listener is registered, but only back has a branch here.
        if (v == iv_back) finish();
    }

}
