/*
 * Finds the tips dialog's three text views in the given source and stores them on the activity;
 * unbind nulls the same three fields. No click listeners are attached. Each lookup is required, so
 * a layout that lacks tv_type, tv_limit or tv_rate makes binding fail.
 */
package com.altevia.starcredit.main.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.altevia.starcredit.R;

public class PopWithTransparentTipsActivity$$ViewBinder<T extends PopWithTransparentTipsActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
        target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
        view = finder.findRequiredView(source, R.id.tv_limit, "field 'tvLimit'");
        target.tvLimit = finder.castView(view, R.id.tv_limit, "field 'tvLimit'");
        view = finder.findRequiredView(source, R.id.tv_rate, "field 'tvRate'");
        target.tvRate = finder.castView(view, R.id.tv_rate, "field 'tvRate'");
    }

    @Override public void unbind(T target) {
        target.tvType = null;
        target.tvLimit = null;
        target.tvRate = null;
    }
}
