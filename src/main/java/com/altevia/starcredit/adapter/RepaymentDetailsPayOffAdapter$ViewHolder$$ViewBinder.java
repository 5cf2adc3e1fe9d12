/*
 * Fills and clears the four fields of RepaymentDetailsPayOffAdapter.ViewHolder for one pay-off
 * row, following ButterKnife's ViewBinder contract. bind finds each view by resource id through
 * the Finder and casts it to the field's type: three TextViews and the LinearLayout that holds the
 * total. unbind nulls the same fields. The quoted names appear in ButterKnife's error if a view is
 * missing.
 */
package com.altevia.starcredit.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.altevia.starcredit.R;

public class RepaymentDetailsPayOffAdapter$ViewHolder$$ViewBinder<T extends RepaymentDetailsPayOffAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_repayment_details_pay_off_item_name, "field 'tvRepaymentDetailsPayOffItemName'");
    target.tvRepaymentDetailsPayOffItemName = finder.castView(view, R.id.tv_repayment_details_pay_off_item_name, "field 'tvRepaymentDetailsPayOffItemName'");
    view = finder.findRequiredView(source, R.id.tv_repayment_details_pay_off_item_amount, "field 'tvRepaymentDetailsPayOffItemAmount'");
    target.tvRepaymentDetailsPayOffItemAmount = finder.castView(view, R.id.tv_repayment_details_pay_off_item_amount, "field 'tvRepaymentDetailsPayOffItemAmount'");
    view = finder.findRequiredView(source, R.id.tv_repayment_total_amount, "field 'tvRepaymentTotalAmount'");
    target.tvRepaymentTotalAmount = finder.castView(view, R.id.tv_repayment_total_amount, "field 'tvRepaymentTotalAmount'");
    // The container is bound like the text views, although the adapter only changes its
    // visibility.
    view = finder.findRequiredView(source, R.id.ll_total_amount_container, "field 'llTotalAmountContainer'");
    target.llTotalAmountContainer = finder.castView(view, R.id.ll_total_amount_container, "field 'llTotalAmountContainer'");
  }

  /**
   * Each field assigned in bind is cleared here, so the two methods must list the same fields.
   */
  @Override public void unbind(T target) {
    target.tvRepaymentDetailsPayOffItemName = null;
    target.tvRepaymentDetailsPayOffItemAmount = null;
    target.tvRepaymentTotalAmount = null;
    target.llTotalAmountContainer = null;
  }
}
