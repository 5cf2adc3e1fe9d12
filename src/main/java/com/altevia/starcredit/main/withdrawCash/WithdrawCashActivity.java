/*
 * Runs the cash-withdrawal form: the user types an amount, picks a repayment term of 1, 3, 6 or 12
 * months, signs the agreement and confirms with an SMS code. Each valid edit of the amount
 * restarts a 2000 ms CountDownButton that has this activity as its listener. The onRefresh
 * callback then fetches the fee, the repayment day and the per-term data, which fill periodDetails
 * and decide which term tabs are enabled. refreshConfirmState runs after almost every event and
 * enables confirm only when every requirement is met. Confirming loads a contract-list dialog,
 * then an SMS-code dialog, and finally submitWithdraw posts the transfer.
 */
package com.altevia.starcredit.main.withdrawCash;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.altevia.starcredit.R;
import com.altevia.starcredit.adapter.ContractsAdapter;
import com.altevia.starcredit.base.BaseActivity;
import com.altevia.starcredit.entities.BankCardEntity;
import com.altevia.starcredit.entities.ContractListInfo;
import com.altevia.starcredit.entities.Contracts;
import com.altevia.starcredit.entities.CreditLimitEntity;
import com.altevia.starcredit.entities.PeriodDataDetailsEntity;
import com.altevia.starcredit.entities.PeriodDataEntity;
import com.altevia.starcredit.entities.ResultInfo;
import com.altevia.starcredit.global.AppConstants;
import com.altevia.starcredit.main.common.PopWithWebViewActivity;
import com.altevia.starcredit.main.home.HomeContentFragment;
import com.altevia.starcredit.util.CountDownButton;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.util.NumberUtils;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.util.callback.ResultCallback;
import com.altevia.starcredit.keyboard.RandomKeyboard;
import com.altevia.starcredit.view.TitleBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick serves all the form's views and the contract dialog's two texts. The SMS dialog
 * callbacks (SmsCodeListener) and onRefresh (RefreshListener) also call back into this same
 * instance.
 */
public class WithdrawCashActivity extends BaseActivity implements View.OnClickListener,
        CountDownButton.SmsCodeListener, Logger.RefreshListener {

    @Bind(R.id.cb_read)
    CheckBox cbRead;
    @Bind(R.id.et_amount)
    EditText etAmount;
    @Bind(R.id.tv_one)
    TextView tvOne;
    @Bind(R.id.tv_three)
    TextView tvThree;
    @Bind(R.id.tv_six)
    TextView tvSix;
    @Bind(R.id.tv_twelve)
    TextView tvTwelve;
    @Bind(R.id.tv_service_charge)
    TextView tvServiceCharge;
    @Bind(R.id.tv_should_pay_period)
    TextView tvShouldPayPeriod;
    @Bind(R.id.btn_withdraw_cash_confirm)
    Button btnWithdrawCashConfirm;
    @Bind(R.id.ll_withdraw_cash_add_bank_card)
    LinearLayout llWithdrawCashAddBankCard;
    @Bind(R.id.ll_contract_agreement)
    LinearLayout llContractAgreement;
    @Bind(R.id.tv_contract_agreement)
    TextView tvContractAgreement;
    @Bind(R.id.text_notuse)
    TextView tv_notuse;
    @Bind(R.id.rl_bankcard_binded_info)
    RelativeLayout rlBankCardBindedInfo;
    @Bind(R.id.rl_addbankcard_and_upload_idcard)
    RelativeLayout rlAddCardUploadIdcard;
    @Bind(R.id.tv_binded_bankcard_last4num)
    TextView tvBindedBankcardLast4num;
    @Bind(R.id.tv_binded_bankcard_name)
    TextView tvBindedBankcardName;
    @Bind(R.id.tv_pay_date)
    TextView tvPayDate;
    @Bind(R.id.tv_can_withdrawcash_amount)
    TextView tvCanWithdrawCashAmount;
    @Bind(R.id.sdv)
    SimpleDraweeView sdv;

    /**
     * Built after a successful contract-list request. Its cancel text dismisses it through
     * onClick, and onSmsSubmit dismisses it too.
     */
    private android.support.v7.app.AlertDialog contractDialog;
    /**
     * Kept in a field so the cancel and submit callbacks can dismiss the dialog that
     * Logger.showDialog returned.
     */
    protected AlertDialog smsDialog;

    private TextView selectedPeriodView;
    /**
     * The four term tabs, in the order 1, 3, 6 and 12 months. Index i matches periodDetails entry
     * i and tab number i + 1 as used by selectPeriod.
     */
    private List<TextView> periodViews;

    /**
     * Public and static, so it can be set from outside before the activity is created. It is read
     * only in initListeners, which maps it to a tab: for example, 4 selects the three-month tab.
     */
    public static int presetPeriod = 1;
    private int whiteColor;
    private int darkGrayColor;

    /**
     * The 60-second countdown on the SMS dialog's get-code button. It is replaced on every code
     * request and dropped when the dialog is dismissed.
     */
    private CountDownButton smsCountDown;

    /**
     * Non-null only while a detail fetch is waiting for the cooldown to end.
     */
    private CountDownButton cooldownTimer;
    private final int countDownInterval = 2000;
    /**
     * Starts as true, so confirm stays disabled until stopCooldown first stops a live timer, which
     * happens in onRefresh or resetRequest.
     */
    private boolean timerRunning = true;

    private List<PeriodDataDetailsEntity> periodDetails = new ArrayList<>();
    /**
     * -1 means the value is not known yet. clearPeriodInfo resets the three fetched values to -1,
     * and refreshConfirmState keeps confirm disabled while any of them, or selectedPeriodMonths,
     * is -1.
     */
    private double periodAmount = -1;
    private double serviceCharge = -1;
    private int repaymentDay = -1;
    /**
     * Holds months after selectPeriod. requestWithdrawDetail briefly stores a tab index here
     * before passing it to selectPeriod.
     */
    private int selectedPeriodMonths = -1;
    /**
     * Cached from userInfo in onResume. While it is null, validateAmount rejects every amount.
     */
    private CreditLimitEntity creditLimit;

    /**
     * isSignatureValid on this path controls both the checkbox listener and the confirm check.
     */
    private String signPicturePath;//签名picture的保存地址
    /**
     * Set in onResume from whether the user has a bank card. Confirm stays disabled while it is
     * false.
     */
    private boolean bankCardBound = false;

    /**
     * The rows shown in the contract dialog. openContract indexes into this list by the tapped
     * position.
     */
    private ArrayList<Contracts> contracts;
    private ContractsAdapter contractAdapter;

    private ContractListInfo contractListInfo;

    private int screenWidth = 0;
    private int screenHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_cash_home);
        // Binding must come after setContentView so the binder finds the layout's views, and
        // before initView, which uses them.
        ButterKnife.bind(this);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Turns the loading indicator back on, since the detail and SMS requests switch it off
        // while they run.
        requestManager.setShowLoading(true);
        // Read again on every resume, so a card bound while this screen was in the background
        // appears when it returns.
        BankCardEntity bankCardEntity = this.userInfo.getUserEntity().getBankCard();
        if (bankCardEntity != null) {
            Logger.log(getClass(), "dbg+++ 111" + bankCardEntity.getName());
            bankCardBound = true;
            tvBindedBankcardName.setText(bankCardEntity.getName());
            tvBindedBankcardLast4num.setText(Logger.formatCardTail("尾号", bankCardEntity.getCardNo(), 4));
            rlAddCardUploadIdcard.setVisibility(View.GONE);
            rlBankCardBindedInfo.setVisibility(View.VISIBLE);

            sdv.setImageURI(Uri.parse(bankCardEntity.getBankLogoUrl()));
            tvBindedBankcardName.setText(bankCardEntity.getName());

            llContractAgreement.setVisibility(View.VISIBLE);
        } else {
            bankCardBound = false;
            Logger.log(getClass(), "dbg+++ Object bankCardEntity NULL");
            rlAddCardUploadIdcard.setVisibility(View.VISIBLE);
            rlBankCardBindedInfo.setVisibility(View.GONE);
            // INVISIBLE keeps the row's space in the layout. While the row is not VISIBLE,
            // refreshConfirmState skips the checkbox and signature check.
            llContractAgreement.setVisibility(View.INVISIBLE);
        }
        creditLimit = this.userInfo.getCreditLimit();
        if (creditLimit != null) {
            // When creditLimit is null, the label keeps whatever text it already had.
            tvCanWithdrawCashAmount.setText(AppConstants.moneyFormat.format(userInfo.getCreditLimit().getAvailableLimit()));
        }

        // A user who already has a billing agreement never sees the agreement row, which also
        // removes the signature requirement from the confirm check.
        if (userInfo.getUserEntity().isBillingAgreement()) {
            llContractAgreement.setVisibility(View.INVISIBLE);
        }

        // Visibility and bankCardBound may have changed above, so the button state is computed
        // again.
        refreshConfirmState();
    }

    @Override
    protected void onDestroy() {
        // A cooldown still pending would refresh the details into the unbound views.
        stopCooldown();
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    private void initView() {
        // Focus goes to this view first, so the amount field does not start out focused.
        tv_notuse.requestFocus();
        initTitle();
        // initData must run before initListeners, because the tab list and colours it sets are
        // used there by updatePeriodTabs and selectPeriod.
        initData();
        initListeners();
    }

    private void initTitle() {
        new TitleBuilder(this, R.id.include_withdraw_cash).withBackIcon().
                setMiddleTitleText("提现").withHomeIcon();
    }

    private void initData() {
        new RandomKeyboard(this, etAmount, true);

        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        screenWidth = dmDisplayMetrics.widthPixels;
        screenHeight = dmDisplayMetrics.heightPixels;

        // Built only here, after ButterKnife.bind has filled in the tab fields.
        periodViews = createPeriodViews();
        whiteColor = getResources().getColor(R.color.font_white);
        darkGrayColor = getResources().getColor(R.color.font_dark_gray);
    }

    private void initListeners() {
        llWithdrawCashAddBankCard.setOnClickListener(this);
        tvContractAgreement.setOnClickListener(this);
        btnWithdrawCashConfirm.setOnClickListener(this);
        tvOne.setOnClickListener(this);
        tvThree.setOnClickListener(this);
        tvSix.setOnClickListener(this);
        tvTwelve.setOnClickListener(this);
        cbRead.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Nothing happens when the box is unchecked or a valid signature already exists.
                // Otherwise, checking the box opens the agreement screen with request code 1000.
                // The box stays checked until onActivityResult sees an OK result without a valid
                // path, and refreshConfirmState keeps confirm disabled until a valid path is
                // stored.
                if (isSignatureValid(signPicturePath) || !isChecked) {

                } else {
                    Intent intent = new Intent();
                    // The agreement URL carries a fixed amount and period plus the user's access
                    // token, not the values entered in the form.
                    intent.putExtra("deduceAuth", "https://www.app.lender.example/appClient/#" + "/deductAuth?type=deductAuth" +
                            "&applyAmount=100" + "&periods=1" +
                            "&accessToken=" + userInfo.getAccessToken());
                    intent.putExtra("signPicturePath", signPicturePath);
                    intent.setClass(WithdrawCashActivity.this, ContractAgreementActivity.class);
                    startActivityForResult(intent, 1000);
                }
                refreshConfirmState();
            }
        });

        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.log(getClass(), "trace afterTextChanged");
                // The first validateAmount call enables or disables all four tabs together, and
                // the branch below calls it again.
                setPeriodsEnabled(validateAmount());

                if (!validateAmount()) {
                    // An invalid amount disables every tab and resets their tags through
                    // updatePeriodTabs(0), then cancels any pending cooldown and any request in
                    // flight.
                    refreshConfirmState();
                    updatePeriodTabs(0);
                    resetRequest();
                } else {
                    refreshConfirmState();
                    tvPayDate.setText("-");
                    tvShouldPayPeriod.setText("--" + "元");
                    tvServiceCharge.setText("计算中...");

                    // A pending cooldown is cancelled along with any request in flight, so each
                    // keystroke restarts the 2000 ms wait and only the amount typed last is
                    // fetched.
                    if (cooldownTimer != null)
                        resetRequest();
                    // When the timer ends, onRefresh fetches the details for whatever amount is in
                    // the field at that moment.
                    startCooldown();
                }
            }
        });

        // All four tabs start enabled with their tags set to false, so the preset selection below
        // can style one and onClick can read the tags safely.
        updatePeriodTabs(4);
        if (0 <= presetPeriod && presetPeriod < 3) {
            selectPeriod(tvOne, 1);
        } else if (3 <= presetPeriod && presetPeriod < 6) {
            selectPeriod(tvThree, 2);
        } else if (6 <= presetPeriod && presetPeriod < 12) {
            selectPeriod(tvSix, 3);
        } else if (presetPeriod >= 12) {
            selectPeriod(tvTwelve, 4);
        } else {
            selectPeriod(tvTwelve, 1);
        }
    }

    private void setPeriodsEnabled(boolean enabled) {
        // Every tab gets the grey background regardless of the flag, so an enabled tab looks
        // disabled until updatePeriodTabs or selectPeriod restyles it. The text colour is not
        // changed.
        for (int i = 0; i < 4; i++) {
            TextView textView = periodViews.get(i);
            textView.setBackgroundResource(R.drawable.shape_corner4_opaque_gray);
            textView.setEnabled(enabled);
        }
    }

    public void resetRequest() {
        Logger.log(getClass(), "trace 停止请求");

        // Cancels the cooldown and every request, then stores whatever RequestManager.getInstance
        // returns. Later requests use that stored manager.
        stopCooldown();
        requestManager.cancel();
        requestManager = null;
        requestManager = RequestManager.getInstance(this);
    }

    private void startCooldown() {
        // Does nothing while a timer already exists, so at most one cooldown is pending.
        // afterTextChanged calls resetRequest first in order to restart it.
        if (cooldownTimer == null) {
            Logger.log(getClass(), "trace  开始计时");
            // countDownInterval (2000 ms) is the duration, and there is no button for the timer to
            // update.
            cooldownTimer = new CountDownButton(countDownInterval, null, this, null, 0);
            cooldownTimer.setListener(this);
            cooldownTimer.start();

            timerRunning = true;
        }
    }

    private void stopCooldown() {
        if (cooldownTimer != null) {
            Logger.log(getClass(), "trace  停止计时");
            cooldownTimer.cancel();
            cooldownTimer = null;

            // Cleared only when a live timer was stopped.
            timerRunning = false;
        }
    }

    /**
     * Checks the text in this order: empty, below 100, not a multiple of 100, above the available
     * limit. For example, 250 fails the third test (250 % 100 = 50), shows a toast and clears the
     * period info. 300 with an available limit of 500 returns true. Every failing path clears the
     * period info, so refreshConfirmState then finds -1 values.
     */
    private boolean validateAmount() {
        boolean canRequest = false;

        String amountText = etAmount.getText().toString();
        if (amountText.length() == 0) {
            clearPeriodInfo();
        } else {
            double amount = NumberUtils.parseAndRound(amountText, 2);

            if (amount < 100) {
                tvPayDate.setText("-");
                clearPeriodInfo();
            } else if (0 != amount % 100) {
                ToastUtils.show(this, "请输入100的整数");
                Editable etext = etAmount.getText();
                Selection.setSelection(etext, etext.length());
                clearPeriodInfo();
            } else if (creditLimit == null || amount > creditLimit.getAvailableLimit()) {
                ToastUtils.show(this, "可取余额不足");
                clearPeriodInfo();
            } else {
                canRequest = true;
            }
        }
        etAmount.setSelection(amountText.length());   //将光标移至文字末尾
        return canRequest;
    }

    /**
     * Resets the three fetched values and their labels. selectedPeriodMonths is kept, so the
     * chosen term survives a cleared amount.
     */
    private void clearPeriodInfo() {
        tvPayDate.setText("-");
        tvServiceCharge.setText("--" + "元");
        tvShouldPayPeriod.setText("--" + "元");
        serviceCharge = -1;
        periodAmount = -1;
        repaymentDay = -1;
    }

    /**
     * Returns whether confirm may proceed and sets the button to match. While the agreement row is
     * visible, the box must be checked and the signature path valid. Beyond that, it needs a bound
     * card, no pending cooldown and all four values other than -1. For example, with a fee of
     * 12.5, a term amount of 350, repayment day 15, 3 months, a bound card and the timer stopped,
     * the button is enabled.
     */
    private boolean refreshConfirmState() {
        boolean canRequest = true;
        synchronized (this) {
            if ((llContractAgreement.getVisibility() == View.VISIBLE) && (!cbRead.isChecked() || !isSignatureValid(signPicturePath))) {
                setConfirmButtonEnabled(false);
                canRequest = false;
            } else {
                if (!bankCardBound || timerRunning || etAmount.getText().toString() == null ||
                        -1 == serviceCharge || -1 == periodAmount || -1 == repaymentDay || -1 == selectedPeriodMonths) {
                    setConfirmButtonEnabled(false);
                    canRequest = false;
                } else {
                    setConfirmButtonEnabled(true);
                }
            }
        }

        return canRequest;
    }

    private void setConfirmButtonEnabled(boolean enabled) {
        // The background and the enabled flag change together, so the button's look always matches
        // whether it responds to taps.
        btnWithdrawCashConfirm.setBackgroundResource(enabled
                ? R.drawable.shape_corner4_orange_click : R.drawable.shape_corner4_orange_unable);
        btnWithdrawCashConfirm.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Every click ends by recomputing the confirm state.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_withdraw_cash_add_bank_card:
                intent.setClass(WithdrawCashActivity.this, AddBankCardActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_one: {
                // The tag comes from getIsLeftSchool in updatePeriodTabs. When it is true, the
                // term is not chosen and a reminder toast is shown instead. The tabs are tagged in
                // initListeners before any click can arrive, because unboxing a missing tag would
                // throw.
                if ((Boolean) tvOne.getTag()) {
                    ToastUtils.cancel();
                    ToastUtils.show(WithdrawCashActivity.this, "要在毕业前还清哦！");
                } else {
                    selectPeriod(tvOne, 1);
                }
            }
            break;
            case R.id.tv_three: {
                if ((Boolean) tvThree.getTag()) {
                    ToastUtils.cancel();
                    ToastUtils.show(WithdrawCashActivity.this, "要在毕业前还清哦！");
                } else {
                    selectPeriod(tvThree, 2);
                }
            }
            break;
            case R.id.tv_six: {
                if ((Boolean) tvSix.getTag()) {
                    ToastUtils.cancel();
                    ToastUtils.show(WithdrawCashActivity.this, "要在毕业前还清哦！");
                } else {
                    selectPeriod(tvSix, 3);
                }
            }
            break;
            case R.id.tv_twelve: {
                if ((Boolean) tvTwelve.getTag()) {
                    ToastUtils.cancel();
                    ToastUtils.show(WithdrawCashActivity.this, "要在毕业前还清哦！");
                } else {
                    selectPeriod(tvTwelve, 4);
                }
            }
            break;
            // Uses the same agreement screen and request code as checking the box, so both ways
            // deliver the signature to onActivityResult.
            case R.id.tv_contract_agreement: {
                intent.putExtra("deduceAuth", "https://www.app.lender.example/appClient/#" + "/deductAuth?type=deductAuth" +
                        "&applyAmount=100" + "&periods=1" +
                        "&accessToken=" + userInfo.getAccessToken());
                intent.putExtra("signPicturePath", signPicturePath);
                intent.setClass(WithdrawCashActivity.this, ContractAgreementActivity.class);
                startActivityForResult(intent, 1000);
            }
            break;
            case R.id.btn_withdraw_cash_confirm:
                // Checks again just before requesting, so a button left enabled from an earlier
                // state cannot start the contract request.
                if (refreshConfirmState()) {
                    requestContractList();
                }
                break;
            // This id and the next belong to the contract dialog's layout. Their clicks arrive
            // here because requestContractList sets this activity as their listener.
            case R.id.tv_withdraw_cash_contract_dialog_cancle:
                if (contractDialog != null)
                    contractDialog.dismiss();
                break;
            case R.id.tv_withdraw_cash_contract_dialog_sure:
                // Opens the SMS dialog. The contract dialog stays open until the code is
                // submitted.
                showSmsCodeDialog();
                break;
        }
        refreshConfirmState();
    }

    /**
     * Posts the amount, the term in months and the user's login name and kind. When the response
     * reports an operation success, it shows the contracts in a dialog 300 dp wide.
     */
    private void requestContractList() {
        Map<String, Object> params = new HashMap<>();
        params.put("loginName", userInfo.getUserEntity().getLoginName());
        params.put("applyAmount", etAmount.getText().toString());
        params.put("periods", selectedPeriodMonths);
        params.put("userKind", userInfo.getUserEntity().getUserKind());

        requestManager.request(RequestManager.buildUrl("contact/getContractList"), params, new ResultCallback() {

            @Override
            public void onSuccess(String responseString) {
                contractListInfo = JsonUtils.fromJson(responseString, ContractListInfo.class);
                // A response whose operation result is false opens no dialog.
                if (contractListInfo.isOperationResult()) {
                    contracts = (ArrayList<Contracts>) contractListInfo.getContractList();
                    contractAdapter = new ContractsAdapter(WithdrawCashActivity.this, contracts);
                    contractDialog = new android.support.v7.app.AlertDialog.Builder(WithdrawCashActivity.this).create();
                    contractDialog.show();
                    // The custom content is installed after show(), so the dialog's own layout
                    // does not replace it.
                    Window window = contractDialog.getWindow();
                    window.setContentView(R.layout.withdraw_cash_contract_dialog);
                    ListView cashContractDialogListView = (ListView) window.findViewById(R.id.lv_withdraw_cash_contract_dialog);
                    TextView cancleTextView = (TextView) window.findViewById(R.id.tv_withdraw_cash_contract_dialog_cancle);
                    TextView sureTextView = (TextView) window.findViewById(R.id.tv_withdraw_cash_contract_dialog_sure);

                    cashContractDialogListView.setAdapter(contractAdapter);
                    cancleTextView.setOnClickListener(WithdrawCashActivity.this);
                    sureTextView.setOnClickListener(WithdrawCashActivity.this);
                    cashContractDialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            openContract(position);
                        }
                    });

                    // This local params hides the request map of the enclosing method. The width
                    // is applied after show() so that the window attributes take effect.
                    WindowManager.LayoutParams params = contractDialog.getWindow().getAttributes();
                    params.width = Logger.dip2px(WithdrawCashActivity.this, 300.0F);
                    contractDialog.getWindow().setAttributes(params);
                }
            }

            @Override
            public void onError(String errorString) {
                ToastUtils.show(WithdrawCashActivity.this, errorString);
            }
        });
    }

    private void openContract(int position) {
        Intent intent = new Intent(WithdrawCashActivity.this, PopWithWebViewActivity.class);
        // position indexes the same contracts list that was given to the adapter. A row without a
        // URL does nothing.
        String url = contracts.get(position).getUrl();
        if (url != null) {
            intent.putExtra("string_url", url);
            startActivity(intent);
        }
    }

    /**
     * The dialog from Logger.showDialog must contain these two ids. A code request and its 60 s
     * countdown start as soon as the dialog opens.
     */
    private void showSmsCodeDialog() {
        smsDialog = Logger.showDialog(this, "请输入你收到的验证码", "输入你收到的验证码", this);
        View view = smsDialog.getWindow().getDecorView();
        onGetCodeClick((Button) view.findViewById(R.id.btn_withdraw_cash_dynamic_getCode),
                (EditText) view.findViewById(R.id.edt_withdraw_cash_dynamic_code));
    }

    @Override
    public void onGetCodeClick(Button btnGetSmsCode, EditText edtSmsCode) {
        // Any earlier countdown is cancelled, so only one drives the button.
        if (smsCountDown != null) {
            smsCountDown.cancel();
        }
        int backgroundResId = R.drawable.selecter_corner4_yellow_gray;
        smsCountDown = new CountDownButton(60000, btnGetSmsCode, this, null, backgroundResId);
        smsCountDown.start();
        // The code is requested only while the button is still enabled. Disabling it right away
        // keeps a second tap from sending another SMS.
        if (btnGetSmsCode.isEnabled()) {
            requestSmsCode();
            btnGetSmsCode.setEnabled(false);
        }
    }

    @Override
    public void onSmsCancelClick(TextView tvCancel, EditText edtSmsCode) {
        if (smsDialog != null) {
            smsDialog.dismiss();
        }
    }

    @Override
    public void onSmsDialogDismiss(DialogInterface dialog) {
        // Stops and drops the countdown, so the next dialog starts a fresh one.
        if (smsCountDown != null) {
            smsCountDown.cancel();
            smsCountDown = null;
        }
    }

    @Override
    public void onSmsSubmit(TextView tvConfirm, EditText edtSmsCode) {
        // Both dialogs close before the transfer request. The typed code and the stored signature
        // path go to submitWithdraw as they are.
        if (smsDialog != null) {
            smsDialog.dismiss();
        }

        if (contractDialog != null) {
            contractDialog.dismiss();
        }

        submitWithdraw(signPicturePath, edtSmsCode.getText().toString());
    }

    /**
     * Takes a tab number from 1 to 4 and stores the matching months (1, 3, 6 or 12); any other
     * number leaves the months unchanged. The chosen tab turns orange and every other enabled tab
     * turns white, while disabled tabs stay grey. The per-term amount comes from entry period − 1
     * of periodDetails: with two entries, period 3 finds none and clears the period info.
     */
    private void selectPeriod(TextView selectedPeriodView, int period) {
        etAmount.clearFocus();
        this.selectedPeriodView = selectedPeriodView;
        switch (period) {
            case 1:
                this.selectedPeriodMonths = 1;
                break;
            case 2:
                this.selectedPeriodMonths = 3;
                break;
            case 3:
                this.selectedPeriodMonths = 6;
                break;
            case 4:
                this.selectedPeriodMonths = 12;
                break;
        }

        selectedPeriodView.setTextColor(whiteColor);
        selectedPeriodView.setBackgroundResource(R.drawable.shape_corner4_orange_normal);
        for (TextView periodView : periodViews) {
            if (periodView != selectedPeriodView && periodView.isEnabled()) {
                periodView.setTextColor(darkGrayColor);
                periodView.setBackgroundResource(R.drawable.shape_corner4_white_normal);
            }
        }

        if (periodDetails.size() > period - 1) {
            periodAmount = periodDetails.get(period - 1).getPeriodAmt();
            tvShouldPayPeriod.setText(periodAmount + "元");
        } else {
            clearPeriodInfo();
        }
    }

    /**
     * Enables the first enabledCount tabs and greys the rest. Each tab is tagged with its entry's
     * getIsLeftSchool flag, or false when it has no entry. For example, with three entries and
     * enabledCount 3, the twelve-month tab ends up grey, disabled and tagged false.
     */
    private void updatePeriodTabs(int enabledCount) {
        for (int i = 0; i < 4; i++) {
            TextView textView = periodViews.get(i);

            if (periodDetails.size() == 0 || periodDetails.size() <= i) {
                textView.setTag(false);
            } else {
                textView.setTag(periodDetails.get(i).getIsLeftSchool());
            }
            if (i < enabledCount) {
                textView.setTextColor(darkGrayColor);
                textView.setBackgroundResource(R.drawable.shape_corner4_white_normal);
                textView.setEnabled(true);
            } else {
                textView.setTextColor(whiteColor);
                textView.setBackgroundResource(R.drawable.shape_corner4_opaque_gray);
                textView.setEnabled(false);
            }
        }
    }

    private List<TextView> createPeriodViews() {
        // The order must match periodDetails and selectPeriod's tab numbers: index 0 is one month
        // and index 3 is twelve months.
        List<TextView> periods = new ArrayList<>();
        periods.add(tvOne);
        periods.add(tvThree);
        periods.add(tvSix);
        periods.add(tvTwelve);
        return periods;
    }

    @Override
    public void onRefresh() {
        // Dropping the cooldown clears timerRunning, which refreshConfirmState requires before it
        // can enable confirm.
        stopCooldown();
        Logger.log(getClass(), "trace 去请求数据");
        requestWithdrawDetail();
    }

    private void requestWithdrawDetail() {
        // Fetches the handling charge, the repayment day, the default term and the per-term data
        // for the amount currently typed.
        Map<String, Object> params = RequestManager.buildAccessTokenParams(true);
        params.put("applyAmount", etAmount.getText().toString());
        params.put("accessToken", userInfo.getAccessToken());
        params.put("userKind", userInfo.getUserEntity().getUserKind());

        // The loading indicator is off for this request and is switched back on in both callbacks.
        requestManager.setShowLoading(false);
        requestManager.request(RequestManager.buildUrl("withdraw/initWithdrawDetail"), params, new ResultCallback() {

            @Override
            public void onSuccess(String responseString) {
                PeriodDataEntity detail = JsonUtils.fromJson(responseString, PeriodDataEntity.class);
                // The fetched values replace their -1 markers, so confirm can become enabled once
                // a term is chosen.
                serviceCharge = detail.getHandlingCharge();
                tvServiceCharge.setText(serviceCharge + "元");
                repaymentDay = detail.getRepaymentDay();
                Logger.log(getClass(), "dbg+++ " + repaymentDay);
                tvPayDate.setText("" + detail.getRepaymentDay());

                if (periodDetails.size() != 0) {
                    periodDetails.clear();
                }
                // The response list replaces periodDetails and decides how many tabs are enabled. A
                // response without the list keeps the emptied one.
                if (detail.getPeriodRegion() != null) {
                    periodDetails = detail.getPeriodRegion();
                }
                updatePeriodTabs(periodDetails.size());

                requestManager.setShowLoading(true);
                // defaultPeriod, in months, is bucketed to a tab index 1..4 and held in
                // selectedPeriodMonths, and selectPeriod then turns it into months. Example: 6 →
                // index 3 → 6 months. A value below 1 picks the last returned tab (at most the
                // fourth; the first when none is returned).
                int defaultPeriod = detail.getDefaultPeriod();
                if (1 <= defaultPeriod && defaultPeriod < 3) {
                    selectedPeriodView = periodViews.get(0);
                    selectedPeriodMonths = 1;
                } else if (3 <= defaultPeriod && defaultPeriod < 6) {
                    selectedPeriodView = periodViews.get(1);
                    selectedPeriodMonths = 2;
                } else if (6 <= defaultPeriod && defaultPeriod < 12) {
                    selectedPeriodView = periodViews.get(2);
                    selectedPeriodMonths = 3;
                } else if (defaultPeriod >= 12) {
                    selectedPeriodView = periodViews.get(3);
                    selectedPeriodMonths = 4;
                } else {
                    selectedPeriodMonths = Math.min(Math.max(periodDetails.size(), 1), 4);
                    selectedPeriodView = periodViews.get(selectedPeriodMonths - 1);
                }
                // Passing the field as the argument is fine, because selectPeriod reads the index
                // before it overwrites selectedPeriodMonths with months.
                selectPeriod(selectedPeriodView, selectedPeriodMonths);
                // A simulated tab click runs the left-school check for the chosen tab, which may
                // only show a toast. It ends in refreshConfirmState, which now sees the fetched
                // values.
                onClick(selectedPeriodView);
            }

            @Override
            public void onError(String errorString) {
                requestManager.setShowLoading(true);
                // The values go back to -1, so the next refreshConfirmState disables confirm. The
                // tabs keep their previous state.
                clearPeriodInfo();
                ToastUtils.show(WithdrawCashActivity.this, errorString);
            }
        });
    }

    //将获取到的图片的地址保存至signPicturePath中
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(getClass(), "dbg+++  onActivityResult,requestCode:" + requestCode + "resultCode:" + resultCode);
        // Only request code 1000 with an OK result and data changes the signature. Any other
        // return leaves the path and the checkbox as they were, but the confirm state is still
        // recomputed below.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            signPicturePath = data.getStringExtra("signPicturePath");

            if (isSignatureValid(signPicturePath)) {
                // Checking the box fires its listener, which now finds a valid path and opens
                // nothing.
                cbRead.setClickable(true);
                cbRead.setChecked(true);
            } else {
                Logger.log(getClass(), "sign+++ 从签名页面返回的 return signPicturePath:" + signPicturePath);
                // Unchecking also fires the listener, which does nothing for an unchecked box.
                cbRead.setChecked(false);
            }
        }
        refreshConfirmState();
    }

    /**
     * Delegates to Logger.isValidPath. It is used for both the checkbox listener and the confirm
     * check.
     */
    public boolean isSignatureValid(String path) {
        return Logger.isValidPath(path);
    }

    /**
     * Sends the amount, the SMS code, the term in months, the card number, the access token and
     * the encoded signature to the transfer endpoint.
     */
    private void submitWithdraw(String path, final String smsCode) {
        requestManager.setShowLoading(true);
        Map<String, Object> params = new HashMap<>();
        final String amount = etAmount.getText().toString();
        params.put("applyAmount", amount);
        params.put("validCode", smsCode);
        params.put("type", "withdrawMsg");
        params.put("loginName", userInfo.getUserEntity().getLoginName());
        params.put("eSignature", Logger.encodeSignature(path));
        params.put("periods", selectedPeriodMonths);
        // getBankCard() must not be null here. Confirm is enabled only when onResume found a card,
        // which is what makes this safe to call.
        params.put("cardNo", userInfo.getUserEntity().getBankCard().getCardNo());
        params.put("accessToken", userInfo.getAccessToken());

        // requestManager is replaced with the result of getInstance before this request, so later
        // requests use that manager as well.
        requestManager = RequestManager.getInstance(this);
        requestManager.request(RequestManager.buildUrl("withdraw/cash/transfer"),
                params, new ResultCallback() {
                    @Override
                    public void onSuccess(String responseString) {
                        ResultInfo result = JsonUtils.fromJson(responseString, ResultInfo.class);
                        // On success the amount is taken off the cached available limit
                        // (5000 − 1000 = 4000), and the home fragment is flagged to refresh. This
                        // form is then finished, so going back does not return to it.
                        if (result.isOperationResult()) {

                            // 扣除金额
                            userInfo.getCreditLimit().setAvailableLimit(userInfo.getCreditLimit().getAvailableLimit() - Double.valueOf(amount));
                            // Sets the cached loan quantity to 1.
                            userInfo.setLoanQuantity(1);

                            HomeContentFragment.shouldRefresh = true;
                            Intent intent = new Intent();
                            intent.setClass(WithdrawCashActivity.this, WithdrawCashResultActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // A refused transfer keeps the form open and shows the server's
                            // message.
                            ToastUtils.show(WithdrawCashActivity.this, result.getDisplayInfo());
                        }
                    }

                    @Override
                    public void onError(String errorString) {
                        ToastUtils.show(WithdrawCashActivity.this, errorString);
                    }
                });
    }

    private void requestSmsCode() {
        // The message type and the user's mobile number are appended as path segments, so the
        // request is sent without a parameter map.
        String urlString = RequestManager.buildUrl("common/random/send")
                + "/withdrawMsg" + "/" + userInfo.getUserEntity().getMobileNo();
        requestManager.setShowLoading(false);
        requestManager.requestNoParams(urlString, new ResultCallback() {
            @Override
            public void onSuccess(String responseString) {
                ResultInfo info = JsonUtils.fromJson(responseString, ResultInfo.class);
                ToastUtils.show(WithdrawCashActivity.this, info.getDisplayInfo());
                requestManager.setShowLoading(true);
            }

            @Override
            public void onError(String errorString) {
                Log.i("WithdrawCash", "请求成功了...");
                ToastUtils.show(WithdrawCashActivity.this, errorString);
                requestManager.setShowLoading(true);
            }
        });
    }
}
