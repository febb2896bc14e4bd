package com.sysatro.centralkitchen.widget.chart.model;

/**
 * A series drawn as a line through its values, with the area under it filled if a gradient is
 * set. A thickness of 0 draws the fill alone.
 */
public class LineSet extends ChartSet {

    private int[] gradientColors;
    private float[] gradientPositions;
    private float thickness;
    private boolean smooth;

    public LineSet(String[] labels, float[] values) {
        super(labels, values);
    }

    /**
     * Fills the area under the line with colours running from the top of the chart down to its
     * lowest value; positions as in LinearGradient (null spreads the colours evenly).
     */
    public LineSet setGradientFill(int[] colors, float[] positions) {
        gradientColors = colors;
        gradientPositions = positions;
        return this;
    }

    public LineSet setThickness(float thickness) {
        this.thickness = thickness;
        return this;
    }

    public LineSet setSmooth(boolean smooth) {
        this.smooth = smooth;
        return this;
    }

    public int[] getGradientColors() {
        return gradientColors;
    }

    public float[] getGradientPositions() {
        return gradientPositions;
    }

    public float getThickness() {
        return thickness;
    }

    public boolean isSmooth() {
        return smooth;
    }
}
