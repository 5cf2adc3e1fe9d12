/*
 * Shows the screen confirming that a card-exchange request was submitted. onCreate sets the layout
 * and runs init, which sets up the title bar and wires its left icon to go to the main screen.
 */
package com.altevia.starcredit.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.altevia.starcredit.R;
import com.altevia.starcredit.base.BaseActivity;
import com.altevia.starcredit.main.MainFragmentActivity;
import com.altevia.starcredit.view.TitleBuilder;

/**
 * 换卡申请页面
 */
public class ExchangeCardRequestActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_card_request);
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
	 * Runs title bar, then data, then listener setup; only the title bar step does any work here.
	 */
	private void init() {
		initTitleBar();
		initData();
		initListener();
	}

	private void initTitleBar() {
		// The left icon gets its own listener that starts MainFragmentActivity with a plain
		// Intent; the handler does not finish this activity.
		new TitleBuilder(this, R.id.title_bar).withBackIcon()
				.setMiddleTitleText("换卡申请已提交").withHomeIcon().setLeftIconListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(ExchangeCardRequestActivity.this, MainFragmentActivity.class);
								startActivity(intent);
							}
						}
				);
	}

	private void initData() {

	}

	private void initListener() {

	}
}
