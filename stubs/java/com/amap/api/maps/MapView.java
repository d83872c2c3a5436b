// Stand-in for AMap's MapView (the real one is a native OpenGL renderer): written for this project from
// its callers. A plain View: it draws the device's position and each marker's icon around the camera's
// centre (equirectangular, 256dp per 360 degrees at zoom 0, doubling per zoom level; tilt and bearing
// ignored). Releasing a tap on a marker opens its info window (title and snippet lines above the icon);
// releasing a tap on that window calls AMap's OnInfoWindowClickListener with the marker.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class MapView extends View {
    private static final String KEY_CAMERA = "amap_camera";

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;

    public MapView(Context context) {
        super(context);
        dp = getResources().getDisplayMetrics().density;
        paint.setTextSize(14 * dp);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] c = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY_CAMERA);
        if (c != null)
            map.camera = new CameraPosition(new LatLng(c[0], c[1]), (float) c[2], (float) c[3], (float) c[4]);
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition c = map.camera;
        outState.putDoubleArray(KEY_CAMERA, new double[]{c.target.latitude, c.target.longitude, c.zoom, c.tilt, c.bearing});
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Clears only the markers, the open info window and the my-location layer, so the view and its
     * AMap stay usable afterwards; AMap's own MapView frees its native map here.
     */
    public void onDestroy() {
        map.markers.clear();
        map.shown = null;
        map.myLocationEnabled = false;
    }

    private PointF toScreen(LatLng p) {
        CameraPosition c = map.camera;
        double scale = 256 * dp * Math.pow(2, c.zoom) / 360;
        return new PointF((float) (getWidth() / 2.0 + (p.longitude - c.target.longitude) * scale),
                (float) (getHeight() / 2.0 - (p.latitude - c.target.latitude) * scale));
    }

    private static Bitmap icon(Marker m) {
        return m.getOptions().getIcon() == null ? null : m.getOptions().getIcon().getBitmap();
    }

    private RectF iconRect(Marker m) {
        MarkerOptions o = m.getOptions();
        Bitmap b = icon(m);
        float w = b == null ? 24 * dp : b.getWidth();
        float h = b == null ? 24 * dp : b.getHeight();
        PointF p = toScreen(o.getPosition());
        float left = p.x - o.getAnchorU() * w;
        float top = p.y - o.getAnchorV() * h;
        return new RectF(left, top, left + w, top + h);
    }

    private static String[] infoLines(Marker m) {
        return ((m.getTitle() == null ? "" : m.getTitle()) + (m.getSnippet() == null ? "" : "\n" + m.getSnippet())).split("\n");
    }

    // the info window: centred above the icon, one line per title / snippet line
    private RectF infoRect(Marker m) {
        float w = 0;
        for (String line : infoLines(m))
            w = Math.max(w, paint.measureText(line));
        float pad = 8 * dp;
        float h = infoLines(m).length * paint.getTextSize() * 1.25f + 2 * pad;
        RectF icon = iconRect(m);
        return new RectF(icon.centerX() - w / 2 - pad, icon.top - h, icon.centerX() + w / 2 + pad, icon.top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF2EFE9);
        if (map.myLocationEnabled && map.myLocation != null) {
            PointF p = toScreen(new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude()));
            paint.setColor(0xFF3A8EF6);
            canvas.drawCircle(p.x, p.y, 6 * dp, paint);
        }
        for (Marker m : map.markers) {
            RectF r = iconRect(m);
            if (icon(m) != null) {
                canvas.drawBitmap(icon(m), r.left, r.top, null);
            } else {
                paint.setColor(0xFFE53935);
                canvas.drawOval(r, paint);
            }
        }
        if (map.shown != null) {
            RectF r = infoRect(map.shown);
            paint.setColor(0xFFFFFFFF);
            canvas.drawRoundRect(r, 4 * dp, 4 * dp, paint);
            paint.setColor(0xFF333333);
            float y = r.top + 8 * dp + paint.getTextSize();
            for (String line : infoLines(map.shown)) {
                canvas.drawText(line, r.left + 8 * dp, y, paint);
                y += paint.getTextSize() * 1.25f;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed but only a lifted touch does anything, so there is no drag,
        // fling or pinch; AMap's own MapView pans and zooms the camera with these gestures by
        // default.
        if (event.getActionMasked() != MotionEvent.ACTION_UP)
            return true;
        float x = event.getX();
        float y = event.getY();
        if (map.shown != null && infoRect(map.shown).contains(x, y)) {
            if (map.infoWindowListener != null)
                map.infoWindowListener.onInfoWindowClick(map.shown);
            return true;
        }
        Marker hit = null;
        for (Marker m : map.markers) // the last drawn is on top
            if (iconRect(m).contains(x, y))
                hit = m;
        map.shown = hit;
        invalidate();
        return true;
    }
}
