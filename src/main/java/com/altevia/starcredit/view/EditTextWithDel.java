/*
 * Adds a tap-to-clear icon to a text field by keeping the right compound-drawable slot in step
 * with focus and content. Both constructors end in init, which loads the icon and registers a text
 * watcher. The watcher and onFocusChanged both call updateDeleteIcon, which puts the icon in the
 * right slot only while the field is focused and non-empty. onTouchEvent reads that same slot to
 * decide whether a release over the icon's strip clears the text.
 */
package com.altevia.starcredit.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText that shows a clear (x) icon at its right end while it has focus and text; tapping
 * the icon empties the field.
 */
public class EditTextWithDel extends EditText {

    /**
     * Its bounds are set once in init, and onTouchEvent uses their width as the width of the
     * tappable strip.
     */
    private Drawable deleteIcon;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        deleteIcon = getResources().getDrawable(android.R.drawable.ic_delete);
        // Drawables given to setCompoundDrawables need bounds to be drawn, so the intrinsic size
        // is set here.
        deleteIcon.setBounds(0, 0, deleteIcon.getIntrinsicWidth(), deleteIcon.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDeleteIcon();
            }
        });
        updateDeleteIcon();
    }

    /**
     * Focus is followed here rather than through a focus listener, which other code may set.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDeleteIcon();
    }

    private void updateDeleteIcon() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = isFocused() && length() > 0;
        // The left, top and bottom slots are passed back as they were, so only the right slot
        // changes.
        setCompoundDrawables(drawables[0], drawables[1], show ? deleteIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // Example: a width of 400, a right padding of 20 and a 40 px icon make x from 340 to
            // 380 the clear strip.
            int right = getWidth() - getPaddingRight();
            if (event.getX() >= right - deleteIcon.getBounds().width() && event.getX() <= right) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }
}
