/*
 * Binds StartMenuActivity's three menu buttons from its layout and sends clicks on all three to
 * the single onClick method, which tells them apart by view id. unbind clears the same three
 * fields.
 */
package com.altevia.starcredit.main.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.starcredit.R;

public class StartMenuActivity$$ViewBinder<T extends StartMenuActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids fails at bind time with the
    // quoted description.
    view = finder.findRequiredView(source, R.id.menu_btn_register, "field 'menuBtnRegister' and method 'onClick'");
    target.menuBtnRegister = finder.castView(view, R.id.menu_btn_register, "field 'menuBtnRegister'");
    // Debouncing drops a click that arrives before the previous one has been handled, so a double
    // tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_btn_login, "field 'menuBtnLogin' and method 'onClick'");
    target.menuBtnLogin = finder.castView(view, R.id.menu_btn_login, "field 'menuBtnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_btn_weChat, "field 'menuBtnWeChat' and method 'onClick'");
    target.menuBtnWeChat = finder.castView(view, R.id.menu_btn_weChat, "field 'menuBtnWeChat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.menuBtnRegister = null;
    target.menuBtnLogin = null;
    target.menuBtnWeChat = null;
  }
}
