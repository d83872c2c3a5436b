/*
 * Drives ResultDealCallbackList through the refresh layout of a real paged screen, against the
 * local test server. A refresh replaces the list, and each load-more appends the next page of
 * five. A short or empty page stops the growth. A server refusal or a server that does not answer
 * leaves the list as it was and shows a toast. Both callbacks are bound by set to the same list
 * and adapter, so each request writes into the list that the adapter shows.
 */
package com.brilevel.fumes.http.callback;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.syritra.applib.other.PageUtils;

import com.brilevel.fumes.AppTestBase;
import com.brilevel.fumes.adapter.DeviceStateAdapter;
import com.brilevel.fumes.bean.DeviceState;
import com.brilevel.fumes.http.ShopHttp;
import com.brilevel.fumes.ui.home.DeviceStateActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import online.yyjc.yyjc.R;

import static android.os.Looper.getMainLooper;
import static com.brilevel.fumes.ShopTestKit.drag;
import static com.brilevel.fumes.ShopTestKit.serve;
import static com.brilevel.fumes.ShopTestKit.shop;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ResultDealCallbackListTest extends AppTestBase {
    /**
     * The list starts with one stale item, so a count of five after the first refresh proves that
     * the callback cleared the list before filling it; appending would give six.
     */
    private final List<DeviceState> list = new ArrayList<>(asList(new DeviceState())); // one stale item
    /**
     * The id is held in a one-element array so the anonymous listener reads the current value on
     * each request.
     */
    private final String[] shopId = {"1"};

    @Test
    public void refreshReplacesMoreAppendsShortPageEndsErrorsFail() throws Exception {
        server = serve(server, shop(1, 30, 120, 1.0, 12, 0));
        login("xc01");
        DeviceStateActivity act = open(DeviceStateActivity.class, new Intent().putExtra("0", "1")); // a paged screen as host
        SmartRefreshLayout srl = act.findViewById(R.id.srl);
        RecyclerView rv = act.findViewById(R.id.rv);
        // The test waits for the host's own first load, so that late response cannot land after
        // the test swaps in its own adapter.
        waitFor(() -> rv.getAdapter().getItemCount() == 10); // its own first load done
        DeviceStateAdapter adapter = new DeviceStateAdapter(list);
        rv.setAdapter(adapter);
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            public void onRefresh(RefreshLayout l) {
                ShopHttp.devices(act, 0, 5, shopId[0], new ResultDealCallbackList<DeviceState>(srl, TypeSRL.REFRESH) {}.set(list, adapter));
            }

            public void onLoadMore(RefreshLayout l) {
                // The page asked for is derived from the current list size, so each load-more
                // requests the page after the items already held.
                ShopHttp.devices(act, PageUtils.next(list.size(), 5), 5, shopId[0],
                        new ResultDealCallbackList<DeviceState>(srl, TypeSRL.LOAD_MORD) {}.set(list, adapter));
            }
        });
        TextView header = (TextView) srl.getChildAt(0), footer = (TextView) srl.getChildAt(srl.getChildCount() - 1);

        srl.autoRefresh();
        waitFor(() -> header.getText().equals("刷新完成"));
        assertEquals(asList(5, "MN101"), asList(adapter.getItemCount(), list.get(0).getMn()));
        // Each expected size is a running total of pages of five: 5+5 gives 10, then 10+2 gives
        // 12, and the empty fourth page leaves it at 12.
        for (int size : new int[]{10, 12, 12}) { // pages 2, 3 (short: 2 items), 4 (empty)
            more(rv, srl);
            waitFor(() -> footer.getText().equals("加载完成"));
            assertEquals(size, adapter.getItemCount());
        }
        assertEquals("MN112", list.get(11).getMn());

        shopId[0] = "99"; // refused by the server
        srl.autoRefresh();
        waitFor(() -> header.getText().equals("刷新失败"));
        assertEquals(asList("餐馆不存在", 12), asList(toast(), adapter.getItemCount()));
        // Stopping the server sends the load-more down the network-failure path, which must also
        // keep all 12 items.
        server.stop(); // no answer at all
        more(rv, srl);
        waitFor(() -> footer.getText().equals("加载失败"));
        assertEquals(asList("网络连接失败，请检查网络", 12), asList(toast(), adapter.getItemCount()));
    }

    /**
     * Idles the looper so pending layout settles, then scrolls past the end before dragging up.
     * The upward drag then reaches the load-more footer instead of only scrolling the list.
     */
    private static void more(RecyclerView rv, SmartRefreshLayout srl) {
        shadowOf(getMainLooper()).idle();
        rv.scrollBy(0, 100000); // to the list's end
        drag(srl, -300);
    }
}
