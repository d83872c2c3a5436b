/*
 * Shows two tabs of shop lists with a menu button that opens the user center. The title is pushed
 * below the status bar, and the pager is linked to the tab strip. A tab asked for through
 * switchFrag before the tabs exist is kept in a flag and applied when the listeners are set up.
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

import com.brilevel.fumes.ui.setting.UserCenterActivity;

import java.util.Arrays;

import online.yyjc.yyjc.R;

/**
 * 商户
 */
public class ShopFragment extends BaseFragment implements View.OnClickListener {
    private ImageView iv_menu;
    private TextView tv_title;
    private TabLayout tl;
    private ViewPager vp;
    private BasePagerFragAdapter adapter;

    /**
     * Pending request to show the 正常 tab. It is cleared once a tab has actually been selected.
     */
    private boolean isToNormal;

    @Override
    protected int init1LayoutId() {
        return R.layout.frag_home_shop;
    }

    @Override
    protected void init2View(View root) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tv_title.getLayoutParams();
        // The top margin equals the status bar height, so the title is not drawn under the status
        // bar.
        lp.topMargin = DpUtils.with(act).getStateBarHeight();
        tv_title.setLayoutParams(lp);

        // Page order fixes the tab indices that switchFrag uses: index 0 is getInstance(2) under
        // 超标, and index 1 is getInstance(1) under 正常.
        adapter = new BasePagerFragAdapter(getChildFragmentManager(), Arrays.asList(
                ShopListFragment.getInstance(2), ShopListFragment.getInstance(1)), Arrays.asList("超标", "正常"));
        vp.setAdapter(adapter);
        tl.setupWithViewPager(vp);
    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {
    }

    @Override
    protected void init4Listener() {
        // This relies on init2View having already created the tabs through setupWithViewPager.
        switchFrag(isToNormal);

        iv_menu.setOnClickListener(this);
    }

    /**
     * Before tl exists this only stores the flag. For example, switchFrag(true) selects index 1
     * and then resets the flag to false.
     */
    public void switchFrag(boolean isToNormal) {
        this.isToNormal = isToNormal;
        if (tl != null) {
            TabLayout.Tab tab = tl.getTabAt(isToNormal ? 1 : 0);
            if (tab != null) {
                tab.select();
                this.isToNormal = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == iv_menu) {
            jumpToActivity(UserCenterActivity.class);
        }
    }
}
