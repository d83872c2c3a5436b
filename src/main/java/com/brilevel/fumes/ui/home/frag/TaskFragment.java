/*
 * Task tab screen holding a pager of two task lists, in progress first and finished second, plus a
 * menu button. Users whose stored role is not 4 also get an add button, which opens the dispatch
 * screen with no preset values. switchFrag can be called before the views exist; it keeps the
 * wanted tab, and init4Listener replays it once the tabs are built.
 */
package com.brilevel.fumes.ui.home.frag;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syritra.applib.adapter.BasePagerFragAdapter;
import cn.syritra.applib.app.BaseFragment;
import cn.syritra.applib.other.DpUtils;
import cn.syritra.applib.other.JsonUtils;
import cn.syritra.applib.other.SPUtils;

import com.brilevel.fumes.Constant;
import com.brilevel.fumes.bean.UserInfo;
import com.brilevel.fumes.ui.home.DispatchTaskActivity;
import com.brilevel.fumes.ui.setting.UserCenterActivity;

import java.util.Arrays;

import online.yyjc.yyjc.R;

/**
 * 任务
 */
public class TaskFragment extends BaseFragment implements View.OnClickListener {
    private ImageView iv_menu;
    private ImageView iv_add;
    private TextView tv_title;
    private TabLayout tl;
    private ViewPager vp;
    private BasePagerFragAdapter adapter;

    /**
     * Pending tab request: true means the finished tab should be selected once the tabs exist.
     */
    private boolean isToFinish;

    @Override
    protected int init1LayoutId() {
        return R.layout.frag_home_task;
    }

    @Override
    protected void init2View(View root) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tv_title.getLayoutParams();
        lp.topMargin = DpUtils.with(act).getStateBarHeight();
        tv_title.setLayoutParams(lp);

        // The role comes from the user JSON saved under Constant.SP_KEY_USER, and role 4 loses the
        // add button.
        if (JsonUtils.toBean(SPUtils.get(Constant.SP_KEY_USER, null), UserInfo.class).getRole() == 4) {
            iv_add.setVisibility(View.GONE);
        }
        // Page order fixes the tab indices that switchFrag relies on: index 0 is in progress,
        // built with 2, and index 1 is finished, built with 1.
        adapter = new BasePagerFragAdapter(getChildFragmentManager(), Arrays.asList(
                TaskListFragment.getInstance(2), TaskListFragment.getInstance(1)), Arrays.asList("进行中", "已完成"));
        vp.setAdapter(adapter);
        tl.setupWithViewPager(vp);
    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {
    }

    @Override
    protected void init4Listener() {
        switchFrag(isToFinish);

        iv_menu.setOnClickListener(this);
        iv_add.setOnClickListener(this);
    }

    public void switchFrag(boolean isToFinish) {
        this.isToFinish = isToFinish;
        if (tl != null) {
            TabLayout.Tab tab = tl.getTabAt(isToFinish ? 1 : 0);
            if (tab != null) {
                tab.select();
                // The request is cleared only after a tab is selected, so a later init4Listener
                // call falls back to the first tab.
                this.isToFinish = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == iv_menu) {
            jumpToActivity(UserCenterActivity.class);
        } else if (v == iv_add) {
            DispatchTaskActivity.startJump(act, null, null);
        }
    }
}
