/*
 * Logs in as an inspector, opens the user center, and checks the shown name and phone, which
 * entries are hidden or visible, and that the about and agreement entries open web pages with
 * their titles and URLs. It then writes two files into the inner cache and sums both cache
 * directories. It clears the cache and checks that the dialog reports exactly that total and that
 * the files are gone.
 */
package com.brilevel.fumes.ui.setting;

import android.app.Activity;
import android.app.Dialog;
import android.text.format.Formatter;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brilevel.fumes.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import cn.syritra.applib.AppLib;
import online.yyjc.yyjc.R;

import static com.brilevel.fumes.ui.setting.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class UserCenterActivityTest extends AppTestBase {
    @Test
    public void inspectorSeesMenuSignStatePagesAndClearsCache() throws IOException {
        Activity home = login("xc01");
        click(home.findViewById(R.id.iv_menu));
        UserCenterActivity act = next(home);
        waitFor(() -> "立即签到".equals(text(act, R.id.tv_sign)));
        assertEquals("张伟", text(act, R.id.tv_name));
        assertEquals("13800000003", text(act, R.id.tv_phone));
        assertEquals(View.GONE, act.findViewById(R.id.tv_join).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.tv_device).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.tv_feedback).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.tv_sign).getVisibility());

        click(act.findViewById(R.id.tv_about));
        WebViewActivity about = next(act);
        assertEquals("关于我们", text(about, R.id.tv_title));
        assertEquals("https://portal.example/api/qita/view/1/1", shadowOf((WebView) about.findViewById(R.id.wv)).getLastLoadedUrl());
        click(act.findViewById(R.id.tv_agreement));
        WebViewActivity agreement = next(act);
        assertEquals("用户协议", text(agreement, R.id.tv_title));
        assertEquals("https://portal.example/api/qita/view/3/1", shadowOf((WebView) agreement.findViewById(R.id.wv)).getLastLoadedUrl());

        // One file sits in a subdirectory so the clear has to reach nested files as well; the
        // sizes are 3000 and 2000 bytes.
        File a = write(new File(AppLib.getInnerCache(), "a.log"), 3000), b = write(new File(AppLib.getInnerCache(), "old/b.jpg"), 2000);
        // The expected total is taken before clearing and includes anything already in either
        // cache, not only the two new files.
        long all = size(AppLib.getInnerCache()) + size(AppLib.getSDCache());
        click(act.findViewById(R.id.tv_clear));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView msg = dialog.findViewById(android.R.id.message);
        // Waits until the message shows its done text before comparing the whole line with the
        // formatted total.
        waitFor(() -> msg.getText().toString().startsWith("清理完成"));
        assertEquals("清理完成！\n共清理:" + Formatter.formatFileSize(act, all), msg.getText().toString());
        assertFalse(a.exists() || b.exists());
        assertEquals("关闭", ((TextView) dialog.findViewById(android.R.id.button2)).getText().toString());
    }

    private static long size(File dir) throws IOException {
        // Walks the whole tree and sums the lengths of regular files only; a null or missing
        // directory counts as 0.
        return dir == null || !dir.exists() ? 0 : Files.walk(dir.toPath()).filter(Files::isRegularFile).mapToLong(p -> p.toFile().length()).sum();
    }

    private static File write(File f, int size) throws IOException {
        // Creates the parent directories first, so nested paths such as old/b.jpg can be written.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }
}
