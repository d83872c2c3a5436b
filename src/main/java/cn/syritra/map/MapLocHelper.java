/*
 * Wraps an AMap location client whose life is tied to an activity or a service. Each constructor
 * builds the client and registers a listener that, on destroy, stops locating, drops the callback
 * and destroys the client. start or startForNavi installs a LocCallback and starts locating. Every
 * fix or error from the client goes through onGetLocation, which logs it and forwards it to the
 * current callback if one is set. stop clears the callback before stopping the client.
 */
package cn.syritra.map;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.os.Bundle;

import cn.syritra.applib.app.ActListener;
import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.app.BaseService;
import cn.syritra.applib.app.SerListener;
import cn.syritra.applib.log.LogUtils;
import cn.syritra.map.callback.LocCallback;
import cn.syritra.map.callback.LocNAVICallbackImpl;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.Locale;

public class MapLocHelper {

    private static final String TAG = MapLocHelper.class.getSimpleName();

    // ------------  定位相关
    private int delayTime = 2000;
    /**
     * Holds one receiver at a time; start, startForNavi and stop each replace it, and results
     * arriving while it is null are only logged.
     */
    private LocCallback callback;
    private final AMapLocationClient mLocationClient;

    /**
     * Keeps the navigation callback created by startForNavi, which is also installed as callback.
     */
    private LocNAVICallbackImpl locCallback;

    /**
     * The activity form keeps the default 2000 ms interval.
     */
    public MapLocHelper(BaseActivity act, boolean onceLoc) {
        mLocationClient = init(act.getApplication(), onceLoc);
        // The listener tears everything down on ON_DESTROY and unregisters itself first.
        act.addListener(new ActListener() {
            @Override
            public void onActStatChange(BaseActivity bindAct, int stat, Bundle savedInstanceState) {
                if (stat == ActListener.ON_DESTROY) {
                    bindAct.removeListener(this);
                    stop();
                    callback = null;
                    // Runs after stop so locating has ended before the client is destroyed.
                    mLocationClient.onDestroy();
                }
            }
        });
    }

    public MapLocHelper(BaseService ser, int delayTime, boolean onceLoc) {
        // This must be assigned before init, because init reads delayTime for the interval;
        // passing 5000 gives a 5000 ms interval.
        this.delayTime = delayTime;
        mLocationClient = init(ser.getApplication(), onceLoc);
        ser.addListener(new SerListener() {
            @Override
            public void onSerStatChange(BaseService bindSer, int stat) {
                // 4: service destroy
                if (stat == 4) {
                    // Status 4 is handled like the activity's destroy: unregister, stop, drop the
                    // callback and destroy the client.
                    bindSer.removeListener(this);
                    stop();
                    callback = null;
                    mLocationClient.onDestroy();
                }
            }
        });
    }

    public MapLocHelper setBackgroundNotification(int id, Notification n) {

        // Passes the notification id and the notification to the client for background locating.
        mLocationClient.enableBackgroundLocation(id, n);
        return this;
    }

    public MapLocHelper setForegroundNotification() {

        //关闭后台定位并移除通知
        mLocationClient.disableBackgroundLocation(true);
        return this;
    }

    /**
     * Builds the client with high accuracy and addresses. With onceLoc true it makes a single fix
     * using the latest result; with false it locates repeatedly every delayTime ms. Cached
     * locations are allowed, and the HTTP timeout is 3000 ms.
     */
    private AMapLocationClient init(Application app, boolean onceLoc) {


        //声明mLocationOption对象
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息（默认返回地址信息，高精度模式下有效）
        mLocationOption.setNeedAddress(true);
        // 设置是否单次定位
        mLocationOption.setOnceLocation(onceLoc);
        //设置是否获取最新的定位结果
        mLocationOption.setOnceLocationLatest(onceLoc);
        //设置是否使用缓存定位
        mLocationOption.setLocationCacheEnable(true);
        // 设置定位间隔
        mLocationOption.setInterval(delayTime);
        //设置连接超时
        mLocationOption.setHttpTimeOut(3000L);
        AMapLocationClient mLocationClient = new AMapLocationClient(app);
        //设置定位回调监听
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // A null location is ignored, so the callback hears nothing for it.
                if (null != location) {
                    if (location.getErrorCode() == 0) {

                        double lat = location.getLatitude();
                        double lon = location.getLongitude();
                        String address = location.getAddress();

                        // On error code 0 the fix is reported as a success with its coordinates
                        // and address.
                        onGetLocation(true, lat, lon, address);
                    } else {
                        //定位失败
                        LogUtils.e("AmapError", "location Error, ErrCode:"
                                + location.getErrorCode() + ", errInfo:"
                                + location.getErrorInfo());

                        // Failures are reported with false, coordinates 0, 0 and a null address.
                        onGetLocation(false, 0, 0, null);
                    }
                }
            }
        });
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        return mLocationClient;
    }

    public MapLocHelper start(LocCallback callback) {
        // Replaces any earlier callback, including one set by startForNavi.
        this.callback = callback;

        mLocationClient.startLocation();
        return this;
    }

    public MapLocHelper startForNavi(Context ctx, double endLatitude, double endLongitude, String address) {
        locCallback = new LocNAVICallbackImpl(ctx, endLatitude, endLongitude, address);

        callback = locCallback;

        mLocationClient.startLocation();
        return this;
    }

    public void stop() {
        // Clearing the callback first means nothing is delivered even if a result is already in
        // flight.
        this.callback = null;

        mLocationClient.stopLocation();
    }

    private void onGetLocation(boolean b, double lat, double lon, String address) {
        // %f prints six decimals, so 39.9 shows as 39.900000.
        LogUtils.d(TAG, String.format(Locale.CHINA, "lat-%f,lon-%f,%s", lat, lon, address));

        if (callback != null)
            callback.onGetLocation(b, lat, lon, address);
    }
}
