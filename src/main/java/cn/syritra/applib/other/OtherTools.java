/*
 * Helpers for copying plain text to the clipboard and comparing dotted version strings; both
 * methods are static and keep no state.
 */
package cn.syritra.applib.other;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class OtherTools {

    // 复制信息到剪贴板
    public static void copy(Context ctx, CharSequence text) {
        ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("", text));
    }

    /**
     * Strips every character except digits and dots, then compares the dot-separated segments left
     * to right. A missing or unparsable segment counts as 0, so "1.0" equals "1". It returns the
     * difference at the first unequal segment: "v1.2" against "1.10" gives 2 - 10 = -8.
     */
    public static int compareVersion(String v1, String v2) {
        v1 = v1.replaceAll("[^0-9.]", "");
        v2 = v2.replaceAll("[^0-9.]", "");
        String[] vt1 = v1.split("\\.");
        String[] vt2 = v2.split("\\.");
        int len2 = Math.max(vt2.length, vt1.length);
        int i1, i2;
        for (int i = 0; i < len2; i++) {
            try {
                i1 = Integer.parseInt(vt1[i]);
            } catch (Exception ex) {
                i1 = 0;
            }
            try {
                i2 = Integer.parseInt(vt2[i]);
            } catch (Exception ex) {
                i2 = 0;
            }
            if (i1 != i2)
                return i1 - i2;
        }
        return 0;
    }
}
