/*
 * Hosts three tab fragments (home, shop, task) in one container and swaps them as the radio
 * group's checked button changes. Each fragment is stored in a SparseArray under its radio button
 * id. The same id, as a string, is its fragment tag, so after recreation the fragments the system
 * restored are found again instead of being added twice. The only way a tab changes is by checking
 * a button: the listener calls switchFrag, which hides every added fragment and then shows or adds
 * the chosen one. The static forceToFrag lets other code ask for a starting tab, and that request
 * is used once here.
 */
package com.brilevel.fumes.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.widget.RadioGroup;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.app.BaseFragment;
import cn.syritra.applib.log.LogUtils;

import com.brilevel.fumes.ui.home.frag.HomeFragment;
import com.brilevel.fumes.ui.home.frag.ShopFragment;
import com.brilevel.fumes.ui.home.frag.TaskFragment;

import online.yyjc.yyjc.R;

public class HomeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * The force targets are the radio button ids themselves, so a value put in forceToFrag can go
     * straight to rg.check.
     */
    public static final int FORCE_TO_HOME = R.id.rb_home, FORCE_TO_SHOP = R.id.rb_shop, FORCE_TO_TASK = R.id.rb_task;
    /**
     * Static, so it outlives any one instance. It is reset to 0 after each use so that a request
     * applies once, and zero or below means there is no request.
     */
    public static int forceToFrag;

    private RadioGroup rg;
    private SparseArray<BaseFragment> frags;
    private int lastCheckId;

    @Override
    protected int init1LayoutId() {
        setTheme(R.style.NoStatusBarTheme);
        return R.layout.act_home;
    }

    @Override
    protected void init2View() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // While rg is still null, a target is left in place for init4Listener to use.
        if (rg != null && forceToFrag > 0) {
            rg.check(forceToFrag);
            forceToFrag = 0;
        }
    }

    @Override
    protected void init3Data(Bundle state) {
        frags = new SparseArray<>();
        // The shop and task fragments are resolved first so the home fragment's jump listener can
        // switch their inner views.
        final ShopFragment shopFrag = restored(R.id.rb_shop, new ShopFragment());
        final TaskFragment taskFrag = restored(R.id.rb_task, new TaskFragment());
        frags.put(R.id.rb_home, restored(R.id.rb_home, new HomeFragment()).setJumpListener(new HomeFragment.JumpListener() {
            @Override
            public void onJump(int which) {
                LogUtils.d(TAG, "HomeFragment-jump:" + which);
                // Each case checks a tab, which runs switchFrag through onCheckedChanged. The
                // detail variants then pick a view inside that fragment: false for the excess or
                // doing view, true for the normal or finish view.
                switch (which) {
                    case HomeFragment.JumpListener.TO_SHOP:
                        rg.check(R.id.rb_shop);
                        break;
                    case HomeFragment.JumpListener.TO_SHOP_EXCESS:
                        rg.check(R.id.rb_shop);
                        shopFrag.switchFrag(false);
                        break;
                    case HomeFragment.JumpListener.TO_SHOP_NORMAL:
                        rg.check(R.id.rb_shop);
                        shopFrag.switchFrag(true);
                        break;
                    case HomeFragment.JumpListener.TO_TASK:
                        rg.check(R.id.rb_task);
                        break;
                    case HomeFragment.JumpListener.TO_TASK_DOING:
                        rg.check(R.id.rb_task);
                        taskFrag.switchFrag(false);
                        break;
                    case HomeFragment.JumpListener.TO_TASK_FINISH:
                        rg.check(R.id.rb_task);
                        taskFrag.switchFrag(true);
                        break;
                }
            }
        }));
        frags.put(R.id.rb_shop, shopFrag);
        frags.put(R.id.rb_task, taskFrag);
    }

    /**
     * 重建时系统已恢复的Fragment(以单选按钮id为tag添加)，没有时用新的
     */
    @SuppressWarnings("unchecked")
    private <T extends BaseFragment> T restored(int resIdOfRBTN, T frag) {
        // The tag matches the one switchFrag uses when adding, String.valueOf of the button id.
        // The frag argument is dropped when a restored fragment exists.
        T old = (T) getSupportFragmentManager().findFragmentByTag(String.valueOf(resIdOfRBTN));
        return old != null ? old : frag;
    }

    @Override
    protected void init4Listener() {
        // Clearing before the listener is attached turns the next check into a real change, so
        // onCheckedChanged fires even if the layout already had a button checked. RadioGroup skips
        // the callback when the id is already the checked one.
        rg.clearCheck();
        rg.setOnCheckedChangeListener(this);
        rg.check(forceToFrag <= 0 ? R.id.rb_home : forceToFrag);
        forceToFrag = 0;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switchFrag(checkedId);
    }

    private void switchFrag(int resIdOfRBTN) {
        // lastCheckId starts at 0, so the first real id passes; repeated callbacks for the same id
        // do nothing.
        if (resIdOfRBTN == lastCheckId) {
            return;
        }
        lastCheckId = resIdOfRBTN;
        BaseFragment frag = frags.get(resIdOfRBTN);
        LogUtils.d(TAG, "onCheckedChanged:" + resIdOfRBTN + ",frag:" + frag);
        // An id that is not in frags is still recorded in lastCheckId but changes no fragment.
        if (frag == null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Hide all Fragment
        for (int i = 0; i < frags.size(); i++) {
            BaseFragment fragment = frags.valueAt(i);
            if (fragment != null && fragment.isAdded()) {// 重建时尚无View，isVisible()为false
                ft.hide(fragment);
            }
        }
        LogUtils.d("onCheckedChanged:" + frag + "isAdded()-" + frag.isAdded());
        if (frag.isAdded()) {
            ft.show(frag);
        } else {
            // Example: the first switch to shop while home is showing hides home and adds shop
            // under rb_shop's tag; later switches only hide and show.
            ft.add(R.id.fl, frag, String.valueOf(resIdOfRBTN));
        }
        ft.commit();
    }

}
