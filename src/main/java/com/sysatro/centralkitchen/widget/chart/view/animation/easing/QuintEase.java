/*
 * Quintic easing curves: easeIn is t^5, easeOut is its mirror (t-1)^5+1, and easeInOut joins
 * half-scaled copies of both.
 */
package com.sysatro.centralkitchen.widget.chart.view.animation.easing;

public class QuintEase extends BaseEasingMethod {

    public QuintEase() {
        // Do nothing
    }

    @Override
    protected float easeOut(float time) {
        return (float) Math.pow(time - 1, 5) + 1;
    }

    @Override
    protected float easeInOut(float time) {
        // Rescales time so each half runs 0..2. For example, t=0.25 becomes 0.5 and gives
        // 0.5*0.5^5 = 0.015625, and t=1 gives 0.5*(0+2) = 1.
        time /= .5f;

        if (time < 1) {
            return .5f * time * time * time * time * time;
        }

        time -= 2;
        return .5f * (time * time * time * time * time + 2);
    }

    @Override
    protected float easeIn(float time) {
        return time * time * time * time * time;
    }
}
