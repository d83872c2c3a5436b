/*
 * Lists the tasks of one state in a RecyclerView with pull-to-refresh and load-more. getInstance
 * stores the state as a string argument, and init3Data parses it back. init3Data also builds the
 * task list and adapter and wires the refresh layout, so that both refresh and load-more hand that
 * same list and adapter to their result callbacks. autoRefresh starts the first load, and a
 * matching result from the task form reloads the list.
 */
package com.brilevel.fumes.ui.home.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.syritra.applib.app.BaseFragment;
import cn.syritra.applib.other.PageUtils;

import com.brilevel.fumes.Constant;
import com.brilevel.fumes.adapter.TaskAdapter;
import com.brilevel.fumes.bean.TaskBean;
import com.brilevel.fumes.http.TaskHttp;
import com.brilevel.fumes.http.callback.ResultDealCallbackList;
import com.brilevel.fumes.http.callback.TypeSRL;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import online.yyjc.yyjc.R;

/**
 * 任务列表：2 进行中，1 已完成
 */
public class TaskListFragment extends BaseFragment {
    private final static String ARG_STATE = "ARG_STATE";

    private SmartRefreshLayout srl;
    private RecyclerView rv;
    private TaskAdapter adapter;
    private List<TaskBean> tasks;
    private int state;

    /**
     * The state is stored as a String argument; init3Data turns it back into an int.
     */
    public static TaskListFragment getInstance(int state) {
        return new TaskListFragment().addArg(ARG_STATE, String.valueOf(state));
    }

    @Override
    protected int init1LayoutId() {
        return R.layout.frag_rv;
    }

    @Override
    protected void init2View(View root) {
    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {
        // A missing argument gives "0". A non-numeric value would throw NumberFormatException
        // here.
        state = Integer.parseInt(getArg(ARG_STATE, "0"));

        tasks = new ArrayList<>();
        adapter = new TaskAdapter(frag, tasks);
        rv.setAdapter(adapter);

        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // One page size is shared by refresh and load-more, so PageUtils.next works out the
            // next page from the current list size in steps of 10.
            private final int rows = 10;

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always asks from offset 0. The callback gets the shared list and adapter
                // so it can fill them in place.
                TaskHttp.tasks(frag, 0, rows, state, new ResultDealCallbackList<TaskBean>(srl, TypeSRL.REFRESH) {}.set(tasks, adapter));
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The offset is derived from how many tasks are already loaded, so appended pages
                // continue from the end of the list.
                TaskHttp.tasks(frag, PageUtils.next(tasks.size(), rows), rows, state,
                        new ResultDealCallbackList<TaskBean>(srl, TypeSRL.LOAD_MORD) {}.set(tasks, adapter));
            }
        });

        // Fires onRefresh through the layout, so the first load shows the refresh indicator.
        srl.autoRefresh();
    }

    @Override
    protected void init4Listener() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the task form answers this request with its own result code.
        if (requestCode == Constant.REQUEST_CODE_TASK_FORM && resultCode == Constant.RESULT_CODE_TASK_FORM)
            srl.autoRefresh();
    }
}
