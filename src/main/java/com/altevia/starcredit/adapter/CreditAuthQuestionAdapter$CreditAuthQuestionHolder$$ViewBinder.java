/*
 * Connects the two views of a question row to the holder's fields. bind looks up each id in the
 * source, requires it to exist and casts it to the field's type. unbind clears both fields so the
 * holder no longer references the row's views.
 */
package com.altevia.starcredit.adapter;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.altevia.starcredit.R;

public class CreditAuthQuestionAdapter$CreditAuthQuestionHolder$$ViewBinder<T extends CreditAuthQuestionAdapter.CreditAuthQuestionHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_question, "field 'etQuestion'");
    target.etQuestion = finder.castView(view, R.id.et_question, "field 'etQuestion'");
    view = finder.findRequiredView(source, R.id.layout_answer, "field 'layoutAnswer'");
    target.layoutAnswer = finder.castView(view, R.id.layout_answer, "field 'layoutAnswer'");
  }

  @Override public void unbind(T target) {
    target.etQuestion = null;
    target.layoutAnswer = null;
  }
}
