/*
 * Login screen: checks that both fields are filled, calls LoginHttp.login, and on success passes
 * the user to dealLogin, which stores it and moves to the home screen. When the version name
 * changes, the first show opens the privacy WebDialog.
 */
package com.brilevel.fumes.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.syritra.applib.AppLib;
import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.other.JsonUtils;
import cn.syritra.applib.other.SPUtils;
import cn.syritra.applib.other.ToastUtils;

import com.brilevel.fumes.Constant;
import com.brilevel.fumes.bean.UserInfo;
import com.brilevel.fumes.http.LoginHttp;
import com.brilevel.fumes.http.callback.ResultDealCallback;
import com.brilevel.fumes.service.LocService;
import com.brilevel.fumes.ui.WebDialog;
import com.brilevel.fumes.ui.home.HomeActivity;

import online.yyjc.yyjc.R;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_name, et_pwd;
    private Button bt;

    /**
     * 保存登录信息(user不为空时)，已登录则绑定推送、开启巡查定位、进入首页
     *
     * @return true：已登录并跳转
     */
    public static boolean dealLogin(BaseActivity act, UserInfo user) {
        // A null user writes nothing, so only the Constant.isLoggedIn check decides the result.
        if (user != null) {
            SPUtils.save(Constant.SP_KEY_TOKEN, user.getToken());
            SPUtils.save(Constant.SP_KEY_USER, JsonUtils.toJson(user));
        }
        if (!Constant.isLoggedIn())
            return false;

        Constant.dealPush();
        // These side effects run only after the login check passes; finish removes this screen, so
        // back does not return to it.
        act.startService(new Intent(act, LocService.class));
        act.jumpToActivity(HomeActivity.class);
        act.finish();
        return true;
    }

    @Override
    protected int init1LayoutId() {
        return R.layout.act_login;
    }

    @Override
    protected void init2View() {

    }

    /**
     * The dialog shows whenever the stored agreed version differs from the current version name,
     * including on a first run, where nothing is stored and the default null is returned.
     */
    @Override
    protected void init3Data(Bundle save) {
        //本版本未同意隐私协议
        if (!AppLib.getVersionName().equals(SPUtils.get(Constant.SP_AGREE_DIALOG, null)))
            new WebDialog().addArg(WebDialog.ARG_URL, Constant.URL_AGREE_PRIVACY).show(act);
    }

    @Override
    protected void init4Listener() {
        bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == bt) {
            String name = et_name.getText().toString().trim();
            // The password is not trimmed, so leading or trailing spaces are sent as typed.
            String pwd = et_pwd.getText().toString();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
                ToastUtils.show("请输入账号和密码");
                return;
            }
            LoginHttp.login(act, name, pwd, new ResultDealCallback<UserInfo>(act, true) {
                @Override
                public void onSuccess(UserInfo data) {
                    dealLogin(act, data);
                }
            });
        }
    }
}
