/*
 * Checks that logging in starts LocService in the foreground and that the service posts the
 * current GPS fix to the test server. A new fix is posted after sixty seconds of main-looper time,
 * and logging out stops the service. Fixes are fed in through Robolectric's shadow
 * LocationManager. The service is built by hand from the intent that login started, because
 * Robolectric only records started services.
 */
package com.brilevel.fumes.service;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.brilevel.fumes.AppTestBase;
import com.brilevel.fumes.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import online.yyjc.yyjc.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LocServiceTest extends AppTestBase {
    /**
     * Pushes a GPS fix through the shadow location manager. It is called before login, so the
     * first report already has a position to send.
     */
    private static void fix(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    @Test
    public void sendsThePatrolLocationEveryMinuteUntilLogout() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        fix(30.2741, 120.1551);
        Activity home = login("xc01");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocService.class.getName(), started.getComponent().getClassName());
        // Starts the service with no flags and start id 1, as for a first start.
        ServiceController<LocService> service = Robolectric.buildService(LocService.class, started).create().startCommand(0, 1);
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("巡查定位服务运行中", n.extras.getString(Notification.EXTRA_TITLE));

        waitFor(() -> server.lastLocation("xc01") != null);
        assertEquals(30.2741, (Double) server.lastLocation("xc01").get("lat"), 1e-9);
        assertEquals(120.1551, (Double) server.lastLocation("xc01").get("lon"), 1e-9);
        fix(30.2870, 120.1300);
        // Advances the main looper by a minute so the next scheduled report runs and picks up the
        // second fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor(() -> server.lastLocation("xc01").get("lat").equals(30.2870));
        assertEquals(120.1300, (Double) server.lastLocation("xc01").get("lon"), 1e-9);

        click(home.findViewById(R.id.iv_menu));
        Activity center = next(home);
        click(center.findViewById(R.id.tv_logout));
        waitFor(() -> !Constant.isLoggedIn());
        // Logging out must also stop the service that login started.
        assertEquals(LocService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
