/*
 * Keeps an EditText holding a decimal with at most `digits` fractional digits: extra digits are
 * cut, a lone "." becomes "0.", and a leading "0" not followed by "." collapses to "0". Each fix
 * calls setText, which re-enters this watcher, then puts the cursor at the end.
 */
package cn.syritra.applib.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 小数点位数的输入框的文本改变监听
 */
public class FloatDigitsTextWatcher implements TextWatcher {
    private final EditText et;
    private final int digits;

    public FloatDigitsTextWatcher(EditText et, int digits) {
        if (et == null) throw new NullPointerException();
        if (digits < 0) throw new IllegalArgumentException();
        this.et = et;
        this.digits = digits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().contains(".")) {
            // Counts characters after the first dot; with digits 2, "1.234" gives 3 > 2, so it is
            // cut at dot index + 3 to "1.23".
            if (s.length() - 1 - s.toString().indexOf(".") > digits) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + digits + 1);
                et.setText(s);
                et.setSelection(s.length());
            }
        }
        if (s.toString().trim().equals(".")) {
            s = "0" + s;
            et.setText(s);
            et.setSelection(2);
        }

        // "05" becomes "0" while "0.5" is kept.
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                et.setText(s.subSequence(0, 1));
                et.setSelection(1);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
