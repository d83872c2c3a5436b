/*
 * Drives an AMap MapView. It forwards the host activity's or fragment's lifecycle events to the
 * view, configures the my-location layer, moves the camera, and adds markers whose attached
 * objects are handed back on info window clicks. When the host or the fragment view is destroyed,
 * the camera is saved as JSON in shared preferences. moveToLastOrPos and moveToLastOrLoc read it
 * back and fall back to a given point, or to following the device, when nothing is stored.
 */
package cn.syritra.map;

import android.graphics.BitmapFactory;
import android.os.Bundle;

import cn.syritra.applib.app.ActListener;
import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.app.BaseFragment;
import cn.syritra.applib.app.FragListener;
import cn.syritra.applib.other.JsonUtils;
import cn.syritra.applib.other.SPUtils;
import cn.syritra.applib.other.ViewUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

public class MapViewHelper {

    private static final String TAG = MapViewHelper.class.getSimpleName();

    private final MapView mv;
    private final AMap aMap;
    private final BaseActivity act;

    public MapViewHelper(MapView mv) {
        this.mv = mv;
        aMap = mv.getMap();
        // The activity found for the view supplies the resources that addMark decodes icons from.
        act = ViewUtils.getAct(mv);
    }

    /**
     * mv.onCreate runs only when an ON_CREATE event reaches this listener, so binding has to
     * happen before the host sends it. A null host is ignored.
     */
    public MapViewHelper bindLifeCycle(BaseActivity bindAct) {

        if (bindAct == null)
            return this;

        bindAct.addListener(new ActListener() {
            @Override
            public void onActStatChange(BaseActivity bindAct, int stat, Bundle savedInstanceState) {
                switch (stat) {
                    case ActListener.ON_CREATE:
                        mv.onCreate(savedInstanceState);
                        break;
                    case ActListener.ON_DESTROY:
                        // The camera is saved before mv.onDestroy, while the map can still report
                        // its position.
                        saveCamera();
                        mv.onDestroy();
                        // The listener unregisters itself so that later events no longer reach the
                        // destroyed view.
                        bindAct.removeListener(this);
                        break;

                    case ActListener.ON_RESUME:
                        mv.onResume();
                        break;
                    case ActListener.ON_PAUSE:
                        mv.onPause();
                        break;
                    case ActListener.ON_SAVE_STATE:
                        // Here savedInstanceState is the bundle being written for the outgoing
                        // state.
                        mv.onSaveInstanceState(savedInstanceState);
                        break;
                }
            }
        });
        return this;
    }

    public MapViewHelper bindLifeCycle(BaseFragment bindFrag) {

        if (bindFrag == null)
            return this;

        // For fragments the extra argument is cast to a Bundle on the create and save events.
        bindFrag.addListener(new FragListener() {
            @Override
            public void onFragStatChange(BaseFragment bindFrag, int stat, Object addi) {

                switch (stat) {
                    case FragListener.ON_ACTIVITY_CREATE:
                        mv.onCreate((Bundle) addi);
                        break;
                    // The view is destroyed with the fragment's view, not with the fragment
                    // itself.
                    case FragListener.ON_DESTROY_VIEW:
                        saveCamera();
                        mv.onDestroy();
                        bindFrag.removeListener(this);
                        break;

                    case FragListener.ON_RESUME:
                        mv.onResume();
                        break;
                    case FragListener.ON_PAUSE:
                        mv.onPause();
                        break;
                    case FragListener.ON_SAVE_STATE:
                        mv.onSaveInstanceState((Bundle) addi);
                        break;
                }
            }
        });
        return this;
    }

    /**
     * directEnable picks a ROTATE type, and isNavi picks a type without NO_CENTER. Both true gives
     * LOCATION_TYPE_LOCATION_ROTATE; directEnable alone gives ROTATE_NO_CENTER; isNavi alone gives
     * FOLLOW; neither gives FOLLOW_NO_CENTER.
     */
    public MapViewHelper initMyIcon(boolean isNavi, boolean directEnable) {

        //初始化定位蓝点样式类
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        //设置连续定位间隔
        myLocationStyle.interval(2000);

        if (directEnable) {
            if (isNavi)
                myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
            else
                myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        } else {
            if (isNavi)
                myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW);
            else
                myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER);
        }

        // Applying the style before enabling the layer means the first location shown already uses
        // it.
        aMap.setMyLocationStyle(myLocationStyle);

        //显示定位按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        //启用定位图层
        aMap.setMyLocationEnabled(true);

        return this;
    }

    /**
     * Always uses zoom 13, tilt 0 and bearing 0. animator chooses an animated move over an
     * immediate jump.
     */
    public MapViewHelper move(double lat, double lon, boolean animator) {

        CameraUpdate newCameraPosition = CameraUpdateFactory.newCameraPosition(
                new CameraPosition(new LatLng(lat, lon)
                        , 13, 0, 0));

        if (animator)
            aMap.animateCamera(newCameraPosition);
        else
            aMap.moveCamera(newCameraPosition);

        return this;
    }

    public MapViewHelper moveToLastOrPos(double latPos, double lonPos) {
        // Reads the camera saved by saveCamera under the same preference key.
        CameraInfo cp = JsonUtils.toBean(SPUtils.get(Constant.SP_KEY_MAP_CAMERA, null), CameraInfo.class);
        CameraPosition cameraPosition;
        // Without a saved camera it uses the given point at zoom 13, tilt 0, bearing 0.
        if (cp == null) {

            // 默认位置
            cameraPosition = new CameraPosition(new LatLng(latPos, lonPos)
                    , 13, 0, 0);
        } else {
            // A saved camera wins over the given point and restores zoom, tilt and bearing too.
            cameraPosition = cp.toCP();
        }

        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        return this;
    }

    public MapViewHelper moveToLastOrLoc(boolean navi) {

        CameraInfo cp = JsonUtils.toBean(SPUtils.get(Constant.SP_KEY_MAP_CAMERA, null), CameraInfo.class);

        // Without a saved camera the map is not moved. Instead the current location style switches
        // to ROTATE for navi or FOLLOW otherwise, leaving positioning to the location layer.
        if (cp == null) {

            MyLocationStyle myLocationStyle = aMap.getMyLocationStyle();

            if (navi) {
                myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
            } else {
                myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW);
            }

            aMap.setMyLocationStyle(myLocationStyle);
        } else {

            CameraPosition cameraPosition = cp.toCP();

            // Like moveToLastOrPos, this jumps without animation.
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }

        return this;
    }

    public void saveCamera() {
        // Each call overwrites the one stored camera after flattening the position into a
        // CameraInfo.
        SPUtils.save(Constant.SP_KEY_MAP_CAMERA, JsonUtils.toJson(new CameraInfo().load(aMap.getCameraPosition())));
    }


    /**
     * The icon is decoded from the resource on every call. The anchor puts the bottom centre of
     * the image on the point.
     */
    public MapViewHelper addMark(double lat, double lon, String title, String snippet, int res) {

        MarkerOptions markerOptions = new MarkerOptions()
                .position(new LatLng(lat, lon))
                .title(title)
                .snippet(snippet)
                .draggable(false)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(act.getResources(), res)))
                // 设置锚点，这里把图标最下方的中点对应在经纬度对应的位置
                .anchor(0.5f, 1.0f)
                .setFlat(true);
        aMap.addMarker(markerOptions);
        return this;
    }

    public MapViewHelper addMark(Object content, double lat, double lon, String title, String snippet, int res) {

        MarkerOptions markerOptions = new MarkerOptions()
                .position(new LatLng(lat, lon))
                .title(title)
                .snippet(snippet)
                .draggable(false)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(act.getResources(), res)))
                // 设置锚点，这里把图标最下方的中点对应在经纬度对应的位置
                .anchor(0.5f, 1.0f)
                .setFlat(true);
        // The attached content is what the info window listener later receives; markers from the
        // other addMark carry no object.
        aMap.addMarker(markerOptions).setObject(content);
        return this;
    }

    /**
     * Reacts to info window clicks, not to marker taps. A null listener registers a handler that
     * does nothing.
     */
    public MapViewHelper setMarkerListener(MarkerClickListener l) {

        aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                if (l != null)
                    l.onMarkerClick(marker.getObject());
            }
        });
        return this;
    }

    public AMap getAMap() {
        return aMap;
    }

    /**
     * Exposes the same view the lifecycle forwarding drives.
     */
    public MapView getMapView() {
        return mv;
    }

    public interface MarkerClickListener {
        void onMarkerClick(Object content);
    }
}
