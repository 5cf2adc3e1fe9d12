/*
 * Stores the record-check button of a WithdrawCashResultActivity in its field on bind, failing
 * through findRequiredView if the layout lacks that id. On unbind it sets the field back to null.
 */
package com.altevia.starcredit.main.withdrawCash;

import android.view.View;

import butterknife.ButterKnife;

import com.altevia.starcredit.R;

public class WithdrawCashResultActivity$$ViewBinder<T extends com.altevia.starcredit.main.withdrawCash.WithdrawCashResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_check_withdraw_cash_record, "field 'btCheckWithdrawCashRecord'");
    target.btCheckWithdrawCashRecord = finder.castView(view, R.id.bt_check_withdraw_cash_record, "field 'btCheckWithdrawCashRecord'");
  }

  @Override public void unbind(T target) {
    target.btCheckWithdrawCashRecord = null;
  }
}
