/*
 * Lists the contracts of the bill passed in under "singleBill" and opens a tapped contract in the
 * content screen. init sets the title, sends the list request and registers the item listener. The
 * request sends the login name, loan amount, periods and vbsBid to the contract list endpoint.
 * When the parsed reply reports success, its contract list is wrapped in a ContractsAdapter. A tap
 * reads the url and name at that position from the same parsed reply and passes them on as "url"
 * and "title".
 */
package com.altevia.starcredit.main.repayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.starcredit.R;
import com.altevia.starcredit.adapter.ContractsAdapter;
import com.altevia.starcredit.base.BaseActivity;
import com.altevia.starcredit.entities.BillsListInfo;
import com.altevia.starcredit.entities.ContractListInfo;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.util.callback.ResultCallback;
import com.altevia.starcredit.view.TitleBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 还款账单 - 查看合同
 *         -- 合同列表页面
 */
public class RepaymentDetailsCheckContractActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @Bind(R.id.lv_repayment_details_check_contract)
    ListView lvRepaymentDetailsCheckContract;

    private ContractsAdapter adapter;
    private BillsListInfo billsListInfo;// 单笔账单对象
    /**
     * Set in the request's success callback whether or not the reply reports success. Rows appear
     * only after a successful reply has set the adapter, so openContract can rely on this field
     * being filled.
     */
    private ContractListInfo contractListInfo;// 合同列表对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.repayment_details_check_contract);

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

    private void init(){
        initTitle();

        loadData();

        // Registering the listener before the reply arrives is harmless, since the list has no
        // rows until the adapter is set.
        bindListeners();
    }

    // 初始化 Title
    private void initTitle() {
        new TitleBuilder(this, R.id.include_repayment_details_check_contract)
                .withBackIcon()
                .setMiddleTitleText("查看合同")
                .withHomeIcon();
    }

    // load data
    private void loadData() {
        requestContractList();
    }

    // 注册监听
    private void bindListeners() {
        lvRepaymentDetailsCheckContract.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openContract(position);
    }

    // 获取合同列表
    private void requestContractList() {
        billsListInfo = (BillsListInfo) getIntent().getSerializableExtra("singleBill");
        // With no bill extra no request is made, and the list stays empty.
        if (billsListInfo == null) {
            Logger.log(getClass(), "dev+++ billsListInfo NULL");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("loginName", this.userInfo.getUserEntity().getLoginName());// 登录用户名
        params.put("applyAmount", billsListInfo.getLoanAmount());// 申请金额
        params.put("periods", billsListInfo.getLoanPeriods());// 申请借款期限(期)
        params.put("vbsBid", billsListInfo.getVbsBid());// VBS端唯一标识

        requestManager.request(RequestManager.buildUrl("contact/getContractList"), params, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                contractListInfo = JsonUtils.fromJson(result, ContractListInfo.class);
                // When operationResult is false, nothing is shown and no message appears; the list
                // stays empty.
                if (contractListInfo.isOperationResult()) {
                    // The cast expects getContractList to return an ArrayList of Contracts. Any
                    // other List type fails here with a ClassCastException.
                    adapter = new ContractsAdapter(RepaymentDetailsCheckContractActivity.this, (java.util.ArrayList<com.altevia.starcredit.entities.Contracts>) contractListInfo.getContractList());
                    lvRepaymentDetailsCheckContract.setAdapter(adapter);
                }
            }

            @Override
            public void onError(String message) {
                ToastUtils.showToast(RepaymentDetailsCheckContractActivity.this, message);
            }
        });
    }

    // 跳转到 合同内容页面
    private void openContract(int position) {
        Intent intent = new Intent();
        intent.setClass(RepaymentDetailsCheckContractActivity.this, RepaymentDetailsContractContentActivity.class);
        // The tapped position is used directly as an index into the reply's contract list.
        intent.putExtra("url", contractListInfo.getContractList().get(position).getUrl());// url
        intent.putExtra("title", contractListInfo.getContractList().get(position).getName());
        RepaymentDetailsCheckContractActivity.this.startActivity(intent);
    }
}
