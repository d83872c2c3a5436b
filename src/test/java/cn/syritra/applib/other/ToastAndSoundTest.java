/*
 * Checks that toasts take their duration from the length of the text and skip empty text, and that
 * the sound helper plays its loaded sounds in order, with a delay after each, at the media
 * stream's share of its maximum volume. A newer playback order drops one still waiting.
 */
package cn.syritra.applib.other;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.Toast;

import com.brilevel.fumes.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ToastAndSoundTest extends AppTestBase {
    @Test
    public void shortTextsToastShortLongOnesLongEmptyNone() {
        // A 4-character text gives a short toast and the 12-character one a long toast, so the
        // cut-off lies between those lengths.
        ToastUtils.show("保存成功");
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        ToastUtils.show("网络连接失败，请检查网络");
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        // Empty text shows nothing, so the count stays at the two toasts above.
        ToastUtils.show("");
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void playsInOrderWithDelaysAtTheMediaVolume() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Media volume 5 of a maximum of 10 should give a playback volume of 0.5, which is checked
        // on the first sound.
        shadowOf(audio).setStreamMaxVolume(10);
        shadowOf(audio).setStreamVolume(5);
        SoundTool tool = new SoundTool(app).add(1, 101).add(2, 102);
        // The private pool field is read by reflection to reach the SoundPool shadow, which
        // records each playback by resource id.
        Field f = SoundTool.class.getDeclaredField("pool");
        f.setAccessible(true);
        ShadowSoundPool pool = Shadow.extract(f.get(tool));

        // The 300 ms delay follows sound 1: idling plays sound 1 at once, and only advancing the
        // clock by 300 ms plays sound 2.
        tool.playInOrder(new int[]{1, 2}, new int[]{300, 0});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pool.getResourcePlaybacks(101).size());
        assertEquals(0.5f, pool.getResourcePlaybacks(101).get(0).leftVolume, 0.001);
        assertEquals(0, pool.getResourcePlaybacks(102).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, pool.getResourcePlaybacks(102).size());

        tool.playInOrder(asList(2, 1), asList(500, 0));
        tool.playInOrder(asList(1), asList(0)); // a new order replaces the one still waiting
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the replacement only sound 1 plays, so resource 101 totals two playbacks and 102
        // stays at one.
        assertEquals(2, pool.getResourcePlaybacks(101).size());
        assertEquals(1, pool.getResourcePlaybacks(102).size());
    }
}
