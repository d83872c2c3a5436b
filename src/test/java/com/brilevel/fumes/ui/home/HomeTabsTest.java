/*
 * Checks which page HomeActivity shows in each case. After login it shows the home page. When
 * forceToFrag is set before creation or a new intent, it shows the page that value names. Each
 * tapped tab shows its own page, and recreation keeps the same page. The shown helper asserts that
 * at most one page is visible. The After method clears forceToFrag so it cannot carry over into
 * other tests.
 */
package com.brilevel.fumes.ui.home;

import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.syritra.applib.app.BaseFragment;

import com.brilevel.fumes.AppTestBase;
import com.brilevel.fumes.ui.home.frag.HomeFragment;
import com.brilevel.fumes.ui.home.frag.ShopFragment;
import com.brilevel.fumes.ui.home.frag.TaskFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import online.yyjc.yyjc.R;

import static org.junit.Assert.assertEquals;

public class HomeTabsTest extends AppTestBase {
    /** The tab page the user sees (once the tap or intent has been handled). */
    private static Class<?> shown(HomeActivity home) {
        // A wait whose condition always holds is used for the pending work it runs first, so the
        // fragment change is applied before the check.
        waitFor(() -> true);
        Class<?> shown = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof BaseFragment && f.isVisible()) {
                assertEquals("one page at a time", null, shown);
                shown = f.getClass();
            }
        return shown;
    }

    @After
    public void noForce() {
        // forceToFrag is static, so leaving it set would steer every later HomeActivity in this
        // test run.
        HomeActivity.forceToFrag = 0;
    }

    @Test
    public void tabsSwitchPagesAndForceToFragPicksOne() {
        assertEquals(HomeFragment.class, shown((HomeActivity) login("xc01")));

        HomeActivity.forceToFrag = HomeActivity.FORCE_TO_TASK;
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = c.get();
        assertEquals(TaskFragment.class, shown(home));
        home.findViewById(R.id.rb_shop).performClick();/* a RadioButton has no click listener */
        assertEquals(ShopFragment.class, shown(home));
        synchronized (server) {/* the home page's figures are still on their way when the screen turns */
            home.findViewById(R.id.rb_home).performClick();
            assertEquals(HomeFragment.class, shown(home));
            home.findViewById(R.id.rb_task).performClick();
            assertEquals(TaskFragment.class, shown(home));

            HomeActivity.forceToFrag = HomeActivity.FORCE_TO_SHOP;
            // Sending a new intent with forceToFrag set checks that an existing activity also
            // switches pages.
            c.newIntent(new Intent(home, HomeActivity.class));
            assertEquals(ShopFragment.class, shown(home));
            c.recreate();/* turned: the restored pages, not new ones over them */
        }
        assertEquals(ShopFragment.class, shown(c.get()));
    }
}
