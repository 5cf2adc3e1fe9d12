/*
 * Binds the five views of the bills screen to MyAllBillsActivity's fields: the empty-state frame,
 * the summary layout, the two totals text views and the expandable bill list. unbind sets the same
 * fields back to null.
 */
package com.altevia.starcredit.main.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.altevia.starcredit.R;

public class MyAllBillsActivity$$ViewBinder<T extends com.altevia.starcredit.main.mine.MyAllBillsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup throws if the id is missing from the layout, so the activity's fields are
    // non-null after bind.
    view = finder.findRequiredView(source, R.id.fl_my_all_bills_no_record_layout, "field 'flNoRecordLayout'");
    target.flNoRecordLayout = finder.castView(view, R.id.fl_my_all_bills_no_record_layout, "field 'flNoRecordLayout'");
    view = finder.findRequiredView(source, R.id.ll_my_all_bills_all_record_layout, "field 'llAllRecordLayout'");
    target.llAllRecordLayout = finder.castView(view, R.id.ll_my_all_bills_all_record_layout, "field 'llAllRecordLayout'");
    view = finder.findRequiredView(source, R.id.tv_total_loan_num, "field 'tvTotalLoanNum'");
    target.tvTotalLoanNum = finder.castView(view, R.id.tv_total_loan_num, "field 'tvTotalLoanNum'");
    view = finder.findRequiredView(source, R.id.tv_total_amount, "field 'tvTotalAmount'");
    target.tvTotalAmount = finder.castView(view, R.id.tv_total_amount, "field 'tvTotalAmount'");
    // No click listeners are set here; the activity registers its group-expand listener itself
    // when it creates the adapter.
    view = finder.findRequiredView(source, R.id.elv_mine_all_bills, "field 'elvMineAllBills'");
    target.elvMineAllBills = finder.castView(view, R.id.elv_mine_all_bills, "field 'elvMineAllBills'");
  }

  /**
   * Releases all five view references after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.flNoRecordLayout = null;
    target.llAllRecordLayout = null;
    target.tvTotalLoanNum = null;
    target.tvTotalAmount = null;
    target.elvMineAllBills = null;
  }
}
