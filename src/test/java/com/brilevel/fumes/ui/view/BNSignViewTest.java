package com.brilevel.fumes.ui.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;

import com.brilevel.fumes.ShopTestKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BNSignViewTest {
    /** Taps the given cell (0 = top left, 7 a row, Sunday first) of the shown month of so many rows. */
    public static void tap(BNSignView sv, int cell, int rows) {
        // Lays the view out and draws it once before tapping.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));/* a frame: layout */
        sv.draw(new Canvas(Bitmap.createBitmap(sv.getWidth(), sv.getHeight(), Bitmap.Config.ARGB_8888)));
        // Taps the cell's centre: column cell % 7, row cell / 7, e.g. cell 9 with 5 rows at
        // 700x600 is (250, 180).
        ShopTestKit.tap(sv, (cell % 7 + 0.5f) * sv.getWidth() / 7, (cell / 7 + 0.5f) * sv.getHeight() / rows);
    }

    @Test
    public void monthStartsOnItsWeekdayWithItsDayCount() {
        Activity act = Robolectric.setupActivity(Activity.class);
        BNSignView sv = new BNSignView(act);
        act.setContentView(sv, new ViewGroup.LayoutParams(700, 600));
        // An array so the lambda can write to it; -1 until the first tap.
        int[] got = {-1};
        sv.listener((v, info, d) -> got[0] = d);
        // {year, month, weekday of the 1st (0 Sunday), days, rows}
        for (int[] m : new int[][]{{2024, 2, 4, 29, 5}, {2023, 2, 3, 28, 5}, {2024, 6, 6, 30, 6}, {2024, 9, 0, 30, 5}}) {
            sv.set(m[0], m[1]).notifySetChange();
            for (int k : new int[]{-1, 0, m[3] - 1, m[3]}) { /* the cells before the 1st, of the 1st, the last, after it */
                // A month that starts on Sunday has no cell before the 1st.
                if (m[2] + k < 0) continue;
                tap(sv, m[2] + k, m[4]);
                // Blank cells report 0 and day cells report their day.
                assertEquals(k < 0 || k == m[3] ? 0 : k + 1, got[0]);
            }
        }
        act.setContentView(sv, new ViewGroup.LayoutParams(703, 605));/* not a multiple of 7 nor of 5 rows */
        // August 2024 starts on Thursday, and 4 blanks plus 31 days fill all 35 cells, so the
        // bottom-right cell is the 31st.
        sv.set(2024, 8).notifySetChange();
        tap(sv, 0, 5);/* lays it out: a blank cell */
        ShopTestKit.tap(sv, 702, 604);/* the last pixel: still the last cell, the 31st */
        assertEquals(31, got[0]);
    }
}
