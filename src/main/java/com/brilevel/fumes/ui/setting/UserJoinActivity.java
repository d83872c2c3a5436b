/*
 * Form that adds a user under the current user's agency from a name, phone, password, code, photo
 * and one of two states. Submitting first uploads the photo with HomeHttp.upload and, when the
 * upload returns a non-empty string, sends it with the form fields to LoginHttp.addUser; a
 * successful add closes the screen. The loading dialog spans both requests and is dismissed by the
 * step that ends the chain.
 */
package com.brilevel.fumes.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.img.ImgUtils;
import cn.syritra.applib.log.LogUtils;
import cn.syritra.applib.other.JsonUtils;
import cn.syritra.applib.other.SPUtils;
import cn.syritra.applib.other.ToastUtils;

import com.brilevel.fumes.Constant;
import com.brilevel.fumes.bean.UserInfo;
import com.brilevel.fumes.http.HomeHttp;
import com.brilevel.fumes.http.LoginHttp;
import com.brilevel.fumes.http.callback.ResultDealCallback;
import com.brilevel.fumes.ui.view.pop.PhotoPopFragment;
import com.brilevel.fumes.ui.view.pop.PhotoPopListener;
import com.brilevel.fumes.ui.view.pop.PickerPop;

import java.io.File;

import online.yyjc.yyjc.R;

public class UserJoinActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back, iv_photo;
    private TextView tv_photo, tv_state, tv_address;
    private EditText et_name, et_phone, et_pwd, et_code;
    private Button bt;
    private PickerPop popState;
    private PhotoPopFragment popPhoto;
    /**
     * Set only by the photo picker callback; null means no photo has been chosen and blocks
     * submission.
     */
    private File file;
    /**
     * Order matters: the picked index plus one is sent as the state value.
     */
    private final String[] states = new String[]{"正常", "禁用"};
    private UserInfo user;

    @Override
    protected int init1LayoutId() {
        return R.layout.act_user_join;
    }

    @Override
    protected void init2View() {

    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {
        user = JsonUtils.toBean(SPUtils.get(Constant.SP_KEY_USER, null), UserInfo.class);
        // Without a stored user the screen closes before the pickers are built, so popState stays
        // null.
        if (user == null) {
            ToastUtils.show("个人信息不全，请重新登录");
            finish();
            return;
        }
        tv_address.setText(user.getAgencyName());
        popPhoto = PhotoPopFragment.newInit(act)
                .setPhotoListener(new PhotoPopListener() {
                    @Override
                    public void onGetPhoto(Object o, String path) {
                        file = new File(path);
                        ImgUtils.build(act).load(path).into(iv_photo);
                    }
                });
        popState = new PickerPop(act).setData(states);
    }

    @Override
    protected void init4Listener() {
        iv_back.setOnClickListener(this);
        tv_photo.setOnClickListener(this);
        tv_state.setOnClickListener(this);
        bt.setOnClickListener(this);
        // popState is null when init3Data returned early for a missing user.
        if (popState != null) popState.setListener(new PickerPop.PopPickerListener() {
            @Override
            public void onPopPicker(Object o, String result, int position) {
                tv_state.setText(result);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        } else if (v == tv_photo) {
            popPhoto.show();
        } else if (v == tv_state) {
            popState.show(tv_state);
        } else if (v == bt) {
            final String name = et_name.getText().toString();
            final String phone = et_phone.getText().toString();
            final String pwd = et_pwd.getText().toString();
            final String code = et_code.getText().toString();
            // Index 0 is sent as state 1, index 1 as state 2.
            final int state = popState.getIndex() + 1;
            LogUtils.d(TAG, "submit state:" + state);
            // tv_state's text is set here only by the picker listener, so an empty text means no
            // state has been picked yet.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd) ||
                    TextUtils.isEmpty(code) || file == null || tv_state.getText().length() == 0) {
                ToastUtils.show("信息不全，请先填写信息");
                return;
            }
            showLoadingDialog();
            HomeHttp.upload(act, file, new ResultDealCallback<String>(act, false) {
                // Stays true unless the upload returns data, so onFinish dismisses the dialog only
                // when the chain stops here and leaves it up while addUser runs.
                private boolean isFail = true;

                @Override
                public void onSuccess(String data) {
                    if (!TextUtils.isEmpty(data)) {
                        isFail = false;
                        // The upload's returned string is passed on as the user's photo value.
                        LoginHttp.addUser(act, name, null, pwd, data, code, phone, state,
                                new ResultDealCallback<String>(act, true) {
                                    @Override
                                    public void onSuccess(String data) {
                                        ToastUtils.show("添加成功");
                                        finish();
                                    }
                                });
                    } else {
                        ToastUtils.show("无返回数据");
                        dismissLoadingDialog();
                    }
                }

                @Override
                public void onFinish() {
                    if (isFail) {
                        dismissLoadingDialog();
                    }
                }
            });
        }
    }
}
