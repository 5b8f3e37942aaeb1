// Stand-in for MPAndroidChart's Description (not served here): holds the chart's description text.
package com.github.mikephil.charting.components;

public class Description {

    public String text = "";

    public void setText(String text) {
        this.text = text;
    }
}
