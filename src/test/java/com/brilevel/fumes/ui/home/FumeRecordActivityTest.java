/*
 * Opens a shop's fume records and searches yesterday, from 00:00 to 23:59, for the first device.
 * It checks that results arrive newest first in pages of ten and that a pull-up adds the next ten.
 * It also checks that the second device gives no records for that day. Counts include the search
 * header at position 0, so 11 means ten records and 21 means twenty.
 */
package com.brilevel.fumes.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brilevel.fumes.AppTestBase;

import org.junit.Test;

import java.util.Locale;

import online.yyjc.yyjc.R;

import static com.brilevel.fumes.ui.home.Screens.day;
import static com.brilevel.fumes.ui.home.Screens.detail;
import static com.brilevel.fumes.ui.home.Screens.itemText;
import static com.brilevel.fumes.ui.home.Screens.pick;
import static com.brilevel.fumes.ui.home.Screens.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FumeRecordActivityTest extends AppTestBase {
    @Test
    public void searchesADayOfADeviceAndLoadsMore() {
        ShopDetailActivity shop = detail("xc01", "1");
        click(shop.findViewById(R.id.tv_fume));
        FumeRecordActivity act = next(shop);
        RecyclerView rv = act.findViewById(R.id.rv);
        waitFor(() -> rv.getChildCount() > 0);
        View h = rv.getChildAt(0);/* the search header */
        TextView device = h.findViewById(R.id.tv_device);
        waitFor(() -> "YJ330106001".equals(device.getText().toString()));

        pick(h.findViewById(R.id.tv_day), day(-1));
        pick(h.findViewById(R.id.tv_start), 0, 0);
        pick(h.findViewById(R.id.tv_end), 23, 59);
        click(h.findViewById(R.id.tv_search));
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        // Builds yesterday's date prefix in the form yyyy/MM/dd from the year, month and day parts
        // that day returns.
        String y = String.format(Locale.CHINA, "%04d/%02d/%02d ", day(-1)[0], day(-1)[1], day(-1)[2]);
        assertTrue(itemText(rv, 1, R.id.tv_time).startsWith(y + "23:"));
        assertEquals("YJ330106001", itemText(rv, 10, R.id.tv_id));

        pullUp(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 21);
        // The twentieth record is still from yesterday but earlier, at 14:xx, as the rows run from
        // newest to oldest.
        assertTrue(itemText(rv, 20, R.id.tv_time).startsWith(y + "14:"));

        pick(device, 1);/* the second device stopped reporting three days ago */
        assertEquals("YJ330106002", device.getText().toString());
        click(h.findViewById(R.id.tv_search));
        // A count of one is the header alone, so no records came back.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
    }
}
