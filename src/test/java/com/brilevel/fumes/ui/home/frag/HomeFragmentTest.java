/*
 * Robolectric test of the home dashboard fed by a three-shop fake server. It reads the statistic
 * texts, waits for the pies' own request and their growth animation, and reads what the progress
 * bars and pies drew. It then creates a task through ShopHttp, forces a pull-to-refresh and
 * expects the counts to move. Last, it checks that the map and menu shortcuts start their screens
 * and that dashboard tiles switch the bottom tab and the inner tab.
 */
package com.brilevel.fumes.ui.home.frag;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brilevel.fumes.AppTestBase;
import com.brilevel.fumes.http.ShopHttp;
import com.brilevel.fumes.http.callback.ResultDealCallback;
import com.brilevel.fumes.ui.home.HomeActivity;
import com.brilevel.fumes.ui.home.MapActivity;
import com.brilevel.fumes.ui.setting.UserCenterActivity;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;

import online.yyjc.yyjc.R;

import static android.os.Looper.getMainLooper;
import static com.brilevel.fumes.ShopTestKit.drag;
import static com.brilevel.fumes.ShopTestKit.drawn;
import static com.brilevel.fumes.ShopTestKit.serve;
import static com.brilevel.fumes.ShopTestKit.shop;
import static com.brilevel.fumes.ShopTestKit.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppTestBase {
    @Test
    public void showsServerFiguresRefreshesOnPullAndJumps() throws Exception {
        // 1 exceeding (the only one new this month), 1 normal, 1 offline
        server = serve(server, shop(1, 30.2, 120.1, 3.0, 1, 0), shop(2, 30.3, 120.2, 1.0, 1, 0), shop(3, 30.1, 120.3, 1.0, 1, 600));
        // `login` returns a plain Activity; the cast is needed for `getSupportFragmentManager` in
        // `tab`.
        HomeActivity home = (HomeActivity) login("xc01");
        waitFor(() -> text(home, R.id.tv_statistics).equals("餐馆统计（总量：3）"));
        // new in 30 days; exceeding readings yesterday (48 half hours), in 7 and 30 days (3 days of readings)
        assertEquals(asList("1", "48", "145", "145"), asList(text(home, R.id.tv_new), text(home, R.id.tv_yesterday),
                text(home, R.id.tv_day7), text(home, R.id.tv_day30)));
        // Each poll advances the main looper by 1.5 s, longer than the 1.4 s growth, so one poll
        // after the reply the pies show their text.
        waitFor(() -> { // the pies' own request, then they grow in 1.4 s
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
            return !drawn(home.findViewById(R.id.pie_online)).isEmpty();
        });
        // `drawn` lists the texts a view drew; element 0 is each bar's centre figure.
        assertEquals(asList("3", "2", "1"), asList(drawn(home.findViewById(R.id.cpb_total)).get(0),
                drawn(home.findViewById(R.id.cpb_doing)).get(0), drawn(home.findViewById(R.id.cpb_finish)).get(0)));
        assertEquals(asList("在线:2", "离线:1"), drawn(home.findViewById(R.id.pie_online)));
        assertEquals(asList("超标:1", "正常:2"), drawn(home.findViewById(R.id.pie_excess)));

        // a new task for xc01 shows after a pull
        ShopHttp.newTask(home, "2", "3", "复查", new ResultDealCallback<String>(home, false) {
            public void onSuccess(String s) {
            }
        });
        // The server's task list reaches six entries once the new task is stored.
        waitFor(() -> server.tasks().size() == 6);
        SwipeRefreshLayout srl = home.findViewById(R.id.srl);
        // A 400 px drag down on the refresh layout shows its spinner.
        drag(srl, 400);
        assertTrue(srl.isRefreshing());
        // SwipeRefreshLayout calls its listener from View.onAnimationEnd, which Robolectric's animations never call
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
        // Both conditions are needed: the doing count reaches 3 and the spinner has stopped, so
        // the refresh has fully ended.
        waitFor(() -> drawn(home.findViewById(R.id.cpb_doing)).get(0).equals("3") && !srl.isRefreshing());
        // The new task also raises the total from 3 to 4.
        assertEquals("4", drawn(home.findViewById(R.id.cpb_total)).get(0));

        click(home.findViewById(R.id.tv_map));
        assertEquals(MapActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(home.findViewById(R.id.iv_menu));
        assertEquals(UserCenterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(home.findViewById(R.id.v_online)); // to the normal restaurants' tab
        // `tab` returns -1 until the shop fragment and its view exist, so the wait also covers the
        // fragment's creation.
        waitFor(() -> tab(home, R.id.rb_shop) == 1);
        home.findViewById(R.id.rb_home).performClick(); // a radio button has no click listener
        click(home.findViewById(R.id.tv_finish_title)); // to the finished tasks' tab
        waitFor(() -> tab(home, R.id.rb_task) == 1);
        // The bottom radio group follows the jump, so the task button ends up checked.
        assertEquals(R.id.rb_task, ((RadioGroup) home.findViewById(R.id.rg)).getCheckedRadioButtonId());
    }

    /**
     * Fragments are tagged with their radio button's id as a string; the result is the selected
     * inner tab's index, or -1 if no view exists yet.
     */
    private static int tab(HomeActivity act, int tabButton) {
        Fragment f = act.getSupportFragmentManager().findFragmentByTag(String.valueOf(tabButton));
        return f == null || f.getView() == null ? -1 : ((TabLayout) f.getView().findViewById(R.id.tl)).getSelectedTabPosition();
    }
}
