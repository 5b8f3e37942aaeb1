// Stand-in for MPAndroidChart's PieDataSet (not served here): the entries and their slice colours.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet {

    public final List<PieEntry> entries;
    public List<Integer> colors;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setSliceSpace(float space) {
    }

    public void setSelectionShift(float shift) {
    }
}
