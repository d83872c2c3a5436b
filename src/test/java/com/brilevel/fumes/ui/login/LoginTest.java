package com.brilevel.fumes.ui.login;

import android.app.Activity;

import com.brilevel.fumes.AppTestBase;
import com.brilevel.fumes.Constant;
import com.brilevel.fumes.ui.home.HomeActivity;

import org.junit.Test;

import online.yyjc.yyjc.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class LoginTest extends AppTestBase {
    @Test
    public void refusesEmptyAndWrongThenLogsIn() {
        LoginActivity act = open(LoginActivity.class);
        type(act, R.id.et_name, "xc01");
        click(act.findViewById(R.id.bt));
        assertEquals("请输入账号和密码", toast());
        type(act, R.id.et_pwd, "wrong");
        click(act.findViewById(R.id.bt));
        waitFor(() -> !"请输入账号和密码".equals(toast()));
        assertFalse(Constant.isLoggedIn());

        Activity home = login("xc01");
        assertEquals(HomeActivity.class, home.getClass());
    }
}
