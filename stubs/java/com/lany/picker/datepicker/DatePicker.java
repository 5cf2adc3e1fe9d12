// Stand-in for com.lany.picker.datepicker.DatePicker of the "lany picker" library, a spinner-style
// date picker with a settable selection divider. Built on Android's own android.widget.DatePicker
// in its spinner mode (year, month and day wheels, no calendar), which does the picking and keeps
// the min/max range; this class adds the divider setters that SchoolAuthXuejiFragment calls.
package com.lany.picker.datepicker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

/**
 * Android's DatePicker, always in spinner mode, with a settable selection divider on its wheels.
 */
public class DatePicker extends android.widget.DatePicker {

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Without a default style the framework picks its spinner mode, as this library's picker is;
     * only the wheels are shown.
     */
    public DatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSpinnersShown(true);
        setCalendarViewShown(false);
    }

    /**
     * Draws {@code selectionDivider} around the selected value of each wheel.
     */
    public void setSelectionDivider(Drawable selectionDivider) {
        setWheelField(this, "mSelectionDivider", selectionDivider);
    }

    /**
     * Thickness of each wheel's selection dividers, in pixels.
     */
    public void setSelectionDividerHeight(int selectionDividerHeight) {
        setWheelField(this, "mSelectionDividerHeight", selectionDividerHeight);
    }

    /**
     * Sets a private divider field of every wheel (Android's NumberPicker has no public setter for
     * it on older releases). Where a release lacks the field, the default divider stays.
     */
    private static void setWheelField(View view, String name, Object value) {
        if (view instanceof android.widget.NumberPicker) {
            try {
                Field field = android.widget.NumberPicker.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(view, value);
                view.invalidate();
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // Cosmetic only: the wheel keeps its default divider.
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setWheelField(group.getChildAt(i), name, value);
            }
        }
    }
}
