package com.sysatro.centralkitchen.widget.chart.view;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.sysatro.centralkitchen.R;

import java.util.Collections;

/**
 * Controls the vertical axis: the inner chart's top edge, the room on the left for the axis line
 * and OUTSIDE labels, and the labels, centred on their positions. Values grow upwards; entry
 * labels run from the top down.
 */
public class YController extends AxisController {

    /** Room kept above the top label (chart_axisTopSpacing). */
    private final float topSpacing;

    YController(ChartView chartView, TypedArray typedArray) {
        super(chartView, typedArray);
        topSpacing = typedArray.getDimension(R.styleable.ChartAttrs_chart_axisTopSpacing, 0);
    }

    /**
     * Runs after the XController's measure(): the left edge becomes the larger of both needs.
     */
    @Override
    void measure() {
        chartView.setInnerChartTop(measureInnerChartTop());
        chartView.setInnerChartLeft(Math.max(chartView.getInnerChartLeft(), measureInnerChartLeft()));
    }

    /**
     * Half a label below the top, so the label centred on the top position is not cut.
     */
    private float measureInnerChartTop() {
        float innerTop = chartView.getChartTop();
        if (labelsPositioning != LabelPosition.NONE) {
            innerTop += getLabelsMaxHeight() / 2;
        }
        return innerTop;
    }

    private float measureInnerChartLeft() {
        float innerLeft = chartView.getChartLeft();
        if (hasAxis) {
            innerLeft += chartView.style.axisThickness;
        }
        if (labelsPositioning == LabelPosition.OUTSIDE) {
            float widest = 0;
            for (String label : labels) {
                widest = Math.max(widest, chartView.style.labelsPaint.measureText(label));
            }
            innerLeft += widest + distLabelToAxis;
        }
        return innerLeft;
    }

    @Override
    void dispose() {
        super.dispose();
        defineMandatoryBorderSpacing(chartView.getInnerChartTop(), chartView.getInnerChartBottom());
        defineLabelsPosition(chartView.getInnerChartTop() + topSpacing, chartView.getInnerChartBottom());
        if (handleValues) {
            Collections.reverse(labelsPos);
        }
    }

    /**
     * On the values axis maps a value linearly up from the lowest label: screenStep pixels per
     * step between labels. Otherwise returns the position of label i.
     */
    @Override
    float parsePos(int i, double value) {
        if (handleValues) {
            return (float) (labelsPos.get(0) - (value - minLabelValue) *
                    screenStep / (labelsValues.get(1).intValue() - minLabelValue));
        } else {
            return labelsPos.get(i);
        }
    }

    @Override
    protected void defineAxisPosition() {
        axisPosition = chartView.getInnerChartLeft();
        if (hasAxis) {
            axisPosition -= chartView.style.axisThickness / 2;
        }
    }

    /**
     * The x of the labels' aligned edge: OUTSIDE labels end left of the axis, INSIDE ones start
     * right of it.
     */
    @Override
    protected void defineStaticLabelsPosition() {
        float fromAxis = distLabelToAxis + (hasAxis ? chartView.style.axisThickness / 2 : 0);
        labelsStaticPos = axisPosition;
        if (labelsPositioning == LabelPosition.INSIDE) {
            labelsStaticPos += fromAxis;
        } else if (labelsPositioning == LabelPosition.OUTSIDE) {
            labelsStaticPos -= fromAxis;
        }
    }

    @Override
    protected void draw(Canvas canvas) {
        if (hasAxis) {
            canvas.drawLine(axisPosition, chartView.getInnerChartTop(),
                    axisPosition, chartView.getInnerChartBottom(), chartView.style.chartPaint);
        }

        if (labelsPositioning != LabelPosition.NONE) {
            Paint paint = chartView.style.labelsPaint;
            paint.setTextAlign(labelsPositioning == LabelPosition.OUTSIDE ?
                    Paint.Align.RIGHT : Paint.Align.LEFT);
            // Baseline that puts the middle of the text on the label's position.
            float toBaseline = -(paint.ascent() + paint.descent()) / 2;
            for (int i = 0; i < nLabels; i++) {
                canvas.drawText(labels.get(i), labelsStaticPos, labelsPos.get(i) + toBaseline, paint);
            }
        }
    }
}
