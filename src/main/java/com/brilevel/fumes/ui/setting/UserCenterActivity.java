/*
 * Shows the logged-in user's profile from stored JSON and links to sign-in, password, user-join,
 * device and web info screens, plus cache clearing and logout. The role value decides in init2View
 * which entries stay visible. Every resume queries today's sign state, so the sign button reflects
 * a sign-in made in SignActivity. Cache clearing shares cacheDialog and cacheClearRun between the
 * click that starts a run, the dialog button that can stop it and the listener that reports
 * progress.
 */
package com.brilevel.fumes.ui.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.img.ImgUtils;
import cn.syritra.applib.img.Transform;
import cn.syritra.applib.other.CacheClearRun;
import cn.syritra.applib.other.FormatUtils;
import cn.syritra.applib.other.JsonUtils;
import cn.syritra.applib.other.SPUtils;

import com.brilevel.fumes.Constant;
import com.brilevel.fumes.bean.Result;
import com.brilevel.fumes.bean.SignInfo;
import com.brilevel.fumes.bean.UserInfo;
import com.brilevel.fumes.http.LoginHttp;
import com.brilevel.fumes.http.SignHttp;
import com.brilevel.fumes.http.callback.ResultCallback;
import com.brilevel.fumes.http.callback.ResultDealCallback;

import online.yyjc.yyjc.R;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnClickListener,
        CacheClearRun.ClearListener {
    private ImageView iv, iv_close;
    private TextView tv_name, tv_phone, tv_sign, tv_device, tv_pwd, tv_join, tv_about,
            tv_agreement, tv_feedback, tv_version, tv_clear, tv_logout;
    private UserInfo user;
    private AlertDialog cacheDialog;
    private CacheClearRun cacheClearRun;
    /**
     * Passed to ResultDealCallback on every resume; nothing in this class assigns it again, so it
     * stays true.
     */
    private boolean isFirst = true;

    @Override
    protected void onResume() {
        super.onResume();
        SignHttp.info(act, null, new ResultDealCallback<SignInfo>(act, isFirst) {
            @Override
            public void onSuccess(SignInfo info) {
                // Signed shows the gray background and signed text; a null info or an unsigned
                // record shows the yellow button.
                if (info != null && info.isSigned()) {
                    tv_sign.setText("已签到");
                    tv_sign.setBackgroundResource(R.mipmap.bg_bt_gray);
                } else {
                    tv_sign.setBackgroundResource(R.mipmap.bg_bt_yellow);
                    tv_sign.setText("立即签到");
                }
            }
        });
    }

    @Override
    protected int init1LayoutId() {
        setTheme(R.style.NoStatusBarTheme);
        return R.layout.act_user_center;
    }

    @Override
    protected void init2View() {
        // Read from the JSON stored under SP_KEY_USER; later clicks use its sysId to build the web
        // page addresses.
        user = JsonUtils.toBean(SPUtils.get(Constant.SP_KEY_USER, null), UserInfo.class);
        ImgUtils.build(act).load(user.getImg()).addTransform(Transform.CIRCLE, 0).into(iv);
        tv_name.setText(user.getName());
        tv_phone.setText(user.getPhone());
        // Role 2 hides the device and sign entries, role 3 hides join and sign, role 4 hides join
        // and device and shows sign; any other role keeps the layout's own visibility.
        if (user.getRole() == 2) {
            tv_device.setVisibility(View.GONE);
            tv_sign.setVisibility(View.GONE);
        } else if (user.getRole() == 3) {
            tv_join.setVisibility(View.GONE);
            tv_sign.setVisibility(View.GONE);
        } else if (user.getRole() == 4) {
            tv_join.setVisibility(View.GONE);
            tv_device.setVisibility(View.GONE);
            tv_sign.setVisibility(View.VISIBLE);
        }

        // Version and feedback entries are hidden for every role.
        tv_version.setVisibility(View.GONE);
        tv_feedback.setVisibility(View.GONE);

        // Not cancelable, so it closes only through its negative button, which dismisses it and
        // calls onClick(DialogInterface, int); the button text switches between the stop and close
        // labels.
        cacheDialog = new AlertDialog.Builder(act)
                .setCancelable(false)
                .setMessage("正在查找缓存文件")
                .setNegativeButton("中断", this)
                .create();
    }

    /**
     * 处理对话框
     */
    private void dealDialog(String msg) {
        // The dialog's buttons are only touched while it is showing.
        if (cacheDialog.isShowing()) {
            cacheDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(msg);
        }
    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {
    }

    @Override
    protected void init4Listener() {
        iv_close.setOnClickListener(this);
        tv_sign.setOnClickListener(this);
        tv_pwd.setOnClickListener(this);
        tv_join.setOnClickListener(this);
        tv_device.setOnClickListener(this);
        tv_about.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        tv_feedback.setOnClickListener(this);
        tv_version.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_close) {
            finish();
        } else if (v == tv_sign) { // 签到
            jumpToActivity(SignActivity.class);
        } else if (v == tv_pwd) { // 密码修改
            jumpToActivity(PwdUpdateActivity.class);
        } else if (v == tv_join) { // 用户加入
            jumpToActivity(UserJoinActivity.class);
        } else if (v == tv_device) { // 设备更新
            jumpToActivity(DeviceUpdateActivity.class);
        } else if (v == tv_about) { // 关于我们
            jumpToActivity(WebViewActivity.class, "关于我们", "https://portal.example/api/qita/view/" + "1/" + user.getSysId());
        } else if (v == tv_agreement) { // 用户协议
            jumpToActivity(WebViewActivity.class, "用户协议", "https://portal.example/api/qita/view/" + "3/" + user.getSysId());
        } else if (v == tv_feedback) { // 意见反馈
            jumpToActivity(WebViewActivity.class, "意见反馈", "https://portal.example/api/qita/view/" + "2/" + user.getSysId());
        } else if (v == tv_version) { // 版本

        } else if (v == tv_clear) { // 清理缓存
            cacheDialog.show();
            // Resets the label to stop, since a previous run leaves it on close.
            dealDialog("中断");
            // A new run is created on each click, with this activity receiving its progress.
            cacheClearRun = new CacheClearRun(true).setListener(this).start();
        } else if (v == tv_logout) { // 退出登录
            LoginHttp.logout(act, new ResultCallback<String>(act) {
                @Override
                public void onNext(Result<String> result) {
                    // Constant.out runs only when dealResult accepts the logout result.
                    if (dealResult(act, result)) {
                        Constant.out(act);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 处理缓存清理
        if (!cacheClearRun.isFinish()) {
            cacheClearRun.setNeedStop(true);
        }
    }

    @Override
    public void onCacheClear(boolean isFinish, long clearSum, long clearAllSum) {
        // 缓存清理监听器
        cacheDialog.setMessage(isFinish ? FormatUtils.to("清理完成！\n共清理:%s", Formatter.formatFileSize(act, clearAllSum)) :
                (clearSum < clearAllSum ? FormatUtils.to("正在清理中:%s/%s",
                        Formatter.formatFileSize(act, clearSum),
                        Formatter.formatFileSize(act, clearAllSum)) :
                        FormatUtils.to("正在查找缓存文件：%s",
                                Formatter.formatFileSize(act, clearAllSum)))
        );
        // Only a finished run relabels the button to close.
        if (isFinish) {
            dealDialog("关闭");
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
