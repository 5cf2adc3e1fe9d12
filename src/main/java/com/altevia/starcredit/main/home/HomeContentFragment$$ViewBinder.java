/*
 * Binds two required views from the source into the target's fields and sends debounced clicks on
 * the tips button to target.onClick. unbind sets both fields back to null, so the target keeps no
 * views after it.
 */
package com.altevia.starcredit.main.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.starcredit.R;

public class HomeContentFragment$$ViewBinder<T extends HomeContentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_show_tips, "field 'layoutShowTips'");
    target.layoutShowTips = view;
    view = finder.findRequiredView(source, R.id.btn_show_tips, "field 'btnShowTips' and method 'onClick'");
    target.btnShowTips = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap runs
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.layoutShowTips = null;
    target.btnShowTips = null;
  }
}
