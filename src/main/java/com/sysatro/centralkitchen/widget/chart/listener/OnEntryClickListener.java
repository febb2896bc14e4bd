package com.sysatro.centralkitchen.widget.chart.listener;

import android.graphics.Rect;

public interface OnEntryClickListener {

    /**
     * A tap on entry entryIndex of the set added setIndex-th; rect is the entry's area on the
     * chart.
     */
    void onClick(int setIndex, int entryIndex, Rect rect);
}
