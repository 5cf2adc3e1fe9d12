/*
 * Assigns PhoneAuthNormalFragment's phone field, password field and next button from views found
 * by id in the source, and sends clicks on the next button and the find-password text to the
 * fragment's onClick through debounced listeners that drop rapid repeat clicks. A missing view
 * fails with the quoted description. unbind clears the three fields but leaves the click listeners
 * on the views.
 */
package com.altevia.starcredit.main.applycredit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.starcredit.R;

public class PhoneAuthNormalFragment$$ViewBinder<T extends PhoneAuthNormalFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone_number, "field 'etPhoneNumber'");
    target.etPhoneNumber = finder.castView(view, R.id.et_phone_number, "field 'etPhoneNumber'");
    view = finder.findRequiredView(source, R.id.et_phone_pwd, "field 'etPhonePwd'");
    target.etPhonePwd = finder.castView(view, R.id.et_phone_pwd, "field 'etPhonePwd'");
    // One lookup serves both the btnNext field and its click handler.
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The find-password text has no field; only its click is forwarded.
    view = finder.findRequiredView(source, R.id.tv_find_phone_service_pwd, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.etPhoneNumber = null;
    target.etPhonePwd = null;
    target.btnNext = null;
  }
}
