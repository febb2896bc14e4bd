package com.sysatro.centralkitchen.widget.chart.view;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.widget.chart.model.ChartSet;

import java.util.ArrayList;

/**
 * One axis of a chart. The values axis (handleValues) carries numbers from minLabelValue to
 * maxLabelValue, a label every step; the other axis carries the labels of the first data set,
 * one per entry. The chart lays an axis out with init(), measure() and dispose(), in that order.
 */
public abstract class AxisController {

    public enum LabelPosition {
        NONE, OUTSIDE, INSIDE
    }

    protected ChartView chartView;
    protected LabelPosition labelsPositioning;
    protected ArrayList<String> labels;
    /** Screen position of each label along the axis. */
    protected ArrayList<Float> labelsPos;
    protected ArrayList<Integer> labelsValues;
    protected int nLabels;
    protected float borderSpacing;
    /** Half a bar slot kept at both ends of a bar chart's labels axis, so the end bars fit. */
    protected float mandatoryBorderSpacing;
    protected boolean hasAxis;
    /** Position of the axis line across the axis. */
    protected float axisPosition;
    /** Position of the labels across the axis. */
    protected float labelsStaticPos;
    protected int distLabelToAxis;
    protected boolean handleValues;
    protected int minLabelValue;
    protected int maxLabelValue;
    protected int step;
    /** Pixels between two labels. */
    protected float screenStep;

    AxisController(ChartView chartView) {
        this.chartView = chartView;
        labelsPositioning = LabelPosition.OUTSIDE;
        labels = new ArrayList<String>();
        labelsPos = new ArrayList<Float>();
        labelsValues = new ArrayList<Integer>();
        hasAxis = true;
        distLabelToAxis = (int) Tools.fromDpToPx(5);
    }

    /**
     * Reads chart_labels (none, outside or inside) and chart_axisBorderSpacing.
     */
    AxisController(ChartView chartView, TypedArray attrs) {
        this(chartView);
        labelsPositioning = LabelPosition.values()[attrs.getInt(R.styleable.ChartAttrs_chart_labels,
                LabelPosition.OUTSIDE.ordinal())];
        borderSpacing = attrs.getDimension(R.styleable.ChartAttrs_chart_axisBorderSpacing, 0);
    }

    void init() {
        labels.clear();
        labelsValues.clear();
        if (handleValues) {
            for (int value = minLabelValue; value <= maxLabelValue; value += step) {
                labelsValues.add(value);
                labels.add(String.valueOf(value));
            }
        } else {
            ChartSet set = chartView.data.get(0);
            for (int i = 0; i < set.size(); i++) {
                labels.add(set.getLabel(i));
            }
        }
        nLabels = labels.size();
    }

    /**
     * Sets the inner chart bounds this axis needs room for.
     */
    abstract void measure();

    /**
     * Screen position along this axis of entry i, or of value on the values axis.
     */
    abstract float parsePos(int i, double value);

    void dispose() {
        defineAxisPosition();
        defineStaticLabelsPosition();
    }

    protected abstract void defineAxisPosition();

    protected abstract void defineStaticLabelsPosition();

    protected abstract void draw(Canvas canvas);

    protected int getLabelsMaxHeight() {
        Paint.FontMetrics metrics = chartView.style.labelsPaint.getFontMetrics();
        return (int) Math.ceil(metrics.descent - metrics.ascent);
    }

    void defineMandatoryBorderSpacing(float innerStart, float innerEnd) {
        mandatoryBorderSpacing = 0;
        if (!handleValues && chartView instanceof BaseStackBarChartView) {
            mandatoryBorderSpacing = (innerEnd - innerStart - borderSpacing * 2) / nLabels / 2;
        }
    }

    /**
     * Spreads the labels evenly from innerStart to innerEnd, inside the border spacings.
     */
    void defineLabelsPosition(float innerStart, float innerEnd) {
        float start = innerStart + borderSpacing + mandatoryBorderSpacing;
        float length = innerEnd - innerStart - (borderSpacing + mandatoryBorderSpacing) * 2;
        // A lone label is a whole bar slot wide.
        screenStep = nLabels > 1 ? length / (nLabels - 1) : mandatoryBorderSpacing * 2;
        labelsPos.clear();
        for (int i = 0; i < nLabels; i++) {
            labelsPos.add(start + screenStep * i);
        }
    }
}
