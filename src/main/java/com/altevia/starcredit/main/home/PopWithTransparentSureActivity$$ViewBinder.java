/*
 * Finds the confirmation dialog's views in the given source, stores five of them on the activity,
 * and sends clicks on four buttons to the activity's onBackPressed(View) handler. bind must run
 * before the activity reads any of these fields, and unbind clears the same five fields
 * afterwards. Each lookup uses findRequiredView, so a layout that lacks one of these ids makes
 * binding fail, with the quoted description naming the field or method in the error.
 */
package com.altevia.starcredit.main.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.starcredit.R;
import com.zhy.android.percent.support.PercentLinearLayout;

public class PopWithTransparentSureActivity$$ViewBinder<T extends PopWithTransparentSureActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
        target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
        view = finder.findRequiredView(source, R.id.pop_common, "field 'mPopCommon'");
        target.mPopCommon = finder.castView(view, R.id.pop_common, "field 'mPopCommon'");
        // This view both fills a field and receives a click listener, so its description names
        // both uses.
        view = finder.findRequiredView(source, R.id.tv_warn_cance, "field 'mTvWarnCance' and method 'onBackPressed'");
        target.mTvWarnCance = finder.castView(view, R.id.tv_warn_cance, "field 'mTvWarnCance'");
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap reaches the
        // handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onBackPressed(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_warn_sure, "field 'mTvWarnSure' and method 'onBackPressed'");
        target.mTvWarnSure = finder.castView(view, R.id.tv_warn_sure, "field 'mTvWarnSure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onBackPressed(v);
            }
        });
        view = finder.findRequiredView(source, R.id.pop_warn, "field 'mPopWarn'");
        target.mPopWarn = finder.castView(view, R.id.pop_warn, "field 'mPopWarn'");
        // tv_sure and tv_cance get only a listener and no assignment, because the activity
        // declares no field for them.
        view = finder.findRequiredView(source, R.id.tv_sure, "method 'onBackPressed'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onBackPressed(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_cance, "method 'onBackPressed'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onBackPressed(v);
            }
        });
    }

    /**
     * Clears only the fields that bind assigned; the click listeners stay attached to their views.
     */
    @Override public void unbind(T target) {
        target.tvType = null;
        target.mPopCommon = null;
        target.mTvWarnCance = null;
        target.mTvWarnSure = null;
        target.mPopWarn = null;
    }
}
