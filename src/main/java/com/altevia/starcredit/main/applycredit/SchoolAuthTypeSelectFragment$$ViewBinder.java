/*
 * Connects the two choice rows of SchoolAuthTypeSelectFragment to its onClick method. bind looks
 * each row up by id in the source view, where ButterKnife's findRequiredView throws if the row is
 * absent, and wraps the call in a DebouncingOnClickListener, which drops rapid repeat clicks.
 */
package com.altevia.starcredit.main.applycredit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.starcredit.R;

public class SchoolAuthTypeSelectFragment$$ViewBinder<T extends SchoolAuthTypeSelectFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_xueji, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_xuexin, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Nothing to reset here, since bind stores no views on the target.
   */
  @Override public void unbind(T target) {
  }
}
