/*
 * Fills the twenty view fields of WorkerWithdrawCashActivity from its layout and clears them
 * again. bind looks up each view by its R.id in the given source and casts it to the field's
 * declared type. unbind sets the same twenty fields back to null. ButterKnife.bind and
 * ButterKnife.unbind in the activity lead to these two methods, so bind must run after
 * setContentView, and the fields can be used only until unbind runs.
 */
package com.altevia.starcredit.main.withdrawCash;

import android.view.View;

import butterknife.ButterKnife;

import com.altevia.starcredit.R;

public class WorkerWithdrawCashActivity$$ViewBinder<T extends WorkerWithdrawCashActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Each view is looked up with findRequiredView, which stops binding with an error naming the
     * quoted field if the id is not in the source. It is then cast with castView, which names the
     * same field if the view's type does not match.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = finder.findRequiredView(source, R.id.ll_withdraw_cash_add_bank_card, "field 'llWithdrawCashAddBankCard'");
        target.llWithdrawCashAddBankCard = finder.castView(view, R.id.ll_withdraw_cash_add_bank_card, "field 'llWithdrawCashAddBankCard'");
        view = finder.findRequiredView(source, R.id.ll_contract_agreement, "field 'llContractAgreement'");
        target.llContractAgreement = finder.castView(view, R.id.ll_contract_agreement, "field 'llContractAgreement'");
        view = finder.findRequiredView(source, R.id.tv_contract_agreement, "field 'tvContractAgreement'");
        target.tvContractAgreement = finder.castView(view, R.id.tv_contract_agreement, "field 'tvContractAgreement'");
        // The field is named tv_notuse while its id is text_notuse. The quoted string names the
        // Java field, so a lookup failure points to that member rather than to the id.
        view = finder.findRequiredView(source, R.id.text_notuse, "field 'tv_notuse'");
        target.tv_notuse = finder.castView(view, R.id.text_notuse, "field 'tv_notuse'");
        view = finder.findRequiredView(source, R.id.btn_withdraw_cash_confirm, "field 'btnWithdrawCashConfirm'");
        target.btnWithdrawCashConfirm = finder.castView(view, R.id.btn_withdraw_cash_confirm, "field 'btnWithdrawCashConfirm'");
        view = finder.findRequiredView(source, R.id.tv_three, "field 'tvThree'");
        target.tvThree = finder.castView(view, R.id.tv_three, "field 'tvThree'");
        view = finder.findRequiredView(source, R.id.tv_six, "field 'tvSix'");
        target.tvSix = finder.castView(view, R.id.tv_six, "field 'tvSix'");
        view = finder.findRequiredView(source, R.id.tv_nine, "field 'tvNine'");
        target.tvNine = finder.castView(view, R.id.tv_nine, "field 'tvNine'");
        view = finder.findRequiredView(source, R.id.tv_twelve, "field 'tvTwelve'");
        target.tvTwelve = finder.castView(view, R.id.tv_twelve, "field 'tvTwelve'");
        // The view with this id must be an EditText, because the activity reads and moves the
        // cursor in its Editable text.
        view = finder.findRequiredView(source, R.id.et_amount, "field 'etAmount'");
        target.etAmount = finder.castView(view, R.id.et_amount, "field 'etAmount'");
        view = finder.findRequiredView(source, R.id.tv_service_charge, "field 'tvServiceCharge'");
        target.tvServiceCharge = finder.castView(view, R.id.tv_service_charge, "field 'tvServiceCharge'");
        view = finder.findRequiredView(source, R.id.tv_should_pay_period, "field 'tvShouldPayPeriod'");
        target.tvShouldPayPeriod = finder.castView(view, R.id.tv_should_pay_period, "field 'tvShouldPayPeriod'");
        view = finder.findRequiredView(source, R.id.tv_pay_date, "field 'tvPayDate'");
        target.tvPayDate = finder.castView(view, R.id.tv_pay_date, "field 'tvPayDate'");
        view = finder.findRequiredView(source, R.id.rl_bankcard_binded_info, "field 'rlBankCardBindedInfo'");
        target.rlBankCardBindedInfo = finder.castView(view, R.id.rl_bankcard_binded_info, "field 'rlBankCardBindedInfo'");
        view = finder.findRequiredView(source, R.id.rl_addbankcard_and_upload_idcard, "field 'rlAddCardUploadIdcard'");
        target.rlAddCardUploadIdcard = finder.castView(view, R.id.rl_addbankcard_and_upload_idcard, "field 'rlAddCardUploadIdcard'");
        view = finder.findRequiredView(source, R.id.tv_binded_bankcard_last4num, "field 'tvBindedBankcardLast4num'");
        target.tvBindedBankcardLast4num = finder.castView(view, R.id.tv_binded_bankcard_last4num, "field 'tvBindedBankcardLast4num'");
        view = finder.findRequiredView(source, R.id.tv_binded_bankcard_name, "field 'tvBindedBankcardName'");
        target.tvBindedBankcardName = finder.castView(view, R.id.tv_binded_bankcard_name, "field 'tvBindedBankcardName'");
        view = finder.findRequiredView(source, R.id.tv_can_withdrawcash_amount, "field 'tvCanWithdrawCashAmount'");
        target.tvCanWithdrawCashAmount = finder.castView(view, R.id.tv_can_withdrawcash_amount, "field 'tvCanWithdrawCashAmount'");
        view = finder.findRequiredView(source, R.id.cb_read, "field 'cbRead'");
        target.cbRead = finder.castView(view, R.id.cb_read, "field 'cbRead'");
        // The view with id sdv is cast to SimpleDraweeView, so the layout must declare it as that
        // Fresco type or castView fails.
        view = finder.findRequiredView(source, R.id.sdv, "field 'sdv'");
        target.sdv = finder.castView(view, R.id.sdv, "field 'sdv'");
    }

    /**
     * Nulls exactly the fields that bind assigned, in the same order, so the activity keeps no
     * view references after ButterKnife.unbind in onDestroy. Any of these fields read after that
     * point is null.
     */
    @Override
    public void unbind(T target) {
        target.llWithdrawCashAddBankCard = null;
        target.llContractAgreement = null;
        target.tvContractAgreement = null;
        target.tv_notuse = null;
        target.btnWithdrawCashConfirm = null;
        target.tvThree = null;
        target.tvSix = null;
        target.tvNine = null;
        target.tvTwelve = null;
        target.etAmount = null;
        target.tvServiceCharge = null;
        target.tvShouldPayPeriod = null;
        target.tvPayDate = null;
        target.rlBankCardBindedInfo = null;
        target.rlAddCardUploadIdcard = null;
        target.tvBindedBankcardLast4num = null;
        target.tvBindedBankcardName = null;
        target.tvCanWithdrawCashAmount = null;
        target.cbRead = null;
        target.sdv = null;
    }
}
