/*
 * The "about" screen, whose two rows open the FAQ screen and the feedback screen. ButterKnife
 * fills the view fields and routes row clicks to onClick, which switches on the clicked view's id
 * and starts the matching activity with one shared Intent.
 */
package com.altevia.starcredit.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.starcredit.R;
import com.altevia.starcredit.base.BaseActivity;
import com.altevia.starcredit.view.TitleBuilder;

public class MyAboutStarCreditActivity extends BaseActivity implements View.OnClickListener {
	@Bind(R.id.tv_mine_about_explain)
	TextView tvMineAboutExplain;
	@Bind(R.id.rl_mine_about_star_credit_faq)
	RelativeLayout rlMineAboutStarCreditFaq;
	@Bind(R.id.rl_mine_about_star_credit_opinion)
	RelativeLayout rlMineAboutStarCreditOpinion;

	/**
	 * One Intent is reused for both targets; setClass replaces its component on each click, and no
	 * extras are ever added.
	 */
	private Intent intent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_about_star_credit);
		// Binding must come after setContentView, because the views are looked up in the layout
		// just inflated.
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

	private void init() {
		initTitleBar();
		initData();
		initListener();
	}

	private void initTitleBar() {
		new TitleBuilder(this, R.id.titlebar).withBackIcon()
				.setMiddleTitleText("关于星星钱袋").withHomeIcon();
	}

	private void initData() {

	}

	private void initListener() {
	}

	/**
	 * Clicks arrive through the debounced listeners set up by ButterKnife, not through
	 * setOnClickListener(this); any other id falls through the switch and does nothing.
	 */
	@OnClick({ R.id.rl_mine_about_star_credit_faq, R.id.rl_mine_about_star_credit_opinion })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_mine_about_star_credit_faq:
				intent.setClass(this, MyAboutStarCreditFAQActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_mine_about_star_credit_opinion:
				intent.setClass(this, MyAboutStarCreditOpinionActivity.class);
				startActivity(intent);
				break;
		}
	}
}
