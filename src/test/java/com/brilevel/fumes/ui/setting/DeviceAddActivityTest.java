/*
 * Robolectric test of adding a restaurant as the manager, entered from the device update screen's
 * menu. It fills the form but leaves the leader empty, which is refused. A second device code the
 * server already holds is rejected next. The test then replaces that code through the code list
 * and checks the stored shop fields.
 */
package com.brilevel.fumes.ui.setting;

import android.view.View;

import com.brilevel.fumes.AppTestBase;

import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

import online.yyjc.yyjc.R;

import static com.brilevel.fumes.ui.setting.DeviceUpdateActivityTest.mn;
import static com.brilevel.fumes.ui.setting.DeviceUpdateActivityTest.openAsManager;
import static com.brilevel.fumes.ui.setting.Ui.pick;
import static com.brilevel.fumes.ui.setting.Ui.spinning;
import static com.brilevel.fumes.ui.setting.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DeviceAddActivityTest extends AppTestBase {
    @Test
    public void managerAddsARestaurantWithTwoDeviceCodes() {
        DeviceUpdateActivity update = openAsManager();
        click(update.findViewById(R.id.tv_menu));
        DeviceAddActivity act = next(update);
        // The cuisine field fills once the form's data has loaded, so typing waits for it.
        waitFor(() -> !text(act, R.id.tv_cuisine).isEmpty());
        assertEquals("新增餐馆", text(act, R.id.tv_title));
        // The restaurant chooser row is hidden when adding.
        assertEquals(View.GONE, act.findViewById(R.id.r_rest).getVisibility());
        assertEquals("西湖区生态环境监察大队", text(act, R.id.tv_office));
        type(act, R.id.et_name, "湘里人家");
        type(act, R.id.et_count, "5");
        type(act, R.id.et_phone, "13911110000");
        type(act, R.id.et_code, "91330106MA2A000099");
        // The middle size is stored as type 2.
        act.findViewById(R.id.rb_middle).performClick();
        click(act.findViewById(R.id.tv_cuisine));
        // `pick(3)` chooses cuisine entry 3, which is stored as the Hunan cuisine name.
        pick(3);
        mn(act, R.id.tv_mn_add, "YJN0001");
        mn(act, R.id.tv_mn_add, "YJ330106001");
        // The code field shows the first code added.
        assertEquals("YJN0001", text(act, R.id.tv_mn));
        click(act.findViewById(R.id.bt));
        assertEquals("请填写完整信息", toast());

        type(act, R.id.et_leader, "谭晓红");
        click(act.findViewById(R.id.bt));
        // YJ330106001 already exists on the server, so the whole submission is refused.
        waitFor(() -> "设备编号已存在：YJ330106001".equals(toast()));
        // The progress indicator must stop after a refusal, as it does after success.
        assertFalse(spinning(act));
        click(act.findViewById(R.id.tv_mn));
        // Entry 1 is the rejected second code, which the update button then replaces.
        pick(1);
        mn(act, R.id.tv_mn_update, "YJN0002");
        click(act.findViewById(R.id.bt));
        waitFor(() -> "添加成功".equals(toast()));
        assertFalse(spinning(act));
        assertTrue(act.isFinishing());
        // The new shop is the last one in the server's list.
        Map<String, Object> shop = server.shops().get(server.shops().size() - 1);
        assertEquals("湘里人家", shop.get("shopName"));
        assertEquals("湘菜", shop.get("cuisineName"));
        assertEquals(2, shop.get("type"));
        assertEquals("谭晓红", shop.get("name"));
        assertEquals(Arrays.asList("YJN0001", "YJN0002"), shop.get("mns"));
    }
}
