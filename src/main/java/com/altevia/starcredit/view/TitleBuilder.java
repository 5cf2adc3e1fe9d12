package com.altevia.starcredit.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.altevia.starcredit.R;
import com.altevia.starcredit.global.App;
import com.altevia.starcredit.main.MainFragmentActivity;

/**
 * Fills the shared title bar (layout common_title_bar, included under the id the screen passes):
 * a left icon-font glyph with optional left text, a middle title and a right icon-font glyph.
 * Every setter returns this builder so calls can be chained.
 */
public class TitleBuilder {

    /**
     * The hosting activity; null when the builder was made from a root view.
     */
    protected Activity _activity;

    private View titleBar;
    private TextView leftIcon;
    private TextView leftText;
    private TextView middleText;
    private TextView rightIcon;

    public TitleBuilder(Activity activity, int titleBarId) {
        _activity = activity;
        init(activity.findViewById(titleBarId));
    }

    public TitleBuilder(View rootView, int titleBarId) {
        init(rootView.findViewById(titleBarId));
    }

    private void init(View bar) {
        titleBar = bar;
        leftIcon = (TextView) bar.findViewById(R.id.title_left_icon);
        leftText = (TextView) bar.findViewById(R.id.title_left_text);
        middleText = (TextView) bar.findViewById(R.id.title_middle_text);
        rightIcon = (TextView) bar.findViewById(R.id.title_right_icon);
        if (App.iconFont != null) {
            leftIcon.setTypeface(App.iconFont);
            rightIcon.setTypeface(App.iconFont);
        }
    }

    /**
     * Left back glyph; a click finishes the activity.
     */
    public TitleBuilder withBackIcon() {
        setLeftIconFont(R.string.icon_title_back);
        if (_activity != null) {
            setLeftIconListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _activity.finish();
                }
            });
        }
        return this;
    }

    /**
     * Right home glyph; a click returns to the home tab of MainFragmentActivity.
     */
    public TitleBuilder withHomeIcon() {
        setRightIconFont(R.string.icon_home);
        if (_activity != null) {
            setRightIconListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("return_home", true);
                    intent.setClass(_activity, MainFragmentActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    _activity.startActivity(intent);

                    _activity.finish();
                }
            });
        }
        return this;
    }

    public TitleBuilder setBackgroundTransparent() {
        titleBar.setBackgroundColor(Color.TRANSPARENT);
        return this;
    }

    public TitleBuilder setBackgroundColor(int color) {
        titleBar.setBackgroundColor(color);
        return this;
    }

    public TitleBuilder setMiddleTitleText(String text) {
        middleText.setText(text);
        return this;
    }

    /**
     * Text beside the left icon; null hides it.
     */
    public TitleBuilder setLeftText(String text) {
        leftText.setText(text);
        leftText.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * Left glyph from an icon-font string resource; 0 hides it.
     */
    public TitleBuilder setLeftIconFont(int stringRes) {
        setIconFont(leftIcon, stringRes);
        return this;
    }

    /**
     * Right glyph from an icon-font string resource; 0 hides it.
     */
    public TitleBuilder setRightIconFont(int stringRes) {
        setIconFont(rightIcon, stringRes);
        return this;
    }

    /**
     * Replaces the click listener of the left side (icon and left text).
     */
    public TitleBuilder setLeftIconListener(View.OnClickListener listener) {
        leftIcon.setOnClickListener(listener);
        leftText.setOnClickListener(listener);
        return this;
    }

    public TitleBuilder setRightIconListener(View.OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
        return this;
    }

    private void setIconFont(TextView iconView, int stringRes) {
        if (stringRes == 0) {
            iconView.setText("");
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setText(stringRes);
            iconView.setVisibility(View.VISIBLE);
        }
    }
}
