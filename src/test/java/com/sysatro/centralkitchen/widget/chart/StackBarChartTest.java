/*
 * Checks the geometry and the tap handling of the stacked bar charts. showTwoSets loads two sets
 * of two entries each on a 0..100 axis, removes axes, labels and spacing, lays the chart out at
 * 400 x 300, shows it and runs its animation to the end. tap sends a down and an up at one point
 * and returns what the listeners wrote to mHits: the set and entry index with the hit rectangle,
 * or "click" when no bar is hit. The upright test also dismisses the chart and checks that a tap
 * then hits no bar.
 */
package com.sysatro.centralkitchen.widget.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.sysatro.centralkitchen.widget.chart.listener.OnEntryClickListener;
import com.sysatro.centralkitchen.widget.chart.model.BarSet;
import com.sysatro.centralkitchen.widget.chart.view.AxisController;
import com.sysatro.centralkitchen.widget.chart.view.BaseStackBarChartView;
import com.sysatro.centralkitchen.widget.chart.view.HorizontalStackBarChartView;
import com.sysatro.centralkitchen.widget.chart.view.StackBarChartView;
import com.sysatro.centralkitchen.widget.chart.view.animation.Animation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Where stacked segments land for their values on a 0..100 axis, and what a tap on the chart hits.
 * The charts are 400 x 300 px with no axis lines, labels or spacing, so the inner chart is the view.
 */
@RunWith(RobolectricTestRunner.class)
public class StackBarChartTest {

    /**
     * Collects the listener output; cleared at the start of each tap so that each result stands
     * alone.
     */
    private final StringBuilder mHits = new StringBuilder();

    private void showTwoSets(BaseStackBarChartView chart) {
        String[] labels = {"甲", "乙"};
        // Entry 0 stacks 10 and then 20, entry 1 stacks 50 and then 25, so the totals are 30 and
        // 75 on the 0..100 axis.
        chart.addData(new BarSet(labels, new float[]{10, 50}));
        chart.addData(new BarSet(labels, new float[]{20, 25}));
        chart.setBarSpacing(0);
        chart.setXAxis(false).setYAxis(false)
                .setXLabels(AxisController.LabelPosition.NONE).setYLabels(AxisController.LabelPosition.NONE)
                .setBorderSpacing(0).setAxisBorderValues(0, 100, 10);
        chart.setOnEntryClickListener(new OnEntryClickListener() {
            @Override
            public void onClick(int setIndex, int entryIndex, Rect rect) {
                // An entry hit is written as, for example, "0/0 [0,0][40,150]", using
                // Rect.toShortString.
                mHits.append(setIndex).append('/').append(entryIndex).append(' ').append(rect.toShortString());
            }
        });
        chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHits.append("click");
            }
        });
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);
        // The chart must be measured and laid out before show, and its animation runs on the main
        // looper, which has to be idled.
        chart.show(new Animation());
        finishAnimation();
    }

    private static void finishAnimation() {
        // Idles two seconds of looper time, which these tests take as long enough for the default
        // animation to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private String tap(View chart, float x, float y) {
        mHits.setLength(0);
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        return mHits.toString();
    }

    @Test
    public void horizontalBarsStackAlongTheValuesWithTheFirstEntryOnTop() {
        HorizontalStackBarChartView chart = new HorizontalStackBarChartView(RuntimeEnvironment.getApplication(), null);
        showTwoSets(chart);

        // 4 px per unit; two entries share the height, the first on top.
        assertEquals("0/0 [0,0][40,150]", tap(chart, 20, 75));
        // Set 1 of entry 1 runs from 50 x 4 = 200 to 75 x 4 = 300 px in the lower half; the tap at
        // x = 350 is past entry 1's total of 300, so it gives only a click.
        assertEquals("1/1 [200,150][300,300]", tap(chart, 250, 200));
        assertEquals("click", tap(chart, 350, 200));
    }

    @Test
    public void uprightBarsGrowUpwardsAndDismissTakesTheDataAway() {
        StackBarChartView chart = new StackBarChartView(RuntimeEnvironment.getApplication(), null);
        showTwoSets(chart);

        // 3 px per unit up from the bottom; two entries share the width.
        assertEquals("1/1 [200,75][400,150]", tap(chart, 300, 100));
        // Set 1 of entry 1 is 25 x 3 = 75 px tall on top of set 0's 150 px, so 75..150; entry 0's
        // set 0 value of 10 is 30 px, 270..300. The tap at (100, 100) is above entry 0's top at
        // 300 - 90 = 210, so it gives only a click.
        assertEquals("0/0 [0,270][200,300]", tap(chart, 100, 290));
        assertEquals("click", tap(chart, 100, 100));

        final boolean[] ended = {false};
        chart.dismiss(new Animation().setEndAction(new Runnable() {
            @Override
            public void run() {
                ended[0] = true;
            }
        }));
        finishAnimation();
        assertTrue(ended[0]);
        // Once the dismiss animation has ended, its end action has run and the data is gone, so
        // the tap that hit 1/1 before now gives only a click.
        assertEquals("click", tap(chart, 300, 100));
    }
}
