/*
 * Exercises the base classes under Robolectric: pages in a ViewPager through BasePagerFragAdapter,
 * fragment arguments, state restoration after the activity is recreated, the progress dialog
 * fragment, and service listener callbacks. Host builds its content in code as a ViewPager with a
 * generated id. Page counts init3Data calls in loads, which is how the tests tell when a page
 * loaded its data. After each step that changes pages, the test drains the main looper before
 * asserting, so pending fragment work has run.
 */
package cn.syritra.applib.app;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.syritra.applib.adapter.BasePagerFragAdapter;
import cn.syritra.applib.permission.PermAlertDialog;
import cn.syritra.applib.view.ProgressDialog;

import com.brilevel.fumes.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BaseFragmentTest extends AppTestBase {
    /**
     * init1LayoutId returns 0 because init1LayoutView supplies the content. The ViewPager needs an
     * id so the fragment manager can host its pages in it.
     */
    public static class Host extends BaseActivity {
        ViewPager vp;

        @Override protected int init1LayoutId() { return 0; }

        @Override protected View init1LayoutView(ViewGroup.LayoutParams p) {
            vp = new ViewPager(this);
            vp.setId(View.generateViewId());
            return vp;
        }

        @Override protected void init2View() { }

        @Override protected void init3Data(Bundle savedInstanceState) { }

        @Override protected void init4Listener() { }
    }

    /**
     * The tests read loads to see when BaseFragment calls init3Data.
     */
    public static class Page extends BaseFragment {
        int loads;

        @Override protected int init1LayoutId() { return 0; }

        @Override protected View init1LayoutView(LayoutInflater inflater, ViewGroup container) { return new TextView(getContext()); }

        @Override protected void init2View(View rootView) { }

        @Override protected void init3Data(Bundle savedInstanceState) { loads++; }

        @Override protected void init4Listener() { }
    }

    /**
     * An empty subclass, so BaseService's own lifecycle reporting can be observed as it is.
     */
    public static class Ser extends BaseService { }

    @Test
    public void pagesLoadOnceWhenFirstShownAndKeepTheirArgs() {
        Host host = open(Host.class);
        Page first = new Page().addArg("state", "1"), second = new Page();
        // Only one title is given for two pages; getPageTitle(1) is then expected to be null.
        BasePagerFragAdapter adapter = new BasePagerFragAdapter(host.getSupportFragmentManager(), asList(first, second), asList("超标"));
        host.vp.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, first.loads);
        assertEquals(0, second.loads); // created beside the shown page, not loaded yet
        // Showing page 1 loads it. With only two pages both stay attached, so returning to page 0
        // keeps first's count at 1.
        host.vp.setCurrentItem(1);
        host.vp.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, first.loads);
        assertEquals(1, second.loads);

        assertEquals("超标", adapter.getPageTitle(0));
        assertNull(adapter.getPageTitle(1));
        // Arguments set with addArg survive attaching. second never got one, so the default comes
        // back.
        assertEquals("1", first.getArg("state", "0"));
        assertEquals("0", second.getArg("state", "0"));
        // ProgressDialog also offers addArg, returning the typed instance through the explicit
        // type argument so that getArg can be chained.
        assertEquals("v", new ProgressDialog().<ProgressDialog>addArg("k", "v").getArg("k", ""));
    }

    @Test
    public void aPageLoadsAgainIntoANewView() {
        Host host = open(Host.class);
        Page first = new Page();
        // Three pages and an empty titles list.
        host.vp.setAdapter(new BasePagerFragAdapter(host.getSupportFragmentManager(), asList(first, new Page(), new Page()), asList()));
        shadowOf(Looper.getMainLooper()).idle();
        host.vp.setCurrentItem(2, false);/* first's view is dropped */
        shadowOf(Looper.getMainLooper()).idle();
        host.vp.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        // A count of 2 shows that loading follows each new view, not the fragment instance.
        assertEquals(2, first.loads);
    }

    /**
     * Counts constructions in a static field, so the test can see how many instances restoring the
     * child creates.
     */
    public static class Kid extends Page {
        static int made;

        public Kid() { made++; }
    }

    @Test
    public void recreatedHostRestoresAChildOnceAndItsPermissionDialog() {
        ActivityController<Host> c = Robolectric.buildActivity(Host.class).setup();
        Page page = new Page();
        c.get().getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        page.getChildFragmentManager().beginTransaction().add(new Kid(), "kid").commitNow();
        new PermAlertDialog().show(c.get(), "请开启定位");
        shadowOf(Looper.getMainLooper()).idle();
        // The count is reset after setup so only instances made by recreation are counted.
        Kid.made = 0;
        c.recreate();
        // Exactly one means the child is restored once from saved state and not created twice.
        assertEquals(1, Kid.made);
        // The permission dialog shown before recreation must be showing again afterwards.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void progressDialogShowsAButtonSetWhileShown() {
        ProgressDialog pd = new ProgressDialog().setMax(10).setProgress(4);/* set before it is shown */
        pd.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", null);
        pd.show(open(Host.class));
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> clicks = new ArrayList<>();
        // A button set while the dialog is already showing must still appear on the live dialog
        // and deliver its click.
        pd.setButton(DialogInterface.BUTTON_POSITIVE, "关闭", (d, which) -> clicks.add(which));
        AlertDialog dialog = (AlertDialog) pd.getDialog();
        // The progress bar is the first child of the AlertDialog's custom panel. The max of 10 and
        // progress of 4 set before show must have carried over.
        ProgressBar pb = (ProgressBar) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
        assertEquals(asList(10, 4), asList(pb.getMax(), pb.getProgress()));
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("关闭", button.getText().toString());
        assertTrue(button.isShown());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList(DialogInterface.BUTTON_POSITIVE), clicks);
    }

    @Test
    public void serviceListenersSeeItsStates() {
        // create() has already run before any listener is added, so neither list sees state 0;
        // both start at 1.
        ServiceController<Ser> ser = Robolectric.buildService(Ser.class).create();
        List<Integer> kept = new ArrayList<>(), removed = new ArrayList<>();
        ser.get().addListener(new SerListener() { // removes itself while the service walks its listeners
            @Override
            public void onSerStatChange(BaseService s, int state) {
                removed.add(state);
                // Removing itself during the callback for 2 must not skip the listener after it,
                // so kept still receives 2.
                if (state == 2) s.removeListener(this);
            }
        });
        ser.get().addListener((s, state) -> kept.add(state));
        // startCommand reports 1, bind 2, rebind 3 and destroy 4, following the SerListener codes.
        ser.startCommand(0, 1).bind();
        ser.rebind().destroy();
        assertEquals(asList(1, 2, 3, 4), kept);
        // removed stops at 2 because this listener removed itself during bind.
        assertEquals(asList(1, 2), removed);
    }
}
