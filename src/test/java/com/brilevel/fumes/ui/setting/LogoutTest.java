/*
 * Logs in as an inspector account, goes from the home screen into the user center and taps logout,
 * then checks the whole sign-out effect: the logged-in flag drops, the stored token is gone, both
 * screens are finishing, the next screen is the login activity, and the location service is the
 * next service the application records as stopped.
 */
package com.brilevel.fumes.ui.setting;

import android.app.Activity;
import android.widget.TextView;

import cn.syritra.applib.other.SPUtils;

import com.brilevel.fumes.AppTestBase;
import com.brilevel.fumes.Constant;
import com.brilevel.fumes.service.LocService;
import com.brilevel.fumes.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import online.yyjc.yyjc.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LogoutTest extends AppTestBase {
    @Test
    public void logoutFromUserCenterLeadsBackToLogin() {
        Activity home = login("xc01");
        click(home.findViewById(R.id.iv_menu));
        UserCenterActivity center = next(home);
        TextView sign = center.findViewById(R.id.tv_sign);
        waitFor(() -> sign.getText().toString().equals("立即签到"));

        click(center.findViewById(R.id.tv_logout));
        waitFor(() -> !Constant.isLoggedIn());
        // With a null default, a removed token reads back as null, so this assert fails if any
        // token string is still stored.
        assertNull(SPUtils.get(Constant.SP_KEY_TOKEN, null));
        assertTrue(home.isFinishing() && center.isFinishing());
        assertEquals(LoginActivity.class, next(center).getClass());
        assertEquals(LocService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
