/*
 * Stand-in for the crystal range seekbar library, which no registry serves here: a bar with two
 * thumbs that a finger drags, with the library's members that the app calls.
 */
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

public class CrystalRangeSeekbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double min, max = 100, step, minStart, maxStart = 100;
    private double selectedMin, selectedMax = 100;
    private boolean draggingMin;
    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;

    /**
     * Unlike the crystal range seekbar library, which reads its own styled XML attributes here
     * (such as the min and max values, steps and colours), this stub only hands the attributes to
     * View. Layout attributes therefore have no effect, and the bounds, step and start values come
     * only from the setters and apply().
     */
    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinValue(double min) {
        this.min = min;
    }

    public void setMaxValue(double max) {
        this.max = max;
    }

    public void setSteps(double step) {
        this.step = step;
    }

    public void setMinStartValue(double minStart) {
        this.minStart = minStart;
    }

    public void setMaxStartValue(double maxStart) {
        this.maxStart = maxStart;
    }

    /** places the thumbs at their start values, within the bounds, and tells the change listener */
    public void apply() {
        selectedMin = Math.max(min, Math.min(minStart, max));
        selectedMax = Math.max(selectedMin, Math.min(maxStart, max));
        invalidate();
        if (changeListener != null) {
            changeListener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    public Number getSelectedMinValue() {
        return Math.round(selectedMin);
    }

    public Number getSelectedMaxValue() {
        return Math.round(selectedMax);
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        changeListener = listener;
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        finalValueListener = listener;
    }

    private float thumbRadius() {
        return getHeight() / 4f;
    }

    private float xOf(double value) {
        float r = thumbRadius();
        return r + (float) (max > min ? (value - min) / (max - min) : 0) * (getWidth() - 2 * r);
    }

    private double valueAt(float x) {
        float r = thumbRadius();
        double value = min + Math.max(0, Math.min(1, (x - r) / (getWidth() - 2 * r))) * (max - min);
        return step > 0 ? Math.min(max, min + Math.round((value - min) / step) * step) : value;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        double value = valueAt(event.getX());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            draggingMin = Math.abs(event.getX() - xOf(selectedMin)) < Math.abs(event.getX() - xOf(selectedMax));
        }
        if (draggingMin) {
            selectedMin = Math.min(value, selectedMax);
        } else {
            selectedMax = Math.max(value, selectedMin);
        }
        invalidate();
        if (changeListener != null) {
            changeListener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
        if (event.getAction() == MotionEvent.ACTION_UP && finalValueListener != null) {
            finalValueListener.finalValue(getSelectedMinValue(), getSelectedMaxValue());
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(y / 4);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(xOf(min), y, xOf(max), y, paint);
        paint.setColor(Color.rgb(0xEF, 0x39, 0x4E));
        canvas.drawLine(xOf(selectedMin), y, xOf(selectedMax), y, paint);
        canvas.drawCircle(xOf(selectedMin), y, thumbRadius(), paint);
        canvas.drawCircle(xOf(selectedMax), y, thumbRadius(), paint);
    }
}
