package com.sysatro.centralkitchen.widget.chart.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.widget.chart.model.ChartSet;
import com.sysatro.centralkitchen.widget.chart.view.animation.Animation;
import com.sysatro.centralkitchen.widget.chart.view.animation.easing.BaseEasingMethod;

import java.util.ArrayList;

/**
 * Base of the charts: the data sets, two axes with their labels, a grid, and the animations that
 * show, update and dismiss the data. Subclasses draw the sets inside the inner chart, the area the
 * axes leave free. The entry labels come from the first set added.
 */
public abstract class ChartView extends View {

    public enum GridType {
        /** Rows and columns. */
        FULL
    }

    final Style style;
    final XController xController;
    final YController yController;
    /** True when the values run along the horizontal axis. */
    final boolean horizontal;
    final ArrayList<ChartSet> data = new ArrayList<ChartSet>();

    private float innerChartLeft;
    private float innerChartRight;
    private float innerChartTop;
    private float innerChartBottom;

    private Paint mGridPaint;
    private int mGridRows;
    private int mGridColumns;

    private ValueAnimator mClock;

    /**
     * Reads the ChartAttrs of the view's XML.
     */
    ChartView(Context context, AttributeSet attrs, boolean horizontal) {
        super(context, attrs);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ChartAttrs, 0, 0);
        style = new Style(context, typedArray);
        xController = new XController(this, typedArray);
        yController = new YController(this, typedArray);
        typedArray.recycle();

        this.horizontal = horizontal;
        xController.handleValues = horizontal;
        yController.handleValues = !horizontal;
    }

    /**
     * Lays the axes out for the current size and data (data must not be empty).
     */
    void defineLayout() {
        xController.init();
        yController.init();
        xController.measure();
        yController.measure();
        xController.dispose();
        yController.dispose();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        defineLayout();

        if (mGridPaint != null) {
            float rowHeight = (innerChartBottom - innerChartTop) / mGridRows;
            for (int i = 0; i <= mGridRows; i++) {
                float y = innerChartTop + rowHeight * i;
                canvas.drawLine(innerChartLeft, y, innerChartRight, y, mGridPaint);
            }
            float columnWidth = (innerChartRight - innerChartLeft) / mGridColumns;
            for (int i = 0; i <= mGridColumns; i++) {
                float x = innerChartLeft + columnWidth * i;
                canvas.drawLine(x, innerChartTop, x, innerChartBottom, mGridPaint);
            }
        }

        onDrawChart(canvas, data);

        xController.draw(canvas);
        yController.draw(canvas);
    }

    protected abstract void onDrawChart(Canvas canvas, ArrayList<ChartSet> data);

    /**
     * Screen position, along the values axis, of value for entry index.
     */
    float valuePos(int index, float value) {
        return horizontal ? xController.parsePos(index, value) : yController.parsePos(index, value);
    }

    /**
     * Screen position of entry index along the labels axis.
     */
    float labelPos(int index) {
        return horizontal ? yController.parsePos(index, 0) : xController.parsePos(index, 0);
    }

    /**
     * The labels axis.
     */
    AxisController labelsController() {
        return horizontal ? yController : xController;
    }

    public void addData(ChartSet set) {
        data.add(set);
    }

    /**
     * Grows the entries from 0 to their values.
     */
    public void show(Animation anim) {
        for (ChartSet set : data) {
            for (int i = 0; i < set.size(); i++) {
                set.setShown(i, 0);
            }
        }
        animate(anim, BaseEasingMethod.ENTER);
    }

    /**
     * Shrinks the entries to 0, then removes all data, ready for the next addData and show.
     */
    public void dismiss(Animation anim) {
        animate(anim, BaseEasingMethod.EXIT);
    }

    /**
     * New values for the set added setIndex-th; notifyDataUpdate() moves the chart to them.
     */
    public void updateValues(int setIndex, float[] values) {
        data.get(setIndex).updateValues(values);
    }

    public void notifyDataUpdate() {
        animate(new Animation(), BaseEasingMethod.UPDATE);
    }

    /**
     * These charts draw no tooltips (nothing adds one), so there are none to take away.
     */
    public void dismissAllTooltips() {
    }

    /**
     * Moves every shown value from where it is to its value (to 0 for EXIT) over the animation's
     * duration, each entry on its own share of the time.
     */
    private void animate(final Animation anim, final int state) {
        // A running animation jumps to its end first, so its end action is not lost.
        if (mClock != null && mClock.isStarted()) {
            mClock.end();
        }

        final float[][] from = new float[data.size()][];
        final float[][] to = new float[data.size()][];
        for (int s = 0; s < data.size(); s++) {
            ChartSet set = data.get(s);
            from[s] = new float[set.size()];
            to[s] = new float[set.size()];
            for (int i = 0; i < set.size(); i++) {
                from[s][i] = set.getShown(i);
                to[s][i] = state == BaseEasingMethod.EXIT ? 0 : set.getValue(i);
            }
        }
        final ArrayList<ChartSet> sets = new ArrayList<ChartSet>(data);

        mClock = ValueAnimator.ofFloat(0, 1);
        mClock.setDuration(anim.getDuration());
        mClock.setInterpolator(new LinearInterpolator());
        mClock.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator clock) {
                float time = clock.getAnimatedFraction();
                for (int s = 0; s < sets.size(); s++) {
                    for (int i = 0; i < from[s].length; i++) {
                        sets.get(s).setShown(i, from[s][i] +
                                (to[s][i] - from[s][i]) * anim.progress(state, i, time));
                    }
                }
                invalidate();
            }
        });
        mClock.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (state == BaseEasingMethod.EXIT) {
                    data.clear();
                }
                invalidate();
                if (anim.getEndAction() != null) {
                    anim.getEndAction().run();
                }
            }
        });
        mClock.start();
    }

    public ChartView setXAxis(boolean hasAxis) {
        xController.hasAxis = hasAxis;
        return this;
    }

    public ChartView setYAxis(boolean hasAxis) {
        yController.hasAxis = hasAxis;
        return this;
    }

    public ChartView setXLabels(AxisController.LabelPosition position) {
        xController.labelsPositioning = position;
        return this;
    }

    public ChartView setYLabels(AxisController.LabelPosition position) {
        yController.labelsPositioning = position;
        return this;
    }

    /**
     * Space between the inner chart's edges and the first and last labels, on both axes.
     */
    public ChartView setBorderSpacing(float spacing) {
        xController.borderSpacing = spacing;
        yController.borderSpacing = spacing;
        return this;
    }

    /**
     * The values axis runs from minValue to maxValue with a label every step.
     */
    public ChartView setAxisBorderValues(int minValue, int maxValue, int step) {
        AxisController values = horizontal ? xController : yController;
        values.minLabelValue = minValue;
        values.maxLabelValue = maxValue;
        values.step = step;
        return this;
    }

    /**
     * Divides the inner chart into rows and columns of equal size with lines drawn in paint.
     */
    public ChartView setGrid(GridType type, int rows, int columns, Paint paint) {
        mGridRows = rows;
        mGridColumns = columns;
        mGridPaint = paint;
        return this;
    }

    float getChartLeft() {
        return getPaddingLeft();
    }

    float getChartTop() {
        return getPaddingTop();
    }

    float getChartRight() {
        return getWidth() - getPaddingRight();
    }

    float getChartBottom() {
        return getHeight() - getPaddingBottom();
    }

    float getInnerChartLeft() {
        return innerChartLeft;
    }

    float getInnerChartRight() {
        return innerChartRight;
    }

    float getInnerChartTop() {
        return innerChartTop;
    }

    float getInnerChartBottom() {
        return innerChartBottom;
    }

    void setInnerChartLeft(float innerChartLeft) {
        this.innerChartLeft = innerChartLeft;
    }

    void setInnerChartRight(float innerChartRight) {
        this.innerChartRight = innerChartRight;
    }

    void setInnerChartTop(float innerChartTop) {
        this.innerChartTop = innerChartTop;
    }

    void setInnerChartBottom(float innerChartBottom) {
        this.innerChartBottom = innerChartBottom;
    }

    /**
     * Paints and sizes from the ChartAttrs.
     */
    static class Style {

        /** The axis lines. */
        final Paint chartPaint;
        final Paint labelsPaint;
        final float axisThickness;

        private final int shadowColor;
        private final float shadowDx;
        private final float shadowDy;
        private final float shadowRadius;

        Style(Context context, TypedArray attrs) {
            axisThickness = attrs.getDimension(R.styleable.ChartAttrs_chart_axisThickness, Tools.fromDpToPx(1));

            chartPaint = new Paint();
            chartPaint.setColor(attrs.getColor(R.styleable.ChartAttrs_chart_axisColor, Color.parseColor("#7f7f7f")));
            chartPaint.setStyle(Paint.Style.STROKE);
            chartPaint.setStrokeWidth(axisThickness);
            chartPaint.setAntiAlias(true);

            labelsPaint = new Paint();
            labelsPaint.setColor(attrs.getColor(R.styleable.ChartAttrs_chart_labelColor, Color.parseColor("#7f7f7f")));
            labelsPaint.setStyle(Paint.Style.FILL);
            labelsPaint.setTextSize(attrs.getDimension(R.styleable.ChartAttrs_chart_fontSize, Tools.fromDpToPx(12)));
            labelsPaint.setAntiAlias(true);
            // A font file in assets, like "OpenSans-Semibold.ttf".
            String typeface = attrs.getString(R.styleable.ChartAttrs_chart_typeface);
            if (typeface != null) {
                labelsPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), typeface));
            }

            shadowColor = attrs.getColor(R.styleable.ChartAttrs_chart_shadowColor, Color.BLACK);
            shadowDx = attrs.getDimension(R.styleable.ChartAttrs_chart_shadowDx, 0);
            shadowDy = attrs.getDimension(R.styleable.ChartAttrs_chart_shadowDy, 0);
            shadowRadius = attrs.getDimension(R.styleable.ChartAttrs_chart_shadowRadius, 0);
        }

        /**
         * Puts the XML's shadow, if it has one, under what paint draws (the lines and bars).
         */
        void applyShadow(Paint paint) {
            if (shadowRadius > 0) {
                paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }
        }
    }
}
