package com.sysatro.centralkitchen.widget.chart.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Upright stacked bars: entry labels along the bottom, values up the side.
 */
public class StackBarChartView extends BaseStackBarChartView {

    public StackBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs, false);
    }
}
