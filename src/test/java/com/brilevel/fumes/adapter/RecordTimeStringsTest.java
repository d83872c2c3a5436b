/*
 * Logs in, opens three record screens and sets dates and times in the header row of each list with
 * the shared pick helper. It checks the texts shown there and the start and end strings each
 * adapter's holder builds from them.
 */
package com.brilevel.fumes.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brilevel.fumes.AppTestBase;
import com.brilevel.fumes.ui.home.ClearRecordActivity;
import com.brilevel.fumes.ui.home.FumeRecordActivity;
import com.brilevel.fumes.ui.home.TaskRecordActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import online.yyjc.yyjc.R;

import static com.brilevel.fumes.ui.home.Screens.pick;
import static org.junit.Assert.assertEquals;

public class RecordTimeStringsTest extends AppTestBase {
    private static RecyclerView list(Class<? extends Activity> cls) {
        // The extra "0"="1" is passed to each screen as it stands; the list fills asynchronously,
        // so the helper waits for its first child.
        RecyclerView rv = open(cls, new Intent().putExtra("0", "1")).findViewById(R.id.rv);
        waitFor(() -> rv.getChildCount() > 0);
        return rv;
    }

    private static String text(View header, int id) {
        return ((TextView) header.findViewById(id)).getText().toString();
    }

    @Test
    public void headerTextsAndTheTimesSearched() {
        login("xc01");
        RecyclerView rv = list(FumeRecordActivity.class);
        // Child 0 is the header row that holds the pickers.
        View h = rv.getChildAt(0);
        // The device text arrives after the row appears, so the test waits for it before reading
        // the default day, which is today as yyyy/MM/dd.
        waitFor(() -> text(h, R.id.tv_device).length() > 0);
        assertEquals(new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(new Date()), text(h, R.id.tv_day));
        pick(h.findViewById(R.id.tv_day), 2024, 2, 29);
        pick(h.findViewById(R.id.tv_start), 7, 5);
        pick(h.findViewById(R.id.tv_end), 21, 30);
        // The screen shows picks as yyyy/MM/dd and zero-padded HH:mm, so 7:05 becomes 07:05. The
        // holder builds yyyy-MM-dd HH:mm strings, and both use the single picked day.
        assertEquals("2024/02/29 07:05 21:30", text(h, R.id.tv_day) + " " + text(h, R.id.tv_start) + " " + text(h, R.id.tv_end));
        FumeRecordAdapter.FumeHolder fume = ((FumeRecordAdapter) rv.getAdapter()).getPickHolder();
        assertEquals("2024-02-29 07:05 - 2024-02-29 21:30", fume.getStartStr() + " - " + fume.getEndStr());

        View t = list(TaskRecordActivity.class).getChildAt(0);
        // Task records have separate start and end days, which may cross a year: 31 Dec 2023 00:00
        // to 1 Jan 2024 23:59.
        pick(t.findViewById(R.id.tv_day_start), 2023, 12, 31);
        pick(t.findViewById(R.id.tv_start), 0, 0);
        pick(t.findViewById(R.id.tv_day_end), 2024, 1, 1);
        pick(t.findViewById(R.id.tv_end), 23, 59);
        assertEquals("2023/12/31 2024/01/01", text(t, R.id.tv_day_start) + " " + text(t, R.id.tv_day_end));
        // The adapter is reached through the row's parent list.
        TaskRecordAdapter.TaskHolder task = ((TaskRecordAdapter) ((RecyclerView) t.getParent()).getAdapter()).getTaskHolder();
        assertEquals("2023-12-31 00:00 - 2024-01-01 23:59", task.getStartStr() + " - " + task.getEndStr());

        View c = list(ClearRecordActivity.class).getChildAt(0);
        pick(c.findViewById(R.id.tv_day_start), 2024, 3, 1);
        pick(c.findViewById(R.id.tv_day_end), 2024, 3, 2);
        // Clear records take only days: the start string gets 00:00 on the start day, and the end
        // string gets 24:00 on the end day.
        ClearRecordAdapter.ClearHolder clear = ((ClearRecordAdapter) ((RecyclerView) c.getParent()).getAdapter()).getClearHolder();
        assertEquals("2024-03-01 00:00 - 2024-03-02 24:00", clear.getStartStr() + " - " + clear.getEndStr());
    }
}
