/*
 * Binds the account screen's views to MyFragment's fields and routes its taps to
 * MyFragment.onClick, then clears those fields on unbind. bind looks up each id in source through
 * finder, which requires the view to exist, and casts it into the matching target field. Every
 * clickable view gets a DebouncingOnClickListener that forwards to the same target.onClick, so one
 * switch on the view id handles all taps. unbind nulls the twelve fields that bind assigned.
 */
package com.altevia.starcredit.main.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.starcredit.R;

public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted description passed with each id names the field or method the view is for, and it
   * is used in the error raised when a required view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_main_mine_fragment_photo, "field 'ivMineFragmentPhoto'");
    target.ivMineFragmentPhoto = finder.castView(view, R.id.iv_main_mine_fragment_photo, "field 'ivMineFragmentPhoto'");
    view = finder.findRequiredView(source, R.id.tv_mine_user_name, "field 'tvMineUserName'");
    target.tvMineUserName = finder.castView(view, R.id.tv_mine_user_name, "field 'tvMineUserName'");
    view = finder.findRequiredView(source, R.id.tv_mine_user_tel, "field 'tvMineUserTel'");
    target.tvMineUserTel = finder.castView(view, R.id.tv_mine_user_tel, "field 'tvMineUserTel'");
    view = finder.findRequiredView(source, R.id.tv_mine_total_limit, "field 'tvMineTotalLimit'");
    target.tvMineTotalLimit = finder.castView(view, R.id.tv_mine_total_limit, "field 'tvMineTotalLimit'");
    view = finder.findRequiredView(source, R.id.tv_mine_can_use_limit, "field 'tvMineCanUseLimit'");
    target.tvMineCanUseLimit = finder.castView(view, R.id.tv_mine_can_use_limit, "field 'tvMineCanUseLimit'");
    // The listener is set on the found view, which is the same object just cast into the field, so
    // the field and the click wiring share one view.
    view = finder.findRequiredView(source, R.id.rl_mine_all_bills, "field 'rlMineAllBills' and method 'onClick'");
    target.rlMineAllBills = finder.castView(view, R.id.rl_mine_all_bills, "field 'rlMineAllBills'");
    // The debouncing listener drops a repeat tap that arrives before the earlier tap has finished
    // dispatching, so a quick double tap starts only one screen.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_mine_withdraw_cash_record, "field 'rlMineWithdrawCashRecord' and method 'onClick'");
    target.rlMineWithdrawCashRecord = finder.castView(view, R.id.rl_mine_withdraw_cash_record, "field 'rlMineWithdrawCashRecord'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ifv_mine_my_bank_card, "field 'ifvMineMyBankCard'");
    target.ifvMineMyBankCard = finder.castView(view, R.id.ifv_mine_my_bank_card, "field 'ifvMineMyBankCard'");
    view = finder.findRequiredView(source, R.id.tv_mine_my_change_card, "field 'tvMineMyChangeCard' and method 'onClick'");
    target.tvMineMyChangeCard = finder.castView(view, R.id.tv_mine_my_change_card, "field 'tvMineMyChangeCard'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_mine_about_start_credit, "field 'rlMineAboutStartCredit' and method 'onClick'");
    target.rlMineAboutStartCredit = finder.castView(view, R.id.rl_mine_about_start_credit, "field 'rlMineAboutStartCredit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_mine_about_star_credit_faq, "field 'rlMineAboutStarCreditFaq' and method 'onClick'");
    target.rlMineAboutStarCreditFaq = finder.castView(view, R.id.rl_mine_about_star_credit_faq, "field 'rlMineAboutStarCreditFaq'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_mine_about_star_credit_opinion, "field 'rlMineAboutStarCreditOpinion' and method 'onClick'");
    target.rlMineAboutStarCreditOpinion = finder.castView(view, R.id.rl_mine_about_star_credit_opinion, "field 'rlMineAboutStarCreditOpinion'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // This id gets a click listener only and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_mine_mine_my_bank_card, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Only the field references are cleared, and the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.ivMineFragmentPhoto = null;
    target.tvMineUserName = null;
    target.tvMineUserTel = null;
    target.tvMineTotalLimit = null;
    target.tvMineCanUseLimit = null;
    target.rlMineAllBills = null;
    target.rlMineWithdrawCashRecord = null;
    target.ifvMineMyBankCard = null;
    target.tvMineMyChangeCard = null;
    target.rlMineAboutStartCredit = null;
    target.rlMineAboutStarCreditFaq = null;
    target.rlMineAboutStarCreditOpinion = null;
  }
}
