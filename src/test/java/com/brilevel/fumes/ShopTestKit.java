/*
 * Supports the restaurant tests. serve merges restaurant maps built by shop into the shipped
 * backend data and restarts the backend on the shared port, and locate grants location permissions
 * and feeds a GPS fix. The remaining helpers open the first list entry, synthesize drags and taps
 * on a view, and read texts from views or from the calls a view makes when drawn on a canvas.
 */
package com.brilevel.fumes;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import fumesbackend.BackendServer;
import online.yyjc.yyjc.R;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Own restaurant data for the backend, a location fix, touch gestures and the texts a view draws. */
public final class ShopTestKit {
    /** Restarts the backend on the tests' port with the shipped data, its restaurants replaced by these. */
    @SafeVarargs
    public static BackendServer serve(BackendServer old, Map<String, Object>... shops) throws IOException {
        Gson gson = new Gson();
        Map<String, Object> data;
        try (Reader r = Files.newBufferedReader(Paths.get("stubs/fumes-data.json"), StandardCharsets.UTF_8)) {
            // Gson reads the object as a Map of generic values, so numbers come back as Double;
            // only the shops key is replaced and the other keys are kept.
            data = gson.fromJson(r, Map.class);
        }
        data.put("shops", Arrays.asList(shops));
        // The merged data goes to a temp file because the backend is started from a file path. The
        // old server is stopped first because both use the same port.
        Path f = Files.createTempFile("fumes-data", ".json");
        Files.write(f, gson.toJson(data).getBytes(StandardCharsets.UTF_8));
        old.stop();
        // The caller should store the returned server where the @After hook stops it, since the
        // old one is already stopped.
        return BackendServer.start(AppTestBase.PORT, f.toString());
    }

    /** Restaurant "餐馆id" with n devices reading this soot (over 2.0 exceeds) every 30 min for 3 days until stoppedAgo min ago. */
    public static Map<String, Object> shop(int id, double lat, double lon, double soot, int n, int stoppedAgo) {
        // Device ids are id*100+i, and the mn is MN, then the id, then a two-digit index: shop 3
        // with two devices gets 301 and 302, MN301 and MN302. The start of 4320 minutes ago is the
        // three days named above.
        List<Map<String, Object>> devices = new ArrayList<>();
        for (int i = 1; i <= n; i++)
            devices.add(m("id", id * 100 + i, "mn", String.format("MN%d%02d", id, i), "fromMinutesAgo", 4320,
                    "toMinutesAgo", stoppedAgo, "pattern", new double[][]{{soot, 1.0, 0.5, 1, 1}}));
        return m("id", id, "shopName", "餐馆" + id, "type", 2, "num", 4, "cuisineId", 1, "agencyId", 1, "lat", lat,
                "lon", lon, "address", "测试路" + id + "号", "name", "店主" + id, "phone", "1390000" + (1000 + id),
                "cjrs", "120", "remark", "备注" + id, "img1", "l1.jpg", "img2", "l2.jpg",
                "createdMinutesAgo", id == 1 ? 1000 : 100000, "devices", devices);
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Keys and values are read in pairs; an odd count throws on the missing value, and a
        // non-String key throws ClassCastException. LinkedHashMap keeps insertion order in the
        // written JSON.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Location allowed and the platform's last known fix set here. */
    public static void locate(double lat, double lon) {
        Context app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the fix is set, so code that checks them before reading
        // the location finds them allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        // The LocationManager shadow keeps this fix as the provider's last known location.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    /** From the dashboard: the restaurant tab's first restaurant (the nearest exceeding one) opened. */
    public static <T extends Activity> T openFirstShop(Activity home) {
        // v_rest switches to the restaurant tab. The list fills asynchronously, so the helper
        // waits for a view holder at position 0 before clicking it.
        AppTestBase.click(home.findViewById(R.id.v_rest));
        RecyclerView rv = home.findViewById(R.id.rv);
        AppTestBase.waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        AppTestBase.click(rv.findViewHolderForAdapterPosition(0).itemView);
        return AppTestBase.next(home);
    }

    /** A finger put on the view's middle and moved dy pixels (down when positive), then lifted. */
    public static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        // Coordinates are relative to the view and start at its centre, so an unmeasured view gets
        // 0,0.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 10 ms apart, each a tenth of dy further, then the lift 110 ms after the press:
        // a dy of 200 moves to y+20, y+40 and so on up to y+200.
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(getMainLooper()).idle();
    }

    public static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Press and lift at the same view-relative point 50 ms apart, then an idle so that
        // handlers posted to the main looper run.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    public static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** A text of the list's item at this position. */
    public static String text(RecyclerView rv, int position, int id) {
        // A position without a laid-out holder makes the lookup return null, and this line then
        // throws NullPointerException.
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** The texts the view draws, in order. */
    public static List<String> drawn(View v) {
        // The bitmap takes the view's size, so the view must be laid out; a zero width or height
        // makes createBitmap throw.
        Canvas c = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
        v.draw(c);
        ShadowCanvas sc = shadowOf(c);
        List<String> l = new ArrayList<>();
        // The canvas shadow records every drawText call in order, so a text drawn twice appears
        // twice.
        for (int i = 0; i < sc.getTextHistoryCount(); i++) l.add(sc.getDrawnTextEvent(i).text);
        return l;
    }
}
