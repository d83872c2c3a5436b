/*
 * Checks that the date helper keeps the day wheel's range in step with the chosen year and month
 * and clamps the day, and that the time helper sets up 24-hour wheels that start at the current
 * time.
 */
package cn.syritra.applib.view;

import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickerHelpersTest {
    private static NumberPicker np() {
        return new NumberPicker(RuntimeEnvironment.getApplication());
    }

    /** Turns the wheel to v as a finger does: the picker tells its listener. */
    private static void turn(NumberPicker np, int v) {
        int old = np.getValue();
        np.setValue(v);
        // setValue alone does not notify the listener, so the listener recorded by the shadow is
        // called by hand with the old and new values.
        shadowOf(np).getOnValueChangeListener().onValueChange(np, old, v);
    }

    @Test
    public void daysFollowTheMonthAndTimeStartsNow() {
        Calendar now = Calendar.getInstance();
        NumberPicker y = np(), m = np(), d = np();
        PickerDateHelper date = new PickerDateHelper(2018, y, m, d);
        assertEquals(2018, y.getMinValue());
        assertEquals(now.get(Calendar.YEAR), y.getMaxValue());
        assertEquals(now.get(Calendar.MONTH) + 1, date.getMonth());
        assertEquals(now.get(Calendar.DAY_OF_MONTH), date.getDay());
        turn(y, 2024);
        turn(m, 1);
        // Day 31 is set directly, so the steps start from the last day of January 2024.
        d.setValue(31);
        int[][] steps = {{2, 0, 29, 29}, {0, 2023, 28, 28}, {4, 0, 30, 28}, {12, 0, 31, 28}};/* month, year, days, day */
        // February 2024 has 29 days, so 31 drops to 29; moving to 2023 gives 28; April allows 30,
        // but the day stays 28 because it is only lowered and never raised back; December behaves
        // the same way.
        for (int[] s : steps) {
            turn(s[0] > 0 ? m : y, s[0] > 0 ? s[0] : s[1]);
            assertEquals(s[2], d.getMaxValue());
            assertEquals(s[3], date.getDay());
        }

        NumberPicker h = np(), min = np(), sec = np();
        PickerTimeHelper time = new PickerTimeHelper(h, min, sec, false);
        assertEquals(23, h.getMaxValue());
        assertEquals(59, min.getMaxValue());
        assertEquals(59, sec.getMaxValue());
        assertEquals(h.getValue(), time.getHour());
        int at = time.getHour() * 60 + time.getMin(), was = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // A minute can pass between the two readings, so the next minute is also accepted, with
        // 1439 wrapping to 0.
        assertTrue(at == was || at == (was + 1) % 1440);
    }
}
