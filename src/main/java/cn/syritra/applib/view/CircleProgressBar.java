/*
 * Draws a grey track ring, a progress arc from the top and centred text, all sized from the
 * smaller side of the padded content box; each setter stores its value and calls invalidate.
 */
package cn.syritra.applib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度条，中间显示文字
 */
public class CircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int color = Color.BLUE;
    private int max = 100;
    private int progress;
    private String text = "";

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) return;
        // The radius subtracts half the stroke so the ring stays inside the box: a 200x100 content
        // box gives size 100, stroke 10, radius 45, outer edge 50.
        float stroke = size / 10, cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f,
                cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f, r = (size - stroke) / 2;
        rect.set(cx - r, cy - r, cx + r, cy + r);
        // 底环
        paint.setStyle(Paint.Style.STROKE);
        // The paint is reused, so the style is reset here after the previous draw left it in FILL.
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFEEEEEE);
        canvas.drawCircle(cx, cy, r, paint);
        // 进度
        paint.setColor(color);
        // The sweep is clockwise from 12 o'clock: progress 25 of 100 gives 90 degrees; progress
        // above max draws a full ring, and a max of 0 or less draws no arc.
        canvas.drawArc(rect, -90, max > 0 ? 360f * Math.min(progress, max) / max : 0, false, paint);
        // 文字
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 4);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Subtracting the mean of ascent and descent centres the glyphs vertically: ascent -20 and
        // descent 5 put the baseline 7.5 below cy.
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, paint);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }
}
