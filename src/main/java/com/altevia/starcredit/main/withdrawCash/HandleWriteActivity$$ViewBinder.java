/*
 * Looks up six views by resource id in the bound source and stores each one in a package-visible
 * field of a HandleWriteActivity. unbind sets those same six fields back to null. bind needs the
 * content view in place first, because findRequiredView fails when an id is missing, and the
 * string passed with each lookup names the field in that failure's message.
 */
package com.altevia.starcredit.main.withdrawCash;

import android.view.View;

import butterknife.ButterKnife;

import com.altevia.starcredit.R;

public class HandleWriteActivity$$ViewBinder<T extends com.altevia.starcredit.main.withdrawCash.HandleWriteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_withdraw_cash_sign_name_area, "field 'flWithdrawCashSignNameArea'");
    target.flWithdrawCashSignNameArea = finder.castView(view, R.id.fl_withdraw_cash_sign_name_area, "field 'flWithdrawCashSignNameArea'");
    view = finder.findRequiredView(source, R.id.btn_withdraw_cash_handle_write_rewrite, "field 'btnWithdrawCashHandleWriteRewrite'");
    target.btnWithdrawCashHandleWriteRewrite = finder.castView(view, R.id.btn_withdraw_cash_handle_write_rewrite, "field 'btnWithdrawCashHandleWriteRewrite'");
    view = finder.findRequiredView(source, R.id.btn_withdraw_cash_handle_write_success, "field 'btnWithdrawCashHandleWriteSuccess'");
    target.btnWithdrawCashHandleWriteSuccess = finder.castView(view, R.id.btn_withdraw_cash_handle_write_success, "field 'btnWithdrawCashHandleWriteSuccess'");
    view = finder.findRequiredView(source, R.id.ll_button_container, "field 'llButtonContainer'");
    target.llButtonContainer = finder.castView(view, R.id.ll_button_container, "field 'llButtonContainer'");
    view = finder.findRequiredView(source, R.id.ll_notice_container, "field 'llNoticeContainer'");
    target.llNoticeContainer = finder.castView(view, R.id.ll_notice_container, "field 'llNoticeContainer'");
    // The included layout's root id is stored in relativeLayout_back, and castView casts it to
    // that field's type, so the include's root must be a RelativeLayout.
    view = finder.findRequiredView(source, R.id.include_handle_write, "field 'relativeLayout_back'");
    target.relativeLayout_back = finder.castView(view, R.id.include_handle_write, "field 'relativeLayout_back'");
  }

  /**
   * Clears exactly the fields that bind set, so the activity holds none of these views afterwards.
   */
  @Override public void unbind(T target) {
    target.flWithdrawCashSignNameArea = null;
    target.btnWithdrawCashHandleWriteRewrite = null;
    target.btnWithdrawCashHandleWriteSuccess = null;
    target.llButtonContainer = null;
    target.llNoticeContainer = null;
    target.relativeLayout_back = null;
  }
}
