/*
 * Fills a bill-detail row holder with its four text views and two spacer views, each looked up by
 * id in the source and required to exist. The text views are cast to their field type. unbind
 * nulls all six fields so the holder releases the row's views.
 */
package com.altevia.starcredit.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.altevia.starcredit.R;

public class MyBillsAdapter$ChildViewHolder$$ViewBinder<T extends MyBillsAdapter.ChildViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_child_time, "field 'tvItemChildTime'");
    target.tvItemChildTime = finder.castView(view, R.id.tv_item_child_time, "field 'tvItemChildTime'");
    view = finder.findRequiredView(source, R.id.tv_item_child_kind, "field 'tvItemChildKind'");
    target.tvItemChildKind = finder.castView(view, R.id.tv_item_child_kind, "field 'tvItemChildKind'");
    view = finder.findRequiredView(source, R.id.tv_item_child_amount, "field 'tvItemChildAmount'");
    target.tvItemChildAmount = finder.castView(view, R.id.tv_item_child_amount, "field 'tvItemChildAmount'");
    view = finder.findRequiredView(source, R.id.tv_item_child_state, "field 'tvItemChildState'");
    target.tvItemChildState = finder.castView(view, R.id.tv_item_child_state, "field 'tvItemChildState'");
    // Both spacers are kept as plain View fields with no cast, since the adapter only toggles
    // their visibility.
    view = finder.findRequiredView(source, R.id.tv_item_child_margin_bottom_16, "field 'tvItemChildMarginBottom16'");
    target.tvItemChildMarginBottom16 = view;
    view = finder.findRequiredView(source, R.id.tv_item_child_margin_bottom_25, "field 'tvItemChildMarginBottom25'");
    target.tvItemChildMarginBottom25 = view;
  }

  @Override public void unbind(T target) {
    target.tvItemChildTime = null;
    target.tvItemChildKind = null;
    target.tvItemChildAmount = null;
    target.tvItemChildState = null;
    target.tvItemChildMarginBottom16 = null;
    target.tvItemChildMarginBottom25 = null;
  }
}
