/*
 * Shows a screen for paying off a bill in one go, where the bill is handed over in the launching
 * Intent, and submits the pay-off once the user enters a verification code sent to their mobile
 * number. The confirm button opens an input dialog whose send, cancel and confirm callbacks come
 * back here through Logger.RefreshListener. Sending starts a 60-second countdown and requests a
 * code. Confirming dismisses the dialog, stores the typed code and posts the clear-loan request.
 * The shared requestManager's loading indicator is off only while the code request runs, and is
 * turned back on in its callbacks, in onResume and before submitting.
 */
package com.altevia.starcredit.main.repayment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.starcredit.R;
import com.altevia.starcredit.adapter.RepaymentDetailsPayOffAdapter;
import com.altevia.starcredit.base.BaseActivity;
import com.altevia.starcredit.entities.BankCardEntity;
import com.altevia.starcredit.entities.BillAdvancePayOff;
import com.altevia.starcredit.entities.ResultInfo;
import com.altevia.starcredit.main.home.HomeContentFragment;
import com.altevia.starcredit.util.CountDownButton;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.util.callback.ResultCallback;
import com.altevia.starcredit.view.ListViewForScrollView;
import com.altevia.starcredit.view.TitleBuilder;

import java.util.Map;

public class RepaymentDetailsPayOffActivity extends BaseActivity implements
		View.OnClickListener, Logger.RefreshListener {

	/**
	 * The three bound views are set by ButterKnife.bind in onCreate and cleared by unbind in
	 * onDestroy.
	 */
	@Bind(R.id.btn_repayment_details_pay_off_confirm)
	Button btnRepaymentDetailsPayOffConfirm;

	@Bind(R.id.lv_repayment_details_pay_off)
	ListViewForScrollView lvRepaymentDetailsPayOff;

	@Bind(R.id.tv_repayment_details_pay_off_bank)
	TextView tvRepaymentDetailsPayOffBank;

	private RepaymentDetailsPayOffAdapter adapter;

	/**
	 * The bill to pay off, read from the "advanceBill" extra; if it or vbsId is missing, no
	 * adapter is built and the bank label stays unset.
	 */
	private BillAdvancePayOff advanceBill;

	private Intent intent = new Intent();

	/**
	 * The code typed into the dialog, set in onConfirm just before submitPayOff reads it.
	 */
	private String validCode;
	/**
	 * The bill id from the "vbsId" extra, kept as text and parsed to an int only when submitting.
	 */
	private String vbsId;

	/**
	 * The dialog returned by Logger.showInputDialog, kept so the dialog callbacks can dismiss it.
	 */
	private AlertDialog payOffDialog;

	/**
	 * The countdown on the send button, replaced on each send and cancelled on dialog cancel or
	 * screen destroy.
	 */
	private CountDownButton countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repayment_details_pay_off);
		ButterKnife.bind(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Turns the loading indicator back on, because sendValidCode switches it off and only that
		// request's callbacks would restore it.
		requestManager.setShowLoading(true);
	}

	@Override
	protected void onDestroy() {
		// The code countdown would otherwise run on, holding this screen's button.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		ButterKnife.unbind(this);
		super.onDestroy();
	}

	/**
	 * The order matters: loadIntentData builds the adapter that setupViews then attaches to the
	 * list.
	 */
	private void init() {
		setupTitleBar();
		loadIntentData();
		setupViews();
	}

	private void setupTitleBar() {
		new TitleBuilder(this, R.id.include_repayment_details_pay_off)
				.withBackIcon().setMiddleTitleText("一次还清").withHomeIcon();
	}

	private void loadIntentData() {
		Intent intent = getIntent();
		advanceBill = (BillAdvancePayOff) intent
				.getSerializableExtra("advanceBill");
		vbsId = intent.getStringExtra("vbsId");
		if (advanceBill == null || vbsId == null) {
			Logger.log(this.getClass(), "dev+++ billAdvancePayOff Or vbsId NULL");
		} else {
			adapter = new RepaymentDetailsPayOffAdapter(this, advanceBill);
			BankCardEntity card = userInfo.getUserEntity().getBankCard();
			// The label is the card name followed, in parentheses, by the card number passed
			// through Logger.formatCardTail with 4.
			tvRepaymentDetailsPayOffBank.setText(card.getName() + "("
					+ Logger.formatCardTail("", card.getCardNo(), 4) + ")");
		}
	}

	private void setupViews() {
		lvRepaymentDetailsPayOff.setAdapter(adapter);
		btnRepaymentDetailsPayOffConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_repayment_details_pay_off_confirm:
			payOffDialog = Logger.showInputDialog(this, "请输入你收到的验证码",
					"输入你收到的验证码", true, this);
			break;
		default:
			break;
		}

	}

	@Override
	public void onSendCode(Button sendBtn, EditText editText) {
		// Any earlier countdown is cancelled first, so two timers never drive the same button.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}

		// Counts down 60000 ms, that is 60 seconds, on the dialog's send button.
		countDownTimer = new CountDownButton(60000, sendBtn, this, null,
				R.drawable.selecter_corner4_yellow_gray);

		countDownTimer.start();

		// The button is disabled at once, so a second tap cannot request another code while this
		// one is pending.
		sendBtn.setEnabled(false);
		sendValidCode();
	}

	@Override
	public void onCancel(TextView cancelTextView, EditText editText) {
		if (payOffDialog != null) {

			// The countdown is dropped as well as stopped, so the next send always builds a fresh
			// one.
			if (countDownTimer != null) {
				countDownTimer.cancel();
				countDownTimer = null;
			}
			payOffDialog.dismiss();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (payOffDialog != null) {
			payOffDialog.dismiss();
		}
	}

	@Override
	public void onConfirm(TextView confirmTextView, EditText editText) {
		if (payOffDialog != null) {
			payOffDialog.dismiss();
		}
		// The code is read exactly as typed and sent unchanged.
		validCode = editText.getText().toString();

		submitPayOff();

	}

	private void submitPayOff() {

		// Forces the indicator on for the submit, whatever state the code request left it in.
		requestManager.setShowLoading(true);
		Map<String, Object> params = RequestManager.buildAccessTokenParams(true);
		params.put("loginName", userInfo.getUserEntity().getLoginName());
		// vbsId must hold a decimal integer here, since Integer.parseInt throws
		// NumberFormatException otherwise.
		params.put("vbsBid", Integer.parseInt(vbsId));
		params.put("validCode", validCode);
		// The type "cleanloan" matches the path segment sendValidCode uses when requesting the
		// code.
		params.put("type", "cleanloan");

		requestManager.request(RequestManager
				.buildUrl("reimbursement/advance/clearLoan"), params,
				new ResultCallback() {

					@Override
					public void onSuccess(String response) {
						ResultInfo result = JsonUtils.fromJson(response,
								ResultInfo.class);
						// operationResult chooses the path: true moves on to the result screen,
						// and false shows the server's displayInfo as a toast while the user stays
						// here.
						if (result.isOperationResult()) {
							Intent intent = new Intent(
									RepaymentDetailsPayOffActivity.this,
									RepaymentDetailsPayOffResultActivity.class);
							// Sets the static flag before leaving, so HomeContentFragment sees it
							// when it next checks.
							HomeContentFragment.shouldRefresh = true;
							RepaymentDetailsPayOffActivity.this
									.startActivity(intent);
							// Finishing keeps the completed pay-off form out of the back stack.
							RepaymentDetailsPayOffActivity.this.finish();
						} else {
							ToastUtils.show(RepaymentDetailsPayOffActivity.this, result.getDisplayInfo());
						}

					}

					@Override
					public void onError(String error) {
						ToastUtils.show(RepaymentDetailsPayOffActivity.this, error);
					}
				});

	}

	private void sendValidCode() {
		// The endpoint is extended with /cleanloan and the user's mobile number, and no request
		// parameters are sent.
		String url = RequestManager.buildUrl("common/random/send")
				+ "/cleanloan" + "/" + userInfo.getUserEntity().getMobileNo();
		// Runs the code request without the loading indicator; both callbacks switch it back on.
		requestManager.setShowLoading(false);
		requestManager.requestNoParams(url, new ResultCallback() {

			@Override
			public void onSuccess(String response) {
				ResultInfo result = JsonUtils.fromJson(response,
						ResultInfo.class);
				ToastUtils.show(RepaymentDetailsPayOffActivity.this, result.getDisplayInfo());
				requestManager.setShowLoading(true);
			}

			@Override
			public void onError(String error) {
				ToastUtils.show(RepaymentDetailsPayOffActivity.this, error);
				requestManager.setShowLoading(true);
			}
		});

	}
}
