/*
 * Robolectric test of the task tab as seen by an inspector. `list` finds a page's RecyclerView
 * through the tab's child fragments, and `text` lays the list out before reading a child's text.
 * The test checks the ongoing and finished pages, then that an item's photo and report buttons
 * start their screens.
 */
package com.brilevel.fumes.ui.home.frag;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilevel.fumes.AppTestBase;
import com.brilevel.fumes.ui.PhotoActivity;
import com.brilevel.fumes.ui.home.TaskFormActivity;

import org.junit.Test;

import online.yyjc.yyjc.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TaskFragmentTest extends AppTestBase {
    /** The list of the task tab's page (0 ongoing, 1 finished). */
    public static RecyclerView list(Activity home, int page) {
        // The task tab's fragment is tagged with the id of its radio button, as a string.
        Fragment tasks = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_task));
        // Child fragments are taken in the order `getFragments` returns them, with index 0 ongoing
        // and 1 finished.
        return tasks.getChildFragmentManager().getFragments().get(page).getView().findViewById(R.id.rv);
    }

    /** A text of the list's item, the list laid out. */
    public static String text(RecyclerView rv, int item, int id) {
        // A measure spec of 0 is UNSPECIFIED with size 0; the layout that follows sets the real
        // bounds.
        rv.measure(0, 0);
        // A 1080×5000 area holds every item as a child, so `getChildAt(item)` matches the adapter
        // position while the list is at its top.
        rv.layout(0, 0, 1080, 5000);
        return ((TextView) rv.getChildAt(item).findViewById(id)).getText().toString();
    }

    @Test
    public void inspectorSeesOwnTasksByStateAndOpensThem() {
        Activity home = login("xc01");
        home.findViewById(R.id.rb_task).performClick();/* a radio button: no click listener of its own */
        shadowOf(getMainLooper()).idle();
        // An inspector gets no add-task button.
        assertEquals(View.GONE, home.findViewById(R.id.iv_add).getVisibility());
        RecyclerView ongoing = list(home, 0);
        waitFor(() -> ongoing.getAdapter().getItemCount() > 0);
        assertEquals(2, ongoing.getAdapter().getItemCount());
        assertEquals("RW1", text(ongoing, 0, R.id.tv_id));
        assertEquals("进行中", text(ongoing, 1, R.id.tv_type));

        // The TabLayout's first child is the strip that holds one view per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tl)).getChildAt(0);
        click(tabs.getChildAt(1));/* the "finished" tab */
        RecyclerView finished = list(home, 1);
        waitFor(() -> finished.getAdapter().getItemCount() > 0);
        assertEquals(1, finished.getAdapter().getItemCount());
        assertEquals("已现场检查，2号设备线路松动，已通知商户维修", text(finished, 0, R.id.tv_result));

        // These taps use the children already laid out by `text` above.
        click(finished.getChildAt(0).findViewById(R.id.tv_photo));
        assertEquals(PhotoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(ongoing.getChildAt(0).findViewById(R.id.tv_form));
        assertEquals(TaskFormActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
