/*
 * Opens a shop's cleaning records and widens the search's start day from six to thirty days back,
 * checking the counts the list shows. It checks that a pull-up at the end loads nothing more. It
 * also checks that a record's after-photo opens PhotoActivity, and that the clickable span on the
 * phone number opens the dialer with that number.
 */
package com.brilevel.fumes.ui.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.brilevel.fumes.AppTestBase;
import com.brilevel.fumes.ui.PhotoActivity;

import org.junit.Test;

import online.yyjc.yyjc.R;

import static com.brilevel.fumes.ui.home.Screens.day;
import static com.brilevel.fumes.ui.home.Screens.detail;
import static com.brilevel.fumes.ui.home.Screens.item;
import static com.brilevel.fumes.ui.home.Screens.itemText;
import static com.brilevel.fumes.ui.home.Screens.pick;
import static com.brilevel.fumes.ui.home.Screens.pullUp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ClearRecordActivityTest extends AppTestBase {
    @Test
    public void searchesARangeShowsPhotosAndCalls() {
        ShopDetailActivity shop = detail("xc01", "2");
        click(shop.findViewById(R.id.tv_clear));
        ClearRecordActivity act = next(shop);
        RecyclerView rv = act.findViewById(R.id.rv);
        waitFor(() -> rv.getChildCount() > 0);
        // The first child is the search header, which holds the date fields and the search button.
        View h = rv.getChildAt(0);
        pick(h.findViewById(R.id.tv_day_start), day(-6));
        click(h.findViewById(R.id.tv_search));
        // The count includes the header at position 0, so two means one record falls in the range.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);/* the cleaning of five days ago */
        assertEquals("更换净化器滤网", itemText(rv, 1, R.id.tv_remark));
        pick(h.findViewById(R.id.tv_day_start), day(-30));
        click(h.findViewById(R.id.tv_search));
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        // pullUp returns the footer's text. A finished load with the count still at 3 means there
        // was no further page.
        assertEquals("加载完成", pullUp(rv));
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("西湖清洁工程队", itemText(rv, 2, R.id.tv_company));

        click(item(rv, 2).findViewById(R.id.iv_after));
        Intent photos = shadowOf(act).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals("1", photos.getStringExtra("1"));

        TextView phone = item(rv, 2).findViewById(R.id.tv_phone);
        ((Spanned) phone.getText()).getSpans(0, phone.length(), ClickableSpan.class)[0].onClick(phone);
        Intent call = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13700000001", call.getDataString());
    }
}
