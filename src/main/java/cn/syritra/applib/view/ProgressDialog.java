package cn.syritra.applib.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import cn.syritra.applib.app.BaseDialog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Progress Dialog
 */
public class ProgressDialog extends BaseDialog implements DialogInterface.OnClickListener {

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface PDButton {
    }

    private static final int BUTTON_OK = DialogInterface.BUTTON_POSITIVE;
    private static final int BUTTON_NO = DialogInterface.BUTTON_NEGATIVE;
    private static final int BUTTON_SO = DialogInterface.BUTTON_NEUTRAL;

    private AlertDialog dialog;

    private ProgressBar pb;

    @Override
    protected int init1LayoutId() {
        return 0;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        pb = new ProgressBar(act, null, android.R.attr.progressBarStyleHorizontal);
        dialog = new AlertDialog.Builder(act).setTitle("进度显示")
                .setView(pb).setNeutralButton("", null).setNegativeButton("", null).setPositiveButton("", null).create();
        return dialog;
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

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    /**
     * 设置最大进度
     *
     * @param max 进度最大值
     */
    public ProgressDialog setMax(int max) {
        pb.setMax(max);
        return this;
    }

    /**
     * 设置当前进度
     *
     * @param progress 当前进度
     */
    public ProgressDialog setProgress(int progress) {
        pb.setProgress(progress);
        return this;
    }

    /**
     * 设置按钮
     *
     * @param which    属于哪个按钮，{@link ProgressDialog.PDButton}
     * @param text     按钮文字
     * @param listener 按钮点击回调
     */
    public void setButton(@PDButton int which, CharSequence text, DialogInterface.OnClickListener listener) {
        dialog.setButton(which, text, listener);
        Button button = dialog.getButton(which);
        if (button != null) {//已显示时AlertDialog不再布置按钮：补上文字，显示按钮和按钮栏
            button.setText(text);
            button.setVisibility(View.VISIBLE);
            ((View) button.getParent().getParent()).setVisibility(View.VISIBLE);
        }
    }
}
