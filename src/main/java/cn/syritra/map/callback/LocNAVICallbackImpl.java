/*
 * Turns a location result into a navigation request from the reported position to a destination
 * fixed at construction. A failed fix, or a failed navigation jump, shows a toast instead.
 */
package cn.syritra.map.callback;

import android.content.Context;

import cn.syritra.applib.map.MapUtil;
import cn.syritra.applib.other.ToastUtils;

public class LocNAVICallbackImpl implements LocCallback {
    private final Context ctx;
    private final double toLat;
    private final double toLon;
    private final String to;

    public LocNAVICallbackImpl(Context ctx, double toLat, double toLon, String to) {
        this.ctx = ctx;
        this.toLat = toLat;
        this.toLon = toLon;
        this.to = to;
    }

    @Override
    public void onGetLocation(boolean success, double lat, double lon, String addr) {
        if (success) {
            // A false return from jumpToNAVI leads to a long toast saying no map app is installed.
            if (!MapUtil.jumpToNAVI(ctx, lat, lon, addr, toLat, toLon, to)) {
                ToastUtils.showLong("您未安装任何地图APP，无法发起导航");
            }
        } else {
            ToastUtils.show("定位失败");
        }
    }
}
