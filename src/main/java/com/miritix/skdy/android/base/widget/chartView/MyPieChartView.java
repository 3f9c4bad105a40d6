/*
 * Items are appended or cleared through the public methods, and each call asks for a redraw.
 * onDraw fits the largest circle into the padded area, centred, and strokes one arc per positive
 * value, clockwise from twelve o'clock. The ring is made by stroking a circle whose radius lies
 * midway between hole and edge, with the ring's thickness as the stroke width.
 */
package com.miritix.skdy.android.base.widget.chartView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A ring chart: one slice per item, sized by its value. The hole's radius is a fraction of the
 * outer radius. When every value is 0 a plain grey ring is drawn.
 */
public class MyPieChartView extends View {

    public static class ItemType {
        final String name;
        final int value;
        final int color;
        /** True when the whole chart has no data. */
        final boolean flag;

        public ItemType(String name, int value, int color, boolean flag) {
            this.name = name;
            this.value = value;
            this.color = color;
            this.flag = flag;
        }
    }

    private final List<ItemType> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Hole radius as a fraction of the outer radius, used as is by onDraw.
     */
    private float innerRadius = 0.5f;

    public MyPieChartView(Context context) {
        super(context);
    }

    public MyPieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void clearItemType() {
        items.clear();
        invalidate();
    }

    public void addItemType(ItemType item) {
        items.add(item);
        invalidate();
    }

    public float getInnerRadius() {
        return innerRadius;
    }

    public void setInnerRadius(float innerRadius) {
        this.innerRadius = innerRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Nothing is drawn while the padded area has no room.
        if (size <= 0) return;
        float outer = size / 2f;
        // With a 200 px square and 0.5, outer is 100, stroke 50 and r 75, so the stroke spans 50
        // to 100 from the centre.
        float stroke = outer * (1f - innerRadius);
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float r = outer - stroke / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);

        int total = 0;
        // Negative values count as zero, so they neither add to the total nor draw.
        for (ItemType item : items) total += Math.max(item.value, 0);
        // An empty list, or one whose values are all zero or below, draws a full light grey ring.
        if (total == 0) {
            paint.setColor(Color.LTGRAY);
            canvas.drawArc(oval, 0, 360, false, paint);
            return;
        }
        float start = -90f;
        for (ItemType item : items) {
            if (item.value <= 0) continue;
            // Values 1 and 3 give sweeps of 90 and 270 degrees.
            float sweep = 360f * item.value / total;
            paint.setColor(item.color);
            canvas.drawArc(oval, start, sweep, false, paint);
            start += sweep;
        }
    }
}
