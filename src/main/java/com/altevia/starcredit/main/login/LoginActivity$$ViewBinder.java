/*
 * Looks up each view the login screen needs from the source by id, casts it into the matching
 * LoginActivity field, and sends clicks on the login button and the forgot-password text to the
 * activity's onClick through debouncing listeners. unbind clears the same five fields that bind
 * sets.
 */
package com.altevia.starcredit.main.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.starcredit.R;

public class LoginActivity$$ViewBinder<T extends com.altevia.starcredit.main.login.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_edt_username, "field 'loginEdtUsername'");
    target.loginEdtUsername = finder.castView(view, R.id.login_edt_username, "field 'loginEdtUsername'");
    view = finder.findRequiredView(source, R.id.login_edt_password, "field 'loginEdtPassword'");
    target.loginEdtPassword = finder.castView(view, R.id.login_edt_password, "field 'loginEdtPassword'");
    // findRequiredView fails when the id is absent, so the bound layout must contain every one of
    // these ids; the listener below is attached to the same view object that was just cast into
    // the field.
    view = finder.findRequiredView(source, R.id.login_btn_in, "field 'loginBtnIn' and method 'onClick'");
    target.loginBtnIn = finder.castView(view, R.id.login_btn_in, "field 'loginBtnIn'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_txt_forgetPwd, "field 'loginTxtForgetPwd' and method 'onClick'");
    target.loginTxtForgetPwd = finder.castView(view, R.id.login_txt_forgetPwd, "field 'loginTxtForgetPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_notuse, "field 'tv_notuse'");
    target.tv_notuse = finder.castView(view, R.id.text_notuse, "field 'tv_notuse'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each bound field lets the views be released once the screen ends; the click
    // listeners set in bind stay on the views themselves.
    target.loginEdtUsername = null;
    target.loginEdtPassword = null;
    target.loginBtnIn = null;
    target.loginTxtForgetPwd = null;
    target.tv_notuse = null;
  }
}
