/*
 * Computes page counts by ceiling division: total 25 with pageSize 10 gives (25 + 9) / 10 = 3, and
 * next gives 4.
 */
package cn.syritra.applib.other;

public class PageUtils {

    public static int page(int total, int pageSize) {
        return (total + pageSize - 1) / pageSize;
    }

    public static int next(int total, int pageSize){
        return page(total, pageSize) + 1;
    }
}
