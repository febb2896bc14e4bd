package com.sysatro.centralkitchen.widget.chart.view.animation;

import com.sysatro.centralkitchen.widget.chart.view.animation.easing.BaseEasingMethod;
import com.sysatro.centralkitchen.widget.chart.view.animation.easing.QuintEase;

/**
 * How a chart moves its entries: one second, quint easing, all entries together unless an
 * overlap and order are set, then the end action.
 */
public class Animation {

    private static final long DURATION = 1000;

    private final BaseEasingMethod mEasing = new QuintEase();
    private Runnable mEndAction;
    private float mOverlap = 1;
    private int[] mOrder;

    /**
     * Runs on the main thread once the chart has finished moving.
     */
    public Animation setEndAction(Runnable endAction) {
        mEndAction = endAction;
        return this;
    }

    /**
     * Entries start one after another in the given order (order[0] first), each one starting
     * when the one before has gone (1 - coefficient) of its way: 0 plays them one by one, 1
     * all at once.
     */
    public Animation setOverlap(float coefficient, int[] order) {
        mOverlap = coefficient;
        mOrder = order;
        return this;
    }

    public long getDuration() {
        return DURATION;
    }

    public Runnable getEndAction() {
        return mEndAction;
    }

    /**
     * Eased progress (0 to 1) of entry entryIndex when the whole animation is at time (0 to 1).
     */
    public float progress(int state, int entryIndex, float time) {
        int place = 0;
        int places = 1;
        if (mOrder != null) {
            places = mOrder.length;
            for (int i = 0; i < mOrder.length; i++) {
                if (mOrder[i] == entryIndex) {
                    place = i;
                }
            }
        }
        // Every entry takes the same share of the time; the last one ends at time 1.
        float length = 1 / ((places - 1) * (1 - mOverlap) + 1);
        float start = place * length * (1 - mOverlap);
        float own = Math.min(1, Math.max(0, (time - start) / length));
        return mEasing.next(state, own);
    }
}
