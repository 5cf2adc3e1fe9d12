/*
 * Assigns PhoneAuthStatusFragment's status icon, status text and re-auth button from views found
 * by id in the source, failing with the quoted description when one is missing. Re-auth clicks
 * reach the fragment's onClick through a debounced listener. unbind clears the three fields but
 * not the listener.
 */
package com.altevia.starcredit.main.applycredit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.starcredit.R;

public class PhoneAuthStatusFragment$$ViewBinder<T extends PhoneAuthStatusFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_phone_auth_status, "field 'authStatusImageView'");
    target.authStatusImageView = finder.castView(view, R.id.iv_phone_auth_status, "field 'authStatusImageView'");
    view = finder.findRequiredView(source, R.id.tv_phone_auth_status, "field 'authStatusTextView'");
    target.authStatusTextView = finder.castView(view, R.id.tv_phone_auth_status, "field 'authStatusTextView'");
    // One lookup serves both the reauthButton field and its click handler.
    view = finder.findRequiredView(source, R.id.btn_phone_reauth, "field 'reauthButton' and method 'onClick'");
    target.reauthButton = finder.castView(view, R.id.btn_phone_reauth, "field 'reauthButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.authStatusImageView = null;
    target.authStatusTextView = null;
    target.reauthButton = null;
  }
}
