// Stand-in for AMap's MyLocationStyle (how the map's my-location layer behaves): written for this project
// from its callers. The LOCATION_TYPE_FOLLOW / _LOCATION_ROTATE types move the camera to the device's
// position, the _NO_CENTER ones only show it.
package com.amap.api.maps.model;

public class MyLocationStyle {
    public static final int LOCATION_TYPE_FOLLOW = 2;
    public static final int LOCATION_TYPE_LOCATION_ROTATE = 4;
    public static final int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER = 5;
    public static final int LOCATION_TYPE_FOLLOW_NO_CENTER = 6;

    private int type = LOCATION_TYPE_LOCATION_ROTATE;

    /** Accepted: the layer locates once each time it is switched on or restyled. */
    public MyLocationStyle interval(long interval) {
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }

    public int getMyLocationType() {
        return type;
    }
}
