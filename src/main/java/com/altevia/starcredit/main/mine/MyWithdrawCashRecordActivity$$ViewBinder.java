/*
 * Binds MyWithdrawCashRecordActivity's no-record layout and XListView by id, requiring both views
 * to exist. unbind clears both fields.
 */
package com.altevia.starcredit.main.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.altevia.starcredit.R;

public class MyWithdrawCashRecordActivity$$ViewBinder<T extends MyWithdrawCashRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_my_withdraw_cash_record_no_record_layout, "field 'mFlMyWithdrawCashRecordNoRecordLayout'");
    target.mFlMyWithdrawCashRecordNoRecordLayout = finder.castView(view, R.id.fl_my_withdraw_cash_record_no_record_layout, "field 'mFlMyWithdrawCashRecordNoRecordLayout'");
    view = finder.findRequiredView(source, R.id.xListView, "field 'xListView'");
    target.xListView = finder.castView(view, R.id.xListView, "field 'xListView'");
  }

  @Override public void unbind(T target) {
    target.mFlMyWithdrawCashRecordNoRecordLayout = null;
    target.xListView = null;
  }
}
