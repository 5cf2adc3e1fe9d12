/*
 * Binding runs in bind against a source view hierarchy and writes each view it finds into a
 * package-visible field of the activity. unbind nulls the same ten fields. Field lookup and click
 * wiring share one local view variable, so each setOnClickListener call must come directly after
 * the lookup of its own button.
 */
package com.altevia.starcredit.main.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.starcredit.R;

/**
 * Looks up each bound field by view id and routes clicks on the get-code and OK buttons to
 * onClick.
 */
public class ForgetPwdActivity$$ViewBinder<T extends com.altevia.starcredit.main.login.ForgetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the whole bind, citing the quoted description, if the id is absent.
    // Every one of these ids must therefore exist in the layout the activity sets before binding.
    view = finder.findRequiredView(source, R.id.forget_edt_phoneNum, "field 'forgetEdtPhoneNum'");
    target.forgetEdtPhoneNum = finder.castView(view, R.id.forget_edt_phoneNum, "field 'forgetEdtPhoneNum'");
    view = finder.findRequiredView(source, R.id.forget_btn_getCode, "field 'forgetBtnGetCode' and method 'onClick'");
    target.forgetBtnGetCode = finder.castView(view, R.id.forget_btn_getCode, "field 'forgetBtnGetCode'");
    // Both buttons call the same onClick, and the activity tells them apart by view id. The
    // debouncing wrapper drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forget_edt_code, "field 'forgetEdtCode'");
    target.forgetEdtCode = finder.castView(view, R.id.forget_edt_code, "field 'forgetEdtCode'");
    view = finder.findRequiredView(source, R.id.forget_edt_pwd, "field 'forgetEdtPwd'");
    target.forgetEdtPwd = finder.castView(view, R.id.forget_edt_pwd, "field 'forgetEdtPwd'");
    view = finder.findRequiredView(source, R.id.forget_edt_pwdAgain, "field 'forgetEdtPwdAgain'");
    target.forgetEdtPwdAgain = finder.castView(view, R.id.forget_edt_pwdAgain, "field 'forgetEdtPwdAgain'");
    view = finder.findRequiredView(source, R.id.forget_btn_ok, "field 'forgetBtnOk' and method 'onClick'");
    target.forgetBtnOk = finder.castView(view, R.id.forget_btn_ok, "field 'forgetBtnOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_notuse, "field 'tv_notuse'");
    target.tv_notuse = finder.castView(view, R.id.text_notuse, "field 'tv_notuse'");
    view = finder.findRequiredView(source, R.id.ll_layout, "field 'll_layout'");
    target.ll_layout = finder.castView(view, R.id.ll_layout, "field 'll_layout'");
    // devider is stored as a plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.devider_1, "field 'devider'");
    target.devider = view;
    view = finder.findRequiredView(source, R.id.tv_pwd_disc, "field 'tv_password_disc'");
    target.tv_password_disc = finder.castView(view, R.id.tv_pwd_disc, "field 'tv_password_disc'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field that bind set, so the activity keeps no reference to the views of the
    // unbound layout.
    target.forgetEdtPhoneNum = null;
    target.forgetBtnGetCode = null;
    target.forgetEdtCode = null;
    target.forgetEdtPwd = null;
    target.forgetEdtPwdAgain = null;
    target.forgetBtnOk = null;
    target.tv_notuse = null;
    target.ll_layout = null;
    target.devider = null;
    target.tv_password_disc = null;
  }
}
