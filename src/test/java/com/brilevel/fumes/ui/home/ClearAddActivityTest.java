/*
 * Goes from a shop's detail screen through its cleaning records to the add screen and fills in the
 * form. It checks that saving is refused until both photos are set, and that saving then sends a
 * record to the test server. The photo helper answers each camera or gallery request with a
 * freshly written JPEG. Finally the test downloads both uploaded images from the stored URLs and
 * checks that they are two different JPEG files.
 */
package com.brilevel.fumes.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.brilevel.fumes.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import online.yyjc.yyjc.R;

import static com.brilevel.fumes.ui.home.Screens.detail;
import static com.brilevel.fumes.ui.home.Screens.pick;
import static com.brilevel.fumes.ui.home.Screens.text;
import static com.brilevel.fumes.ui.home.Screens.walk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class ClearAddActivityTest extends AppTestBase {
    @Test
    public void addsACleaningWithATakenAndAPickedPhoto() throws Exception {
        ShopDetailActivity shop = detail("xc01", "4");
        click(shop.findViewById(R.id.tv_clear));
        ClearRecordActivity records = next(shop);
        click(records.findViewById(R.id.tv_right));
        ClearAddActivity act = next(records);
        TextView device = act.findViewById(R.id.tv_device);
        // The device list has loaded once its first device number shows; the test waits for it
        // before picking another device.
        waitFor(() -> "YJ330102005".equals(device.getText().toString()));
        // Index 1 picks the second device, which the stored record shows as YJ330102006.
        pick(device, 1);
        type(act, R.id.et_company, "港湾保洁");
        type(act, R.id.et_phone, "13600000009");
        type(act, R.id.et_remark, "清洗烟罩");
        click(act.findViewById(R.id.bt));
        assertEquals("请先填写完整信息", toast());/* no photos yet */

        photo(act, R.id.tv_before, "启动相机");
        photo(act, R.id.tv_after, "打开相册");
        click(act.findViewById(R.id.bt));
        waitFor(act::isFinishing);
        assertEquals("添加清洗成功", toast());
        // Index 4 is the fifth cleaning the server holds, which this test expects to be the one
        // just added.
        Map<String, Object> added = server.clears().get(4);
        assertEquals("YJ330102006", added.get("mn"));
        assertEquals("港湾保洁", added.get("clearUnit"));
        assertNotEquals(added.get("img"), added.get("imgTwo"));
        // Fetching each URL shows the upload landed. A JPEG file begins with the bytes FF D8, the
        // start-of-image marker.
        for (String url : new String[]{(String) added.get("img"), (String) added.get("imgTwo")})
            try (InputStream in = new URL(url).openStream()) {
                assertEquals(0xFF, in.read());/* a JPEG */
                assertEquals(0xD8, in.read());
            }
    }

    /** Taps the photo field and the popup's choice; the camera / gallery answers with a new image. */
    private static void photo(Activity act, int field, String choice) throws Exception {
        click(act.findViewById(field));
        List<View> all = new ArrayList<>();
        // The popup's views are flattened into one list so the choice can be found by its text.
        walk(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), all);
        click(text(all, choice));
        ShadowActivity.IntentForResult req = shadowOf(act).getNextStartedActivityForResult();
        // A camera request carries an output URI for the picture. A gallery request has none and
        // expects the picked image's URI back in the result data.
        Uri out = req.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File img = new File(act.getCacheDir(), "gallery.jpg");
        // Writes either into the camera's output URI, through the content resolver, or into a
        // cache file whose URI is returned as the gallery pick.
        try (OutputStream os = out != null ? act.getContentResolver().openOutputStream(out) : new FileOutputStream(img)) {
            ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "jpg", os);
        }
        // A camera result carries no data because the image is already at the output URI; a
        // gallery result carries the file URI.
        shadowOf(act).receiveResult(req.intent, Activity.RESULT_OK, out != null ? null : new Intent().setData(Uri.fromFile(img)));
    }
}
