/*
 * Fills a bill summary row holder with its date, amount, arrow and state views plus a divider,
 * each required to be present in the source. unbind clears all five fields.
 */
package com.altevia.starcredit.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.altevia.starcredit.R;

public class MyBillsAdapter$GroupViewHolder$$ViewBinder<T extends MyBillsAdapter.GroupViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'ivArrow'");
    target.ivArrow = finder.castView(view, R.id.iv_arrow, "field 'ivArrow'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
    target.tvState = finder.castView(view, R.id.tv_state, "field 'tvState'");
    // The divider is kept as a plain View because the adapter only changes its visibility.
    view = finder.findRequiredView(source, R.id.line, "field 'Line'");
    target.Line = view;
  }

  @Override public void unbind(T target) {
    target.tvDate = null;
    target.tvAmount = null;
    target.ivArrow = null;
    target.tvState = null;
    target.Line = null;
  }
}
