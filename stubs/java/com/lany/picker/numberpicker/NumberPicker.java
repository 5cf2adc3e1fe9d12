// Stand-in for com.lany.picker.numberpicker.NumberPicker of the "lany picker" library, a wheel
// with a settable selection divider. Built on Android's own android.widget.NumberPicker, which
// does the picking; this class adds the divider setters that view.DataPickerDialog calls.
package com.lany.picker.numberpicker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.lang.reflect.Field;

/**
 * Android's NumberPicker with a settable selection divider (drawable and thickness).
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Draws {@code selectionDivider} as the two lines around the selected value.
     */
    public void setSelectionDivider(Drawable selectionDivider) {
        setPickerField(this, "mSelectionDivider", selectionDivider);
    }

    /**
     * Thickness of the selection dividers, in pixels.
     */
    public void setSelectionDividerHeight(int selectionDividerHeight) {
        setPickerField(this, "mSelectionDividerHeight", selectionDividerHeight);
    }

    /**
     * Android's NumberPicker keeps the divider in private fields with no public setter on older
     * releases, so they are set by reflection. Where a release lacks the field, the default divider
     * stays.
     */
    private static void setPickerField(android.widget.NumberPicker picker, String name, Object value) {
        try {
            Field field = android.widget.NumberPicker.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(picker, value);
            picker.invalidate();
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // Cosmetic only: the picker keeps its default divider.
        }
    }
}
