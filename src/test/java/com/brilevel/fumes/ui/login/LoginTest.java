/*
 * Robolectric test of the login screen. It checks the empty-field and wrong-password toasts, then
 * logs in through AppTestBase. It confirms the push account was bound, the location service
 * started, and a follow-up request carried the token.
 */
package com.brilevel.fumes.ui.login;

import android.app.Activity;
import android.widget.TextView;

import com.brilevel.fumes.AppTestBase;
import com.brilevel.fumes.Constant;
import com.brilevel.fumes.service.LocService;
import com.brilevel.fumes.ui.home.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import online.yyjc.yyjc.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {
    @Test
    public void refusesEmptyAndWrongThenLogsIn() {
        LoginActivity act = open(LoginActivity.class);
        type(act, R.id.et_name, "xc01");
        // Only the name is typed, so the empty-field toast appears without any request.
        click(act.findViewById(R.id.bt));
        assertEquals("请输入账号和密码", toast());
        type(act, R.id.et_pwd, "wrong");
        click(act.findViewById(R.id.bt));
        // The wrong-password answer comes back asynchronously, so the wait lasts until the earlier
        // toast is replaced.
        waitFor(() -> !"请输入账号和密码".equals(toast()));
        assertEquals("账号或密码错误", toast());
        assertFalse(Constant.isLoggedIn());

        Activity home = login("xc01");
        assertEquals(HomeActivity.class, home.getClass());
        assertTrue("push account bound", ShadowLog.getLogs().stream()
                .anyMatch(l -> l.msg.equals("aliPush bindAccount-xc01:success-success")));
        assertEquals(LocService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // the token goes with the next call: the dashboard's statistics are answered, not refused as tokenIsNull
        TextView statistics = home.findViewById(R.id.tv_statistics);
        // This server serves four shops, so a total of 4 shows the statistics request was
        // answered.
        waitFor(() -> statistics.getText().toString().equals("餐馆统计（总量：4）"));
        assertTrue(Constant.isLoggedIn());
    }
}
