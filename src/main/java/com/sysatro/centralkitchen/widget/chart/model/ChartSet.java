package com.sysatro.centralkitchen.widget.chart.model;

/**
 * One series of a chart: a value per label. The chart draws the shown values, which its
 * animations move towards the values (or towards 0 when the chart is dismissed).
 */
public abstract class ChartSet {

    private final String[] labels;
    private float[] values;
    private final float[] shown;

    ChartSet(String[] labels, float[] values) {
        this.labels = labels;
        this.values = values;
        this.shown = values.clone();
    }

    public int size() {
        return values.length;
    }

    public String getLabel(int index) {
        return labels[index];
    }

    public float getValue(int index) {
        return values[index];
    }

    /**
     * The values drawn from the next animation on; the shown ones stay until it runs.
     */
    public void updateValues(float[] values) {
        this.values = values;
    }

    public float getShown(int index) {
        return shown[index];
    }

    public void setShown(int index, float value) {
        shown[index] = value;
    }
}
