/*
 * Connects RegisterActivity's view fields to an inflated view tree. bind looks up each id in
 * source and casts the view into the matching field of target. It also routes clicks on the two
 * buttons to target.onClick. unbind sets the same nine fields back to null. bind has to run after
 * the layout is inflated, and the fields stay null until it does.
 */
package com.altevia.starcredit.main.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.starcredit.R;

/**
 * Assigns RegisterActivity's fields and its onClick by name. Renaming any of them there
 * breaks these direct references.
 */
public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field when the id is absent from
   * source, so every id listed here must exist in the inflated layout. The local view is reused
   * for each lookup, so each listener is attached right after its own lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register_edt_username, "field 'registerEdtUsername'");
    target.registerEdtUsername = finder.castView(view, R.id.register_edt_username, "field 'registerEdtUsername'");
    view = finder.findRequiredView(source, R.id.register_btn_getCode, "field 'registerBtnGetCode' and method 'onClick'");
    target.registerBtnGetCode = finder.castView(view, R.id.register_btn_getCode, "field 'registerBtnGetCode'");
    // The listener goes on the view just found, the get-code button. The debouncing listener drops
    // repeat clicks that arrive before the earlier click has been handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.register_edt_code, "field 'registerEdtCode'");
    target.registerEdtCode = finder.castView(view, R.id.register_edt_code, "field 'registerEdtCode'");
    view = finder.findRequiredView(source, R.id.register_edt_password, "field 'registerEdtPassword'");
    target.registerEdtPassword = finder.castView(view, R.id.register_edt_password, "field 'registerEdtPassword'");
    view = finder.findRequiredView(source, R.id.register_btn_ok, "field 'registerBtnOk' and method 'onClick'");
    target.registerBtnOk = finder.castView(view, R.id.register_btn_ok, "field 'registerBtnOk'");
    // Same wiring for the OK button, so both buttons reach the one onClick, which tells them apart
    // by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.text_notuse, "field 'tv_notuse'");
    target.tv_notuse = finder.castView(view, R.id.text_notuse, "field 'tv_notuse'");
    view = finder.findRequiredView(source, R.id.ll_layout, "field 'll_layout'");
    target.ll_layout = finder.castView(view, R.id.ll_layout, "field 'll_layout'");
    view = finder.findRequiredView(source, R.id.rl_layout, "field 'rl_layout'");
    target.rl_layout = finder.castView(view, R.id.rl_layout, "field 'rl_layout'");
    view = finder.findRequiredView(source, R.id.tv_pwd_disc, "field 'tv_password_disc'");
    target.tv_password_disc = finder.castView(view, R.id.tv_pwd_disc, "field 'tv_password_disc'");
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.registerEdtUsername = null;
    target.registerBtnGetCode = null;
    target.registerEdtCode = null;
    target.registerEdtPassword = null;
    target.registerBtnOk = null;
    target.tv_notuse = null;
    target.ll_layout = null;
    target.rl_layout = null;
    target.tv_password_disc = null;
  }
}
