/*
 * Home dashboard that shows shop counts, task progress rings and two pie charts, and turns taps
 * into either new screens or jump codes for a listener supplied by the host. Views start with "--"
 * placeholders. init3Data turns on the spinner and calls dealNetRefresh, which sends a statistics
 * request and a shop chart request side by side. The statistics reply fills the counters and
 * rings, and the chart reply fills both pies. The chart request's finish hook clears the spinner,
 * both for the first load and for each pull-down.
 */
package com.brilevel.fumes.ui.home.frag;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syritra.applib.app.BaseFragment;
import cn.syritra.applib.other.DpUtils;
import cn.syritra.applib.view.CircleProgressBar;

import com.brilevel.fumes.bean.Result;
import com.brilevel.fumes.bean.ShopChart;
import com.brilevel.fumes.bean.Statistic;
import com.brilevel.fumes.http.HomeHttp;
import com.brilevel.fumes.http.callback.ResultCallback;
import com.brilevel.fumes.ui.home.MapActivity;
import com.brilevel.fumes.ui.setting.UserCenterActivity;
import com.brilevel.fumes.utils.ChartUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import java.util.Arrays;
import java.util.Locale;

import online.yyjc.yyjc.R;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private ImageView iv_menu;
    private TextView tv_map;
    private TextView tv_statistics;
    private TextView tv_new;
    private TextView tv_yesterday;
    private TextView tv_day7;
    private TextView tv_day30;
    private View v_rest;
    private View v_task;
    private CircleProgressBar cpb_total;
    private CircleProgressBar cpb_doing;
    private CircleProgressBar cpb_finish;
    private TextView tv_finish_title;
    private TextView tv_doing_title;
    private View v_online;
    private View v_excess;
    private PieChart pie_online;
    private PieChart pie_excess;
    private SwipeRefreshLayout srl;

    /**
     * Codes passed to onJump tell the host where to go: the 10s are shop lists and the 20s are
     * task lists, with the last digit picking a filter.
     */
    public interface JumpListener {
        int TO_SHOP = 10;
        int TO_SHOP_EXCESS = 11;
        int TO_SHOP_NORMAL = 12;
        int TO_TASK = 20;
        int TO_TASK_DOING = 21;
        int TO_TASK_FINISH = 22;

        void onJump(int target);
    }

    /**
     * Optional. While it is null, taps that only report a jump code do nothing.
     */
    private JumpListener listener;

    /**
     * Returns this so the call can be chained after construction.
     */
    public HomeFragment setJumpListener(JumpListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected int init1LayoutId() {
        return R.layout.frag_home_home;
    }

    @Override
    protected void init2View(View root) {
        // Pushes the menu icon down by the status bar height so it sits below the bar. The cast
        // needs the icon's parent to use margin layout params.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) iv_menu.getLayoutParams();
        lp.topMargin = DpUtils.with(act).getStateBarHeight();
        iv_menu.setLayoutParams(lp);

        tv_statistics.setText("餐馆统计（总量：--）");

        tv_new.setText("--");

        tv_yesterday.setText("--");

        tv_day7.setText("--");

        tv_day30.setText("--");

        // Ring colours are set once here: blue for all tasks, orange for in progress, green for
        // finished.
        int blue = ContextCompat.getColor(act, R.color.blue);
        int orange = ContextCompat.getColor(act, R.color.orange);
        int green = ContextCompat.getColor(act, R.color.green);

        cpb_total.setColor(blue);
        cpb_doing.setColor(orange);
        cpb_finish.setColor(green);
    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {
        srl.setColorSchemeResources(R.color.blue, R.color.red, R.color.green);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                dealNetRefresh();
            }
        });
        // The spinner is turned on by hand because calling dealNetRefresh directly does not go
        // through the refresh listener.
        srl.setRefreshing(true);

        dealNetRefresh();
    }

    private void dealNetRefresh() {
        HomeHttp.statistics(act, new ResultCallback<Statistic>() {
            @Override
            public void onNext(Result<Statistic> result) {
                if (dealResult(act, result)) {
                    Statistic s = result.getData();
                    tv_statistics.setText(String.format(Locale.CHINA, "餐馆统计（总量：%d）", s.getAllNum()));
                    tv_new.setText(String.valueOf(s.getNewIn()));
                    tv_yesterday.setText(String.valueOf(s.getZrCb()));
                    tv_day7.setText(String.valueOf(s.getWeekCb()));
                    tv_day30.setText(String.valueOf(s.getMonthCb()));

                    // Each ring uses the total task count as its max. With 20 tasks, 5 in progress
                    // and 12 finished, the orange ring shows 5/20 and the green ring 12/20. The
                    // total ring keeps progress 0 and only shows 20 as text.
                    int total = s.getAllTask();

                    cpb_total.setMax(total);
                    cpb_total.setProgress(0);
                    cpb_doing.setMax(total);
                    cpb_doing.setProgress(s.getNowTask());
                    cpb_finish.setMax(total);
                    cpb_finish.setProgress(s.getOkTask());

                    cpb_total.setText(String.valueOf(total));
                    // The ring labels read back the progress just set, not the raw reply values.
                    cpb_doing.setText(String.valueOf(cpb_doing.getProgress()));
                    cpb_finish.setText(String.valueOf(cpb_finish.getProgress()));
                }
            }
        });

        HomeHttp.shopChart(act, new ResultCallback<ShopChart>() {
            @Override
            public void onNext(Result<ShopChart> result) {
                if (dealResult(act, result)) {
                    ShopChart sc = result.getData();

                    // Colours pair with the entries by position: blue for online and red for
                    // offline, then red for 超标 and green for normal.
                    int blue = ContextCompat.getColor(act, R.color.blue);
                    int red = ContextCompat.getColor(act, R.color.red);
                    int green = ContextCompat.getColor(act, R.color.green);

                    int online = sc.getOnline();
                    int offline = sc.getOffline();
                    // A zero count gets an empty label, so no text sits on an empty slice. For
                    // example, online 3 and offline 0 give the labels "在线:3" and "".
                    ChartUtils.show(pie_online, new int[]{blue, red}, Arrays.asList(new PieEntry(online, online
                            > 0 ? "在线:" + online : ""), new PieEntry(offline, offline > 0 ? "离线:" + offline : "")));

                    int excess = sc.getExcess();
                    int normal = sc.getNormal();
                    ChartUtils.show(pie_excess, new int[]{red, green}, Arrays.asList(new PieEntry(excess, excess
                            > 0 ? "超标:" + excess : ""), new PieEntry(normal, normal > 0 ? "正常:" + normal : "")));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Only this request clears the spinner, so it can stop while the statistics reply
                // is still pending.
                if (srl != null) srl.setRefreshing(false);// 转屏等销毁View后，被取消的请求也会走到这里
            }
        });
    }

    @Override
    protected void init4Listener() {
        iv_menu.setOnClickListener(this);
        tv_map.setOnClickListener(this);
        v_rest.setOnClickListener(this);
        v_task.setOnClickListener(this);
        v_online.setOnClickListener(this);
        v_excess.setOnClickListener(this);
        tv_doing_title.setOnClickListener(this);
        tv_finish_title.setOnClickListener(this);
    }

    /**
     * Menu and map taps open screens directly, and the rest map to jump codes. The online pie
     * sends TO_SHOP_NORMAL, the excess pie sends TO_SHOP_EXCESS, and the two task titles send the
     * in-progress and finished task codes.
     */
    @Override
    public void onClick(View v) {
        if (v == iv_menu) {
            jumpToActivity(UserCenterActivity.class);
        } else if (v == v_online) {
            if (listener != null) {
                listener.onJump(JumpListener.TO_SHOP_NORMAL);
            }
        } else if (v == v_excess) {
            if (listener != null) {
                listener.onJump(JumpListener.TO_SHOP_EXCESS);
            }
        } else if (v == v_rest) {
            if (listener != null) {
                listener.onJump(JumpListener.TO_SHOP);
            }
        } else if (v == v_task) {
            if (listener != null) {
                listener.onJump(JumpListener.TO_TASK);
            }
        } else if (v == tv_map) {
            jumpToActivity(MapActivity.class);
        } else if (v == tv_doing_title) {
            if (listener != null) {
                listener.onJump(JumpListener.TO_TASK_DOING);
            }
        } else if (v == tv_finish_title) {
            if (listener != null) {
                listener.onJump(JumpListener.TO_TASK_FINISH);
            }
        }
    }
}
