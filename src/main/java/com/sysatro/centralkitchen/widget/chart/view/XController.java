/*
 * Lays out and draws a chart's horizontal axis. measure() pulls the chart's inner left, right and
 * bottom edges in so the first and last centered labels, the axis stroke and any outside labels
 * fit. dispose() then spreads label x positions across that inner width, and the define methods
 * set the y of the axis line and the label baseline. This means measure() must run before
 * dispose() and before drawing, since the later steps read the inner edges it stores. draw()
 * renders the line and labels from the stored positions, and parsePos() maps a value or label
 * index to an x coordinate.
 */
package com.sysatro.centralkitchen.widget.chart.view;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;

public class XController extends AxisController {

    public XController(ChartView chartView) {
        super(chartView);
    }

    public XController(ChartView chartView, TypedArray typedArray) {
        super(chartView, typedArray);
    }

    void measure() {
        chartView.setInnerChartLeft(measureInnerChartLeft());
        chartView.setInnerChartRight(measureInnerChartRight());
        chartView.setInnerChartBottom(measureInnerChartBottom());
    }

    @Override
    void dispose() {
        super.dispose();

        defineMandatoryBorderSpacing(chartView.getInnerChartLeft(), chartView.getChartRight());
        defineLabelsPosition(chartView.getInnerChartLeft(), chartView.getInnerChartRight());
    }

    /**
     * In value mode the x position is linear from the inner left edge, where one label step spans
     * screenStep pixels. For example, with left 10, minimum 0, second label 20, step 50 and value
     * 30, the result is 10 + 30*50/20 = 85. Otherwise the precomputed position of label i is
     * returned.
     */
    float parsePos(int i, double value) {
        if (handleValues) {
            return (float) (chartView.getInnerChartLeft() + (value - minLabelValue) *
                    screenStep / (labelsValues.get(1).intValue() - minLabelValue));
        } else {
            return labelsPos.get(i);
        }
    }

    /**
     * Reserves half the first label's width, because labels are drawn centered on their positions.
     * Reading labels.get(0) needs at least one label whenever labels are shown.
     */
    public float measureInnerChartLeft() {
        float mFirstLabelWidth = 0;

        if (labelsPositioning != LabelPosition.NONE) {
            mFirstLabelWidth = chartView.style.labelsPaint.measureText(labels.get(0));
        }


        return mFirstLabelWidth / 2;
    }

    /**
     * Only the part of half the last label that the border spacings do not already cover is
     * subtracted. For example, with a 40px label and spacings 5 + 5, the result is 20 - 10 = 10px
     * trailing, so right = chartRight - 10.
     */
    public float measureInnerChartRight() {
        float mLastLabelWidth = 0;
        float trailingSpacing = 0;

        if (nLabels > 0) {
            mLastLabelWidth =
                    chartView.style.labelsPaint.measureText(labels.get(nLabels - 1));
        }

        if (labelsPositioning != LabelPosition.NONE &&
                (borderSpacing + mandatoryBorderSpacing) < (mLastLabelWidth / 2)) {
            trailingSpacing = (mLastLabelWidth / 2) -
                    (borderSpacing + mandatoryBorderSpacing);
        }

        return chartView.getChartRight() - trailingSpacing;
    }

    /**
     * Removes the axis stroke, and for outside labels also the tallest label plus its gap, from
     * the chart bottom.
     */
    private float measureInnerChartBottom() {
        float innerBottom = chartView.getChartBottom();

        if (hasAxis) {
            innerBottom -= chartView.style.axisThickness;
        }

        if (labelsPositioning == LabelPosition.OUTSIDE) {
            innerBottom -= getLabelsMaxHeight() + distLabelToAxis;
        }

        return innerBottom;
    }

    @Override
    protected void defineAxisPosition() {
        // The stroke is centered on its y coordinate, so shifting down by half the thickness keeps
        // the whole line below the inner bottom.
        axisPosition = chartView.getInnerChartBottom();

        if (hasAxis) {
            axisPosition += chartView.style.axisThickness / 2;
        }
    }

    @Override
    protected void defineStaticLabelsPosition() {
        labelsStaticPos = axisPosition;

        // Inside labels sit above the axis, and subtracting the descent keeps descenders off the
        // gap.
        if (labelsPositioning == LabelPosition.INSIDE) {
            labelsStaticPos -= distLabelToAxis;
            labelsStaticPos -= chartView.style.labelsPaint.descent();

            if (hasAxis) {
                labelsStaticPos -= chartView.style.axisThickness / 2;

            }
        } else if (labelsPositioning == LabelPosition.OUTSIDE) {
            // Outside labels hang below the axis: the baseline goes one gap plus the tallest label
            // height down, less the descent, so the text bottom ends at that distance.
            labelsStaticPos += distLabelToAxis;
            labelsStaticPos += getLabelsMaxHeight() -
                    chartView.style.labelsPaint.descent();

            if (hasAxis) {
                labelsStaticPos += chartView.style.axisThickness / 2;
            }
        }
    }

    @Override
    protected void draw(Canvas canvas) {
        if (hasAxis) {
            canvas.drawLine(chartView.getInnerChartLeft(), axisPosition,
                    chartView.getInnerChartRight(), axisPosition,
                    chartView.style.chartPaint);
        }

        if (labelsPositioning != LabelPosition.NONE) {
            // Center alignment matches labelsPos, which holds label centers, and it is set on the
            // shared paint before each draw.
            chartView.style.labelsPaint.setTextAlign(Paint.Align.CENTER);

            for (int i = 0; i < nLabels; i++) {
                canvas.drawText(labels.get(i), labelsPos.get(i), labelsStaticPos,
                        chartView.style.labelsPaint);
            }
        }
    }
}
