/*
 * Shows a non-cancelable permission notice with buttons to ignore it and to open the app's
 * settings screen. When denied permissions and a callback were supplied, a third button requests
 * them again under the same request code. The show overloads store their arguments in fields
 * before showing, and onCreateDialog and onClick read those fields.
 */
package cn.syritra.applib.permission;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.app.BaseDialog;
import cn.syritra.applib.other.IntentUtils;
import cn.syritra.applib.permission.callback.PermCallBack;
import cn.syritra.applib.permission.callback.PermSimpleCallBack;

// 提示信息弹窗
public class PermAlertDialog extends BaseDialog implements DialogInterface.OnClickListener {
    private CharSequence msg;
    private String[] denied;
    private int requestCode;
    private PermCallBack callBack;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setWinTran(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(act)
                .setCancelable(false)
                .setNegativeButton("忽略", this)
                .setPositiveButton("手动开启", this)
                .setMessage(TextUtils.isEmpty(msg) ? "正在申请必要的权限，\n拒绝权限可能会导致APP运行异常。" : msg);

        // The retry button appears only when there is something to retry and a callback to report
        // to, the same check onClick makes.
        if (denied != null && callBack != null) {
            builder.setNeutralButton("重试", this);
        }

        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                // 忽略
                break;
            case DialogInterface.BUTTON_POSITIVE:
                // 手动打开权限
                IntentUtils.openSettingOfAPP(act);
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                // 重新申请
                if (denied != null && callBack != null) {
                    // Starts a new request for only the previously denied permissions, reporting
                    // to the same callback and request code.
                    PermTool.with(act)
                            .request(denied)
                            .callback(requestCode, callBack);
                }
                break;
        }
    }

    public void show(BaseActivity act, CharSequence msg, String[] denied, int requestCode, PermSimpleCallBack callBack) {
        this.act = act;
        this.msg = msg;
        this.denied = denied;
        this.requestCode = requestCode;
        this.callBack = callBack;
        show(act);
    }

    /**
     * Leaves denied and callBack as they were, so a fresh instance shows no retry button.
     */
    public void show(BaseActivity act, CharSequence msg) {
        this.act = act;
        this.msg = msg;
        show(act);
    }

    @Override
    protected int init1LayoutId() {
        return 0;
    }

    @Override
    protected void init2View(View view) {

    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {

    }

    @Override
    protected void init4Listener() {

    }
}
