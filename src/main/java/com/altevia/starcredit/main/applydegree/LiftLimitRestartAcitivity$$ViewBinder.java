/*
 * Looks up the required layout_content view in the given source, casts it and stores it in the
 * activity's layoutContent field. unbind sets that field back to null.
 */
package com.altevia.starcredit.main.applydegree;

import android.view.View;

import butterknife.ButterKnife;

import com.altevia.starcredit.R;

public class LiftLimitRestartAcitivity$$ViewBinder<T extends LiftLimitRestartAcitivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    target.layoutContent = finder.castView(view, R.id.layout_content, "field 'layoutContent'");
  }

  @Override
  public void unbind(T target) {
    target.layoutContent = null;
  }
}
