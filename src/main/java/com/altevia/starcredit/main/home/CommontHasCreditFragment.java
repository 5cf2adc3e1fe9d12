/*
 * Fills the credit home page from the UserInfo singleton and sends clicks on its five action views
 * to the submit listener. initViews runs on each view creation and on every refresh, so the
 * figures are read from userInfo again each time.
 */
package com.altevia.starcredit.main.home;

import android.widget.TextView;

import com.altevia.starcredit.R;
import com.altevia.starcredit.entities.CreditLimitEntity;
import com.altevia.starcredit.global.AppConstants;
import com.altevia.starcredit.global.Refreshable;
import com.altevia.starcredit.main.common.BaseCommontFragment;

/**
 * Home page of a user with a credit limit (status "4"): the limits and rate, this period's
 * repayment and all loans, and the withdraw and lift-limit actions.
 */
public class CommontHasCreditFragment extends BaseCommontFragment implements Refreshable {

    @Override
    protected int getLayoutId() {
        return R.layout.home_commont_has_credit_fragment;
    }

    @Override
    protected void initViews() {
        CreditLimitEntity limit = userInfo.getCreditLimit();
        // With no credit limit yet, the amount, total and rate views keep their previous text,
        // while the period payment and loan count below are still filled.
        if (limit != null) {
            setText(R.id.tv_amount, AppConstants.moneyFormat.format(limit.getAvailableLimit()));
            setText(R.id.tv_limit, "总额度 " + AppConstants.moneyFormat.format(limit.getTotalLimit()) + "元");
            setText(R.id.tv_rate, getString(R.string.has_creditrate_tips, limit.getRateDisplay()));
        }
        setText(R.id.tv_should_pay_period, AppConstants.moneyFormat.format(userInfo.getCurPeriodPay()) + "元");
        setText(R.id.tv_total_loan_num, userInfo.getLoanQuantity() + "笔");
    }

    private void setText(int id, String text) {
        ((TextView) rootView.findViewById(id)).setText(text);
    }

    @Override
    protected void initListeners() {
        // Every one of these views uses this fragment as its click listener, so onClick hands each
        // to the submit listener, which tells them apart by view id.
        int[] ids = {R.id.get_detail, R.id.get_money, R.id.lift_limit, R.id.layout_this_period,
                R.id.layout_all_borrow};
        for (int id : ids) {
            rootView.findViewById(id).setOnClickListener(this);
        }
    }
}
