/*
 * Lets the user change the password: the base activity's hooks supply the layout and route both
 * the back button and the submit button to one click handler. On submit, the three fields are read
 * and checked locally, then all three are sent with the update request; a successful result shows
 * a toast and passes the activity to Constant.out.
 */
package com.brilevel.fumes.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.other.ToastUtils;

import com.brilevel.fumes.Constant;
import com.brilevel.fumes.bean.Result;
import com.brilevel.fumes.http.LoginHttp;
import com.brilevel.fumes.http.callback.ResultCallback;

import online.yyjc.yyjc.R;

/**
 * 密码修改
 */
public class PwdUpdateActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private EditText et_old, et_pwd, et_re;
    private Button bt;

    @Override
    protected int init1LayoutId() {
        return R.layout.act_pwd_update;
    }

    @Override
    protected void init2View() {

    }

    @Override
    protected void init3Data(Bundle save) {

    }

    @Override
    protected void init4Listener() {
        iv_back.setOnClickListener(this);
        bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back)
            finish();
        else if (v == bt) {
            final String oldPwd = et_old.getText().toString();
            final String newPwd = et_pwd.getText().toString();
            final String reNewPwd = et_re.getText().toString();
            // Only the old and new passwords are checked for empty here; an empty confirmation
            // with a non-empty new password is caught by the mismatch check below.
            if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd))
                ToastUtils.show("请先输入密码信息");
            else {
                if (!newPwd.equals(reNewPwd))//两次输入密码不同
                    ToastUtils.show("两次输入密码不同，请检查");
                else//两次输入密码相同
                    LoginHttp.updatePwd(act, oldPwd, newPwd, reNewPwd, new ResultCallback<String>(act) {
                        @Override
                        public void onNext(Result<String> result) {
                            // The toast and Constant.out run only when dealResult returns true;
                            // otherwise this callback does nothing more.
                            if (dealResult(act, result)) {
                                ToastUtils.show("密码修改成功");
                                Constant.out(act);
                            }
                        }
                    });
            }
        }
    }
}
