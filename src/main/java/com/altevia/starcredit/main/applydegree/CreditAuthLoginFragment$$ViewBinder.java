/*
 * Extends the base binder: after binding the picture-code views, it binds the account and password
 * fields and the submit button. Both the submit button and the no-credit-service link send their
 * clicks to target.onClick. unbind clears the base fields first and then the three fields set
 * here; the link is bound for clicks only and holds no field.
 */
package com.altevia.starcredit.main.applydegree;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.starcredit.R;

public class CreditAuthLoginFragment$$ViewBinder<T extends CreditAuthLoginFragment>
        extends CreditAuthBaseFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Binds the picture-code image and field shared with the base page, including the image's
        // click handler, before the login-specific views.
        super.bind(finder, target, source);
        target.etCreditName = finder.castView(
                finder.findRequiredView(source, R.id.et_credit_name, "field 'etCreditName'"),
                R.id.et_credit_name, "field 'etCreditName'");
        target.etCreditPwd = finder.castView(
                finder.findRequiredView(source, R.id.et_credit_pwd, "field 'etCreditPwd'"),
                R.id.et_credit_pwd, "field 'etCreditPwd'");

        View view;
        // The submit button gets both a field, for enabling it, and a debounced click listener.
        view = finder.findRequiredView(source, R.id.btn_credit_sure, "field 'btnCreditSure' and method 'onClick'");
        target.btnCreditSure = finder.castView(view, R.id.btn_credit_sure, "field 'btnCreditSure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Only a click listener is attached because the fragment keeps no field for this link;
        // findRequiredView still throws if the layout lacks it.
        view = finder.findRequiredView(source, R.id.tv_no_credit_service, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }

    @Override
    public void unbind(T target) {
        // Clears the shared picture-code fields before the login-specific ones.
        super.unbind(target);
        target.etCreditName = null;
        target.etCreditPwd = null;

        target.btnCreditSure = null;

    }
}
