/*
 * Opens the device state list from the detail screen of the first shop, reached after setting the
 * location near that shop. It checks the first page of ten rows and the first row's fields. It
 * then pulls up at the end to load the remaining two of twelve. The test server is replaced with
 * one holding a single shop.
 */
package com.brilevel.fumes.ui.home;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brilevel.fumes.AppTestBase;

import org.junit.Test;

import online.yyjc.yyjc.R;

import static android.os.Looper.getMainLooper;
import static com.brilevel.fumes.ShopTestKit.drag;
import static com.brilevel.fumes.ShopTestKit.locate;
import static com.brilevel.fumes.ShopTestKit.openFirstShop;
import static com.brilevel.fumes.ShopTestKit.serve;
import static com.brilevel.fumes.ShopTestKit.shop;
import static com.brilevel.fumes.ShopTestKit.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceStateActivityTest extends AppTestBase {
    @Test
    public void listsDeviceStatesPageByPage() throws Exception {
        server = serve(server, shop(1, 30.01, 120, 3.0, 12, 0));
        locate(30, 120);
        ShopDetailActivity detail = openFirstShop(login("xc01"));
        // The state button is only tapped once it has become enabled.
        waitFor(() -> detail.findViewById(R.id.tv_state).isEnabled());
        click(detail.findViewById(R.id.tv_state));
        DeviceStateActivity act = next(detail);
        RecyclerView rv = act.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals(asList("设备状态", "MN101", "超标", "开启"), asList(text(act, R.id.tv_title), text(rv, 0, R.id.tv_id),
                text(rv, 0, R.id.tv_type), text(rv, 0, R.id.tv_wind)));
        // Passing the text as the message shows the full state text if the prefix check fails.
        assertTrue(text(rv, 0, R.id.tv_state), text(rv, 0, R.id.tv_state).startsWith("在线（在线"));

        // Scrolling to the last of the ten rows lets the upward drag reach the load-more footer.
        rv.scrollToPosition(9);
        shadowOf(getMainLooper()).idle();
        drag(act.findViewById(R.id.srl), -300);
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
    }
}
