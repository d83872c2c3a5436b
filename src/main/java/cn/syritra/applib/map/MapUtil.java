/*
 * Builds navigation URIs for Amap, Baidu Maps and a generic geo: map, then launches the first one
 * the device can resolve.
 */
package cn.syritra.applib.map;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

/**
 * 调起已安装的地图APP导航(高德、百度，或任意支持geo:的地图)
 */
public class MapUtil {

    /**
     * 坐标为高德(gcj02)坐标
     *
     * @return 没有可用的地图APP时返回false
     */
    public static boolean jumpToNAVI(Context ctx, double fromLat, double fromLon, String from,
                                     double toLat, double toLon, String to) {
        // Locale.US keeps a dot as the decimal separator in %f, which prints six decimals, so 30.5
        // becomes 30.500000; names are URI-encoded, and the geo: URI carries only the destination.
        String[] uris = {
                String.format(Locale.US, "amapuri://route/plan/?slat=%f&slon=%f&sname=%s&dlat=%f&dlon=%f&dname=%s&dev=0&t=0",
                        fromLat, fromLon, Uri.encode(from), toLat, toLon, Uri.encode(to)),
                String.format(Locale.US, "baidumap://map/direction?origin=latlng:%f,%f|name:%s&destination=latlng:%f,%f|name:%s&coord_type=gcj02&mode=driving",
                        fromLat, fromLon, Uri.encode(from), toLat, toLon, Uri.encode(to)),
                String.format(Locale.US, "geo:%f,%f?q=%f,%f(%s)", toLat, toLon, toLat, toLon, Uri.encode(to))};
        for (String uri : uris) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Array order sets preference: Amap before Baidu, with geo: last; the first intent
            // that resolves is started and true is returned.
            if (intent.resolveActivity(ctx.getPackageManager()) != null) {
                ctx.startActivity(intent);
                return true;
            }
        }
        return false;
    }
}
