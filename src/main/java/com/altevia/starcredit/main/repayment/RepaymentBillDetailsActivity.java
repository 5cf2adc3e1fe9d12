/*
 * Shows one repayment bill passed in under "singleBill": the formatted loan amount, the bill's
 * item list and a compliance notice, with a contract link and an early payoff button. onCreate
 * sets the layout, binds the views and then runs init. init sets the title, reads the bill and
 * builds the adapter, then attaches the adapter and the click listeners. The payoff button posts
 * the login name and the bill's vbsBid to the advance clear loan endpoint. From the parsed reply
 * it shows a dialog, opens the payoff screen, opens the payoff result screen or shows a toast.
 */
package com.altevia.starcredit.main.repayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.starcredit.R;
import com.altevia.starcredit.adapter.RepaymentBillDetailsAdapter;
import com.altevia.starcredit.base.BaseActivity;
import com.altevia.starcredit.entities.BillAdvancePayOff;
import com.altevia.starcredit.entities.BillsListInfo;
import com.altevia.starcredit.global.AppConstants;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.util.callback.ResultCallback;
import com.altevia.starcredit.view.ListViewForScrollView;
import com.altevia.starcredit.view.TitleBuilder;

import java.util.Map;

/**
 * 还款 - 账单详情页
 */
public class RepaymentBillDetailsActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_repayment_details_amount_money)
    TextView tvRepaymentDetailsAmountMoney;
    @Bind(R.id.lv_repayment_details_bills)
    ListViewForScrollView lvRepaymentDetailsBills;
    @Bind(R.id.btn_repayment_details_pay_off)
    Button btnRepaymentDetailsPayOff;
    @Bind(R.id.tv_repayment_details_check_contract)
    TextView tvRepaymentDetailsCheckContract;
    @Bind(R.id.tv_repayment_details_notice)
    TextView tvRepaymentDetailsNotice;

    /**
     * Built in loadBillsInfo from the bill's getBillIs list. It stays null when no bill extra came
     * in, and bindListeners then hands null to the list.
     */
    private RepaymentBillDetailsAdapter adapter;
    private BillsListInfo billsListInfo;// 单笔账单对象
    private String notifyMsg;// 合规提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.log(getClass(), "dev enter 账单详情");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.repayment_details_home);

        // Must follow setContentView so the ids resolve in the inflated layout, and precede init,
        // which reads the bound fields.
        ButterKnife.bind(this);

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);

        super.onDestroy();
    }

    private void init() {
        initTitle();

        // Order matters: loadBillsInfo creates the adapter that bindListeners attaches to the
        // list, so swapping these two calls leaves the list without its adapter.
        loadBillsInfo();

        bindListeners();
    }

    // 初始化 Title
    private void initTitle() {
        new TitleBuilder(this, R.id.include_repayment_details)
                .withBackIcon()
                .setMiddleTitleText("账单详情")
                .withHomeIcon();
    }

    // 加载账单数据
    private void loadBillsInfo() {
        billsListInfo = (BillsListInfo) getIntent().getSerializableExtra("singleBill");
        // With no extra, the amount and notice are never set. payOff checks the same null again
        // before it sends anything.
        if (billsListInfo == null) {
            Logger.log(getClass(), "dev+++ billsListInfo NULL");
            return;
        }

        adapter = new RepaymentBillDetailsAdapter(this, billsListInfo.getBillIs());

        tvRepaymentDetailsAmountMoney.setText(AppConstants.moneyFormat.format(billsListInfo.getLoanAmount()) + "");

        // 合规提示
        showNotifyMsg();
    }

    // 显示合规提示
    private void showNotifyMsg() {
        notifyMsg = billsListInfo.getNotifyMsg();
        // A null notice leaves the notice view with whatever text the layout gives it.
        if (notifyMsg != null) {
            tvRepaymentDetailsNotice.setText(notifyMsg);
        }
    }

    // 注册监听
    private void bindListeners() {
        lvRepaymentDetailsBills.setAdapter(adapter);
        lvRepaymentDetailsBills.setFocusable(false);

        tvRepaymentDetailsCheckContract.setOnClickListener(this);// 查看合同
        btnRepaymentDetailsPayOff.setOnClickListener(this); // 提前结清按钮
    }

    @Override
    public void onClick(View v) {
        // Both listeners registered in bindListeners arrive here and are told apart by view id.
        // Any other id is ignored.
        switch (v.getId()) {
            case R.id.tv_repayment_details_check_contract:// 查看合同
                openCheckContract();
                break;
            case R.id.btn_repayment_details_pay_off: // 提前结清
                payOff();
                break;
        }
    }

    // 跳转到查看合同
    private void openCheckContract() {
        // billsListInfo may be null when no extra came in. The contract list screen then logs and
        // skips its request.
        Intent intent = new Intent(this, RepaymentDetailsCheckContractActivity.class);
        intent.putExtra("singleBill", billsListInfo);
        startActivity(intent);
    }

    // 提前结清
    private void payOff() {
        if (billsListInfo == null) {
            Logger.log(getClass(), "dev+++ billsListInfo NULL");
            return;
        }

        // Starts from the parameter map that RequestManager builds for access-token requests, then
        // adds the user's login name and the bill id.
        Map<String, Object> params = RequestManager.buildAccessTokenParams(true);
        params.put("loginName", this.userInfo.getUserEntity().getLoginName());// 登录用户名
        params.put("vbsBid", billsListInfo.getVbsBid());// VBS端唯一标识

        requestManager.request(RequestManager.buildUrl("reimbursement/apply/advanceClearLoan"), params, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // The reply is read in four cases. If operationResult is true and isRepayDate is
                // true, a dialog with only an OK button is shown. If operationResult is true and
                // it is not the repayment date, the payoff screen opens with the parsed object as
                // "advanceBill" and the vbsBid as "vbsId". If operationResult is false and the
                // status is "1", the result screen opens with payOffStatus 1. Any other status
                // string is shown as a toast, unchanged.
                BillAdvancePayOff advancePayOff = JsonUtils.fromJson(result, BillAdvancePayOff.class);
                if (advancePayOff.isOperationResult()) {
                    if (advancePayOff.isRepayDate()) {// 当轮账单还款日当天不支持提前还款
                        // 弹出提示框
                        ToastUtils.showDialog(RepaymentBillDetailsActivity.this,
                                getString(R.string.common_tips_title),
                                getString(R.string.repayment_bill_unsurpport),
                                null, null,
                                getString(R.string.common_ok),
                                null);
                    } else {
                        Intent intent = new Intent(RepaymentBillDetailsActivity.this, RepaymentDetailsPayOffActivity.class);
                        intent.putExtra("advanceBill", advancePayOff);
                        intent.putExtra("vbsId", billsListInfo.getVbsBid());
                        startActivity(intent);
                    }
                } else {
                    // Calling equals on the literal means a null status does not throw; it falls
                    // through to the toast branch.
                    if ("1".equals(advancePayOff.getOperationStatus())) {// 跳转到结清结果页
                        Intent intent = new Intent(RepaymentBillDetailsActivity.this, RepaymentDetailsPayOffResultActivity.class);
                        intent.putExtra("payOffStatus", 1);
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(RepaymentBillDetailsActivity.this, advancePayOff.getOperationStatus());
                    }
                }
            }

            @Override
            public void onError(String message) {
                // Request failures show the callback's message as a toast and leave the screen
                // unchanged.
                ToastUtils.showToast(RepaymentBillDetailsActivity.this, message);
            }
        });
    }
}
