/*
 * Logs in as admin and opens the dispatch screen from the task tab's add button. It checks that
 * submitting without choices is refused. It then picks a shop and an inspector through picker
 * popups, adds a remark, and checks the task the test server stores. The pick helper waits for the
 * choices filled in from the server before setting the picker.
 */
package com.brilevel.fumes.ui.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilevel.fumes.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import online.yyjc.yyjc.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DispatchTaskActivityTest extends AppTestBase {
    /** Picks the item at index in the picker popup just shown and confirms. */
    static void pick(int index) {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ViewGroup content = (ViewGroup) pop.getContentView();
        // In the popup's layout, child 3 is the NumberPicker and child 1 is the view that confirms
        // the choice.
        NumberPicker np = (NumberPicker) content.getChildAt(3);
        waitFor(() -> np.getMaxValue() >= index);/* the choices arrive from the server */
        np.setValue(index);
        click(content.getChildAt(1));
    }

    @Test
    public void adminDispatchesToAnInspector() {
        Activity home = login("admin");
        // The tab is switched with performClick, and the following idle runs the fragment change
        // it posts before the add button is checked.
        home.findViewById(R.id.rb_task).performClick();
        shadowOf(getMainLooper()).idle();
        View add = home.findViewById(R.id.iv_add);
        assertEquals(View.VISIBLE, add.getVisibility());
        click(add);
        DispatchTaskActivity act = next(home);
        TextView rest = act.findViewById(R.id.tv_rest), staff = act.findViewById(R.id.tv_staff);
        // The shop field gets its click listener only once its data has loaded, so the taps below
        // wait for it.
        waitFor(rest::hasOnClickListeners);

        click(act.findViewById(R.id.bt));
        assertEquals("请先选择数据", toast());

        click(rest);
        // Index 2 picks the third shop, which the stored task shows as shop id 3.
        pick(2);
        click(staff);
        pick(1);
        assertEquals("老街烧烤", rest.getText().toString());
        assertEquals("刘洋", staff.getText().toString());
        type(act, R.id.et_remark, "复查净化器");
        click(act.findViewById(R.id.bt));
        waitFor(act::isFinishing);
        assertEquals("指派成功", toast());
        // The newest task is the last one the server stored.
        Map<String, Object> task = server.tasks().get(server.tasks().size() - 1);
        assertEquals(3, task.get("shopId"));
        assertEquals("刘洋", task.get("executor"));
        assertEquals("王建国", task.get("pUserName"));
        assertEquals("复查净化器", task.get("describe"));
    }
}
