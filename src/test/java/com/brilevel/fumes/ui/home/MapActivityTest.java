/*
 * Builds the map screen against three served shops and checks the device counts in its header. It
 * checks that each shop gets a marker coloured by its state. Tapping the centred marker and then
 * its info window must open that shop's detail. A reopened map must keep its earlier camera target
 * instead of following a new fix. Markers are read from the description of Robolectric's shadow
 * canvas, which names the icon resources drawn.
 */
package com.brilevel.fumes.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.brilevel.fumes.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import online.yyjc.yyjc.R;

import static com.brilevel.fumes.ShopTestKit.locate;
import static com.brilevel.fumes.ShopTestKit.serve;
import static com.brilevel.fumes.ShopTestKit.shop;
import static com.brilevel.fumes.ShopTestKit.text;
import static com.brilevel.fumes.ShopTestKit.tap;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapActivityTest extends AppTestBase {
    @Test
    public void countsDevicesMarksShopsByStateOpensDetailAndKeepsCamera() throws Exception {
        // devices: 2 exceeding, 1 normal, 1 offline
        server = serve(server, shop(1, 30.2, 120.1, 3.0, 2, 0), shop(2, 30.5, 120.1, 1.0, 1, 0), shop(3, 29.9, 120.1, 1.0, 1, 600));
        locate(30.2, 120.1);
        Activity home = login("xc01");
        click(home.findViewById(R.id.tv_map));
        Intent toMap = shadowOf(home).getNextStartedActivity();
        ActivityController<MapActivity> c = Robolectric.buildActivity(MapActivity.class, toMap).setup();
        MapActivity map = c.get();
        MapView mv = (MapView) ((ViewGroup) map.findViewById(R.id.fl)).getChildAt(0);
        // Splitting on the icon prefix gives four pieces when three markers were drawn.
        waitFor(() -> markers(mv).split("p_rest_").length == 4);
        // Each header label holds its heading and its count on two lines.
        assertEquals(asList("总数\n4", "在线\n3", "离线\n1", "正常\n2", "超标\n2"), asList(text(map, R.id.tv_total),
                text(map, R.id.tv_online), text(map, R.id.tv_outline), text(map, R.id.tv_normal), text(map, R.id.tv_excess)));
        assertTrue(markers(mv).matches("(?s).*p_rest_yellow.*p_rest_green.*p_rest_gray.*")); // exceeding, normal, offline

        // the camera follows the fix: shop 1's marker stands on the middle; tap it, then its info window
        int h = BitmapFactory.decodeResource(map.getResources(), R.mipmap.p_rest_yellow).getHeight();
        // The first tap, just above the centre, hits the marker. The second tap, the icon's height
        // plus 4 pixels above the centre, hits the info window that opens above the marker.
        tap(mv, mv.getWidth() / 2f, mv.getHeight() / 2f - 2);
        tap(mv, mv.getWidth() / 2f, mv.getHeight() / 2f - h - 4);
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("0"));

        // The first map screen is fully destroyed before the fix moves, so the second screen
        // starts fresh.
        c.pause().stop().destroy();
        locate(30.5, 120.1);
        MapView mv2 = (MapView) ((ViewGroup) Robolectric.buildActivity(MapActivity.class, toMap).setup().get()
                .findViewById(R.id.fl)).getChildAt(0);
        waitFor(() -> markers(mv2).split("p_rest_").length == 4);
        LatLng at = mv2.getMap().getCameraPosition().target;
        // The camera stays at 30.2, 120.1 although the fix moved to 30.5, so the earlier camera
        // position carries over to the new screen.
        assertEquals(asList(30.2, 120.1), asList(at.latitude, at.longitude));
    }


    /** What the map draws: its marker icons' resource names among it. */
    private static String markers(MapView mv) {
        // A bitmap the size of the view gives the draw a target; only the shadow's description of
        // the canvas is read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(mv.getWidth(), mv.getHeight(), Bitmap.Config.ARGB_8888));
        mv.draw(canvas);
        return shadowOf(canvas).getDescription();
    }
}
