/*
 * Shows all of the user's bills. It requests them from the server with the login name and status
 * "0", parses the reply into BillsInfo, and passes it to showBills. showBills fills the list
 * behind an expandable list adapter and switches between an empty-state layout and a summary
 * layout with total count and amount. Expanding one bill group collapses the others.
 */
package com.altevia.starcredit.main.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.starcredit.R;
import com.altevia.starcredit.adapter.MyBillsAdapter;
import com.altevia.starcredit.util.callback.ResultCallback;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.base.BaseActivity;
import com.altevia.starcredit.entities.BillsInfo;
import com.altevia.starcredit.entities.BillsListInfo;
import com.altevia.starcredit.global.AppConstants;
import com.altevia.starcredit.view.TitleBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的--【全部账单】页面
 */
public class MyAllBillsActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnGroupExpandListener {
	@Bind(R.id.fl_my_all_bills_no_record_layout)
	FrameLayout flNoRecordLayout;
	@Bind(R.id.ll_my_all_bills_all_record_layout)
	LinearLayout llAllRecordLayout;
	@Bind(R.id.tv_total_loan_num)
	TextView tvTotalLoanNum;
	@Bind(R.id.tv_total_amount)
	TextView tvTotalAmount;
	@Bind(R.id.elv_mine_all_bills)
	ExpandableListView elvMineAllBills;

	/**
	 * Total debt shown in the header; reset to 0 whenever there are no records.
	 */
	private double totalAmount;
	/**
	 * Shared with the adapter; it is created once and then cleared and refilled in place.
	 */
	List<BillsListInfo> billList;
	private MyBillsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_all_bills);
		ButterKnife.bind(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * initListener's showBills call is what creates the adapter, and onGroupExpand uses that
	 * adapter.
	 */
	private void init() {
		initTitleBar();
		initData();
		initListener();
	}

	private void initTitleBar() {
		new TitleBuilder(this, R.id.titlebar).withBackIcon()
				.setMiddleTitleText("全部账单").withHomeIcon();
	}

	private void initData() {
		totalAmount = 0;

		//请求账单
		requestBills();
	}

	private void initListener() {
		// Sets up the adapter with no data and isInit true, so both the empty-state and the
		// summary layouts start hidden until a response arrives.
		showBills(null, true);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// Accordion behaviour: expanding group 2 of 4 collapses groups 0, 1 and 3, so only one
		// group is open at a time.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			if (groupPosition != i) {
				elvMineAllBills.collapseGroup(i);
			}
		}
	}

	private void requestBills() {
		// Builds the request from the token parameters, then adds the login name and status "0";
		// userInfo.getUserEntity() must be non-null here.
		Map<String, Object> extraParams = RequestManager.buildAccessTokenParams(true);
		extraParams.put("loginName", userInfo.getUserEntity().getLoginName());
		extraParams.put("status", "0");

		requestManager.request(RequestManager.buildUrl("reimbursement/load/mainInfo"),
				extraParams, new ResultCallback() {
					@Override
					public void onSuccess(String response) {
						Logger.log(MyAllBillsActivity.class, response);
						BillsInfo billsInfo = JsonUtils.fromJson(response, BillsInfo.class);
						// A false operation result shows a network-error toast, but the parsed
						// info is still passed to showBills, which decides from totalNum whether
						// to show records.
						if (!billsInfo.isOperationResult()) {
							ToastUtils.showToast(MyAllBillsActivity.this, getString(R.string.net_error_ununited));
						}

						showBills(billsInfo, false);
					}

					@Override
					public void onError(String errorMsg) {
						// On a request error only a toast is shown; the layouts keep whatever
						// state showBills last set.
						ToastUtils.showToast(MyAllBillsActivity.this, errorMsg);
					}
				}
		);
	}

	private void showBills(BillsInfo billsInfo, boolean isInit) {
		// The expand listener is registered in the same branch that creates the adapter, so the
		// adapter is never null when onGroupExpand runs.
		if (billList == null) {
			billList = new ArrayList<>();
			adapter = new MyBillsAdapter(this, billList);
			elvMineAllBills.setAdapter(adapter);
			elvMineAllBills.setOnGroupExpandListener(this);
		} else {
			billList.clear();
		}

		// Null info or totalNum of 0 or less counts as no records; for example totalNum 3 gives
		// false and totalNum 0 gives true.
		Boolean isNoRecord = (billsInfo == null || billsInfo.getTotalNum() <= 0);

		// The empty state appears only after a real response with no records: init hides it, and
		// when records exist it also stays hidden.
		flNoRecordLayout.setVisibility(isInit || !isNoRecord ? View.GONE : View.VISIBLE);
		llAllRecordLayout.setVisibility(isNoRecord ? View.GONE : View.VISIBLE);
		// With records, the total comes from getAllDebtAmount; otherwise it is 0.
		totalAmount = isNoRecord ? 0 : billsInfo.getAllDebtAmount();

		//没有账单时不做进一步操作
		if (!isNoRecord) {
			billList.addAll(billsInfo.getAllBillList());
			// Removes the default expand and collapse arrows from the group headers.
			elvMineAllBills.setGroupIndicator(null);
			tvTotalAmount.setText(AppConstants.moneyFormat.format(totalAmount));
			// Shows the bill count, e.g. 3 becomes "3".
			tvTotalLoanNum.setText(Long.toString(billsInfo.getTotalNum()));
		}

		// Runs in every case, so an emptied list is redrawn as empty as well.
		adapter.notifyDataSetChanged();
	}
}
