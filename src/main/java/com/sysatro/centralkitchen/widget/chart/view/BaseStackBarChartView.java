package com.sysatro.centralkitchen.widget.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sysatro.centralkitchen.widget.chart.listener.OnEntryClickListener;
import com.sysatro.centralkitchen.widget.chart.model.BarSet;
import com.sysatro.centralkitchen.widget.chart.model.ChartSet;

import java.util.ArrayList;

/**
 * Stacked bars: one bar per entry, one segment per BarSet, stacked in the order the sets were
 * added (the first at the axis). A tap on a segment goes to the OnEntryClickListener; any other
 * tap is an ordinary click on the view.
 */
public abstract class BaseStackBarChartView extends ChartView {

    private final Paint mBarPaint;
    private float mBarSpacing;
    private float mRoundCorners;
    private OnEntryClickListener mEntryListener;

    BaseStackBarChartView(Context context, AttributeSet attrs, boolean horizontal) {
        super(context, attrs, horizontal);
        mBarPaint = new Paint();
        mBarPaint.setStyle(Paint.Style.FILL);
        mBarPaint.setAntiAlias(true);
        style.applyShadow(mBarPaint);
    }

    /**
     * Gap between two neighbouring bars.
     */
    public void setBarSpacing(float spacing) {
        mBarSpacing = spacing;
    }

    /**
     * Corner radius of the segments.
     */
    public void setRoundCorners(float radius) {
        mRoundCorners = radius;
    }

    public void setOnEntryClickListener(OnEntryClickListener listener) {
        mEntryListener = listener;
    }

    @Override
    protected void onDrawChart(Canvas canvas, ArrayList<ChartSet> data) {
        for (int s = 0; s < data.size(); s++) {
            mBarPaint.setColor(((BarSet) data.get(s)).getColor());
            for (int i = 0; i < data.get(s).size(); i++) {
                RectF segment = segment(s, i);
                if (!segment.isEmpty()) {
                    canvas.drawRoundRect(segment, mRoundCorners, mRoundCorners, mBarPaint);
                }
            }
        }
    }

    /**
     * The area of set setIndex in the bar of entry entryIndex: from the sum of the sets below it
     * to that sum plus its own shown value, one label slot less the bar spacing wide.
     */
    private RectF segment(int setIndex, int entryIndex) {
        float below = 0;
        for (int s = 0; s < setIndex; s++) {
            below += data.get(s).getShown(entryIndex);
        }
        float above = below + data.get(setIndex).getShown(entryIndex);

        float centre = labelPos(entryIndex);
        float half = (labelsController().screenStep - mBarSpacing) / 2;
        RectF segment;
        if (horizontal) {
            segment = new RectF(valuePos(entryIndex, below), centre - half, valuePos(entryIndex, above), centre + half);
        } else {
            segment = new RectF(centre - half, valuePos(entryIndex, above), centre + half, valuePos(entryIndex, below));
        }
        // A negative value grows the other way.
        segment.sort();
        return segment;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        if (mEntryListener != null && !data.isEmpty()) {
            defineLayout();
            for (int s = 0; s < data.size(); s++) {
                for (int i = 0; i < data.get(s).size(); i++) {
                    RectF segment = segment(s, i);
                    if (segment.contains(event.getX(), event.getY())) {
                        Rect rect = new Rect();
                        segment.round(rect);
                        mEntryListener.onClick(s, i, rect);
                        return true;
                    }
                }
            }
        }
        performClick();
        return true;
    }
}
