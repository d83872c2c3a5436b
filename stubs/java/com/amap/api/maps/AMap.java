// Stand-in for AMap's AMap controller (the real one drives a native OpenGL renderer): written for this
// project from its callers. Keeps a MapView's camera, markers and my-location layer; the layer's position
// comes from AMapLocationClient, i.e. the platform's last known fix.
package com.amap.api.maps;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private MyLocationStyle style = new MyLocationStyle();
    // AMap's default camera: Beijing, zoom 10
    CameraPosition camera = new CameraPosition(new LatLng(39.904989, 116.405285), 10, 0, 0);
    final List<Marker> markers = new ArrayList<>();
    Marker shown; // the marker whose info window is open
    OnInfoWindowClickListener infoWindowListener;
    boolean myLocationEnabled;
    AMapLocation myLocation;

    AMap(MapView view) {
        this.view = view;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        view.invalidate();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.style = style;
        locate();
    }

    public MyLocationStyle getMyLocationStyle() {
        return style;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        locate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowListener = listener;
    }

    // one fix for the my-location layer; FOLLOW / LOCATION_ROTATE also centre the camera on it
    private void locate() {
        if (!myLocationEnabled)
            return;
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        option.setNeedAddress(false);
        AMapLocationClient client = new AMapLocationClient(view.getContext());
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location.getErrorCode() != 0 || !myLocationEnabled)
                    return;
                myLocation = location;
                int type = style.getMyLocationType();
                if (type == MyLocationStyle.LOCATION_TYPE_FOLLOW || type == MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE)
                    camera = new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()),
                            camera.zoom, camera.tilt, camera.bearing);
                view.invalidate();
            }
        });
        client.startLocation();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }
}
