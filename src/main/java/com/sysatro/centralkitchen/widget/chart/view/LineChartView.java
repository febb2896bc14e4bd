package com.sysatro.centralkitchen.widget.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.sysatro.centralkitchen.widget.chart.model.ChartSet;
import com.sysatro.centralkitchen.widget.chart.model.LineSet;

import java.util.ArrayList;

/**
 * Lines through the entries of each LineSet, labels along the bottom and values up the side.
 */
public class LineChartView extends ChartView {

    private final Paint mLinePaint;
    private final Paint mFillPaint;

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs, false);

        mLinePaint = new Paint();
        mLinePaint.setColor(Color.DKGRAY);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setAntiAlias(true);
        style.applyShadow(mLinePaint);

        mFillPaint = new Paint();
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setAntiAlias(true);
    }

    @Override
    protected void onDrawChart(Canvas canvas, ArrayList<ChartSet> data) {
        // The fills reach down to the lowest value of the axis.
        float bottom = valuePos(0, yController.minLabelValue);

        for (ChartSet set : data) {
            LineSet line = (LineSet) set;
            Path path = linePath(line);

            if (line.getGradientColors() != null) {
                Path fill = new Path(path);
                fill.lineTo(labelPos(line.size() - 1), bottom);
                fill.lineTo(labelPos(0), bottom);
                fill.close();
                mFillPaint.setShader(new LinearGradient(0, getInnerChartTop(), 0, bottom,
                        line.getGradientColors(), line.getGradientPositions(), Shader.TileMode.CLAMP));
                canvas.drawPath(fill, mFillPaint);
            }

            if (line.getThickness() > 0) {
                mLinePaint.setStrokeWidth(line.getThickness());
                canvas.drawPath(path, mLinePaint);
            }
        }
    }

    /**
     * Straight segments between the entries, or curves that leave and reach each entry level.
     */
    private Path linePath(LineSet line) {
        Path path = new Path();
        float lastX = 0;
        float lastY = 0;
        for (int i = 0; i < line.size(); i++) {
            float x = labelPos(i);
            float y = valuePos(i, line.getShown(i));
            if (i == 0) {
                path.moveTo(x, y);
            } else if (line.isSmooth()) {
                float middle = (lastX + x) / 2;
                path.cubicTo(middle, lastY, middle, y, x, y);
            } else {
                path.lineTo(x, y);
            }
            lastX = x;
            lastY = y;
        }
        return path;
    }
}
