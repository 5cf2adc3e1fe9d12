/*
 * Lists the user's bills from the "billsInfo" extra so that one can be picked for repayment. Each
 * bill is copied into a WithDrawRecordInfo holding its loan amount, status and creation date, in
 * the form the withdraw-records adapter shows. Tapping a row opens RepaymentBillDetailsActivity
 * with the bill at the same position, passed as the "singleBill" extra.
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
import com.altevia.starcredit.adapter.WithDrawRecordsAdapter;
import com.altevia.starcredit.base.BaseActivity;
import com.altevia.starcredit.entities.BillsInfo;
import com.altevia.starcredit.entities.BillsListInfo;
import com.altevia.starcredit.entities.WithDrawRecordInfo;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.view.TitleBuilder;

import java.util.ArrayList;
import java.util.List;

public class ToRepaymentActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	@Bind(R.id.lv)
	ListView lv;

	private BillsInfo billsInfo;
	/**
	 * One row per bill, in the same order as getAllBillList, which lets a row position index the
	 * bill list directly.
	 */
	private ArrayList<WithDrawRecordInfo> records = new ArrayList<WithDrawRecordInfo>();

	private WithDrawRecordsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.to_repayment_activity);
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
		setupTitleBar();
		loadBills();
		setupList();
	}

	private void setupTitleBar() {
		new TitleBuilder(this, R.id.titlebar).withBackIcon()
				.setMiddleTitleText("我要还款").withHomeIcon();
	}

	private void loadBills() {
		billsInfo = (BillsInfo) getIntent().getSerializableExtra("billsInfo");
		// Without the extra, the list stays empty and only a log line is written.
		if (billsInfo == null) {
			Logger.log(this.getClass(), "dev+++ billsInfo NULL");
		} else {
			List<BillsListInfo> billList = billsInfo.getAllBillList();
			int billLength = billList.size();
			// Example: three bills give three records, at positions 0, 1 and 2, matching the
			// bills' own indices.
			for (int i = 0; i < billLength; i++) {
				WithDrawRecordInfo record = new WithDrawRecordInfo();
				BillsListInfo bill = billList.get(i);
				record.setApplyAmount(bill.getLoanAmount());
				record.setStatus(bill.getStatus());
				record.setApplyDate(bill.getCreatedDate());
				records.add(record);
			}
		}
	}

	private void setupList() {
		// The adapter is built after loadBills, so it receives the already filled list.
		adapter = new WithDrawRecordsAdapter(this, records);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(this, RepaymentBillDetailsActivity.class);
		// The position maps back to the original bill because the records were built in list
		// order. billsInfo cannot be null here, because without it the list has no rows to tap.
		intent.putExtra("singleBill",
				billsInfo.getAllBillList().get(position));
		startActivity(intent);
	}

}
