/*
 * Binds the picture-code image and text field of a CreditAuthBaseFragment to views found in
 * source, and routes taps on the image to target.onClick. unbind nulls both fields so the fragment
 * keeps no view references after teardown.
 */
package com.altevia.starcredit.main.applydegree;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.starcredit.R;

public class CreditAuthBaseFragment$$ViewBinder<T extends CreditAuthBaseFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_pic_code, "field 'ivPicCode' and method 'onClick'");
        target.ivPicCode = finder.castView(view, R.id.iv_pic_code, "field 'ivPicCode'");
        // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap on the image
        // does not start two code requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // findRequiredView throws when the layout lacks the id, so every layout used with this
        // base must contain both views.
        target.etPicCode = finder.castView(finder.findRequiredView(source, R.id.et_pic_code, "field 'etPicCode'"), R.id.et_pic_code, "field 'etPicCode'");

    }

    @Override
    public void unbind(T target) {
        target.ivPicCode = null;
        target.etPicCode = null;


    }
}
