/*
 * Robolectric tests of the manager's restaurant update screen. `openAsManager` grants location,
 * simulates a fix and logs in before walking through the user center, so a save records that fix.
 * `mn`, `ok` and `dialog` drive the device-code dialog, which is found by its fragment tag. One
 * test walks a code through a duplicate, adds, an update and three deletes, then edits the fields
 * and photos. The other checks that a photo picked for one restaurant is not saved for the next.
 */
package com.brilevel.fumes.ui.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brilevel.fumes.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

import online.yyjc.yyjc.R;

import static com.brilevel.fumes.ui.setting.Ui.pick;
import static com.brilevel.fumes.ui.setting.Ui.pickPhotos;
import static com.brilevel.fumes.ui.setting.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceUpdateActivityTest extends AppTestBase {
    /** Logs in as the manager and opens "餐馆设备更新" from the user center. */
    static DeviceUpdateActivity openAsManager() {
        // The permission and fix must be in place before login, for the coordinates asserted after
        // saving to be these.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2801);
        fix.setLongitude(120.1602);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Activity home = login("manager");
        click(home.findViewById(R.id.iv_menu));
        UserCenterActivity center = next(home);
        click(center.findViewById(R.id.tv_device));
        return next(center);
    }

    /** Taps one of the device-code buttons and, in the dialog, types the code (unless null) and confirms. */
    static void mn(Activity act, int button, String code) {
        click(act.findViewById(button));
        // `ok` reads the dialog through its tag, so it fails if the button opened none.
        ok(act, code);
    }

    /** In the open device-code dialog: types the code (unless null) and confirms. */
    static void ok(Activity act, String code) {
        // This throws if the dialog has already closed, since `dialog` then returns null.
        View dialog = dialog(act).getView();
        if (code != null) ((EditText) dialog.findViewById(R.id.et_code)).setText(code);
        click(dialog.findViewById(R.id.tv_ok));
    }

    /** The device-code dialog, null once the app has closed it. */
    static DialogFragment dialog(Activity act) {
        // Null once the app has removed the fragment tagged "MnDealDialog".
        return (DialogFragment) ((FragmentActivity) act).getSupportFragmentManager().findFragmentByTag("MnDealDialog");
    }

    @Test
    public void managerEditsARestaurantItsPhotosAndDeviceCodes() throws Exception {
        DeviceUpdateActivity act = openAsManager();
        click(act.findViewById(R.id.tv_rest));
        // Restaurant entry 1 is shop 2, whose fields the wait below checks.
        pick(1);
        waitFor(() -> "蜀香阁川菜馆".equals(text(act, R.id.et_name)) && "YJ330106003".equals(text(act, R.id.tv_mn)));
        assertEquals("川菜", text(act, R.id.tv_cuisine));

        mn(act, R.id.tv_mn_add, "YJ330106001");
        waitFor(() -> "设备编号已存在：YJ330106001".equals(toast()));
        // The refused dialog stays open, so `ok` types the new code into the same dialog.
        ok(act, "YJT0001");
        waitFor(() -> "YJT0001".equals(text(act, R.id.tv_mn)));
        mn(act, R.id.tv_mn_add, "YJT0002");
        waitFor(() -> "YJT0002".equals(text(act, R.id.tv_mn)));
        // Update replaces the code on display, YJT0002, leaving YJ330106003, YJT0001 and YJT0003.
        mn(act, R.id.tv_mn_update, "YJT0003");
        waitFor(() -> "YJT0003".equals(text(act, R.id.tv_mn)));
        click(act.findViewById(R.id.tv_mn));
        // Entry 1 is YJT0001, the code deleted next.
        pick(1);
        mn(act, R.id.tv_mn_delete, null);
        // A deletion is finished once the server count has dropped and the dialog is gone.
        waitFor(() -> shops(2).get("sbnum").equals(2) && dialog(act) == null);
        // Only YJT0001 was removed, as traced above.
        assertEquals(Arrays.asList("YJ330106003", "YJT0003"), shops(2).get("mns"));
        mn(act, R.id.tv_mn_delete, null);
        waitFor(() -> shops(2).get("sbnum").equals(1) && dialog(act) == null);
        mn(act, R.id.tv_mn_delete, null);
        waitFor(() -> shops(2).get("sbnum").equals(0) && dialog(act) == null);
        // With every code deleted the code field is empty.
        assertEquals("", text(act, R.id.tv_mn));

        type(act, R.id.et_name, "蜀香阁");
        type(act, R.id.et_count, "6");
        // The small size is stored as type 3.
        act.findViewById(R.id.rb_small).performClick();
        click(act.findViewById(R.id.tv_cuisine));
        // `pick(4)` chooses the hotpot cuisine, checked below.
        pick(4);
        click(act.findViewById(R.id.tv_photo));
        pickPhotos(act, 1);
        // After the first photo, the add-photo tile of the photo layout is tapped to pick two
        // more.
        click(((ViewGroup) ((ViewGroup) act.findViewById(R.id.pl)).getChildAt(0)).getChildAt(0));
        pickPhotos(act, 2);
        // One photo plus two makes 3 children in the layout's first row.
        waitFor(() -> ((ViewGroup) ((ViewGroup) act.findViewById(R.id.pl)).getChildAt(0)).getChildCount() == 3);
        click(act.findViewById(R.id.bt));
        waitFor(() -> "修改成功".equals(toast()));
        Map<String, Object> shop = shops(2);
        assertEquals("蜀香阁", shop.get("shopName"));
        assertEquals(6, shop.get("num"));
        assertEquals(3, shop.get("type"));
        assertEquals("火锅", shop.get("cuisineName"));
        assertEquals(30.2801, (Double) shop.get("lat"), 1e-9);
        assertEquals(120.1602, (Double) shop.get("lon"), 1e-9);
        // Each of the three image fields holds a path under the server's files location.
        for (String img : new String[]{"img", "img1", "img2"}) assertTrue(((String) shop.get(img)).contains("/files/"));
        assertTrue(act.isFinishing());
    }

    @Test
    public void aPhotoPickedForOneRestaurantIsNotSavedForTheNext() throws Exception {
        DeviceUpdateActivity act = openAsManager();
        click(act.findViewById(R.id.tv_rest));
        pick(0);
        waitFor(() -> !text(act, R.id.et_name).isEmpty());
        click(act.findViewById(R.id.tv_photo));
        pickPhotos(act, 1);
        click(act.findViewById(R.id.tv_rest));
        pick(1);
        waitFor(() -> "蜀香阁川菜馆".equals(text(act, R.id.et_name)));
        // Shop 2's stored image is captured before the save, so it can be compared afterwards.
        Object img = shops(2).get("img");
        click(act.findViewById(R.id.bt));
        waitFor(() -> "修改成功".equals(toast()));
        // An unchanged image shows the photo picked for shop 1 was dropped when the restaurant
        // changed.
        assertEquals(img, shops(2).get("img"));
    }

    private Map<String, Object> shops(int id) {
        // `id` is boxed to Integer, so only ids stored as Integer match; null is returned when
        // none does.
        for (Map<String, Object> s : server.shops()) if (s.get("id").equals(id)) return s;
        return null;
    }
}
