/*
 * Binds the one list view with id lv to the repayment screen's lv field, and the finder fails if
 * that view is missing. unbind clears the field again.
 */
package com.altevia.starcredit.main.repayment;

import android.view.View;

import butterknife.ButterKnife;

import com.altevia.starcredit.R;

public class ToRepaymentActivity$$ViewBinder<T extends ToRepaymentActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
		target.lv = finder.castView(view, R.id.lv, "field 'lv'");
	}

	@Override
	public void unbind(T target) {
		target.lv = null;
	}
}
