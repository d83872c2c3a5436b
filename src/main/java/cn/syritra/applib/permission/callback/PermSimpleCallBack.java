/*
 * Reduces the granted and denied arrays to one boolean for subclasses and, when anything was
 * denied, opens PermAlertDialog with this same callback, so a retry reports back here.
 */
package cn.syritra.applib.permission.callback;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.permission.PermAlertDialog;

/**
 * 简化的权限回调：只关心是否全部授予；有权限被拒绝时弹出提示框(可重试或去设置中开启)
 */
public abstract class PermSimpleCallBack implements PermCallBack {
    private final BaseActivity act;
    private final int requestCode;

    public PermSimpleCallBack(BaseActivity act, int requestCode) {
        this.act = act;
        this.requestCode = requestCode;
    }

    @Override
    public void onResult(String[] granted, String[] denied) {
        // Subclasses hear false before the dialog appears.
        onResult(denied.length == 0);
        if (denied.length > 0) {
            new PermAlertDialog().show(act, null, denied, requestCode, this);
        }
    }

    /**
     * @param granted 是否全部授予
     */
    protected abstract void onResult(boolean granted);
}
