/*
 * Robolectric test of the task record list opened from a restaurant's detail screen. Position 0 of
 * the list is a search header with date and time fields. The test sets a range through the picker
 * wheels, searches twice and pulls past the end. It then reports its own open task through the
 * form and feeds the result back, and finally opens another task's photos.
 */
package com.brilevel.fumes.ui.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brilevel.fumes.AppTestBase;
import com.brilevel.fumes.ui.PhotoActivity;

import org.junit.Test;

import java.util.Date;

import online.yyjc.yyjc.R;

import static com.brilevel.fumes.ui.home.Screens.day;
import static com.brilevel.fumes.ui.home.Screens.detail;
import static com.brilevel.fumes.ui.home.Screens.item;
import static com.brilevel.fumes.ui.home.Screens.itemText;
import static com.brilevel.fumes.ui.home.Screens.pick;
import static com.brilevel.fumes.ui.home.Screens.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskRecordActivityTest extends AppTestBase {
    @Test
    public void searchesARangeReportsOwnTaskAndShowsPhotos() {
        ShopDetailActivity shop = detail("xc01", "2");
        click(shop.findViewById(R.id.tv_task));
        TaskRecordActivity act = next(shop);
        RecyclerView rv = act.findViewById(R.id.rv);
        // The header is the first child to appear, so a non-empty list means it can be used.
        waitFor(() -> rv.getChildCount() > 0);
        View h = rv.getChildAt(0);
        // `day(-1)` returns {year, month 1-12, day}, which feed the year, month and day wheels in
        // that order.
        pick(h.findViewById(R.id.tv_day_start), day(-1));
        // Turns the hour and minute wheels, so the start time is 00:00.
        pick(h.findViewById(R.id.tv_start), 0, 0);
        pick(h.findViewById(R.id.tv_day_end), day(0));
        pick(h.findViewById(R.id.tv_end), 23, 59);
        click(h.findViewById(R.id.tv_search));
        // Counts include the header, so 2 means header plus one task.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);/* xc01's open task of three hours ago */
        pick(h.findViewById(R.id.tv_day_start), day(-8));
        click(h.findViewById(R.id.tv_search));
        // Widening the start to eight days back adds a second task, so the count is 3.
        waitFor(() -> rv.getAdapter().getItemCount() == 3);/* and xc02's finished one of a week ago */
        assertEquals("加载完成", pullUp(rv));
        // The load-more fetched nothing new.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("RW1", itemText(rv, 1, R.id.tv_id));
        assertEquals("进行中", itemText(rv, 1, R.id.tv_type));
        // Only the user's own open task offers the report button; the other task hides it.
        assertEquals(View.VISIBLE, item(rv, 1).findViewById(R.id.tv_form).getVisibility());/* own open task */
        assertEquals(View.GONE, item(rv, 2).findViewById(R.id.tv_form).getVisibility());

        click(item(rv, 1).findViewById(R.id.tv_form));
        // The form is started for a result, so its intent is peeked from the for-result queue and
        // kept for `receiveResult`.
        Intent toForm = shadowOf(act).peekNextStartedActivityForResult().intent;
        TaskFormActivity form = next(act);
        click(form.findViewById(R.id.bt));
        assertEquals("请填写任务完成总结", toast());
        type(form, R.id.et_result, "已督促清洗");
        click(form.findViewById(R.id.bt));
        waitFor(form::isFinishing);
        // The result is delivered by hand; after that, item 1 must show the finished state.
        shadowOf(act).receiveResult(toForm, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals("已完成", itemText(rv, 1, R.id.tv_type));
        // `%<t` reuses the same Date, giving a four-digit year, then a two-digit month and day,
        // joined by slashes.
        assertTrue(itemText(rv, 1, R.id.tv_end).startsWith(String.format("%tY/%<tm/%<td", new Date())));
        assertEquals(View.VISIBLE, item(rv, 1).findViewById(R.id.tv_photo).getVisibility());
        assertEquals("已督促清洗", server.tasks().get(0).get("result"));

        click(item(rv, 2).findViewById(R.id.tv_photo));
        Intent photos = shadowOf(act).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photos.getComponent().getClassName());
        // Extra "0" is a JSON array of five nulls.
        assertEquals("[null,null,null,null,null]", photos.getStringExtra("0"));
    }
}
