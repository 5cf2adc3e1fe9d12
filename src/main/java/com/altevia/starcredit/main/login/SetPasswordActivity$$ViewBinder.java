/*
 * Connects SetPasswordActivity's fields to the views in its inflated layout and sends clicks on
 * the confirm button to its onClick method. bind needs the layout to be set first, because every
 * lookup is required. unbind later clears the same seven fields.
 */
package com.altevia.starcredit.main.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.starcredit.R;

public class SetPasswordActivity$$ViewBinder<T extends SetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent. A layout that lacks
    // any of these views therefore stops binding, rather than leaving a field null.
    view = finder.findRequiredView(source, R.id.pwd_edt_password, "field 'pwdEdtPassword'");
    target.pwdEdtPassword = finder.castView(view, R.id.pwd_edt_password, "field 'pwdEdtPassword'");
    view = finder.findRequiredView(source, R.id.pwd_edt_passwordAgain, "field 'pwdEdtPasswordAgain'");
    target.pwdEdtPasswordAgain = finder.castView(view, R.id.pwd_edt_passwordAgain, "field 'pwdEdtPasswordAgain'");
    view = finder.findRequiredView(source, R.id.set_btn_ok, "field 'setBtnOk' and method 'onClick'");
    target.setBtnOk = finder.castView(view, R.id.set_btn_ok, "field 'setBtnOk'");
    // The debouncing listener drops a click that arrives before the previous one has been handled.
    // A quick double tap on the confirm button therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.text_notuse, "field 'tv_notuse'");
    target.tv_notuse = finder.castView(view, R.id.text_notuse, "field 'tv_notuse'");
    view = finder.findRequiredView(source, R.id.ll_layout, "field 'll_layout'");
    target.ll_layout = finder.castView(view, R.id.ll_layout, "field 'll_layout'");
    view = finder.findRequiredView(source, R.id.tv_pwd_disc, "field 'tv_password_disc'");
    target.tv_password_disc = finder.castView(view, R.id.tv_pwd_disc, "field 'tv_password_disc'");
    view = finder.findRequiredView(source, R.id.v_devid, "field 'devider'");
    // The field is declared as a plain View, so no cast step is needed.
    target.devider = view;
  }

  @Override public void unbind(T target) {
    target.pwdEdtPassword = null;
    target.pwdEdtPasswordAgain = null;
    target.setBtnOk = null;
    target.tv_notuse = null;
    target.ll_layout = null;
    target.tv_password_disc = null;
    target.devider = null;
  }
}
