/*
 * Links the feedback text box and submit button to MyAboutStarCreditOpinionActivity's fields and
 * sends button clicks to its onClick. unbind clears both fields so the activity keeps no
 * references to its views.
 */
package com.altevia.starcredit.main.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.starcredit.R;

public class MyAboutStarCreditOpinionActivity$$ViewBinder<T extends com.altevia.starcredit.main.mine.MyAboutStarCreditOpinionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_mine_about_star_credit_opinion, "field 'edtMineAboutStarCreditOpinion'");
    target.edtMineAboutStarCreditOpinion = finder.castView(view, R.id.edt_mine_about_star_credit_opinion, "field 'edtMineAboutStarCreditOpinion'");
    // The submit button is both stored in a field and given a debounced click listener, so a quick
    // double tap sends one click.
    view = finder.findRequiredView(source, R.id.btn_mine_about_star_credit_opinion_submit, "field 'btnMineAboutStarCreditOpinionSubmit' and method 'onClick'");
    target.btnMineAboutStarCreditOpinionSubmit = finder.castView(view, R.id.btn_mine_about_star_credit_opinion_submit, "field 'btnMineAboutStarCreditOpinionSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears both fields so the activity keeps no references to its views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.edtMineAboutStarCreditOpinion = null;
    target.btnMineAboutStarCreditOpinionSubmit = null;
  }
}
