/*
 * Non-cancelable dialog whose content is a bare ProgressBar; an isShowing flag makes repeated show
 * calls open it once.
 */
package cn.syritra.applib.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.app.BaseDialog;

/**
 * 加载框：未显示时才显示，一次dismiss即关闭
 */
public class APPLibLoadingDiaFrag extends BaseDialog {
    /**
     * Set by show and cleared by dismiss only, so it tracks calls to these two methods.
     */
    private boolean isShowing;

    public APPLibLoadingDiaFrag() {
        // Not cancelable, so a back press or an outside tap does not close it.
        setCancelable(false);
        setAllowStateLoss(true);
    }

    @Override
    public void show(BaseActivity act) {
        if (!isShowing) {
            isShowing = true;
            super.show(act);
        }
    }

    @Override
    public void dismiss() {
        if (isShowing) {
            isShowing = false;
            dismissAllowingStateLoss();
        }
    }

    @Override
    protected View init1LayoutView(LayoutInflater inflater, ViewGroup container) {
        return new ProgressBar(inflater.getContext());
    }

    @Override
    protected int init1LayoutId() {
        // No layout resource; the content comes from init1LayoutView.
        return 0;
    }

    @Override
    protected void init2View(View mainView) {
    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {
    }

    @Override
    protected void init4Listener() {
    }
}
