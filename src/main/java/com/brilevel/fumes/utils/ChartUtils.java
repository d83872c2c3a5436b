/*
 * Sets up an MPAndroidChart PieChart as a flat pie with no hole, legend, description, rotation or
 * tap highlighting, and animates it in. It then builds one dataset from the entries with slice
 * labels only and hands it to the chart. colors must not be null.
 */
package com.brilevel.fumes.utils;

import android.graphics.Color;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.List;

public class ChartUtils {
    public static void show(PieChart pieChart, int []colors, List<PieEntry> entries){
        Description description = new Description();
        description.setEnabled(false);
        pieChart.setDescription(description);
        pieChart.setDrawHoleEnabled(false);
        pieChart.setTransparentCircleRadius(0);
        pieChart.setExtraOffsets(10, 5, 10, 5);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        // The Y-axis fill animation runs over 1400 ms with ease-in-out.
        pieChart.animateY(1400, Easing.EaseInOutQuad);
        pieChart.setDrawCenterText(false);
        pieChart.setDrawEntryLabels(true);
        pieChart.setEntryLabelColor(Color.BLACK);
        pieChart.getLegend().setEnabled(false);

        PieDataSet pieDataSet = new PieDataSet(entries, "AllLabel");
        // Falls back to the library's material palette when too few colours are given, e.g. 3
        // colours for 5 entries; otherwise the given colours are used.
        if(colors.length<entries.size()){
            pieDataSet.setColors(ColorTemplate.MATERIAL_COLORS);
        }else{
            pieDataSet.setColors(colors);
        }
        pieDataSet.setValueLineWidth(0f);
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        pieDataSet.setSliceSpace(3f);
        pieDataSet.setValueTextSize(14f);
        pieDataSet.setValueTextColor(Color.DKGRAY);
        // Values are hidden, so the value line, position, size and colour set above show only if
        // drawing values is turned back on.
        pieDataSet.setDrawValues(false);

        PieData data = new PieData(pieDataSet);

        pieChart.setData(data);
        // Schedules a redraw and, unlike invalidate, may be called off the UI thread.
        pieChart.postInvalidate();
    }
}
