package com.altevia.starcredit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.altevia.starcredit.global.App;

/**
 * A TextView drawn with the app's icon font; its text is a glyph from R.string.icon_*.
 */
public class IconFontView extends TextView {

    public IconFontView(Context context) {
        super(context);
        init();
    }

    public IconFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (App.iconFont != null) {
            setTypeface(App.iconFont);
        }
    }
}
