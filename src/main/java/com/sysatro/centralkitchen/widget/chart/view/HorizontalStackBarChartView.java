package com.sysatro.centralkitchen.widget.chart.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Lying stacked bars: entry labels down the side (the first at the top), values along the
 * bottom.
 */
public class HorizontalStackBarChartView extends BaseStackBarChartView {

    public HorizontalStackBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs, true);
    }
}
