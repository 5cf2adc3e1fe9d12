package com.altevia.starcredit.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.altevia.starcredit.R;
import com.lany.picker.numberpicker.NumberPicker;

/**
 * A dialog with one wheel over a list of values. Confirming it reports the chosen index to the
 * listener together with the wheel, whose tag is the one given to setTag. Every setter returns
 * this dialog so calls can be chained.
 */
public class DataPickerDialog {

    /**
     * Called when the user confirms a choice.
     */
    public interface OnDataSetListener {
        void onDataSet(NumberPicker picker, int index);
    }

    private Context context;
    private OnDataSetListener listener;
    private NumberPicker picker;

    public DataPickerDialog(Context context, OnDataSetListener listener) {
        this.context = context;
        this.listener = listener;
        picker = new NumberPicker(context);
        // Values are only chosen by scrolling, never typed.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    public DataPickerDialog setSelectionDivider(Drawable divider) {
        picker.setSelectionDivider(divider);
        return this;
    }

    public DataPickerDialog setSelectionDividerHeight(int height) {
        picker.setSelectionDividerHeight(height);
        return this;
    }

    /**
     * Shows each value's toString(); maxIndex is the last selectable index (values.length - 1).
     */
    public DataPickerDialog setDisplayedValues(Object[] values, int maxIndex) {
        String[] labels = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            labels[i] = String.valueOf(values[i]);
        }
        // The old labels are dropped first, so the range never outgrows the label array.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(maxIndex);
        picker.setDisplayedValues(labels);
        return this;
    }

    /**
     * Selects the given index; out of range (e.g. -1 for "nothing chosen yet") selects the
     * nearest end.
     */
    public DataPickerDialog upData(int selectedIndex) {
        picker.setValue(Math.max(picker.getMinValue(), Math.min(selectedIndex, picker.getMaxValue())));
        return this;
    }

    /**
     * The tag is set on the wheel handed back in onDataSet.
     */
    public DataPickerDialog setTag(Object tag) {
        picker.setTag(tag);
        return this;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setView(picker)
                .setPositiveButton(R.string.common_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDataSet(picker, picker.getValue());
                    }
                })
                .setNegativeButton(R.string.common_cancle, null)
                .show();
    }
}
