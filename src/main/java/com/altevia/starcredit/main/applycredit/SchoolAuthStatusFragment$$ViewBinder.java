/*
 * Assigns SchoolAuthStatusFragment's status icon and text from views found by id in the source; a
 * missing view fails with the quoted field description. unbind clears both fields.
 */
package com.altevia.starcredit.main.applycredit;

import android.view.View;

import butterknife.ButterKnife;

import com.altevia.starcredit.R;

public class SchoolAuthStatusFragment$$ViewBinder<T extends SchoolAuthStatusFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_school_auth_status, "field 'authStatusImageView'");
    target.authStatusImageView = finder.castView(view, R.id.iv_school_auth_status, "field 'authStatusImageView'");
    view = finder.findRequiredView(source, R.id.tv_school_auth_status, "field 'authStatusTextView'");
    // No click handler is bound; this page only displays.
    target.authStatusTextView = finder.castView(view, R.id.tv_school_auth_status, "field 'authStatusTextView'");
  }

  @Override public void unbind(T target) {
    target.authStatusImageView = null;
    target.authStatusTextView = null;
  }
}
