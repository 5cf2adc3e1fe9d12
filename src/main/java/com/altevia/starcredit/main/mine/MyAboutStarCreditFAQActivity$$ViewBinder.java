/*
 * Looks up the FAQ ListView by id and stores it in the activity's field, then clears that field on
 * unbind.
 */
package com.altevia.starcredit.main.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.altevia.starcredit.R;

public class MyAboutStarCreditFAQActivity$$ViewBinder<T extends com.altevia.starcredit.main.mine.MyAboutStarCreditFAQActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_mine_about_star_credit_faq, "field 'lvMineAboutStarCreditFaq'");
    target.lvMineAboutStarCreditFaq = finder.castView(view, R.id.lv_mine_about_star_credit_faq, "field 'lvMineAboutStarCreditFaq'");
  }

  @Override
  public void unbind(T target) {
    // Clears the only bound field so the ListView is not held after unbinding.
    target.lvMineAboutStarCreditFaq = null;
  }
}
