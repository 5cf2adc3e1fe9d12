/*
 * Fills and clears the four TextView fields of RepaymentBillDetailsAdapter.ViewHolder for one
 * repayment bill row, following ButterKnife's ViewBinder contract. bind finds each view by
 * resource id through the Finder, which reports the quoted field name if the view is missing, then
 * casts it and stores it in the holder. unbind nulls the same four fields, so both methods must
 * list the same fields.
 */
package com.altevia.starcredit.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.altevia.starcredit.R;

public class RepaymentBillDetailsAdapter$ViewHolder$$ViewBinder<T extends RepaymentBillDetailsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_repayment_details_item_name, "field 'tvRepaymentDetailsItemName'");
    target.tvRepaymentDetailsItemName = finder.castView(view, R.id.tv_repayment_details_item_name, "field 'tvRepaymentDetailsItemName'");
    view = finder.findRequiredView(source, R.id.tv_repayment_details_item_date, "field 'tvRepaymentDetailsItemDate'");
    target.tvRepaymentDetailsItemDate = finder.castView(view, R.id.tv_repayment_details_item_date, "field 'tvRepaymentDetailsItemDate'");
    view = finder.findRequiredView(source, R.id.tv_repayment_details_item_amount, "field 'tvRepaymentDetailsItemAmount'");
    target.tvRepaymentDetailsItemAmount = finder.castView(view, R.id.tv_repayment_details_item_amount, "field 'tvRepaymentDetailsItemAmount'");
    view = finder.findRequiredView(source, R.id.tv_repayment_details_item_status, "field 'tvRepaymentDetailsItemStatus'");
    target.tvRepaymentDetailsItemStatus = finder.castView(view, R.id.tv_repayment_details_item_status, "field 'tvRepaymentDetailsItemStatus'");
  }

  /**
   * After this call the holder's fields are null, so the holder cannot set text again until bind
   * runs again.
   */
  @Override public void unbind(T target) {
    target.tvRepaymentDetailsItemName = null;
    target.tvRepaymentDetailsItemDate = null;
    target.tvRepaymentDetailsItemAmount = null;
    target.tvRepaymentDetailsItemStatus = null;
  }
}
