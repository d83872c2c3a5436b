/*
 * Drives the sign-in screen reached through the user center. The first test feeds the location
 * manager a simulated GPS fix and signs. It checks the printed place and the disabled button,
 * pages the months forward and back, and taps yesterday's calendar cell to read that day's place.
 * The second test grants no location permission and expects a failure toast with the spinner
 * closed.
 */
package com.brilevel.fumes.ui.setting;

import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.brilevel.fumes.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;

import online.yyjc.yyjc.R;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.Context.LOCATION_SERVICE;
import static com.brilevel.fumes.ui.setting.Ui.spinning;
import static com.brilevel.fumes.ui.view.BNSignViewTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignActivityTest extends AppTestBase {
    /**
     * Clones c so the caller's calendar is not moved, then formats year-dash-two-digit month;
     * March 2024 with add 1 gives 2024-04, and December with add 1 rolls into January of the next
     * year.
     */
    static String month(Calendar c, int add) {
        Calendar m = (Calendar) c.clone();
        m.add(Calendar.MONTH, add);
        return String.format("%tY-%<tm", m);
    }

    @Test
    public void signsAtTheFixAndShowsDaysOfOtherMonths() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.28);
        fix.setLongitude(120.16);
        shadowOf((LocationManager) app.getSystemService(LOCATION_SERVICE)).simulateLocation(fix);

        Activity home = login("xc01");
        click(home.findViewById(R.id.iv_menu));
        Activity center = next(home);
        click(center.findViewById(R.id.tv_sign));
        SignActivity act = next(center);
        TextView month = act.findViewById(R.id.tv_month), info = act.findViewById(R.id.tv_info),
                sign = act.findViewById(R.id.tv_sign);
        Calendar now = Calendar.getInstance(), yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        waitFor(() -> month(now, 0).equals(month.getText().toString()));
        assertTrue(info.getText().toString().startsWith("签到状态：未签到"));

        click(sign);
        waitFor(() -> info.getText().toString().startsWith("签到状态：已签到"));
        assertTrue(info.getText().toString().endsWith("签到地点：30.280000, 120.160000"));
        assertEquals("已签到", sign.getText().toString());
        assertFalse(sign.isEnabled());
        assertFalse(spinning(act));

        click(act.findViewById(R.id.iv_right));
        waitFor(() -> month(now, 1).equals(month.getText().toString()));
        click(act.findViewById(R.id.iv_left));
        waitFor(() -> month(now, 0).equals(month.getText().toString()));
        // Yesterday falls in the previous month only when today is the 1st, and only then must the
        // calendar page back once more before yesterday's cell is shown.
        if (yesterday.get(Calendar.MONTH) != now.get(Calendar.MONTH)) {
            click(act.findViewById(R.id.iv_left));
            waitFor(() -> month(now, -1).equals(month.getText().toString()));
        }
        Calendar first = (Calendar) yesterday.clone();
        first.set(Calendar.DATE, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so offset counts the blank cells before the 1st
        // in a Sunday-first row; a month starting on Wednesday has offset 3.
        int offset = first.get(Calendar.DAY_OF_WEEK) - 1;
        // Yesterday's cell is offset plus its date minus one; the row count rounds offset plus the
        // month's days up to whole weeks, so offset 3 with 31 days gives (3+31+6)/7 = 5 rows.
        tap(act.findViewById(R.id.sv), offset + yesterday.get(Calendar.DATE) - 1, (offset + first.getActualMaximum(Calendar.DATE) + 6) / 7);
        assertTrue(info.getText().toString().endsWith("签到地点：杭州市西湖区文三路90号"));
    }

    @Test
    public void signWithoutAFixClosesTheSpinner() {
        Activity home = login("xc01");/* no location permission: every fix fails */
        click(home.findViewById(R.id.iv_menu));
        Activity center = next(home);
        click(center.findViewById(R.id.tv_sign));
        SignActivity act = next(center);
        click(act.findViewById(R.id.tv_sign));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));/* the next fix */
        waitFor(() -> "定位失败".equals(toast()));
        assertFalse(spinning(act));
    }
}
