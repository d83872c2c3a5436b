/*
 * Static helpers for date strings, numeric checks and String.format with a fixed locale.
 */
package cn.syritra.applib.other;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 格式化工具
 */
public class FormatUtils {

    /**
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String toDateTime(long millis) {
        // A new formatter per call means no SimpleDateFormat state is shared across threads; the
        // device's default time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /**
     * @return yyyy-MM-dd
     */
    public static String toDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * 是否是数字(整数或小数)
     */
    public static boolean isNumber(String s) {
        // Accepts "-12.5" and "7" but rejects "+1", ".5", "1." and the empty string.
        return s != null && s.matches("-?\\d+(\\.\\d+)?");
    }

    public static String to(String format, Object... args) {
        return String.format(Locale.CHINA, format, args);
    }
}
