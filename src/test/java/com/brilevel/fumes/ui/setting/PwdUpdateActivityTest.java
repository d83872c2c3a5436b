/*
 * Walks an account through the password change screen. A tap with no input and a tap with
 * mismatched new passwords each give a refusal toast. Matching entries then change the password,
 * log the user out and lead to the login screen, where logging in with the new password succeeds.
 */
package com.brilevel.fumes.ui.setting;

import android.app.Activity;

import com.brilevel.fumes.AppTestBase;
import com.brilevel.fumes.Constant;
import com.brilevel.fumes.ui.login.LoginActivity;

import org.junit.Test;

import online.yyjc.yyjc.R;

import static org.junit.Assert.assertEquals;

public class PwdUpdateActivityTest extends AppTestBase {
    @Test
    public void refusesEmptyAndMismatchThenChangesAndLogsOut() {
        Activity home = login("xc02");
        click(home.findViewById(R.id.iv_menu));
        Activity center = next(home);
        click(center.findViewById(R.id.tv_pwd));
        PwdUpdateActivity act = next(center);
        click(act.findViewById(R.id.bt));
        assertEquals("请先输入密码信息", toast());
        type(act, R.id.et_old, "123456");
        type(act, R.id.et_pwd, "fume2024");
        type(act, R.id.et_re, "fume2025");
        click(act.findViewById(R.id.bt));
        assertEquals("两次输入密码不同，请检查", toast());

        // Only the repeat field is retyped; the old and new password fields keep the values typed
        // above.
        type(act, R.id.et_re, "fume2024");
        click(act.findViewById(R.id.bt));
        waitFor(() -> !Constant.isLoggedIn());
        assertEquals("密码修改成功", toast());
        LoginActivity login = next(act);
        type(login, R.id.et_name, "xc02");
        type(login, R.id.et_pwd, "fume2024");
        click(login.findViewById(R.id.bt));
        waitFor(Constant::isLoggedIn);
    }
}
