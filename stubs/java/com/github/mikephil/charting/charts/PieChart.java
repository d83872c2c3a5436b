// Replacement for MPAndroidChart's pie chart (not served by any registry here): written for this project from its callers.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * A full pie, starting at twelve o'clock and going clockwise, each slice in proportion to its entry's
 * value, with the entry labels inside. Nothing is drawn for no data or an all-zero data set. The parts
 * this chart never draws (hole, centre text, legend, description) and the touch options (rotation,
 * tap highlight) are accepted and ignored.
 */
public class PieChart extends View {
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float density;
    private float[] offsets = new float[4];
    private boolean drawEntryLabels = true;
    private int entryLabelColor = Color.WHITE;
    private float phase = 1f;
    private PieData data;
    private ValueAnimator animator;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(13 * density);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    /** Extra room around the pie, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsets = new float[]{left, top, right, bottom};
    }

    public void setDrawEntryLabels(boolean draw) {
        drawEntryLabels = draw;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    /** Grows the slices from nothing to their full angles. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setDescription(Description description) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
    }

    public void setTransparentCircleRadius(float radius) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setDrawCenterText(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data the view stays blank, whereas MPAndroidChart's charts write their no-data
        // message in the centre.
        if (data == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = 0;
        int slices = 0;
        for (PieEntry e : entries) {
            total += e.getValue();
            slices += e.getValue() > 0 ? 1 : 0;
        }
        float left = getPaddingLeft() + offsets[0] * density, top = getPaddingTop() + offsets[1] * density;
        float right = getWidth() - getPaddingRight() - offsets[2] * density;
        float bottom = getHeight() - getPaddingBottom() - offsets[3] * density;
        float radius = Math.min(right - left, bottom - top) / 2, cx = (left + right) / 2, cy = (top + bottom) / 2;
        if (total <= 0 || radius <= 0) {
            return;
        }
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float gap = slices > 1 ? (float) Math.toDegrees(set.getSliceSpace() * density / radius) : 0;
        float angle = 270;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            float sweep = e.getValue() / total * 360 * phase;
            if (sweep <= 0) {
                continue;
            }
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle + gap / 2, Math.max(sweep - gap, 0), true, paint);
            if (drawEntryLabels && e.getLabel() != null) {
                double mid = Math.toRadians(angle + sweep / 2);
                paint.setColor(entryLabelColor);
                canvas.drawText(e.getLabel(), cx + (float) (radius * 0.6 * Math.cos(mid)),
                        cy + (float) (radius * 0.6 * Math.sin(mid)) + paint.getTextSize() / 3, paint);
            }
            angle += sweep;
        }
    }
}
