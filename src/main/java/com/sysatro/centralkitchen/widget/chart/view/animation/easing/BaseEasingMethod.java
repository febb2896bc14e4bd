package com.sysatro.centralkitchen.widget.chart.view.animation.easing;

/**
 * An easing curve: maps the time of an animation (0 to 1) to its progress (0 to 1).
 */
public abstract class BaseEasingMethod {

    /** Entries grow from 0 to their values (show). */
    public static final int ENTER = 0;
    /** Entries move from the values shown to new ones (notifyDataUpdate). */
    public static final int UPDATE = 1;
    /** Entries shrink to 0 (dismiss). */
    public static final int EXIT = 2;

    protected abstract float easeOut(float time);

    protected abstract float easeInOut(float time);

    protected abstract float easeIn(float time);

    /**
     * Entering entries slow down as they arrive, leaving ones speed up as they go, updated ones
     * do both.
     */
    public float next(int state, float time) {
        switch (state) {
            case ENTER:
                return easeOut(time);
            case EXIT:
                return easeIn(time);
            default:
                return easeInOut(time);
        }
    }
}
