/*
 * Assigns the contract list screen's single ListView field from its id in bind and sets it back to
 * null in unbind. These run from ButterKnife.bind in that activity's onCreate and
 * ButterKnife.unbind in its onDestroy.
 */
package com.altevia.starcredit.main.repayment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.altevia.starcredit.R;

public class RepaymentDetailsCheckContractActivity$$ViewBinder<T extends com.altevia.starcredit.main.repayment.RepaymentDetailsCheckContractActivity> implements ViewBinder<T> {
	@Override
	public void bind(final Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.lv_repayment_details_check_contract, "field 'lvRepaymentDetailsCheckContract'");
		target.lvRepaymentDetailsCheckContract = finder.castView(view, R.id.lv_repayment_details_check_contract, "field 'lvRepaymentDetailsCheckContract'");
	}

	@Override	public void unbind(T target) {
		target.lvRepaymentDetailsCheckContract = null;
	}
}
