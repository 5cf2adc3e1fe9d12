/*
 * Assigns the contract content screen's WebView field from its id in bind and sets it back to null
 * in unbind. These run from ButterKnife.bind in that activity's onCreate and ButterKnife.unbind in
 * its onDestroy.
 */
package com.altevia.starcredit.main.repayment;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.altevia.starcredit.R;

public class RepaymentDetailsContractContentActivity$$ViewBinder<T extends com.altevia.starcredit.main.repayment.RepaymentDetailsContractContentActivity> implements ViewBinder<T> {
	@Override
	public void bind(final Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.wv_repayment_details_contract, "field 'wvRepaymentDetailsContract'");
		target.wvRepaymentDetailsContract = finder.castView(view, R.id.wv_repayment_details_contract, "field 'wvRepaymentDetailsContract'");
	}

	@Override	public void unbind(T target) {
		target.wvRepaymentDetailsContract = null;
	}
}
