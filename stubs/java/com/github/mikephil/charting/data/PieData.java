// Stand-in for MPAndroidChart's PieData (not served here): one data set and its value text style.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

public class PieData {

    public final PieDataSet dataSet;
    public int valueTextColor;
    public float valueTextSize = 12;
    public Typeface valueTypeface;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueTypeface(Typeface typeface) {
        valueTypeface = typeface;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }
}
