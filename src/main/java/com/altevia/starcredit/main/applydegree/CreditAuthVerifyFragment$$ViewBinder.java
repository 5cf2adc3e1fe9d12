/*
 * Extends the base fragment binder. After the inherited views are bound, it connects
 * CreditAuthVerifyFragment's verify code field and confirm button, and sends clicks on both the
 * confirm button and the reset view to the fragment's onClick.
 */
package com.altevia.starcredit.main.applydegree;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.starcredit.R;

public class CreditAuthVerifyFragment$$ViewBinder<T extends CreditAuthVerifyFragment> extends CreditAuthBaseFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so inherited fields are set before this fragment's own
        // fields.
        super.bind(finder, target, source);
        View view;
        target.etVerifyCode = finder.castView(finder.findRequiredView(source, R.id.et_verify_code, "field 'etVerifyCode'"), R.id.et_verify_code, "field 'etVerifyCode'");
        view = finder.findRequiredView(source, R.id.btn_verify_sure, "field 'btnVerifySure' and method 'onClick'");
        target.btnVerifySure = finder.castView(view, R.id.btn_verify_sure, "field 'btnVerifySure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The reset view only gets a listener and is not kept in a field, so unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.reset_credit_auth, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.etVerifyCode = null;
        target.btnVerifySure = null;
    }
}
