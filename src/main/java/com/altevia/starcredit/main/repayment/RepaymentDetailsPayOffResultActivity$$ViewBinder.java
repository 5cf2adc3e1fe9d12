/*
 * Connects the result screen's status icon and tip text to the activity's fields. bind finds each
 * required view by resource id in the source and casts it, and unbind sets both fields back to
 * null.
 */
package com.altevia.starcredit.main.repayment;

import android.view.View;

import butterknife.ButterKnife;

import com.altevia.starcredit.R;

public class RepaymentDetailsPayOffResultActivity$$ViewBinder<T extends RepaymentDetailsPayOffResultActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source,
				R.id.ifv_repayment_details_pay_off_wait, "field 'ifvPayOffIcon'");
		target.ifvPayOffIcon = finder.castView(view,
				R.id.ifv_repayment_details_pay_off_wait, "field 'ifvPayOffIcon'");
		view = finder.findRequiredView(source,
				R.id.tv_repayment_details_pay_off_tips, "field 'tvPayOffTips'");
		target.tvPayOffTips = finder.castView(view,
				R.id.tv_repayment_details_pay_off_tips, "field 'tvPayOffTips'");
	}

	@Override
	public void unbind(T target) {
		// Clearing both fields leaves the finished activity holding no views.
		target.ifvPayOffIcon = null;
		target.tvPayOffTips = null;
	}
}
