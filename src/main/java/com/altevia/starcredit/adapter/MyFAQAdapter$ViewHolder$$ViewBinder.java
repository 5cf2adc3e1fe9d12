/*
 * Fills and clears the five view fields of MyFAQAdapter.ViewHolder for one FAQ row, following
 * ButterKnife's ViewBinder contract. bind finds each view by resource id in the source through the
 * Finder, then casts it to the field's declared type and stores it; unbind sets the same five
 * fields back to null. The quoted field names are the text ButterKnife puts in its error when a
 * required view is missing or has the wrong type.
 */
package com.altevia.starcredit.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.altevia.starcredit.R;

public class MyFAQAdapter$ViewHolder$$ViewBinder<T extends MyFAQAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails instead of returning null when the id is absent, so after bind returns
   * every field holds a view; the generic castView takes its target type from the field being
   * assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_mine_about_star_credit_faq_question, "field 'tvMineAboutStarCreditFaqQuestion'");
    target.tvMineAboutStarCreditFaqQuestion = finder.castView(view, R.id.tv_mine_about_star_credit_faq_question, "field 'tvMineAboutStarCreditFaqQuestion'");
    view = finder.findRequiredView(source, R.id.img_mine_about_star_credit_faq_question, "field 'imgMineAboutStarCreditFaqQuestion'");
    target.imgMineAboutStarCreditFaqQuestion = finder.castView(view, R.id.img_mine_about_star_credit_faq_question, "field 'imgMineAboutStarCreditFaqQuestion'");
    view = finder.findRequiredView(source, R.id.tv_mine_about_star_credit_faq_answer, "field 'tvMineAboutStarCreditFaqAnswer'");
    target.tvMineAboutStarCreditFaqAnswer = finder.castView(view, R.id.tv_mine_about_star_credit_faq_answer, "field 'tvMineAboutStarCreditFaqAnswer'");
    view = finder.findRequiredView(source, R.id.tv_mine_about_star_credit_faq_answer_flag, "field 'tvMineAboutStarCreditFaqAnswerFlag'");
    target.tvMineAboutStarCreditFaqAnswerFlag = finder.castView(view, R.id.tv_mine_about_star_credit_faq_answer_flag, "field 'tvMineAboutStarCreditFaqAnswerFlag'");
    view = finder.findRequiredView(source, R.id.ll_mine_about_star_credit_faq_item, "field 'llMineAboutStarCreditFaqItem'");
    target.llMineAboutStarCreditFaqItem = finder.castView(view, R.id.ll_mine_about_star_credit_faq_item, "field 'llMineAboutStarCreditFaqItem'");
  }

  /**
   * Every field set in bind is cleared here, so a new binding added to bind needs a matching line
   * in this method.
   */
  @Override public void unbind(T target) {
    target.tvMineAboutStarCreditFaqQuestion = null;
    target.imgMineAboutStarCreditFaqQuestion = null;
    target.tvMineAboutStarCreditFaqAnswer = null;
    target.tvMineAboutStarCreditFaqAnswerFlag = null;
    target.llMineAboutStarCreditFaqItem = null;
  }
}
