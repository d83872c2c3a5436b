/*
 * Checks that fromGroups joins permission groups in argument order and returns a single group as
 * that same array.
 */
package cn.syritra.applib.permission;

import com.brilevel.fumes.AppTestBase;

import org.junit.Test;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static cn.syritra.applib.permission.PermGroup.GROUP_CAMERA;
import static cn.syritra.applib.permission.PermGroup.GROUP_LOCATION;
import static cn.syritra.applib.permission.PermGroup.GROUP_STORAGE;
import static cn.syritra.applib.permission.PermTool.fromGroups;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

public class PermToolTest extends AppTestBase {
    @Test
    public void fromGroupsJoinsTheGroupsInOrder() {
        assertSame(GROUP_CAMERA, fromGroups(GROUP_CAMERA));
        // Storage comes first and then location, each group keeping its own inner order: read,
        // write, fine, coarse.
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION,
                ACCESS_COARSE_LOCATION}, fromGroups(GROUP_STORAGE, GROUP_LOCATION));
        // A null group is skipped rather than failing, which leaves only the camera permission.
        assertArrayEquals(new String[]{CAMERA}, fromGroups(null, GROUP_CAMERA));
    }
}
