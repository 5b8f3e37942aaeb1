// Stand-in for MPAndroidChart's PieChart (a renderer, not served here): keeps the data it is given
// and draws each entry as a slice of a pie in its colour, with the entry's label and value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;

public class PieChart extends View {

    private PieData data;
    private final Legend legend = new Legend();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rotationAngle;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public PieData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setEntryLabelColor(int color) {
        labelPaint.setColor(color);
    }

    public void setEntryLabelTextSize(float size) {
        labelPaint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        labelPaint.setTypeface(typeface);
    }

    /**
     * These hole, transparent-circle and centre-text settings are ignored, so the stub always
     * draws a full pie, whereas MPAndroidChart draws a hole in the middle.
     */
    public void setDrawHoleEnabled(boolean enabled) {
    }

    public void setHoleColor(int color) {
    }

    public void setHoleRadius(float radius) {
    }

    public void setTransparentCircleRadius(float radius) {
    }

    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setCenterTextTypeface(Typeface typeface) {
    }

    public void setCenterTextSize(float size) {
    }

    public void setCenterTextColor(int color) {
    }

    public void setDescription(Description description) {
    }

    /**
     * Ignored here; in MPAndroidChart this turns touch rotation of the chart on or off.
     */
    public void setRotationEnabled(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.dataSet.entries.isEmpty()) return;
        float total = 0;
        for (int i = 0; i < data.dataSet.entries.size(); i++) total += value(i);
        float size = Math.min(getWidth(), getHeight()) * 0.9f;
        float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        RectF oval = new RectF(left, top, left + size, top + size);
        float start = rotationAngle;
        for (int i = 0; i < data.dataSet.entries.size(); i++) {
            float sweep = 360f * value(i) / total;
            slicePaint.setColor(data.dataSet.colors.get(i % data.dataSet.colors.size()));
            canvas.drawArc(oval, start, sweep, true, slicePaint);
            double middle = Math.toRadians(start + sweep / 2);
            float x = oval.centerX() + (float) Math.cos(middle) * size / 4;
            float y = oval.centerY() + (float) Math.sin(middle) * size / 4;
            canvas.drawText(label(i) + " " + (int) value(i), x, y, labelPaint);
            start += sweep;
        }
    }

    private float value(int i) {
        return data.dataSet.entries.get(i).getY();
    }

    private String label(int i) {
        return data.dataSet.entries.get(i).getLabel();
    }
}
