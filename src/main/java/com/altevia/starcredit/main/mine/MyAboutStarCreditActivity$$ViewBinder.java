/*
 * Connects MyAboutStarCreditActivity's annotated fields to views in its layout and sends clicks on
 * the two list rows to its onClick. bind is called with the activity as target and source, and
 * unbind clears the same three fields so the views are not held afterwards.
 */
package com.altevia.starcredit.main.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.starcredit.R;

public class MyAboutStarCreditActivity$$ViewBinder<T extends com.altevia.starcredit.main.mine.MyAboutStarCreditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout; the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.tv_mine_about_explain, "field 'tvMineAboutExplain'");
    target.tvMineAboutExplain = finder.castView(view, R.id.tv_mine_about_explain, "field 'tvMineAboutExplain'");
    view = finder.findRequiredView(source, R.id.rl_mine_about_star_credit_faq, "field 'rlMineAboutStarCreditFaq' and method 'onClick'");
    target.rlMineAboutStarCreditFaq = finder.castView(view, R.id.rl_mine_about_star_credit_faq, "field 'rlMineAboutStarCreditFaq'");
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap on the row triggers a single
    // onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
        target.onClick(v);
      }
    });
    // The opinion row is handled the same way as the FAQ row and shares the activity's onClick,
    // which tells the two apart by view id.
    view = finder.findRequiredView(source, R.id.rl_mine_about_star_credit_opinion, "field 'rlMineAboutStarCreditOpinion' and method 'onClick'");
    target.rlMineAboutStarCreditOpinion = finder.castView(view, R.id.rl_mine_about_star_credit_opinion, "field 'rlMineAboutStarCreditOpinion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears each bound field so the activity no longer references its views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.tvMineAboutExplain = null;
    target.rlMineAboutStarCreditFaq = null;
    target.rlMineAboutStarCreditOpinion = null;
  }
}
