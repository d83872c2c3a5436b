/*
 * Shows a shop's cleaning records in a list that grows only by pull-up loading. The shop id
 * arrives as the first intent extra, and the screen closes without it. Each load reads start and
 * end strings from the holder the adapter currently exposes, requests the next page of ten for
 * that shop, and hands the shared list and adapter to the list callback. The right-hand text opens
 * the screen for adding a record to the same shop.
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

import com.brilevel.fumes.adapter.ClearRecordAdapter;
import com.brilevel.fumes.bean.ClearBean;
import com.brilevel.fumes.http.ShopHttp;
import com.brilevel.fumes.http.callback.ResultDealCallbackList;
import com.brilevel.fumes.http.callback.TypeSRL;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import online.yyjc.yyjc.R;

public class ClearRecordActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private SmartRefreshLayout srl;
    private RecyclerView rv;
    private List<ClearBean> list;
    private ClearRecordAdapter adapter;
    private String shopId;

    /**
     * Passes the id as the only extra, which is why init3Data reads it back at index 0.
     */
    public static void startJump(BaseActivity act, String id) {
        act.jumpToActivity(ClearRecordActivity.class, id);
    }

    @Override
    protected int init1LayoutId() {
        return R.layout.act_rv;
    }

    @Override
    protected void init2View() {
        tv_title.setText("清理记录");
        tv_right.setText("新增");
        rv.setLayoutManager(new LinearLayoutManager(act));
    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {
        shopId = getDataFromIntent(0);
        // An empty or missing id ends the screen before the list, adapter or load listener are
        // created.
        if (TextUtils.isEmpty(shopId)) {
            ToastUtils.show("数据失效，请重试");
            finish();
            return;
        }
        list = new ArrayList<>();
        // The adapter gets the same list instance that the load callback receives, so every
        // appended page is what the adapter displays.
        adapter = new ClearRecordAdapter(list, shopId);
        rv.setAdapter(adapter);
        // Pull-down refresh is off, so the list starts empty and fills only through load more.
        srl.setEnableRefresh(false);
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                ClearRecordAdapter.ClearHolder holder = adapter.getClearHolder();
                // Until the adapter offers a holder there are no start and end strings to query
                // with; finishing with false ends the loading indicator as a failed load.
                if (holder == null) {
                    ToastUtils.show("请先选择数据");
                    srl.finishLoadMore(false);
                    return;
                }
                // The page size is fixed at 10, and the next page is derived from how many records
                // are already loaded.
                ShopHttp.clearLogs(act, PageUtils.next(list.size(), 10),
                        10, holder.getStartStr(), holder.getEndStr(),
                        shopId,
                        new ResultDealCallbackList<ClearBean>
                                (srl, TypeSRL.LOAD_MORD) {
                        }.set(list, adapter));
            }
        });
    }

    @Override
    protected void init4Listener() {
        tv_title.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only back and the right-hand text have branches, so a title click has no effect.
        if (v == iv_back) finish();
        else if (v == tv_right) ClearAddActivity.startJump(act, shopId);
    }


}
