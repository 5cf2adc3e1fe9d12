/*
 * A variant of LiftLimitSSFragment with the fund restart layout, the fund tip text and accountKind
 * 1; everything else is inherited.
 */
package com.altevia.starcredit.main.applydegree;

import android.view.View;

import com.altevia.starcredit.R;

public class LiftLimitFundRestartFragment extends LiftLimitSSFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.lift_limit_fund_restart_fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();

        tvTipsButtom.setText(R.string.lift_limit_fund_tips);
    }

    @Override
    protected void loadData() {
        // accountKind is assigned first so it is already 1 when the inherited loadData runs.
        accountKind = 1;
        super.loadData();
    }

    @Override
    protected void onSure(View view) {
        super.onSure(view);
    }
}
