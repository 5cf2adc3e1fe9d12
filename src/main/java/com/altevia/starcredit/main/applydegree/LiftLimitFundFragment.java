/*
 * A fund variant of LiftLimitSSFragment: it behaves the same but has its own layout and tip text
 * and uses accountKind 1 when loading.
 */
package com.altevia.starcredit.main.applydegree;

import android.view.View;

import com.altevia.starcredit.R;

public class LiftLimitFundFragment extends LiftLimitSSFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.lift_limit_fund_fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();

        tvTipsButtom.setText(R.string.lift_limit_fund_tips);
    }

    @Override
    protected void loadData() {
        // accountKind is set before super.loadData runs, so the inherited loading uses account
        // kind 1.
        accountKind = 1;
        super.loadData();
    }

    @Override
    protected void onSure(View view) {
        super.onSure(view);
    }
}
