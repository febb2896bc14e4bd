/*
 * Declares one callback, onImageTouched, with no arguments or return value.
 */
package com.sysatro.centralkitchen.widget;

public interface OnImageTouchedListener {

    void onImageTouched();
}
