/*
 * Fills and clears the five fields of WithDrawRecordsAdapter.ViewHolder for one withdrawal record
 * row, following ButterKnife's ViewBinder contract. bind finds each view by resource id through
 * the Finder: the first-row spacer, time, sum, state and the arrow image. It casts each view to
 * the field's declared type before storing it. unbind sets the same five fields to null. The
 * quoted field names identify the field in ButterKnife's error when a required view is missing or
 * mistyped.
 */
package com.altevia.starcredit.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.altevia.starcredit.R;

public class WithDrawRecordsAdapter$ViewHolder$$ViewBinder<T extends WithDrawRecordsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The order of lookups does not matter, because each field depends only on its own id; a missing
   * id fails the whole bind before the holder is used.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_withdraw_cash_record_item_first_item_blank, "field 'tvWithdrawCashRecordItemFirstItemBlank'");
    target.tvWithdrawCashRecordItemFirstItemBlank = finder.castView(view, R.id.tv_withdraw_cash_record_item_first_item_blank, "field 'tvWithdrawCashRecordItemFirstItemBlank'");
    view = finder.findRequiredView(source, R.id.tv_withdraw_cash_record_time, "field 'tvWithdrawCashRecordTime'");
    target.tvWithdrawCashRecordTime = finder.castView(view, R.id.tv_withdraw_cash_record_time, "field 'tvWithdrawCashRecordTime'");
    view = finder.findRequiredView(source, R.id.tv_withdraw_cash_record_sum, "field 'tvWithdrawCashRecordSum'");
    target.tvWithdrawCashRecordSum = finder.castView(view, R.id.tv_withdraw_cash_record_sum, "field 'tvWithdrawCashRecordSum'");
    view = finder.findRequiredView(source, R.id.tv_withdraw_cash_record_state, "field 'tvWithdrawCashRecordState'");
    target.tvWithdrawCashRecordState = finder.castView(view, R.id.tv_withdraw_cash_record_state, "field 'tvWithdrawCashRecordState'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'ivArrow'");
    target.ivArrow = finder.castView(view, R.id.iv_arrow, "field 'ivArrow'");
  }

  /**
   * Clearing mirrors bind field for field, so a new binding in bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.tvWithdrawCashRecordItemFirstItemBlank = null;
    target.tvWithdrawCashRecordTime = null;
    target.tvWithdrawCashRecordSum = null;
    target.tvWithdrawCashRecordState = null;
    target.ivArrow = null;
  }
}
