/*
 * Robolectric test of the restaurant list pages inside the shop tab. It grants location permission
 * but starts with no fix, so the exceeding page shows a failure toast and stays empty. After a fix
 * it refreshes, expects a first page of 10, and pages in the remaining item. Selecting the second
 * tab loads the normal shops.
 */
package com.brilevel.fumes.ui.home.frag;

import android.Manifest;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brilevel.fumes.AppTestBase;
import com.brilevel.fumes.ui.home.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import online.yyjc.yyjc.R;

import static com.brilevel.fumes.ShopTestKit.drag;
import static com.brilevel.fumes.ShopTestKit.locate;
import static com.brilevel.fumes.ShopTestKit.serve;
import static com.brilevel.fumes.ShopTestKit.shop;
import static com.brilevel.fumes.ShopTestKit.text;
import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ShopListFragmentTest extends AppTestBase {
    @SuppressWarnings("unchecked")
    @Test
    public void listsNearestFirstAfterLocatingPagesAndFailsWithoutFix() throws Exception {
        // A generic array cannot be created directly, hence the raw `Map[]` and the suppressed
        // warning.
        Map<String, Object>[] shops = new Map[13]; // 11 exceeding, 餐馆11 the nearest; 2 normal
        // Shop i sits at latitude 30 + 0.01·(14 − i): shop 11 is at 30.03, shop 1 is farthest at
        // 30.13, and shop 13 is at 30.01; only shops 1-11 get 3.0.
        for (int i = 1; i <= 13; i++) shops[i - 1] = shop(i, 30 + 0.01 * (14 - i), 120, i <= 11 ? 3.0 : 1.0, 1, 0);
        server = serve(server, shops);
        // With the permission granted, the list waits for a location instead of asking for one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = (HomeActivity) login("xc01");
        click(home.findViewById(R.id.v_excess)); // the dashboard's jump to the exceeding restaurants
        waitFor(() -> "定位失败，请重试".equals(toast())); // no fix yet
        View shopTab = home.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_shop)).getView();
        ViewPager vp = shopTab.findViewById(R.id.vp);
        // Page 0 of the pager adapter is the exceeding list.
        View exceeding = ((FragmentPagerAdapter) vp.getAdapter()).getItem(0).getView();
        RecyclerView rv = exceeding.findViewById(R.id.rv);
        assertEquals(0, rv.getAdapter().getItemCount());

        locate(30, 120);
        drag(exceeding, 300); // pull down: refresh
        // 11 exceeding shops fill a first page of 10.
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        // 0.03° of latitude is about 3.3 km, the distance shown for shop 11; "1/1" joins the
        // excess count and the total.
        assertEquals(asList("餐馆11", "3.3km", "1/1"), asList(text(rv, 0, R.id.tv_name), text(rv, 0, R.id.tv_distance),
                text(rv, 0, R.id.tv_excess_num) + text(rv, 0, R.id.tv_excess_total)));
        rv.scrollToPosition(9);
        // Idling lets the scroll lay out, so the pull that follows starts at the list's end.
        shadowOf(getMainLooper()).idle();
        drag(exceeding, -300); // pull up at the end: next page
        // The second page brings in the one remaining exceeding shop.
        waitFor(() -> rv.getAdapter().getItemCount() == 11);

        ((TabLayout) shopTab.findViewById(R.id.tl)).getTabAt(1).select(); // normal ones, loaded when shown
        RecyclerView normal = ((FragmentPagerAdapter) vp.getAdapter()).getItem(1).getView().findViewById(R.id.rv);
        // Shop 13 is at 30.01, nearer than shop 12, so it comes first.
        waitFor(() -> normal.getAdapter().getItemCount() == 2);
        assertEquals(asList("餐馆13", "0/1"), asList(text(normal, 0, R.id.tv_name),
                text(normal, 0, R.id.tv_excess_num) + text(normal, 0, R.id.tv_excess_total)));
    }
}
