/*
 * Builds a date picker that starts on the date held in a year text view and an "MM-dd" text view,
 * and writes the picked date back into them.
 */
package com.sysatro.centralkitchen.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 控件相关
 */
public class ViewUtils {

    /**
     * 日期选择框：打开时显示两个文本框中的日期，选定后年写入 yearView，"MM-dd" 写入 dateView
     * (两处拼成 "yyyy-MM-dd" 解析)
     *
     * @param yearView 年
     * @param dateView 月日
     */
    public static DatePickerDialog showTimeDialog(Context context, final TextView yearView, final TextView dateView) {
        Calendar calendar = Calendar.getInstance();
        // calendar.getTime() is passed as the default, so empty or unparsable texts open the
        // dialog on the current date.
        calendar.setTime(TimeUtil.strToDate(yearView.getText().toString().trim() + "-"
                + dateView.getText().toString().trim(), "yyyy-MM-dd", calendar.getTime()));
        // Returns the dialog without showing it, so the caller must call show().
        return new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                yearView.setText(year + "");
                // 月份从0开始
                dateView.setText(String.format("%02d-%02d", monthOfYear + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }
}
