/*
 * Shows a horizontal progress bar inside an AlertDialog built in onCreateDialog. The maximum, the
 * progress and up to three buttons can be set before or after the dialog exists. Values are first
 * kept in fields, applied when the bar and dialog are built, and later calls also push them into
 * the live widgets.
 */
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

    /**
     * Marks ints that must be one of the three DialogInterface button ids; it is kept only in
     * source.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface PDButton {
    }

    /**
     * The three AlertDialog button ids are -1, -2 and -3, which setButton stores at array slots 0,
     * 1 and 2.
     */
    private static final int BUTTON_OK = DialogInterface.BUTTON_POSITIVE;
    private static final int BUTTON_NO = DialogInterface.BUTTON_NEGATIVE;
    private static final int BUTTON_SO = DialogInterface.BUTTON_NEUTRAL;

    private AlertDialog dialog;

    private ProgressBar pb;
    /**
     * Defaults of 100 and 0 apply if setMax or setProgress is not called before creation.
     */
    private int max = 100, progress;// 显示前设置的进度，创建时补上
    /**
     * An empty string is the text of any button never set.
     */
    private final CharSequence[] texts = {"", "", ""};// 显示前设置的按钮(下标 -which-1)，创建时补上
    /**
     * Slots follow the same order as texts; a null slot gives that button no click callback.
     */
    private final DialogInterface.OnClickListener[] listeners = new DialogInterface.OnClickListener[3];

    @Override
    protected int init1LayoutId() {
        return 0;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // pb is only built here, so it stays null until creation, which is why setMax and
        // setProgress check it.
        pb = new ProgressBar(act, null, android.R.attr.progressBarStyleHorizontal);
        pb.setMax(max);
        pb.setProgress(progress);
        dialog = new AlertDialog.Builder(act).setTitle("进度显示")
                .setView(pb).setNeutralButton(texts[2], listeners[2]).setNegativeButton(texts[1], listeners[1]).setPositiveButton(texts[0], listeners[0]).create();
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
        this.max = max;
        if (pb != null)
            pb.setMax(max);
        return this;
    }

    /**
     * 设置当前进度
     *
     * @param progress 当前进度
     */
    public ProgressDialog setProgress(int progress) {
        this.progress = progress;
        if (pb != null)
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
        // Maps the id to a slot: BUTTON_NEGATIVE (-2) gives -(-2)-1 = 1. An id outside -1 to -3
        // throws ArrayIndexOutOfBoundsException. The arrays are written first so a later
        // onCreateDialog picks the button up.
        texts[-which - 1] = text;
        listeners[-which - 1] = listener;
        if (dialog == null)
            return;
        dialog.setButton(which, text, listener);
        // getButton gives null before the dialog's views exist, and then the setButton call above
        // is enough.
        Button button = dialog.getButton(which);
        if (button != null) {//已显示时AlertDialog不再布置按钮：补上文字，显示按钮和按钮栏
            button.setText(text);
            button.setVisibility(View.VISIBLE);
            ((View) button.getParent().getParent()).setVisibility(View.VISIBLE);
        }
    }
}
