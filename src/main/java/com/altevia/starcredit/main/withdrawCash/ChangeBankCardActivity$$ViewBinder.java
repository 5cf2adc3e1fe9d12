/*
 * Connects ChangeBankCardActivity's annotated fields and click handler to the inflated layout.
 * bind looks up each view by its resource id in source, casts it to the field's type and stores it
 * on the target. Five of the views also get a listener that forwards clicks to target.onClick,
 * where the view id decides the action. unbind clears the ten view fields again, so bind must run
 * before any field is read.
 */
package com.altevia.starcredit.main.withdrawCash;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.starcredit.R;

/**
 * The type parameter lets one binder serve ChangeBankCardActivity or a subclass, since it only
 * touches the fields and the onClick method of that activity.
 */
public class ChangeBankCardActivity$$ViewBinder<T extends ChangeBankCardActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each findRequiredView overwrites it before the
        // cast and the listener setup that follow.
        View view;
        // findRequiredView fails when the id is absent from source; the quoted text names the
        // field or method so that failure says which binding broke.
        view = finder.findRequiredView(source, R.id.tv_change_bankcard_name, "field 'tvChangeBankcardName'");
        target.tvChangeBankcardName = finder.castView(view, R.id.tv_change_bankcard_name, "field 'tvChangeBankcardName'");
        view = finder.findRequiredView(source, R.id.bt_change_card_submit, "field 'btChangeCardSubmit' and method 'onClick'");
        target.btChangeCardSubmit = finder.castView(view, R.id.bt_change_card_submit, "field 'btChangeCardSubmit'");
        // The debouncing wrapper ignores a rapid second tap that arrives before the earlier click
        // has been handled, so a double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.et_change_bankcard_num, "field 'etChangeBankcardNum'");
        target.etChangeBankcardNum = finder.castView(view, R.id.et_change_bankcard_num, "field 'etChangeBankcardNum'");
        view = finder.findRequiredView(source, R.id.et_change_name, "field 'etChangeName'");
        target.etChangeName = finder.castView(view, R.id.et_change_name, "field 'etChangeName'");
        view = finder.findRequiredView(source, R.id.tv_third_deduct_protocol, "field 'tvThirdDeductProtocol' and method 'onClick'");
        target.tvThirdDeductProtocol = finder.castView(view, R.id.tv_third_deduct_protocol, "field 'tvThirdDeductProtocol'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_change_card_protocol, "field 'tvChangeCardProtocol' and method 'onClick'");
        target.tvChangeCardProtocol = finder.castView(view, R.id.tv_change_card_protocol, "field 'tvChangeCardProtocol'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.cb_third, "field 'cb_third'");
        target.cb_third = finder.castView(view, R.id.cb_third, "field 'cb_third'");
        view = finder.findRequiredView(source, R.id.cb_change, "field 'cb_change'");
        target.cb_change = finder.castView(view, R.id.cb_change, "field 'cb_change'");
        view = finder.findRequiredView(source, R.id.ll_change_card, "field 'll_change'");
        target.ll_change = finder.castView(view, R.id.ll_change_card, "field 'll_change'");
        view = finder.findRequiredView(source, R.id.text_notuse, "field 'tv_notuse'");
        target.tv_notuse = finder.castView(view, R.id.text_notuse, "field 'tv_notuse'");
        // This view and the notice icon below bind only a click handler and no field, so unbind
        // has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.rl_change_choose_bankcard, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_change_etname_notice, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are nulled; the click listeners stay on the views and still reach the
        // target through it.
        target.tvChangeBankcardName = null;
        target.btChangeCardSubmit = null;
        target.etChangeBankcardNum = null;
        target.etChangeName = null;
        target.tvThirdDeductProtocol = null;
        target.tvChangeCardProtocol = null;
        target.cb_third = null;
        target.cb_change = null;
        target.ll_change = null;
        target.tv_notuse = null;
    }
}
