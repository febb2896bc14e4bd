/*
 * Text view preset as an unread-count badge, with the unread_bg background and white centred text,
 * so layouts only have to give its size and text.
 */
package com.sysatro.centralkitchen.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.sysatro.centralkitchen.R;

/**
 * 未读数角标：红底白字
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.unread_bg);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
	}
}
