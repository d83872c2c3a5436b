/*
 * Checks version comparison by numbers, the app name taken from a label written out in the
 * manifest, and page arithmetic for a given page size.
 */
package cn.syritra.applib.other;

import android.content.pm.ApplicationInfo;

import cn.syritra.applib.AppLib;
import cn.syritra.applib.app.BaseApplication;

import com.brilevel.fumes.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static cn.syritra.applib.other.OtherTools.compareVersion;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OtherRulesTest extends AppTestBase {
    @Test
    public void compareVersionByNumbers() {
        // Parts compare as numbers, so 10 is greater than 9; the asserts also require a missing
        // part to equal zero, and a leading V and a -beta tail to be ignored.
        assertTrue(compareVersion("1.2.10", "1.2.9") > 0);
        assertTrue(compareVersion("1.9", "2.0") < 0);
        assertEquals(0, compareVersion("1.0", "1.0.0"));
        assertEquals(0, compareVersion("V2.1-beta", "2.1"));
    }

    @Test
    public void appNameFromALabelWrittenOutInTheManifest() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        ApplicationInfo info = app.getApplicationInfo();
        // labelRes 0 makes the name come from nonLocalizedLabel, and init runs again afterwards so
        // that it reads the changed info.
        info.labelRes = 0;
        info.nonLocalizedLabel = "油烟监测";
        AppLib.init(app);
        assertEquals("油烟监测", AppLib.getAppName());
    }

    @Test
    public void pageCountsAndNextPage() {
        // page counts pages at size 10: 0 items give 0, 10 give 1 and 11 give 2; next gives the
        // page after the loaded items: 0 loaded gives 1 and 20 loaded give 3.
        assertEquals(0, PageUtils.page(0, 10));
        assertEquals(1, PageUtils.page(10, 10));
        assertEquals(2, PageUtils.page(11, 10));
        assertEquals(1, PageUtils.next(0, 10));
        assertEquals(3, PageUtils.next(20, 10));
    }
}
