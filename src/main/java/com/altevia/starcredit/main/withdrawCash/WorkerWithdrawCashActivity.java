/*
 * Runs a cash withdrawal screen: the user types an amount, picks a term of 3, 6, 9 or 12 periods,
 * signs an agreement and confirms with an SMS code. Each valid edit of the amount cancels pending
 * requests and restarts refreshTimer. When that timer fires, onRefresh requests the fee, repayment
 * day and per-period amounts, which then enable the matching period buttons and preselect one.
 * serviceCharge, periodAmount, repaymentDay and selectedPeriods use -1 for "not known". Confirm
 * loads the contract list into a dialog; its sure button opens the SMS dialog, and submitting that
 * dialog sends the transfer and opens the result screen.
 */
package com.altevia.starcredit.main.withdrawCash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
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
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.util.NumberUtils;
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
 * 功能：提现（上班族）
 * **/
public class WorkerWithdrawCashActivity extends BaseActivity implements View.OnClickListener, CountDownButton.SmsCodeListener, Logger.RefreshListener {
    @Bind(R.id.ll_withdraw_cash_add_bank_card)
    LinearLayout llWithdrawCashAddBankCard;
    @Bind(R.id.ll_contract_agreement)
    LinearLayout llContractAgreement;
    @Bind(R.id.tv_contract_agreement)
    TextView tvContractAgreement;
    /**
     * Gets focus in initView so that the amount field is not focused when the screen opens.
     */
    @Bind(R.id.text_notuse)
    TextView tv_notuse;
    @Bind(R.id.btn_withdraw_cash_confirm)
    Button btnWithdrawCashConfirm;
    @Bind(R.id.tv_three)
    TextView tvThree;
    @Bind(R.id.tv_six)
    TextView tvSix;
    @Bind(R.id.tv_nine)
    TextView tvNine;
    @Bind(R.id.tv_twelve)
    TextView tvTwelve;
    /**
     * Input comes from the RandomKeyboard attached in initResources. Every text change runs the
     * validation and timer logic set up in initListeners.
     */
    @Bind(R.id.et_amount)
    EditText etAmount;
    @Bind(R.id.tv_service_charge)
    TextView tvServiceCharge;
    @Bind(R.id.tv_should_pay_period)
    TextView tvShouldPayPeriod;
    @Bind(R.id.tv_pay_date)
    TextView tvPayDate;
    @Bind(R.id.rl_bankcard_binded_info)
    RelativeLayout rlBankCardBindedInfo;
    @Bind(R.id.rl_addbankcard_and_upload_idcard)
    RelativeLayout rlAddCardUploadIdcard;
    @Bind(R.id.tv_binded_bankcard_last4num)
    TextView tvBindedBankcardLast4num;
    @Bind(R.id.tv_binded_bankcard_name)
    TextView tvBindedBankcardName;
    @Bind(R.id.tv_can_withdrawcash_amount)
    TextView tvCanWithdrawCashAmount;
    /**
     * Checking this box while no signature is saved opens the signing screen. While the agreement
     * row is visible, its state is one of the conditions in updateConfirmState.
     */
    @Bind(R.id.cb_read)
    CheckBox cbRead;
    @Bind(R.id.sdv)
    SimpleDraweeView sdv;
///////////////////////////////
    /**
     * 当前可用额度
     */
    private CreditLimitEntity creditLimit;
    /**
     * 屏幕宽度
     */
    private int screenWidth = 0;
    /**
     * 屏幕高度
     */
    private int screenHeight = 0;
    /**
     * 签名图片路径
     */
    private String signPicturePath;
    /**
     * 轮询间隔时间
     */
    private final int intervalMs = 2000;
    /**
     * 定时器
     */
    private CountDownButton refreshTimer;
    /**
     * 是否正在计时
     */
    private boolean timerRunning = true;
    /**
     * 验证码定时器
     */
    private CountDownButton smsTimer;
    /**
     * 验证码对话框
     */
    protected AlertDialog smsCodeDialog;
    /**
     * 各期还款信息
     */
    private List<PeriodDataDetailsEntity> periodDetails = new ArrayList<PeriodDataDetailsEntity>();
    /**
     * 每期应还金额
     */
    private double periodAmount = -1;
    /**
     * 手续费
     */
    private double serviceCharge = -1;
    /**
     * 应还款日
     */
    private int repaymentDay = -1;
    /**
     * 应还款期数
     */
    private int selectedPeriods = -1;
    /**
     * 选择期数的四个按钮
     */
    private List<TextView> periodViews;
    /**
     * 选择的期数的单个控件
     */
    private TextView selectedPeriodView;
    /**
     * 期数按钮选中的字色
     */
    private int selectedTextColor;
    /**
     * 期数按钮未选中的字色
     */
    private int unselectedTextColor;
    /**
     * 预置期数
     */
    public static int presetPeriod = 1;
    /**
     * 是否绑定银行卡
     */
    private boolean hasBankCard = false;
    /**
     * 合同列表
     */
    private ArrayList<Contracts> contracts;
    /**
     * 合同列表适配器
     */
    private ContractsAdapter contractAdapter;
    /**
     * 合同列表信息
     */
    private ContractListInfo contractListInfo;
    /**
     * 合同列表对话框
     */
    private android.support.v7.app.AlertDialog contractDialog;
    /**
     * Binding must follow setContentView so that the views exist, and initView uses the bound
     * fields, so these three calls must keep this order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_cash_worker);
        ButterKnife.bind(this);
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Turns the loading indicator back on, since the background fee and SMS requests turn it
        // off. onResume also runs when returning from AddBankCardActivity, so the card section
        // shows a card that was just added there.
        requestManager.setShowLoading(true);
        // 判断银行卡信息，如果绑定了则显示，如未绑定，则显示添加银行卡信息
        BankCardEntity bankCard = userInfo.getUserEntity().getBankCard();
        if (bankCard != null) {
            Logger.log(getClass(), "wcy+++ 111" + bankCard.getName());
            hasBankCard = true;
            tvBindedBankcardName.setText(bankCard.getName());
            tvBindedBankcardLast4num.setText(Logger.formatCardTail("尾号", bankCard.getCardNo(), 4));
            rlAddCardUploadIdcard.setVisibility(View.GONE);
            rlBankCardBindedInfo.setVisibility(View.VISIBLE);
            sdv.setImageURI(Uri.parse(bankCard.getBankLogoUrl()));
            tvBindedBankcardName.setText(bankCard.getName());
            // The agreement row is shown only when a card is bound. Its visibility decides in
            // updateConfirmState whether a checked box and a signature are required.
            llContractAgreement.setVisibility(View.VISIBLE);
        } else {
            // 未绑定银行卡，显示添加银行卡入口，隐藏协议
            hasBankCard = false;
            Logger.log(getClass(), "wcy+++ Object bankCardEntity NULL");
            rlAddCardUploadIdcard.setVisibility(View.VISIBLE);
            rlBankCardBindedInfo.setVisibility(View.GONE);
            llContractAgreement.setVisibility(View.INVISIBLE);
        }
        // 额度信息
        creditLimit = userInfo.getCreditLimit();
        if (creditLimit != null) {
            // validateAmount compares the input against this same available limit. If creditLimit
            // is null, the label keeps its layout text and every amount is rejected.
            tvCanWithdrawCashAmount.setText(AppConstants.moneyFormat.format(userInfo.getCreditLimit().getAvailableLimit()));
        }
        // 如果签署了提现协议，则隐藏协议相关的控件
        if (userInfo.getUserEntity().isBillingAgreement()) {
            // Hiding the row, even when a card was found, removes the checkbox and signature
            // requirement from updateConfirmState.
            llContractAgreement.setVisibility(View.INVISIBLE);
        }
        // 设置按钮状态
        updateConfirmState();
    }
    @Override
    protected void onDestroy() {
        // 停止计时，免得界面关闭后还去请求并刷新已解绑的控件
        stopTimer();
        // ButterKnife.unbind runs the binder's unbind, which nulls all twenty view fields. It
        // therefore comes after stopTimer and before super.onDestroy.
        ButterKnife.unbind(this);
        super.onDestroy();
    }
    /**
     * 初始化界面
     */
    private void initView() {
        // 将焦点给隐藏的tv
        tv_notuse.requestFocus();
        // initResources builds periodViews from the bound period buttons, and initListeners then
        // restyles those buttons, so the resources must be ready before the listeners.
        initTitle();
        initResources();
        initListeners();
    }
    /**
     * 初始化主题
     */
    private void initTitle() {
        new TitleBuilder(this, R.id.include_withdraw_cash).withBackIcon().setMiddleTitleText("提现").withHomeIcon();
    }
    /**
     * 初始化资源
     */
    private void initResources() {
        new RandomKeyboard(this, etAmount, true);
        // 获取屏幕宽高
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
        // 初始化选择期数的按钮
        periodViews = getPeriodViews();
        // 初始化字色
        selectedTextColor = getResources().getColor(R.color.font_white);
        unselectedTextColor = getResources().getColor(R.color.font_dark_gray);
    }
    /**
     * 初始化点击事件
     */
    private void initListeners() {
        // This activity is the single click listener for these views and for the contract dialog
        // buttons set in requestContractList. onClick dispatches on the view id.
        llWithdrawCashAddBankCard.setOnClickListener(this);
        tvContractAgreement.setOnClickListener(this);
        btnWithdrawCashConfirm.setOnClickListener(this);
        tvThree.setOnClickListener(this);
        tvSix.setOnClickListener(this);
        tvNine.setOnClickListener(this);
        tvTwelve.setOnClickListener(this);
        cbRead.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 没有签过名，checkbox被点击，则跳转到签名界面；如果已经签过名了，则不需重新签名了
                if (!hasSignature(signPicturePath) && isChecked) {
                    // This path and the agreement link both pass the current signPicturePath and
                    // use request code 1000, which onActivityResult handles. What comes back
                    // decides whether the box ends up checked.
                    Intent intent = new Intent();
                    intent.putExtra("deduceAuth", "https://www.app.example/appClient/#/deductAuth?type=deductAuth&applyAmount=100&periods=1&accessToken=" + userInfo.getAccessToken());
                    intent.putExtra("signPicturePath", signPicturePath);
                    intent.setClass(WorkerWithdrawCashActivity.this, ContractAgreementActivity.class);
                    startActivityForResult(intent, 1000);
                }
                // Runs on every check change, including the ones onActivityResult makes in code,
                // so the confirm button always follows the checkbox.
                updateConfirmState();
            }
        });
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                Logger.log(getClass(), "xcqw afterTextChanged");
                // When it fails, validateAmount has already cleared the fee fields to -1 and may
                // have shown a toast.
                boolean amountValid = validateAmount();
                if (!amountValid) {
                    updateConfirmState();
                    // Disables all four period buttons. Only the next detail response enables them
                    // again.
                    updatePeriodButtons(0);
                    // 未输入金额、以及金额校验未通过时，不能再请求了
                    resetState();
                } else {
                    // 控件状态设置等
                    updateConfirmState();
                    // Placeholders shown until the detail request for the new amount answers.
                    tvPayDate.setText("-");
                    tvShouldPayPeriod.setText("--元");
                    tvServiceCharge.setText("计算中...");
                    // 如果正在计时，则先停止计时并取消请求
                    if (refreshTimer != null) {
                        // Only when a timer is pending: resetState stops it and cancels pending
                        // requests. startTimer, which only starts when refreshTimer is null, then
                        // creates a fresh timer, so the 2000 ms wait counts from this edit.
                        resetState();
                    }
                    startTimer();
                }
            }
        });
        // 默认按钮状态
        updatePeriodButtons(4);
        // 根据预置期数更新已选按钮
        if (3 <= presetPeriod && presetPeriod < 6) {
            // presetPeriod values 3 to 5 select the three-period button; 6–8, 9–11, and 12 or more
            // select six, nine and twelve. For example, 7 selects tvSix with index 2, which stores
            // 6 periods.
            selectPeriod(tvThree, 1);
        } else if (6 <= presetPeriod && presetPeriod < 9) {
            selectPeriod(tvSix, 2);
        } else if (9 <= presetPeriod && presetPeriod < 12) {
            selectPeriod(tvNine, 3);
        } else if (presetPeriod >= 12) {
            selectPeriod(tvTwelve, 4);
        } else {
            // Values below 3, including the default 1, also select twelve periods.
            selectPeriod(tvTwelve, 4);
        }
    }
    /**
     * 取消所有请求，并且避免后台可能的异常情况，重置Activity的状态
     */
    public void resetState() {
        Logger.log(getClass(), "xcqw 停止请求");
        stopTimer();
        // Cancels what the current manager has pending, then takes the instance from
        // RequestManager.getInstance for later requests.
        requestManager.cancel();
        requestManager = null;
        requestManager = RequestManager.getInstance(this);
    }
    /**
     * 启动计时器
     */
    private void startTimer() {
        // Does nothing while a timer exists, so a running countdown is not restarted here; callers
        // that need a restart call resetState first.
        if (refreshTimer == null) {
            Logger.log(getClass(), "xcqw  开始计时");
            // Counts intervalMs (2000 ms) with no button to update. This activity is set as the
            // listener, and its onRefresh stops the timer and sends the detail request.
            refreshTimer = new CountDownButton(intervalMs, null, this, null, 0);
            refreshTimer.setListener(this);
            refreshTimer.start();
            // While timerRunning is true, updateConfirmState keeps the confirm button disabled
            // until stopTimer clears the flag.
            timerRunning = true;
        }
    }
    /**
     * 停止计时器
     */
    private void stopTimer() {
        // timerRunning becomes false only here, and only when a timer existed. Its initial value
        // is true, so confirm stays disabled until the first timer has been started and stopped.
        if (refreshTimer != null) {
            Logger.log(getClass(), "xcqw  停止计时");
            refreshTimer.cancel();
            refreshTimer = null;
            timerRunning = false;
        }
    }
    /**
     * 验证金额是否合法：输入的数字是否合法；
     */
    private boolean validateAmount() {
        String amountStr = etAmount.getText().toString();
        boolean passed = false;
        if (amountStr.length() == 0) {// 内容为空时不提示
            resetFeeFields();
        } else {
            // The checks run in order and the first failing one wins. For example, 250 passes the
            // 100 minimum but fails the multiple-of-100 check. 500 fails the 1000 minimum. 3000
            // against an available limit of 2000 fails the limit check, while 3000 against a limit
            // of 5000 passes.
            double result = NumberUtils.parseAndRound(amountStr, 2);
            // Values under 100 fail without a toast, so the partial inputs 5 and 50 typed on the
            // way to 500 raise no message.
            if (result < 100) {//最小一百起
                tvPayDate.setText("-");
                resetFeeFields();
            } else if (0 != result % 100) {//金额是否是100的整数倍
                ToastUtils.show(this, "提现金额为100的整数");
                Editable textEditable = etAmount.getText();
                Selection.setSelection(textEditable, textEditable.length());
                resetFeeFields();
            } else if (result < 1000) {//最小一千起
                ToastUtils.show(this, "提现金额不小于1000元");
                Editable textEditable = etAmount.getText();
                Selection.setSelection(textEditable, textEditable.length());
                resetFeeFields();
            } else if (null == creditLimit || result > creditLimit.getAvailableLimit()) {
                ToastUtils.show(this, "可取余额不足");
                resetFeeFields();
                // 金额非法
            } else {
                // 校验通过
                passed = true;
            }
        }
        // The cursor is moved to the end of the text on every path, including success.
        etAmount.setSelection(amountStr.length());
        return passed;
    }
    /**
     * 重置费用信息，包括服务费、期数金额、应还日
     */
    private void resetFeeFields() {
        // Setting these to -1 keeps the confirm button disabled, because updateConfirmState treats
        // -1 in any of them as missing. selectedPeriods is left unchanged.
        tvPayDate.setText("-");
        tvServiceCharge.setText("--元");
        tvShouldPayPeriod.setText("--元");
        serviceCharge = -1;
        periodAmount = -1;
        repaymentDay = -1;
    }
    /**
     * 判断button状态
     */
    private boolean updateConfirmState() {
        // Returns the same result it applies to the button, so onClick can use it to decide
        // whether to request contracts.
        boolean enable = true;
        boolean isChecked = cbRead.isChecked();
        // The button is disabled when any of these holds: the agreement row is visible and the box
        // is unchecked or has no signature; no card is bound; the timer is running; or any of the
        // four values is -1. Example: a bound card, a hidden agreement row, a stopped timer and
        // fees loaded for a 6-period choice enable it.
        if ((llContractAgreement.getVisibility() == View.VISIBLE &&
                (!isChecked || !hasSignature(signPicturePath))) ||
                !hasBankCard || timerRunning || etAmount.getText().toString() == null || -1 == serviceCharge || -1 == periodAmount || -1 == repaymentDay || -1 == selectedPeriods) {
            // 1.若签名与合同未完成，则不能提现
            setConfirmButtonState(false);
            enable = false;
        } else {
            setConfirmButtonState(true);
        }
        return enable;
    }
    /**
     * 设置按钮的状态
     */
    private void setConfirmButtonState(boolean enabled) {
        // Background and enabled state change together so that the button's look matches whether
        // it can be clicked.
        btnWithdrawCashConfirm.setBackgroundResource(enabled ? R.drawable.shape_corner4_orange_click
                : R.drawable.shape_corner4_orange_unable);
        btnWithdrawCashConfirm.setEnabled(enabled);
    }
    @Override
    public void onClick(View v) {
        // One Intent is created per click; only the cases that start an activity use it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_withdraw_cash_add_bank_card:// 添加银行卡
                intent.setClass(WorkerWithdrawCashActivity.this, AddBankCardActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_contract_agreement: // 协议
                intent.putExtra("deduceAuth", "https://www.app.example/appClient/#/deductAuth?type=deductAuth&applyAmount=100&periods=1&accessToken=" + userInfo.getAccessToken());
                intent.putExtra("signPicturePath", signPicturePath);
                intent.setClass(WorkerWithdrawCashActivity.this, ContractAgreementActivity.class);
                startActivityForResult(intent, 1000);
                break;
            case R.id.btn_withdraw_cash_confirm: // 确定
                // 检查提现条件，有一项不符合就不能提现
                if (updateConfirmState()) {
                    requestContractList();
                }
                break;
            case R.id.tv_three: // 期数：三
                selectPeriod(tvThree, 1);
                break;
            case R.id.tv_six: // 期数：六
                selectPeriod(tvSix, 2);
                break;
            case R.id.tv_nine: // 期数：九
                selectPeriod(tvNine, 3);
                break;
            case R.id.tv_twelve: // 期数：十二
                selectPeriod(tvTwelve, 4);
                break;
            // These two ids belong to the contract dialog, whose buttons get this activity as
            // their listener in requestContractList.
            case R.id.tv_withdraw_cash_contract_dialog_sure:
                // 提现的确认按钮
                showVerifyCodeDialog();
                break;
            case R.id.tv_withdraw_cash_contract_dialog_cancle:
                if (contractDialog != null) {
                    contractDialog.dismiss();
                }
                break;
            default:
                break;
        }
        // 判断按钮状态
        updateConfirmState();
    }
    /**
     * Sends the login name, entered amount, chosen period count and user kind to
     * contact/getContractList. On a successful operation result it shows the contracts in a
     * dialog; otherwise it shows nothing.
     */
    private void requestContractList() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("loginName", userInfo.getUserEntity().getLoginName());
        params.put("applyAmount", etAmount.getText().toString());
        params.put("periods", selectedPeriods);
        params.put("userKind", userInfo.getUserEntity().getUserKind());
        requestManager.request(
                RequestManager.buildUrl("contact/getContractList"),
                params, new ResultCallback() {
                    @Override
                    public void onSuccess(String message) {
                        contractListInfo = JsonUtils.fromJson(message, ContractListInfo.class);
                        if (contractListInfo.isOperationResult()) {
                            contracts = (ArrayList<Contracts>) contractListInfo.getContractList();
                            // 打开合同弹出框
                            contractAdapter = new ContractsAdapter(WorkerWithdrawCashActivity.this, contracts);
                            contractDialog = new android.support.v7.app.AlertDialog.Builder(WorkerWithdrawCashActivity.this).create();
                            // show runs first so that the dialog window exists. setContentView
                            // then replaces the builder's default layout with the contract layout.
                            contractDialog.show();
                            Window window = contractDialog.getWindow();
                            window.setContentView(R.layout.withdraw_cash_contract_dialog);
                            // 三个控件

                            ListView lv = (ListView) window
                                    .findViewById(R.id.lv_withdraw_cash_contract_dialog);
                            TextView btnCancel = (TextView) window
                                    .findViewById(R.id.tv_withdraw_cash_contract_dialog_cancle);
                            TextView btnSure = (TextView) window
                                    .findViewById(R.id.tv_withdraw_cash_contract_dialog_sure);
                            // The adapter and openContract read the same contracts list, so a row
                            // position indexes that list directly.
                            lv.setAdapter(contractAdapter);
                            btnCancel.setOnClickListener(WorkerWithdrawCashActivity.this);
                            btnSure.setOnClickListener(WorkerWithdrawCashActivity.this);
                            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    //点击打开合同文件
                                    openContract(position);
                                }
                            });
                            // The width is applied after show, so it replaces the width the dialog
                            // was first shown with.
                            Window dialogWindow = contractDialog.getWindow();
                            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                            lp.width = Logger.dip2px(WorkerWithdrawCashActivity.this, 300.0F);
                            contractDialog.getWindow().setAttributes(lp);
                        }
                    }
                    @Override
                    public void onError(String message) {
                        ToastUtils.show(WorkerWithdrawCashActivity.this, message);
                    }
                });
    }
    /**
     * 点击合同名称打开合同文件
     *
     * @param position
     */
    private void openContract(int position) {
        Intent intent = new Intent(WorkerWithdrawCashActivity.this, PopWithWebViewActivity.class);
        // position comes from the list view backed by contracts. An entry without a URL opens
        // nothing.
        String url = contracts.get(position).getUrl();
        if (url != null) {
            intent.putExtra("string_url", url);
            startActivity(intent);
        }
    }
    /**
     * 显示验证码对话框
     */
    private void showVerifyCodeDialog() {
        // 设置对话框响应事件
        smsCodeDialog = Logger.showDialog(this, "请输入你收到的验证码", "输入你收到的验证码", this);
        // The send button and code field are looked up in the dialog's decor view, so the layout
        // that Logger.showDialog sets up must contain both ids.
        View view = smsCodeDialog.getWindow().getDecorView();
        Button btnSend = (Button) view.findViewById(R.id.btn_withdraw_cash_dynamic_getCode);
        EditText edtCode = (EditText) view.findViewById(R.id.edt_withdraw_cash_dynamic_code);
        // Called at once, so a code is requested as soon as the dialog opens, without a tap on the
        // send button.
        onGetCodeClick(btnSend, edtCode);
    }
    @Override
    public void onGetCodeClick(Button btnSend, EditText edtCode) {
        // Any earlier countdown is cancelled so that only one timer drives the button.
        if (smsTimer != null) {
            smsTimer.cancel();
        }
        smsTimer = new CountDownButton(60000L, btnSend, this, null,
                R.drawable.selecter_corner4_yellow_gray);
        smsTimer.start();
        // A code is requested only while the button is enabled, and the button is then disabled,
        // so repeated taps within one enabled state send a single request.
        if (btnSend.isEnabled()) {
            requestSmsCode();
            btnSend.setEnabled(false);
        }
    }
    @Override
    public void onSmsCancelClick(TextView tvCancel, EditText edtCode) {
        if (smsCodeDialog != null) {
            smsCodeDialog.dismiss();
        }
    }
    @Override
    public void onSmsDialogDismiss(DialogInterface dialog) {
        // Cancelling and nulling the countdown when the dialog closes lets the next dialog start a
        // new one.
        if (smsTimer != null) {
            smsTimer.cancel();
            smsTimer = null;
        }
    }
    @Override
    public void onSmsSubmit(TextView tvSubmit, EditText edtCode) {
        // Both dialogs close before the transfer is sent, and the entered code is passed on
        // unchanged.
        if (smsCodeDialog != null) {
            smsCodeDialog.dismiss();
        }
        if (contractDialog != null) {
            contractDialog.dismiss();
        }
        // 提交提现请求
        submitWithdraw(signPicturePath, edtCode.getText().toString());
    }
    /**
     * 选择期数；已选期数为 index * 3
     */
    private void selectPeriod(TextView tvPeriod, int index) {
        // 清除输入框焦点
        etAmount.clearFocus();
        // index runs from 1 to 4 for the three, six, nine and twelve buttons. The stored period
        // count is index * 3, so index 3 stores 9.
        selectedPeriodView = tvPeriod;
        // 已选期数
        selectedPeriods = index * 3;
        tvPeriod.setTextColor(selectedTextColor);
        tvPeriod.setBackgroundResource(R.drawable.shape_corner4_orange_normal);
        // 其他的按钮
        for (TextView view : periodViews) { // 其他的按钮
            // Only enabled buttons are restyled, so disabled ones keep the gray look set by
            // updatePeriodButtons.
            if (view != tvPeriod && view.isEnabled()) { // 启用了的
                view.setTextColor(unselectedTextColor);
                view.setBackgroundResource(R.drawable.shape_corner4_white_normal);
            }
        }
        // 刷新期数
        if (periodDetails.size() > index - 1) {
            // Entry index - 1 of the detail list holds the per-period amount for this button. With
            // 2 entries, index 2 reads entry 1, while index 3 finds no entry and clears all fee
            // fields to -1.
            periodAmount = periodDetails.get(index - 1).getPeriodAmt();
            tvShouldPayPeriod.setText(periodAmount + "元");
        } else {
            // This branch also runs for the preset selection in initListeners, while the list is
            // still empty.
            resetFeeFields();
        }
    }
    /**
     * 更新，哪一个按钮可选
     *
     * @param enabledCount： 可选按钮的个数
     */
    private void updatePeriodButtons(int enabledCount) {
        // The first enabledCount buttons are enabled and look unselected. The rest are disabled and
        // gray. 0 disables all and 4 enables all.
        for (int index = 0; index < 4; index++) {
            // periodViews must already hold four buttons; getPeriodViews always returns four.
            TextView view = periodViews.get(index);
            if (index < enabledCount) {
                view.setTextColor(unselectedTextColor);
                view.setBackgroundResource(R.drawable.shape_corner4_white_normal);
                view.setEnabled(true);
            } else {
                // Disabled buttons use the selected text color on a gray background.
                view.setTextColor(selectedTextColor);
                view.setBackgroundResource(R.drawable.shape_corner4_opaque_gray);
                view.setEnabled(false);
            }
        }
    }
    /**
     * 获取期数按钮
     */
    private List<TextView> getPeriodViews() {
        // The order three, six, nine, twelve matches the index - 1 used in selectPeriod and the
        // loop order in updatePeriodButtons.
        List<TextView> listReturn = new ArrayList<TextView>();
        listReturn.add(tvThree);
        listReturn.add(tvSix);
        listReturn.add(tvNine);
        listReturn.add(tvTwelve);
        return listReturn;
    }
    @Override
    public void onRefresh() {
        // Stopping first clears refreshTimer and timerRunning. A later edit then starts a fresh
        // timer, and updateConfirmState can enable the button once the fees arrive.
        stopTimer();
        Logger.log(getClass(), "xcqw 去请求数据");
        requestWithdrawDetail();
    }
    /**
     * 请求提现详情：手续费、应还款日、各期还款信息
     */
    private void requestWithdrawDetail() {

        // The parameters start from buildAccessTokenParams(true), and applyAmount, accessToken and
        // userKind are then added to them.
        Map<String, Object> params = RequestManager.buildAccessTokenParams(true);
        params.put("applyAmount", etAmount.getText().toString());
        params.put("accessToken", userInfo.getAccessToken());
        params.put("userKind", userInfo.getUserEntity().getUserKind());
        // The loading indicator is hidden for this background request and turned back on in both
        // callbacks.
        requestManager.setShowLoading(false);
        requestManager.request(
                RequestManager.buildUrl("withdraw/initWithdrawDetail"),
                params, new ResultCallback() {
                    @Override
                    public void onSuccess(String message) {
                        PeriodDataEntity entity = JsonUtils.fromJson(message, PeriodDataEntity.class);
                        // serviceCharge and repaymentDay are set before the period buttons change,
                        // so the selectPeriod and onClick calls below see them.
                        serviceCharge = entity.getHandlingCharge();
                        tvServiceCharge.setText(serviceCharge + "元");
                        repaymentDay = entity.getRepaymentDay();
                        Logger.log(getClass(), "wcy+++ " + repaymentDay);
                        tvPayDate.setText("" + entity.getRepaymentDay()); // 应还款日
                        // 各期还款信息
                        if (periodDetails.size() != 0) {
                            periodDetails.clear();
                        }
                        // The entry count decides how many period buttons are enabled and which
                        // one is preselected. A response without the list keeps the emptied one.
                        if (entity.getPeriodRegion() != null) {
                            periodDetails = entity.getPeriodRegion();
                        }
                        // 根据周期，更新
                        updatePeriodButtons(periodDetails.size());
                        // 恢复加载框显示
                        requestManager.setShowLoading(true);
                        // 默认选中最后一个可选期数（至多第四个；没有可选期数时为第一个）
                        // Holds the count only until selectPeriod turns it into count * 3. With 2
                        // entries, tvSix is chosen and 6 periods are selected.
                        selectedPeriods = Math.min(Math.max(periodDetails.size(), 1), 4);
                        // Examples: 3 entries enable three, six and nine and choose tvNine,
                        // reading entry 2 for periodAmount. 5 entries are capped at tvTwelve. 0
                        // entries choose tvThree, which has no entry, so the fees reset to -1 and
                        // confirm stays disabled.
                        selectedPeriodView = periodViews.get(selectedPeriods - 1);
                        // The count is passed in as the button index, and selectPeriod turns it
                        // into index * 3. onClick on the same view then runs selectPeriod again
                        // plus updateConfirmState, which can now enable confirm because the timer
                        // is stopped.
                        selectPeriod(selectedPeriodView, selectedPeriods);
                        // 点击按钮
                        onClick(selectedPeriodView);
                    }
                    @Override
                    public void onError(String message) {
                        // 恢复加载框显示
                        requestManager.setShowLoading(true);
                        // 重置费用信息
                        resetFeeFields();
                        // The fee fields are already reset to -1, so confirm stays disabled after
                        // a failed detail request.
                        ToastUtils.show(WorkerWithdrawCashActivity.this, message);
                    }
                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(getClass(), "wcy+++  onActivityResult,requestCode:" + requestCode + "resultCode:" + resultCode);
        switch (requestCode) {
            // Request code 1000 is used by both the checkbox and the agreement link.
            case 1000:// 签名界面的返回
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A cancelled result or a missing Intent keeps the previous signPicturePath.
                    signPicturePath = data.getStringExtra("signPicturePath");
                    Logger.log(getClass(), "wcy+++ return signPicturePath:" + signPicturePath);
                    // 已签名则勾选协议
                    if (hasSignature(signPicturePath)) {
                        cbRead.setClickable(true);
                        // setChecked fires the checkbox listener. With a signature present it does
                        // not reopen the signing screen, and it refreshes the confirm state.
                        cbRead.setChecked(true);
                    } else {
                        // Unchecking with no signature also fires the listener, which opens
                        // nothing for an unchecked box.
                        cbRead.setChecked(false);
                    }
                    updateConfirmState();
                }
                break;
            default:
                break;
        }
    }
    /**
     * 判断是否已签名
     */
    public boolean hasSignature(String signPicturePath) {
        // Whether a signature exists is decided entirely by Logger.isValidPath on the given path.
        return Logger.isValidPath(signPicturePath);
    }
    /**
     * 提交提现请求
     *
     * @param path：签名
     * @param checkNumber：验证码
     */
    private void submitWithdraw(String path, String checkNumber) {
        requestManager.setShowLoading(true);
        final Map<String, Object> params = new HashMap<String, Object>();
        final String amount = etAmount.getText().toString();
        params.put("applyAmount", amount);
        params.put("validCode", checkNumber);
        params.put("type", "withdrawMsg");
        params.put("loginName", userInfo.getUserEntity().getLoginName());
        // The signature is sent as Logger.encodeSignature of the path returned by the signing
        // screen.
        params.put("eSignature", Logger.encodeSignature(path));
        params.put("periods", selectedPeriods);
        // A bound card is needed here. Confirm is enabled only when onResume found a card, and
        // only then can this path be reached.
        params.put("cardNo", userInfo.getUserEntity().getBankCard().getCardNo());
        params.put("accessToken", userInfo.getAccessToken());
        // The manager is taken again from RequestManager.getInstance right before the transfer
        // request.
        requestManager = RequestManager.getInstance(this);
        requestManager.request(
                RequestManager.buildUrl("withdraw/cash/transfer"),
                params, new ResultCallback() {
                    @Override
                    public void onSuccess(String message) {
                        ResultInfo resultInfo = JsonUtils.fromJson(message, ResultInfo.class);
                        if (resultInfo.isOperationResult()) {
                            // 更新可用额度
                            userInfo.getCreditLimit().setAvailableLimit(userInfo.getCreditLimit().getAvailableLimit() - Double.valueOf(amount));
                            // 贷款数目设为1
                            userInfo.setLoanQuantity(1);
                            // Sets a static flag on HomeContentFragment before this screen closes.
                            HomeContentFragment.shouldRefresh = true;
                            Intent intent = new Intent();
                            intent.setClass(WorkerWithdrawCashActivity.this, WithdrawCashResultActivity.class);
                            startActivity(intent);
                            // finish removes this screen, so going back from the result screen
                            // does not return here.
                            finish();
                        } else {
                            // A failed operation keeps the screen open and shows the server's
                            // display text.
                            ToastUtils.show(WorkerWithdrawCashActivity.this, resultInfo.getDisplayInfo());
                        }
                    }
                    @Override
                    public void onError(String message) {
                        ToastUtils.show(WorkerWithdrawCashActivity.this, message);
                    }
                });
    }
    /**
     * 获取验证码
     */
    private void requestSmsCode() {
        // The withdrawMsg segment matches the type parameter sent with the transfer. The path ends
        // with the logged-in user's mobile number.
        final String url = RequestManager.buildUrl("common/random/send") + "/withdrawMsg/" + userInfo.getUserEntity().getMobileNo();
        // The loading indicator stays hidden for this request and is turned back on in both
        // callbacks.
        requestManager.setShowLoading(false);
        requestManager.requestNoParams(url, new ResultCallback() {
            @Override
            public void onSuccess(String message) {
                ResultInfo resultInfo = JsonUtils.fromJson(message, ResultInfo.class);
                ToastUtils.show(WorkerWithdrawCashActivity.this, resultInfo.getDisplayInfo());
                requestManager.setShowLoading(true);
            }
            @Override
            public void onError(String message) {
                ToastUtils.show(WorkerWithdrawCashActivity.this, message);
                requestManager.setShowLoading(true);
            }
        });
    }
}
