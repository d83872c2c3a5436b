/*
 * Robolectric tests of the task report form, reached from the ongoing list of the task tab.
 * `pickPhotos` drives the add-photo popup and answers the gallery request with temporary files,
 * the way a gallery app would return a multi-select. The test checks that an empty summary is
 * refused and that photos stop at five. It then submits, checks what the fake server stored, and
 * hands the form's result back to the home screen so the list refreshes.
 */
package com.brilevel.fumes.ui.home;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilevel.fumes.AppTestBase;
import com.brilevel.fumes.ui.view.BNPhotoPopLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import online.yyjc.yyjc.R;

import static android.os.Looper.getMainLooper;
import static com.brilevel.fumes.ui.home.frag.TaskFragmentTest.list;
import static com.brilevel.fumes.ui.home.frag.TaskFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class TaskFormActivityTest extends AppTestBase {
    /** Taps "upload photo", then the gallery, and answers it with this many pictures. */
    static void pickPhotos(Activity act, BNPhotoPopLayout pl, int count) throws Exception {
        // The first child of the photo layout's first row is the add-photo tile.
        click(((ViewGroup) pl.getChildAt(0)).getChildAt(0));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Child 1 of the popup's content is the gallery entry.
        click(((ViewGroup) pop.getContentView()).getChildAt(1));
        // The gallery request is kept so the result below can be matched to it.
        Intent asked = shadowOf(act).getNextStartedActivity();
        ClipData clip = null;
        // Every picture after the first is appended to the same ClipData; a count of 0 leaves
        // `clip` null.
        for (int i = 0; i < count; i++) {
            File f = File.createTempFile("pic", ".png");
            // The files only need to exist and hold a few bytes for the form to accept them.
            Files.write(f.toPath(), new byte[]{1, 2, 3});
            ClipData.Item item = new ClipData.Item(Uri.fromFile(f));
            if (clip == null) clip = new ClipData("photos", new String[]{"image/png"}, item);
            else clip.addItem(item);
        }
        Intent answer = new Intent();
        answer.setClipData(clip);
        // Robolectric delivers this result only when told to, through onActivityResult of the
        // screen that asked.
        shadowOf(act).receiveResult(asked, Activity.RESULT_OK, answer);
        // The main looper is run until idle so the work posted after the result is done before
        // anything is asserted.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void reportsWithPhotosAndTheListRefreshes() throws Exception {
        Activity home = login("xc01");
        home.findViewById(R.id.rb_task).performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView ongoing = list(home, 0);
        waitFor(() -> ongoing.getAdapter().getItemCount() == 2);
        assertEquals("RW1", text(ongoing, 0, R.id.tv_id));
        click(ongoing.getChildAt(0).findViewById(R.id.tv_form));
        // The intent is only peeked, so `next(home)` can still open it; it is kept to return the
        // form's result later.
        Intent formIntent = shadowOf(home).peekNextStartedActivity();
        TaskFormActivity form = next(home);
        assertEquals("RW1", ((TextView) form.findViewById(R.id.tv_id)).getText().toString());

        click(form.findViewById(R.id.bt));
        assertEquals("请填写任务完成总结", toast());

        BNPhotoPopLayout pl = form.findViewById(R.id.pl);
        pickPhotos(form, pl, 1);
        // 1 picture followed by 6 makes 7, but the layout keeps only 5.
        pickPhotos(form, pl, 6);
        assertEquals(5, pl.getFileList().size());
        // At the five-photo cap the add-photo tile is hidden.
        assertEquals(View.GONE, ((ViewGroup) pl.getChildAt(0)).getChildAt(0).getVisibility());

        type(form, R.id.et_result, "已督促商户更换滤网");
        click(form.findViewById(R.id.bt));
        // The form finishes only after the server has accepted the report.
        waitFor(form::isFinishing);
        assertEquals("提交成功", toast());
        Map<String, Object> task = server.tasks().get(0);
        assertEquals(1, task.get("state"));
        assertEquals("已督促商户更换滤网", task.get("result"));
        // The fifth image field is filled, so all five photos were uploaded.
        assertNotNull(task.get("img5"));

        // The form's result code and intent are forwarded by hand; this is what makes the home
        // screen reload.
        shadowOf(home).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // The reported task leaves the ongoing list, so its count drops from 2 to 1.
        waitFor(() -> ongoing.getAdapter().getItemCount() == 1);
    }
}
