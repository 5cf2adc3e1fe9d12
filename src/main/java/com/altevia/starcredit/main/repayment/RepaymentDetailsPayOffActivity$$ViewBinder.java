/*
 * Wires the pay-off screen's three widgets to the activity's fields. bind looks up each required
 * view by resource id in the given source and casts it to the field's type, and unbind clears the
 * same three fields. The quoted field names are passed to the finder only as descriptions of what
 * is being looked up.
 */
package com.altevia.starcredit.main.repayment;

import android.view.View;

import butterknife.ButterKnife;

import com.altevia.starcredit.R;

public class RepaymentDetailsPayOffActivity$$ViewBinder<T extends RepaymentDetailsPayOffActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// One local is reused for every lookup, and each lookup is followed straight away by a
		// cast into the matching field.
		View view;
		view = finder.findRequiredView(source,
				R.id.tv_repayment_details_pay_off_bank, "field 'tvRepaymentDetailsPayOffBank'");
		target.tvRepaymentDetailsPayOffBank = finder.castView(view,
				R.id.tv_repayment_details_pay_off_bank, "field 'tvRepaymentDetailsPayOffBank'");
		view = finder.findRequiredView(source, R.id.lv_repayment_details_pay_off,
				"field 'lvRepaymentDetailsPayOff'");
		target.lvRepaymentDetailsPayOff = finder.castView(view,
				R.id.lv_repayment_details_pay_off, "field 'lvRepaymentDetailsPayOff'");
		view = finder.findRequiredView(source,
				R.id.btn_repayment_details_pay_off_confirm, "field 'btnRepaymentDetailsPayOffConfirm'");
		target.btnRepaymentDetailsPayOffConfirm = finder.castView(view,
				R.id.btn_repayment_details_pay_off_confirm, "field 'btnRepaymentDetailsPayOffConfirm'");
	}

	@Override
	public void unbind(T target) {
		// Nulling the fields drops the activity's references to its views once it is being torn
		// down; the fields are the same ones bind filled.
		target.tvRepaymentDetailsPayOffBank = null;
		target.lvRepaymentDetailsPayOff = null;
		target.btnRepaymentDetailsPayOffConfirm = null;
	}
}
