/*
 * Checks that a text watcher on an EditText trims the text to a given number of decimal places and
 * mends a lone dot or a leading zero, first with two places allowed and then with none.
 */
package cn.syritra.applib.listener;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FloatDigitsTextWatcherTest {
    @Test
    public void cutsDigitsAndMendsLeadingDotAndZero() {
        EditText et = new EditText(RuntimeEnvironment.getApplication());
        et.addTextChangedListener(new FloatDigitsTextWatcher(et, 2));
        // Pairs of set text and expected text; the last pair leaves "0.", and the selection check
        // below depends on that.
        String[][] cases = {{"3.14159", "3.14"}, {"05", "0"}, {"0.5", "0.5"}, {"12.5", "12.5"}, {".", "0."}};
        for (String[] c : cases) {
            et.setText(c[0]);
            assertEquals(c[0], c[1], et.getText().toString());
        }
        assertEquals(2, et.getSelectionStart());/* after the "0" put before a dot */
        EditText whole = new EditText(RuntimeEnvironment.getApplication());
        whole.addTextChangedListener(new FloatDigitsTextWatcher(whole, 0));
        whole.setText("7.9");
        // With zero places the dot stays but the digit after it is cut, so "7.9" becomes "7.".
        assertEquals("7.", whole.getText().toString());
    }
}
