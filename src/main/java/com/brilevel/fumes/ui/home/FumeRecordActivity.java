/*
 * Shows fume records for one shop, loaded page by page for choices held by the adapter's pick
 * holder. On start it requests every device of the shop into a separate list and signals the
 * adapter through notifyHeaderListChange, while the record list stays empty. Pull-down refresh is
 * off; each pull-up load reads the start and end strings and the mn value from the pick holder and
 * appends the next page of ten through the list callback. Only the back button has a click action.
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

import com.brilevel.fumes.adapter.FumeRecordAdapter;
import com.brilevel.fumes.bean.DeviceInfo;
import com.brilevel.fumes.bean.DeviceState;
import com.brilevel.fumes.http.ShopHttp;
import com.brilevel.fumes.http.callback.ResultDealCallback;
import com.brilevel.fumes.http.callback.ResultDealCallbackList;
import com.brilevel.fumes.http.callback.TypeSRL;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import online.yyjc.yyjc.R;

public class FumeRecordActivity extends BaseActivity implements View.OnClickListener
{
    private ImageView iv_back;
    private TextView tv_title;
    private SmartRefreshLayout srl;
    private RecyclerView rv;
    /**
     * Records appended by load more; the same instance is shared with the adapter.
     */
    private List<DeviceState> listFumes;
    /**
     * Device list filled once by deviceAll and read by the adapter.
     */
    private List<DeviceInfo> listDevices;
    private FumeRecordAdapter adapter;
    private String shopId;

    public static void startJump(BaseActivity act, String id)
    {
        act.jumpToActivity(FumeRecordActivity.class, id);
    }

    @Override
    protected int init1LayoutId()
    {
        return R.layout.act_rv;
    }

    @Override
    protected void init2View()
    {
        tv_title.setText("油烟记录");
        rv.setLayoutManager(new LinearLayoutManager(act));
    }

    @Override
    protected void init3Data(Bundle savedInstanceState)
    {
        shopId = getDataFromIntent(0);
        if (TextUtils.isEmpty(shopId))
        {
            ToastUtils.show("数据失效，请重试");
            finish();
            return;
        }
        listFumes = new ArrayList<>();
        listDevices = new ArrayList<>();
        adapter = new FumeRecordAdapter(listFumes, listDevices, shopId);
        rv.setAdapter(adapter);
        // This request runs on its own, separate from paging; until it returns, listDevices is
        // empty.
        ShopHttp.deviceAll(act, shopId, new ResultDealCallback<List<DeviceInfo>>(act, true)
        {
            @Override
            public void onSuccess(List<DeviceInfo> data)
            {
                listDevices.addAll(data);
                // addAll changes the list without informing the adapter, so this call follows it.
                adapter.notifyHeaderListChange();
            }
        });
        srl.setEnableRefresh(false);
        srl.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout)
            { //-加载
                FumeRecordAdapter.FumeHolder holder = adapter.getPickHolder();
                // Without a pick holder there is no start, end or mn to query with; finishing with
                // false ends the loading state.
                if (holder == null)
                {
                    ToastUtils.show("请先填充数据");
                    srl.finishLoadMore(false);
                    return;
                }
                // The next page is derived from the record count and the page size of 10; the
                // holder supplies start, end and mn, followed by a fixed -1 argument.
                ShopHttp.fumes(act, PageUtils.next(listFumes.size(), 10),
                        10, holder.getStartStr(), holder.getEndStr(),
                        shopId, holder.getMn(), -1,
                        new ResultDealCallbackList<DeviceState>
                                (srl, TypeSRL.LOAD_MORD) {
                        }.set(listFumes, adapter));
            }
        });

    }

    @Override
    protected void init4Listener()
    {
        tv_title.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        if (v == iv_back) finish();
    }

}
