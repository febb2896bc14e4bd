package com.sysatro.centralkitchen.widget.chart.model;

/**
 * A series drawn as bars (or as one layer of stacked bars) in one colour.
 */
public class BarSet extends ChartSet {

    private int color;

    public BarSet(String[] labels, float[] values) {
        super(labels, values);
    }

    public BarSet setColor(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }
}
