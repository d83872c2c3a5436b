/*
 * Opens PhotoActivity from a shop detail screen with a mix of paths. It checks that empty and null
 * paths are dropped, that the start index still lands on the requested photo, and that the
 * previous and next buttons stop at the ends. It also covers a request whose chosen path is empty,
 * and one with no paths at all.
 */
package com.brilevel.fumes.ui;

import android.support.v4.view.ViewPager;

import com.brilevel.fumes.AppTestBase;
import com.brilevel.fumes.ui.home.ShopDetailActivity;

import org.junit.Test;

import online.yyjc.yyjc.R;

import static com.brilevel.fumes.ui.home.Screens.detail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PhotoActivityTest extends AppTestBase {
    @Test
    public void pagesThroughPhotosSkippingEmptyPaths() {
        ShopDetailActivity shop = detail("xc01", "1");
        String f = "http://127.0.0.1:" + PORT + "/files/";
        // Index 4 points at 3.jpg among the five paths given. Once "" and null are removed, three
        // remain and 3.jpg sits at position 2.
        PhotoActivity.startJump(shop, 4, f + "1.jpg", "", f + "2.jpg", null, f + "3.jpg");
        PhotoActivity act = next(shop);
        ViewPager vp = act.findViewById(R.id.vp);
        assertEquals(3, vp.getAdapter().getCount());
        assertEquals(2, vp.getCurrentItem());/* 3.jpg, the one asked for */
        // Each pair holds a button and the expected page after tapping it. Next on the last page
        // stays at 2, and previous on the first page stays at 0.
        int[][] steps = {{R.id.bt_next, 2}, {R.id.bt_last, 1}, {R.id.bt_last, 0}, {R.id.bt_last, 0}, {R.id.bt_next, 1}};
        for (int[] s : steps) {
            click(act.findViewById(s[0]));
            assertEquals(s[1], vp.getCurrentItem());
        }

        PhotoActivity.startJump(shop, 1, f + "1.jpg", "");/* the one asked for is empty */
        ViewPager one = ((PhotoActivity) next(shop)).findViewById(R.id.vp);
        assertEquals("无对应图片", toast());
        assertEquals(1, one.getAdapter().getCount());
        assertEquals(0, one.getCurrentItem());

        shop.jumpToActivity(PhotoActivity.class);/* no paths */
        PhotoActivity bad = next(shop);
        assertEquals("图片信息异常", toast());
        assertTrue("closed before a tap on 下一张", bad.isFinishing());
    }
}
