/*
 * ButterKnife binder for ApplyCreditActivity: it finds the pager, the three step dots and the
 * previous/next buttons by id and stores them in the activity's protected fields. It also sends
 * clicks on both buttons to onClick through a debouncing listener. findRequiredView fails when an
 * id is missing, so the layout must declare all six views.
 */
package com.altevia.starcredit.main.applycredit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.starcredit.R;

public class ApplyCreditActivity$$ViewBinder<T extends ApplyCreditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_pager, "field 'contentPager'");
    target.contentPager = finder.castView(view, R.id.content_pager, "field 'contentPager'");
    view = finder.findRequiredView(source, R.id.dot_1, "field 'dot1'");
    target.dot1 = view;
    view = finder.findRequiredView(source, R.id.dot_2, "field 'dot2'");
    target.dot2 = view;
    view = finder.findRequiredView(source, R.id.dot_3, "field 'dot3'");
    target.dot3 = view;
    // One lookup serves both the field and the click wiring for each button.
    view = finder.findRequiredView(source, R.id.btn_pre_page, "field 'btnPre' and method 'onClick'");
    target.btnPre = finder.castView(view, R.id.btn_pre_page, "field 'btnPre'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next_page, "field 'btnNext' and method 'onClick'");
    target.btnNext = finder.castView(view, R.id.btn_next_page, "field 'btnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every bound field. The activity calls this through ButterKnife.unbind in onDestroy, and
   * the fields must not be used after that.
   */
  @Override
  public void unbind(T target) {
    target.contentPager = null;
    target.dot1 = null;
    target.dot2 = null;
    target.dot3 = null;
    target.btnPre = null;
    target.btnNext = null;
  }
}
