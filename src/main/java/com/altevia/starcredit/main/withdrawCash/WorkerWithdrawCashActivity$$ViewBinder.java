package com.altevia.starcredit.main.withdrawCash;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.altevia.starcredit.R;

public class WorkerWithdrawCashActivity$$ViewBinder<T extends WorkerWithdrawCashActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails binding when the id is absent from the layout. The quoted field
        // name appears in that error.
        View view = (View) finder.findRequiredView(source, R.id.ll_withdraw_cash_add_bank_card, "field 'llWithdrawCashAddBankCard'");
        target.llWithdrawCashAddBankCard = (LinearLayout) finder.castView(view, R.id.ll_withdraw_cash_add_bank_card, "field 'llWithdrawCashAddBankCard'");
        view = (View) finder.findRequiredView(source, R.id.ll_contract_agreement, "field 'llContractAgreement'");
        target.llContractAgreement = (LinearLayout) finder.castView(view, R.id.ll_contract_agreement, "field 'llContractAgreement'");
        view = (View) finder.findRequiredView(source, R.id.tv_contract_agreement, "field 'tvContractAgreement'");
        target.tvContractAgreement = (TextView) finder.castView(view, R.id.tv_contract_agreement, "field 'tvContractAgreement'");
        view = (View) finder.findRequiredView(source, R.id.text_notuse, "field 'tv_notuse'");
        target.tv_notuse = (TextView) finder.castView(view, R.id.text_notuse, "field 'tv_notuse'");
        view = (View) finder.findRequiredView(source, R.id.btn_withdraw_cash_confirm, "field 'btnWithdrawCashConfirm'");
        target.btnWithdrawCashConfirm = (Button) finder.castView(view, R.id.btn_withdraw_cash_confirm, "field 'btnWithdrawCashConfirm'");
        view = (View) finder.findRequiredView(source, R.id.tv_three, "field 'tvThree'");
        target.tvThree = (TextView) finder.castView(view, R.id.tv_three, "field 'tvThree'");
        view = (View) finder.findRequiredView(source, R.id.tv_six, "field 'tvSix'");
        target.tvSix = (TextView) finder.castView(view, R.id.tv_six, "field 'tvSix'");
        view = (View) finder.findRequiredView(source, R.id.tv_nine, "field 'tvNine'");
        target.tvNine = (TextView) finder.castView(view, R.id.tv_nine, "field 'tvNine'");
        view = (View) finder.findRequiredView(source, R.id.tv_twelve, "field 'tvTwelve'");
        target.tvTwelve = (TextView) finder.castView(view, R.id.tv_twelve, "field 'tvTwelve'");
        view = (View) finder.findRequiredView(source, R.id.et_amount, "field 'etAmount'");
        target.etAmount = (EditText) finder.castView(view, R.id.et_amount, "field 'etAmount'");
        view = (View) finder.findRequiredView(source, R.id.tv_service_charge, "field 'tvServiceCharge'");
        target.tvServiceCharge = (TextView) finder.castView(view, R.id.tv_service_charge, "field 'tvServiceCharge'");
        view = (View) finder.findRequiredView(source, R.id.tv_should_pay_period, "field 'tvShouldPayPeriod'");
        target.tvShouldPayPeriod = (TextView) finder.castView(view, R.id.tv_should_pay_period, "field 'tvShouldPayPeriod'");
        view = (View) finder.findRequiredView(source, R.id.tv_pay_date, "field 'tvPayDate'");
        target.tvPayDate = (TextView) finder.castView(view, R.id.tv_pay_date, "field 'tvPayDate'");
        view = (View) finder.findRequiredView(source, R.id.rl_bankcard_binded_info, "field 'rlBankCardBindedInfo'");
        target.rlBankCardBindedInfo = (RelativeLayout) finder.castView(view, R.id.rl_bankcard_binded_info, "field 'rlBankCardBindedInfo'");
        view = (View) finder.findRequiredView(source, R.id.rl_addbankcard_and_upload_idcard, "field 'rlAddCardUploadIdcard'");
        target.rlAddCardUploadIdcard = (RelativeLayout) finder.castView(view, R.id.rl_addbankcard_and_upload_idcard, "field 'rlAddCardUploadIdcard'");
        view = (View) finder.findRequiredView(source, R.id.tv_binded_bankcard_last4num, "field 'tvBindedBankcardLast4num'");
        target.tvBindedBankcardLast4num = (TextView) finder.castView(view, R.id.tv_binded_bankcard_last4num, "field 'tvBindedBankcardLast4num'");
        view = (View) finder.findRequiredView(source, R.id.tv_binded_bankcard_name, "field 'tvBindedBankcardName'");
        target.tvBindedBankcardName = (TextView) finder.castView(view, R.id.tv_binded_bankcard_name, "field 'tvBindedBankcardName'");
        view = (View) finder.findRequiredView(source, R.id.tv_can_withdrawcash_amount, "field 'tvCanWithdrawCashAmount'");
        target.tvCanWithdrawCashAmount = (TextView) finder.castView(view, R.id.tv_can_withdrawcash_amount, "field 'tvCanWithdrawCashAmount'");
        view = (View) finder.findRequiredView(source, R.id.cb_read, "field 'cbRead'");
        target.cbRead = (CheckBox) finder.castView(view, R.id.cb_read, "field 'cbRead'");
        view = (View) finder.findRequiredView(source, R.id.sdv, "field 'sdv'");
        target.sdv = (SimpleDraweeView) finder.castView(view, R.id.sdv, "field 'sdv'");
    }

    /**
     * Runs from ButterKnife.unbind in onDestroy. Afterwards every bound view field is null, so no
     * view access through these fields can follow.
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
