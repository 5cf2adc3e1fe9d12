/*
 * Shows the success page after a withdrawal request, with a title bar and one button that opens
 * the withdrawal record list. onCreate binds the views before initAll, since initListeners uses
 * the bound button. Clicking the button starts MyWithdrawCashRecordActivity and finishes this
 * page, so pressing back from the record list skips it.
 */
package com.altevia.starcredit.main.withdrawCash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.starcredit.R;
import com.altevia.starcredit.base.BaseActivity;
import com.altevia.starcredit.main.mine.MyWithdrawCashRecordActivity;
import com.altevia.starcredit.view.TitleBuilder;

/**
 * 提现支付成功页面
 */
public class WithdrawCashResultActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.bt_check_withdraw_cash_record)
    Button btCheckWithdrawCashRecord;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_cash_result_activity);
        ButterKnife.bind(this);
        initAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initAll() {
        initTitleBar();
        initData();
        initListeners();
    }

    private void initTitleBar() {
        // The title bar is found through the include's id and gets back and home icons around the
        // middle title.
        new TitleBuilder(this, R.id.include_repayment_details_pay_off_result)
                .withBackIcon()
                .setMiddleTitleText("提现申请成功")
                .withHomeIcon();
    }

    private void initData() {

    }

    private void initListeners() {
    btCheckWithdrawCashRecord.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compares by reference with the bound button, since it is the only view given this
        // listener.
        if (v == btCheckWithdrawCashRecord) {
            Intent intent = new Intent();
            intent.setClass(this, MyWithdrawCashRecordActivity.class);
            startActivity(intent);
            // Finishing removes this page from the back stack once the record list opens.
            finish();
        }
    }
}
