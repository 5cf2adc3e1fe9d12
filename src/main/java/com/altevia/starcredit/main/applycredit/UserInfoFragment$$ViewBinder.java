/*
 * Connects UserInfoFragment's view fields to views found by ID in the given source, and clears
 * them again. bind looks up each required view, casts it to the field's type and stores it on the
 * target. The confirm button also gets a debounced click listener that forwards to target.onClick.
 * unbind nulls every field that bind set.
 */
package com.altevia.starcredit.main.applycredit;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.starcredit.R;

public class UserInfoFragment$$ViewBinder<T extends UserInfoFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
        target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
        view = finder.findRequiredView(source, R.id.et_idcard, "field 'etIdcard'");
        target.etIdcard = finder.castView(view, R.id.et_idcard, "field 'etIdcard'");
        view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
        target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
        // The description names both the field and the onClick method because both depend on this
        // view being present, and it appears in the error raised when the view is missing.
        view = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClick'");
        target.btnSure = finder.castView(view, R.id.btn_sure, "field 'btnSure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.text_notuse, "field 'tv_notuse'");
        target.tv_notuse = finder.castView(view, R.id.text_notuse, "field 'tv_notuse'");

        view = finder.findRequiredView(source, R.id.dotted_line, "field 'dotted_line'");
        target.dotted_line = view;
    }

    @Override
    public void unbind(T target) {
        target.etName = null;
        target.etIdcard = null;
        target.etCode = null;
        target.btnSure = null;
        target.tv_notuse = null;
        target.dotted_line = null;
    }
}
