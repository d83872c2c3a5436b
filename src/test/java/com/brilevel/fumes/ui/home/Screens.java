package com.brilevel.fumes.ui.home;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import online.yyjc.yyjc.R;

import static com.brilevel.fumes.AppTestBase.click;
import static com.brilevel.fumes.AppTestBase.login;
import static com.brilevel.fumes.AppTestBase.open;
import static com.brilevel.fumes.AppTestBase.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the record screens' tests (not a test). */
public class Screens {
    /** Logs in and opens a restaurant's detail as its list item does, once its buttons are live. */
    public static ShopDetailActivity detail(String user, String shopId) {
        login(user);
        ShopDetailActivity act = open(ShopDetailActivity.class, new Intent().putExtra("0", shopId));
        // The buttons are enabled only once the shop's info has arrived. Returning earlier would
        // let a test tap a button that does nothing yet.
        waitFor(() -> act.findViewById(R.id.tv_fume).isEnabled());
        return act;
    }

    /** Taps a field that opens a picker popup, turns its wheels in order as a finger would, and taps 确定. */
    public static void pick(View field, int... values) {
        click(field);
        List<View> all = new ArrayList<>();
        // The popup that click(field) just opened is the newest one. Its whole view tree is
        // collected, parents before children.
        walk(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), all);
        int i = 0;
        for (View v : all) {
            // Wheels take the values in tree order, so the first NumberPicker found gets
            // values[0]. Extra values are ignored, and wheels past the last value keep their
            // value.
            if (v instanceof NumberPicker && i < values.length) {
                NumberPicker np = (NumberPicker) v;
                int old = np.getValue();
                // setValue does not notify the picker's listener, so the listener is called by
                // hand with the old and new values, as a finger's turn would.
                np.setValue(values[i++]);
                NumberPicker.OnValueChangeListener l = shadowOf(np).getOnValueChangeListener();
                if (l != null) l.onValueChange(np, old, np.getValue());
            }
        }
        // 确定 is looked up in the same collected tree, so it must belong to this popup.
        click(text(all, "确定"));
    }

    /** The view showing this text among the given views. */
    public static View text(List<View> views, String text) {
        // The first match wins. A missing text fails with an AssertionError naming it, instead of
        // a null pointer later.
        for (View v : views) if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        throw new AssertionError("no view shows " + text);
    }

    /**
     * Adds the view and, depth first, its descendants. Pickers are not entered, so a picker's own
     * inner views are never collected or matched by text.
     */
    public static void walk(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup && !(v instanceof NumberPicker))
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i), out);
    }

    /** Scrolls the list to its end and drags upwards on the refresh layout around it: a load-more; its footer's end text. */
    public static String pullUp(RecyclerView rv) {
        // Lays out the last item first, so the drag starts with the list at its end, where an
        // upward drag means load more.
        item(rv, rv.getAdapter().getItemCount() - 1);
        View srl = (View) rv.getParent();
        long t = SystemClock.uptimeMillis();
        // Down at y 600, a move to 100 and up at 100: a 500 px upward drag at x 100, all stamped
        // with the same time.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}})
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        // The footer is taken as the refresh layout's third child (index 2).
        TextView footer = (TextView) ((ViewGroup) srl).getChildAt(2);
        // Waits until the footer leaves its loading text, so the text returned is the end result.
        waitFor(() -> !"正在加载…".equals(footer.getText().toString()));
        return footer.getText().toString();
    }

    /** The list's item at position (0 is the search header), laid out as on a 480x800 screen. */
    public static View item(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // An exact 480x800 measure and layout give the scrolled-to position a view holder. Without
        // it the lookup below returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String itemText(RecyclerView rv, int position, int id) {
        return ((TextView) item(rv, position).findViewById(id)).getText().toString();
    }

    /** {year, month 1-12, day} of today plus offset days. */
    public static int[] day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // Calendar.MONTH counts from 0, hence the +1. add() rolls over months and years, so
        // day(-1) on the first of a month gives the previous month's last day.
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }
}
