package cn.syritra.map;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

final class CameraInfo {

    // zhong xin dian
    private double lat;
    private double lon;

    // suo fang deng ji
    private float zoom;
    // fu yang jiao
    private float tilt;
    // xuan zhuan jiao
    private float bearing;

    CameraPosition toCP() {
        return new CameraPosition(new LatLng(lat, lon), zoom, tilt, bearing);
    }

    CameraInfo load(CameraPosition cp) {
        this.lat = cp.target.latitude;
        this.lon = cp.target.longitude;
        this.zoom = cp.zoom;
        this.tilt = cp.tilt;
        this.bearing = cp.bearing;
        return this;
    }
}
