// Stand-in for AMap's AMapLocationClient (the real one locates through AMap's servers): written for this
// project from its callers. The device is Android's own: the position is the platform LocationManager's
// last known fix (GPS, then network), the address the platform Geocoder's (else the coordinates written
// out). Results arrive on the main thread, once or every interval as the option says.
package com.amap.api.location;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private int notificationId;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!option.isOnceLocation())
                main.postDelayed(this, option.getInterval());
            AMapLocation location = locate();
            if (listener != null)
                listener.onLocationChanged(location);
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        main.removeCallbacks(tick);
        main.post(tick);
    }

    public void stopLocation() {
        main.removeCallbacks(tick);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** Shows the notification that stands for the real SDK's foreground location service. */
    public void enableBackgroundLocation(int id, Notification notification) {
        notificationId = id;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }

    public void disableBackgroundLocation(boolean removeNotification) {
        if (removeNotification)
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }

    private AMapLocation locate() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return new AMapLocation(12, "缺少定位权限: ACCESS_FINE_LOCATION / ACCESS_COARSE_LOCATION not granted");
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (fix == null)
            fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (fix == null)
            return new AMapLocation(13, "定位失败: no last known fix from the GPS or network provider");
        return new AMapLocation(fix, option.isNeedAddress() ? address(fix) : "");
    }

    private String address(Location fix) {
        if (Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty() && found.get(0).getAddressLine(0) != null)
                    return found.get(0).getAddressLine(0);
            } catch (IOException e) {
                // geocoder not answering: the coordinates below
            }
        }
        return String.format(Locale.US, "%.6f, %.6f", fix.getLatitude(), fix.getLongitude());
    }
}
