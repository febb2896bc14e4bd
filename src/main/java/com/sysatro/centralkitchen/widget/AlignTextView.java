/*
 * Justifies text by drawing it line by line from the TextView's own layout. On every line except
 * the last of a paragraph, the spare width is split evenly between characters. Before a layout
 * exists, normal TextView drawing is used.
 */
package com.sysatro.centralkitchen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 两端对齐的TextView：除段落的最后一行外，每行把剩余宽度平均分到字与字之间
 */
public class AlignTextView extends TextView {

	public AlignTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置要两端对齐显示的文字
	 */
	public void setAlignText(String text) {
		setText(text);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Layout layout = getLayout();
		if (layout == null) {
			super.onDraw(canvas);
			return;
		}
		TextPaint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		// Drawing is done by hand instead of by super.onDraw, so the paint needs the current
		// colour and drawable state set first.
		paint.drawableState = getDrawableState();
		CharSequence text = getText();
		int left = getCompoundPaddingLeft();
		int top = getExtendedPaddingTop();
		// The usable width lies inside the compound padding, so icons and padding are not counted.
		float width = getWidth() - left - getCompoundPaddingRight();
		for (int i = 0; i < layout.getLineCount(); i++) {
			int start = layout.getLineStart(i);
			int end = layout.getLineEnd(i);
			float y = top + layout.getLineBaseline(i);
			String line = text.subSequence(start, end).toString();
			// 段落的最后一行(以换行结束或全文最后一行)按原样左对齐
			boolean lastOfParagraph = i == layout.getLineCount() - 1 || line.endsWith("\n");
			// The newline is removed so it is neither drawn nor counted as a character gap.
			line = line.replace("\n", "");
			if (lastOfParagraph || line.length() < 2) {
				canvas.drawText(line, left, y, paint);
				continue;
			}
			// Example: width 300 and a 7-character line measuring 270 give (300 − 270) / 6 = 5 px
			// extra after each character, so the last one ends at the right edge. Lines shorter
			// than 2 characters are handled above because they would divide by zero.
			float gap = (width - paint.measureText(line)) / (line.length() - 1);
			float x = left;
			for (int j = 0; j < line.length(); j++) {
				String c = String.valueOf(line.charAt(j));
				canvas.drawText(c, x, y, paint);
				x += paint.measureText(c) + gap;
			}
		}
	}
}
