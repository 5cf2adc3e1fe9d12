package com.altevia.starcredit.main.home;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.altevia.starcredit.R;
import com.altevia.starcredit.main.common.BaseCommontFragment;

/**
 * Home page right after an application was submitted, while the limit is being worked out. It has
 * no actions; the home page refreshes itself on the next resume.
 */
public class CountingApplyFragment extends BaseCommontFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.home_counting_apply_fragment;
    }

    @Override
    protected void initViews() {
        Drawable hourglass = ((ImageView) rootView.findViewById(R.id.iv_state)).getDrawable();
        if (hourglass instanceof AnimationDrawable) {
            ((AnimationDrawable) hourglass).start();
        }
    }
}
