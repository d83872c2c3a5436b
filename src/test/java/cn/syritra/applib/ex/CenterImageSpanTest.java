/*
 * Checks that CenterImageSpan draws its image centred on the text line. A Canvas subclass records
 * the translation instead of drawing.
 */
package cn.syritra.applib.ex;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;

import com.brilevel.fumes.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CenterImageSpanTest extends AppTestBase {
    @Test
    public void imageIsCentredOnTheTextLine() {
        ColorDrawable image = new ColorDrawable();
        image.setBounds(0, 0, 20, 20);
        Paint paint = new Paint();
        paint.setTextSize(40);
        float[] moved = new float[2];
        Canvas canvas = new Canvas() {
            @Override public void translate(float dx, float dy) { moved[0] = dx; moved[1] = dy; }
        };
        // The arguments are x 5, top 60, baseline 100 and bottom 130. The 20-pixel image's centre,
        // dy + 10, must match the baseline plus half of ascent plus descent, within 1 pixel. If
        // ascent were -37 and descent 10, that centre would be 86.5 and dy would be 76.5.
        new CenterImageSpan(image).draw(canvas, "油烟", 0, 1, 5, 60, 100, 130, paint);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        assertEquals(5, moved[0], 0);
        assertEquals(100 + (fm.ascent + fm.descent) / 2f, moved[1] + 10, 1); // image centre on the text's centre
    }
}
