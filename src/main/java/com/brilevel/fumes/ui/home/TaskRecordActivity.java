/*
 * Shows a shop's task records as a list that fills only by pulling up to load more, since
 * pull-to-refresh is turned off. Each load asks the adapter for its task holder, whose start and
 * end strings bound the query. It then appends the next page of 10 records for the shop id carried
 * in by the launching intent. When a task form screen returns a finished task id, the matching
 * record is marked finished and its row is redrawn in place.
 */
package com.brilevel.fumes.ui.home;

import android.content.Intent;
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

import com.brilevel.fumes.Constant;
import com.brilevel.fumes.adapter.TaskRecordAdapter;
import com.brilevel.fumes.bean.TaskBean;
import com.brilevel.fumes.http.ShopHttp;
import com.brilevel.fumes.http.callback.ResultDealCallbackList;
import com.brilevel.fumes.http.callback.TypeSRL;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import online.yyjc.yyjc.R;

public class TaskRecordActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private SmartRefreshLayout srl;
    private RecyclerView rv;
    private TaskRecordAdapter adapter;
    private List<TaskBean> list;
    private String shopId;

    /**
     * Hands the shop id to jumpToActivity, and init3Data reads it back as intent item 0.
     */
    public static void startJump(BaseActivity act, String shopId) {
        act.jumpToActivity(TaskRecordActivity.class, shopId);
    }

    @Override
    protected int init1LayoutId() {
        return R.layout.act_rv;
    }

    @Override
    protected void init2View() {
        tv_title.setText("任务记录");

        rv.setLayoutManager(new LinearLayoutManager(act));
    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {
        // An empty or null id closes the screen here, before the list, adapter and loader are
        // built, so nothing below runs without a shop.
        shopId = this.getDataFromIntent(0);
        if (TextUtils.isEmpty(shopId)) {
            ToastUtils.show("数据失效，请重试");
            this.finish();
            return;
        }

        list = new ArrayList<>();
        adapter = new TaskRecordAdapter(list, shopId);
        rv.setAdapter(adapter);

        srl.setEnableRefresh(false);
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The holder comes from the adapter. Until it exists, the load is ended as failed
                // so the footer stops spinning, and no request is made.
                TaskRecordAdapter.TaskHolder holder = adapter.getTaskHolder();
                if (holder == null) {
                    ToastUtils.show("请先选择数据");
                    srl.finishLoadMore(false);
                    return;
                }
                // The page index is worked out from how many records are already loaded, with a
                // page size of 10. The callback is given the shared list and adapter to fill.
                ShopHttp.tasks(act, PageUtils.next(list.size(), 10), 10, holder.getStartStr(), holder.getEndStr(), shopId, new
                        ResultDealCallbackList<TaskBean>(srl, TypeSRL.LOAD_MORD) {}.set(list, adapter));
            }
        });
    }

    @Override
    protected void init4Listener() {
        tv_title.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            this.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.REQUEST_CODE_TASK_FORM && resultCode == Constant.RESULT_CODE_TASK_FORM) {
            String id = act.getDataFromIntent(data, 0);
            if (TextUtils.isEmpty(id)) {
                return;
            }
            // List index i is redrawn at adapter position i + 1, so the record at index 0 is row
            // 1. Only the first record with a matching id is changed.
            for (int i = 0; i < list.size(); i++) {
                TaskBean task = list.get(i);
                if (id.equals(task.getId())) {
                    task.setFinish(true);
                    adapter.notifyItemChanged(i + 1);
                    break;
                }
            }
        }
    }
}
