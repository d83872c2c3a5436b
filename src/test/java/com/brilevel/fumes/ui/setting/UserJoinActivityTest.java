/*
 * Logs in as the admin account, checks that the user center shows the add-user entry, and fills in
 * the add-user form. Submitting without a state is refused, an existing account is refused, and a
 * new phone number is added. The test then removes the token and logs in as the new user to check
 * the stored user's name.
 */
package com.brilevel.fumes.ui.setting;

import android.app.Activity;
import android.view.View;

import com.brilevel.fumes.AppTestBase;
import com.brilevel.fumes.Constant;

import org.junit.Test;

import cn.syritra.applib.other.SPUtils;
import online.yyjc.yyjc.R;

import static com.brilevel.fumes.ui.setting.Ui.pick;
import static com.brilevel.fumes.ui.setting.Ui.pickPhotos;
import static com.brilevel.fumes.ui.setting.Ui.spinning;
import static com.brilevel.fumes.ui.setting.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UserJoinActivityTest extends AppTestBase {
    @Test
    public void adminAddsAUserWhoCanThenLogIn() throws Exception {
        Activity home = login("admin");
        click(home.findViewById(R.id.iv_menu));
        UserCenterActivity center = next(home);
        assertEquals(View.VISIBLE, center.findViewById(R.id.tv_join).getVisibility());
        assertEquals(View.GONE, center.findViewById(R.id.tv_device).getVisibility());
        assertEquals(View.GONE, center.findViewById(R.id.tv_sign).getVisibility());
        click(center.findViewById(R.id.tv_join));
        UserJoinActivity act = next(center);
        assertEquals("西湖区生态环境监察大队", text(act, R.id.tv_address));

        type(act, R.id.et_name, "钱多多");
        type(act, R.id.et_phone, "xc01");
        type(act, R.id.et_pwd, "123456");
        type(act, R.id.et_code, "330106199901010099");
        click(act.findViewById(R.id.tv_photo));
        pickPhotos(act, 1);
        click(act.findViewById(R.id.bt));
        assertEquals("信息不全，请先填写信息", toast());

        click(act.findViewById(R.id.tv_state));
        // Turns the state picker to its first entry, which the next assert expects to appear as
        // the chosen state.
        pick(0);
        assertEquals("正常", text(act, R.id.tv_state));
        click(act.findViewById(R.id.bt));
        waitFor(() -> "账号已存在".equals(toast()));
        assertFalse(spinning(act));
        type(act, R.id.et_phone, "13811112222");
        click(act.findViewById(R.id.bt));
        waitFor(() -> "添加成功".equals(toast()));
        assertFalse(spinning(act));
        assertTrue(act.isFinishing());

        SPUtils.remove(Constant.SP_KEY_TOKEN);
        login("13811112222");
        // The stored user is read back as a JSON string and checked for the name field typed into
        // the form.
        assertTrue(SPUtils.get(Constant.SP_KEY_USER, "").contains("\"name\":\"钱多多\""));
    }
}
