/*
 * Feedback screen: the user types comments and submits them to the server. A text watcher turns
 * the submit button on or off as the input changes, and submitOpinion checks the text again before
 * sending it with the login name and token parameters. On success a thank-you toast appears and
 * the box is cleared; on error the server's message is shown. Any pending request is cancelled in
 * onDestroy.
 */
package com.altevia.starcredit.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.starcredit.R;
import com.altevia.starcredit.util.callback.ResultCallback;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.base.BaseActivity;
import com.altevia.starcredit.view.TitleBuilder;

import java.util.Map;

public class MyAboutStarCreditOpinionActivity extends BaseActivity implements View.OnClickListener {
	@Bind(R.id.edt_mine_about_star_credit_opinion)
	EditText edtMineAboutStarCreditOpinion;
	@Bind(R.id.btn_mine_about_star_credit_opinion_submit)
	Button btnMineAboutStarCreditOpinionSubmit;

	/**
	 * Set in initData and used both to send feedback and to cancel it in onDestroy.
	 */
	private RequestManager httpClient;
	private Intent intent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_about_star_credit_opinion);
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
		// Cancels an unfinished submit so its callbacks do not touch this screen after it is
		// destroyed.
		if (httpClient != null) {
			httpClient.cancel();
		}
	}

	private void init() {
		initTitleBar();
		initData();
		initListener();
	}

	private void initTitleBar() {
		new TitleBuilder(this, R.id.titlebar).withBackIcon()
				.setMiddleTitleText("意见与反馈").withHomeIcon();
	}

	private void initData() {
		httpClient = RequestManager.getInstance(this);
	}

	private void initListener() {
		// Only afterTextChanged has a body; the other two TextWatcher methods must be implemented
		// but do nothing.
		edtMineAboutStarCreditOpinion.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				//提交按钮仅在输入框非空时可用
				Boolean isBtnSubmitEnable = !Logger.isEmpty(s.toString());
				btnMineAboutStarCreditOpinionSubmit.setEnabled(isBtnSubmitEnable);
			}
		});
	}

	/**
	 * Uses TextUtils.isEmpty, so both null and zero-length text count as empty.
	 */
	private boolean isInputNotEmpty() {
		return !TextUtils.isEmpty(edtMineAboutStarCreditOpinion.getText().toString());
	}

	@OnClick(R.id.btn_mine_about_star_credit_opinion_submit)
	@Override
	public void onClick(View v) {
		// Only the submit button id is handled; clicks arrive through the debounced listener set
		// up by ButterKnife.
		switch (v.getId()) {
			case R.id.btn_mine_about_star_credit_opinion_submit:
				submitOpinion();
				break;
		}
	}

	/**
	 * 提交反馈意见
	 */
	private void submitOpinion() {
		// Checked here again, because the button's enabled state follows only what the watcher
		// last set.
		if (isInputNotEmpty()) {
			// The token parameters come from buildAccessTokenParams. loginName and the feedback
			// text are added on top, and this requires userInfo.getUserEntity() to be non-null.
			Map<String, Object> params = RequestManager.buildAccessTokenParams(true);
			params.put("loginName", userInfo.getUserEntity().getLoginName());
			// The comment is sent exactly as typed, with no trimming.
			params.put("customerComments", edtMineAboutStarCreditOpinion.getText().toString() );

			httpClient.request(RequestManager.buildUrl("customer/save/customerComments"),
					params, new ResultCallback() {
						@Override
						public void onSuccess(String response) {
							ToastUtils.showToast(MyAboutStarCreditOpinionActivity.this, "谢谢你的反馈，我们会努力变更好。", 500);
							// Clearing the box fires the text watcher again, which sets the submit
							// button's enabled state for the empty input.
							edtMineAboutStarCreditOpinion.setText(null);
						}

						@Override
						public void onError(String errorMsg) {
							// Shows the error text passed to onError; the typed feedback is kept
							// so the user can retry.
							ToastUtils.showToast(MyAboutStarCreditOpinionActivity.this, errorMsg);
						}
					});
		}
	}
}
