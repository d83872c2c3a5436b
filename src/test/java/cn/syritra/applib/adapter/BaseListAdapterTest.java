/*
 * Checks that BaseListAdapter creates a view holder only for a new row and reuses it when ListView
 * hands back a recycled view. The first getView creates a holder and binds "店铺一". The second call,
 * given that same view, returns it rebound to "店铺二". holders counts createViewHolder calls.
 */
package cn.syritra.applib.adapter;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brilevel.fumes.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class BaseListAdapterTest extends AppTestBase {
    @Test
    public void reusesTheRecycledRowsHolder() {
        // A one-element array lets the anonymous subclass increment a count owned by the test
        // method.
        int[] holders = {0};
        BaseListAdapter<String> adapter = new BaseListAdapter<String>(asList("店铺一", "店铺二")) {
            @Override protected BaseViewHolder<String> createViewHolder(int position) {
                holders[0]++;
                return new BaseViewHolder<String>() {
                    TextView tv;

                    @Override protected int init1LayoutId() { return android.R.layout.simple_list_item_1; }

                    @Override protected void init2View(View itemView) { tv = f(android.R.id.text1); }

                    @Override protected void init3Listener() { }

                    @Override protected void init4Data(List<String> list, int position) { tv.setText(list.get(position)); }
                };
            }
        };
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        View first = adapter.getView(0, null, parent);
        assertEquals("店铺一", ((TextView) first).getText().toString());
        // Passing the first view as convertView must return it rebound, without another
        // createViewHolder call.
        View second = adapter.getView(1, first, parent);
        assertSame(first, second);
        assertEquals("店铺二", ((TextView) second).getText().toString());
        // A count of 1 proves that the recycled view's holder was reused for position 1.
        assertEquals(1, holders[0]);
        assertEquals(2, adapter.getCount());
    }
}
