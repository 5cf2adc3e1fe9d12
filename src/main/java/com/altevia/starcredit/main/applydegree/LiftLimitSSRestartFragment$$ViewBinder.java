/*
 * Wires the social-security lift-limit fragment to its layout. bind looks up each required view by
 * id, casts it into the matching field of the target and adds debounced click listeners: the
 * province, city and picture-code views call onCitySelect, and the confirm button calls onSure.
 * unbind sets the same eight fields back to null. The text passed to each finder call names the
 * field, and the method where there is one, so ButterKnife can report which binding failed when a
 * view is missing or has the wrong type.
 */
package com.altevia.starcredit.main.applydegree;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.starcredit.R;

public class LiftLimitSSRestartFragment$$ViewBinder<T extends LiftLimitSSRestartFragment> implements ButterKnife.ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view = finder.findRequiredView(source, R.id.tv_provinces, "field 'tvProvinces' and method 'onCitySelect'");
        target.tvProvinces = finder.castView(view, R.id.tv_provinces, "field 'tvProvinces'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onCitySelect(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'onCitySelect'");
        target.tvCity = finder.castView(view, R.id.tv_city, "field 'tvCity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onCitySelect(clicked);
            }
        });
        // layoutPicCode is declared as a plain View, so it is assigned without a cast and gets no
        // listener.
        target.layoutPicCode = finder.findRequiredView(source, R.id.layout_pic_code, "field 'layoutPicCode'");
        // The picture-code image shares onCitySelect, which switches on the clicked id and reloads
        // the picture code for this view.
        view = finder.findRequiredView(source, R.id.iv_pic_code, "field \'ivPicCode\' and method \'onCitySelect\'");
        target.ivPicCode = finder.castView(view, R.id.iv_pic_code, "field 'ivPicCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onCitySelect(clicked);
            }
        });
        target.etPicCode = finder.castView(finder.findRequiredView(source, R.id.et_pic_code, "field \'etPicCode\'"), R.id.et_pic_code, "field 'etPicCode'");
        target.rcLiftLimitContent = finder.castView(finder.findRequiredView(source, R.id.rc_lift_limit_content, "field \'rcLiftLimitContent\'"), R.id.rc_lift_limit_content, "field 'rcLiftLimitContent'");
        view = finder.findRequiredView(source, R.id.btn_sure, "field \'btnSure\' and method \'onSure\'");
        target.btnSure = finder.castView(view, R.id.btn_sure, "field 'btnSure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onSure(clicked);
            }
        });
        target.tvTipsButtom = finder.castView(finder.findRequiredView(source, R.id.tv_tips_buttom, "field \'tvTipsButtom\'"), R.id.tv_tips_buttom, "field 'tvTipsButtom'");
    }

    /**
     * Only the field references are cleared here; the click listeners attached in bind stay on
     * their views.
     */
    public void unbind(T target) {
        target.tvProvinces = null;
        target.tvCity = null;
        target.layoutPicCode = null;
        target.ivPicCode = null;
        target.etPicCode = null;
        target.rcLiftLimitContent = null;
        target.btnSure = null;
        target.tvTipsButtom = null;
    }
}
