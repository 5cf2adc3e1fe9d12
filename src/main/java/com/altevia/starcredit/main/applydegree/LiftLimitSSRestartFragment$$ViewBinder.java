package com.altevia.starcredit.main.applydegree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.altevia.starcredit.R;

/**
 * Binds each field to its view by id and wires the click handlers. Every lookup is required, so a
 * layout lacking any of these ids fails when binding.
 */
public class LiftLimitSSRestartFragment$$ViewBinder<T extends LiftLimitSSRestartFragment> implements ButterKnife.ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.tv_provinces, "field 'tvProvinces' and method 'onCitySelect'");
        target.tvProvinces = (TextView) finder.castView(view, R.id.tv_provinces, "field 'tvProvinces'");
        // Debounced, so rapid repeated taps are dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onCitySelect(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'onCitySelect'");
        target.tvCity = (TextView) finder.castView(view, R.id.tv_city, "field 'tvCity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onCitySelect(clicked);
            }
        });
        target.layoutPicCode = (View) finder.findRequiredView(source, R.id.layout_pic_code, "field 'layoutPicCode'");
        // The picture-code image shares onCitySelect, which branches on the clicked view's id.
        view = (View) finder.findRequiredView(source, R.id.iv_pic_code, "field \'ivPicCode\' and method \'onCitySelect\'");
        target.ivPicCode = (SimpleDraweeView) finder.castView(view, R.id.iv_pic_code, "field 'ivPicCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onCitySelect(clicked);
            }
        });
        // etPicCode and rcLiftLimitContent get no click handler.
        target.etPicCode = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_pic_code, "field \'etPicCode\'"), R.id.et_pic_code, "field 'etPicCode'");
        target.rcLiftLimitContent = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.rc_lift_limit_content, "field \'rcLiftLimitContent\'"), R.id.rc_lift_limit_content, "field 'rcLiftLimitContent'");
        view = (View) finder.findRequiredView(source, R.id.btn_sure, "field \'btnSure\' and method \'onSure\'");
        target.btnSure = (Button) finder.castView(view, R.id.btn_sure, "field 'btnSure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onSure(clicked);
            }
        });
        target.tvTipsButtom = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tips_buttom, "field \'tvTipsButtom\'"), R.id.tv_tips_buttom, "field 'tvTipsButtom'");
    }

    /**
     * Clears only the view fields. Listeners stay attached to the views.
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
