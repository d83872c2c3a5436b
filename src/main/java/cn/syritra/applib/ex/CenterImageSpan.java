/*
 * Image span that draws its drawable centred on the text's ascent-to-descent band rather than
 * resting on the baseline.
 */
package cn.syritra.applib.ex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan始终按文字基线对齐，这里改成ImageSpan居中对齐文字，用于显示ImageSpan
 */
public class CenterImageSpan extends ImageSpan
{

    public CenterImageSpan(Context context, Bitmap b)
    {
        super(context, b);
    }

    public CenterImageSpan(Drawable d)
    {
        super(d);
    }

    public CenterImageSpan(Context context, int resourceId)
    {
        super(context, resourceId);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float left, int top, int y, int bottom, Paint paint)
    {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Takes the midpoint of ascent and descent around baseline y, then subtracts half of the
        // drawable's bounds bottom. For example, y=100, ascent=-40 and descent=10 give 85, so a
        // drawable with bottom 30 is drawn from 70 to 100.
        int transY = ((y + fm.descent + y + fm.ascent) / 2) - b.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(left, transY);
        b.draw(canvas);
        canvas.restore();
    }

}
