/*
 * Binds the single text input of a form row to the holder's field, requiring the id to be present
 * and castable, and clears the field on unbind.
 */
package com.altevia.starcredit.adapter;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.altevia.starcredit.R;

public class LiftLimitFormAdapter$LiftLimitFormHolder$$ViewBinder<T extends LiftLimitFormAdapter.LiftLimitFormHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_lift_limit_name, "field 'etLiftLimitName'");
    target.etLiftLimitName = finder.castView(view, R.id.et_lift_limit_name, "field 'etLiftLimitName'");
  }

  @Override public void unbind(T target) {
    target.etLiftLimitName = null;
  }
}
