/*
 * Binds the five annotated view fields of the bill details screen to views looked up by resource
 * id, and clears them again. bind finds each required view in the source with the Finder, casts it
 * to the field's declared type and assigns it to the target. unbind sets the same five fields back
 * to null. The activity's ButterKnife.bind call in onCreate leads to bind, and its
 * ButterKnife.unbind call in onDestroy leads to unbind, so the fields hold views only between
 * those two calls.
 */
package com.altevia.starcredit.main.repayment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.altevia.starcredit.R;
import com.altevia.starcredit.view.ListViewForScrollView;

public class RepaymentBillDetailsActivity$$ViewBinder<T extends com.altevia.starcredit.main.repayment.RepaymentBillDetailsActivity> implements ViewBinder<T> {
	@Override
	public void bind(final Finder finder, final T target, Object source) {
		// findRequiredView reports a missing id using the quoted field description, so removing
		// any of these ids from the layout makes bind fail on this screen.
		View view;
		view = finder.findRequiredView(source, R.id.tv_repayment_details_amount_money, "field 'tvRepaymentDetailsAmountMoney'");
		target.tvRepaymentDetailsAmountMoney = finder.castView(view, R.id.tv_repayment_details_amount_money, "field 'tvRepaymentDetailsAmountMoney'");
		
		view = finder.findRequiredView(source, R.id.lv_repayment_details_bills, "field 'lvRepaymentDetailsBills'");
		target.lvRepaymentDetailsBills = finder.castView(view, R.id.lv_repayment_details_bills, "field 'lvRepaymentDetailsBills'");
		
		view = finder.findRequiredView(source, R.id.btn_repayment_details_pay_off, "field 'btnRepaymentDetailsPayOff'");
		target.btnRepaymentDetailsPayOff = finder.castView(view, R.id.btn_repayment_details_pay_off, "field 'btnRepaymentDetailsPayOff'");
		
		view = finder.findRequiredView(source, R.id.tv_repayment_details_check_contract, "field 'tvRepaymentDetailsCheckContract'");
		target.tvRepaymentDetailsCheckContract = finder.castView(view, R.id.tv_repayment_details_check_contract, "field 'tvRepaymentDetailsCheckContract'");
		
		view = finder.findRequiredView(source, R.id.tv_repayment_details_notice, "field 'tvRepaymentDetailsNotice'");
		target.tvRepaymentDetailsNotice = finder.castView(view, R.id.tv_repayment_details_notice, "field 'tvRepaymentDetailsNotice'");
	}

	/**
	 * Clears every field that bind assigned, so after onDestroy the activity no longer points at
	 * the views; using these fields after this call meets null.
	 */
	@Override	public void unbind(T target) {
		target.tvRepaymentDetailsAmountMoney = null;
		target.lvRepaymentDetailsBills = null;
		target.btnRepaymentDetailsPayOff = null;
		target.tvRepaymentDetailsCheckContract = null;
		target.tvRepaymentDetailsNotice = null;
	}
}
