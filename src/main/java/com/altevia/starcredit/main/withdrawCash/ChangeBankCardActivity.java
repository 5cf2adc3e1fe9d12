/*
 * Lets a user who already has a withdrawal card replace it: pick a bank, enter a card number,
 * accept two agreements and submit. onCreate inflates the layout, binds the views and runs
 * setupViews, which loads the bank list, starts an init request and wires the listeners. Text
 * edits, bank picks and agreement results all lead to updateProtocolState and updateSubmitState,
 * which enable the agreement controls and the submit button based on the current inputs. The
 * deduction agreement is accepted in ContractAgreementActivity (request 1000), whose returned
 * signature path is kept and later sent with the card; the card-change agreement comes back
 * through request 1001. A successful submit stores the new card on the user and opens the exchange
 * request screen.
 */
package com.altevia.starcredit.main.withdrawCash;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.lany.picker.numberpicker.NumberPicker;
import com.altevia.starcredit.R;
import com.altevia.starcredit.keyboard.RandomKeyboard;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.util.InputValidator;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.util.callback.ResultCallback;
import com.altevia.starcredit.base.BaseActivity;
import com.altevia.starcredit.entities.BankCardEntity;
import com.altevia.starcredit.entities.InitBindCardInfo;
import com.altevia.starcredit.entities.KeyValueEntity;
import com.altevia.starcredit.entities.ResultInfo;
import com.altevia.starcredit.entities.SysEnumInfo;
import com.altevia.starcredit.entities.UserInfo;
import com.altevia.starcredit.main.common.PopWithWebViewActivity;
import com.altevia.starcredit.main.mine.ExchangeCardRequestActivity;
import com.altevia.starcredit.view.DataPickerDialog;
import com.altevia.starcredit.view.TitleBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 换绑提现银行卡页面(用户已绑过卡需换卡时)
 **/
public class ChangeBankCardActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        DataPickerDialog.OnDataSetListener {
    @Bind(R.id.tv_change_bankcard_name)
    TextView tvChangeBankcardName;
    @Bind(R.id.bt_change_card_submit)
    Button btChangeCardSubmit;
    @Bind(R.id.et_change_bankcard_num)
    EditText etChangeBankcardNum;
    @Bind(R.id.et_change_name)
    EditText etChangeName;
    @Bind(R.id.tv_third_deduct_protocol)
    TextView tvThirdDeductProtocol;
    @Bind(R.id.tv_change_card_protocol)
    TextView tvChangeCardProtocol;
    @Bind(R.id.cb_third)
    CheckBox cb_third;
    @Bind(R.id.cb_change)
    CheckBox cb_change;
    @Bind(R.id.ll_change_card)
    LinearLayout ll_change;
    @Bind(R.id.text_notuse)
    TextView tv_notuse;

    /**
     * Holds the same banks as bankList in the same order, as an array for the picker; onDataSet
     * indexes both with one position.
     */
    private KeyValueEntity[] bankEntities;
    private List<KeyValueEntity> bankList;
    private SysEnumInfo sysEnumInfo;
    /**
     * Key of the picked bank; it stays null until onDataSet runs and is sent as bankCode on
     * submit.
     */
    private String bankCode = null;
    /**
     * Set only from the request-1000 result; the deduction checkbox counts as signed when
     * hasSignPicture accepts this path.
     */
    private String signPicturePath;//保存签名的路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_cash_change_bank_card);
        // Binding must follow setContentView, because the binder finds every view in the inflated
        // content. It must also precede setupViews, which reads those fields.
        ButterKnife.bind(this);
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setupViews() {
        // Gives initial focus to tv_notuse instead of an input field.
        tv_notuse.requestFocus();
        initTitle();
        initBankData();
        initListeners();
    }

    private void initTitle() {
        new TitleBuilder(this, R.id.include_change_bank_card).withBackIcon().setMiddleTitleText("更换提现银行卡").withHomeIcon();
    }

    private void initBankData() {
        // Each protocol text gets its own list from buildAgreementList, so the two views share no
        // Link objects.
        LinkBuilder.on(tvThirdDeductProtocol).addLinks(buildAgreementList()).build();
        LinkBuilder.on(tvChangeCardProtocol).addLinks(buildAgreementList()).build();

        //添加键盘方法
        new RandomKeyboard(ChangeBankCardActivity.this, etChangeBankcardNum);

        // bankEntities is copied from bankList once here, and both stay aligned by index for
        // onDataSet.
        sysEnumInfo = Logger.getSysEnumInfo();
        bankList = sysEnumInfo.getEBank();
        bankEntities = toKeyValueArray(bankList);

        requestInitBindCard();//调用初始化绑卡信息接口
    }

    private void initListeners() {
        etChangeName.addTextChangedListener(this);
        etChangeBankcardNum.addTextChangedListener(this);

        // The user's name is shown only as a hint in a non-focusable field. Both gating checks
        // test this hint, not the field text, so the name counts as filled whenever the account
        // has one.
        etChangeName.setHint(userInfo.getUserEntity().getName());
        etChangeName.setFocusable(false);

        cb_third.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //第三方协议
                if (!hasSignPicture(signPicturePath) && isChecked) {
                    // With a valid number the box stays checked while ContractAgreementActivity is
                    // open; the request-1000 result then sets it to match whether a signature came
                    // back.
                    if (InputValidator.isValidBankCardNo(etChangeBankcardNum.getText().toString())) {
                        Intent intent = new Intent();
                        // buildSignQuery starts with '&', so it appends the new card number and
                        // bank name after the access token in the page address.
                        String signQuery = buildSignQuery();
                        intent.putExtra("deduceAuth",
                                "https://www.app.wallet.example/appClient/#/xldDeductAuth?type=deductAuthForChangeCard&applyAmount=100&periods=1&accessToken="
                                        + userInfo.getAccessToken() + signQuery);
                        intent.putExtra("signPicturePath", signPicturePath);
                        intent.setClass(ChangeBankCardActivity.this, ContractAgreementActivity.class);
                        startActivityForResult(intent, 1000);
                    } else {
                        ToastUtils.showToast(ChangeBankCardActivity.this, "请输入正确的银行卡号");
                        // Unchecking re-enters this listener with isChecked false, which runs
                        // updateSubmitState. Clearing the number also triggers afterTextChanged,
                        // so the early return skips no state update.
                        buttonView.setChecked(false);
                        etChangeBankcardNum.setText("");
                        return;
                    }
                }
                updateSubmitState();
            }
        });

        cb_change.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //提现卡协议
                updateSubmitState();
            }
        });

        // Runs once here for the initial inputs; afterwards afterTextChanged and onDataSet rerun
        // it.
        updateProtocolState();

        // When the card-change contract is hidden, cb_change is pre-checked so the submit gate
        // waits only on the deduction agreement. Either setChecked call fires the cb_change
        // listener and refreshes the submit button.
        if (userInfo.isShowChangeCardContract()) {//判断是否显示第一个checkbox区域
            ll_change.setVisibility(View.VISIBLE);
            cb_change.setChecked(false);
        } else {
            ll_change.setVisibility(View.GONE);
            cb_change.setChecked(true);
        }
    }

    /**
     * Delegates to Logger.isValidPath. The checkbox listener and the request-1000 result both use
     * it to decide whether the deduction agreement has been signed.
     */
    public boolean hasSignPicture(String picPath) {
        return (Logger.isValidPath(picPath));
    }

    /**
     * Enables submit only when the card number, bank name and name hint are non-empty and both
     * agreement boxes are checked. For example, a filled form with cb_change unchecked returns
     * false and greys the button. Called after every input, pick, checkbox or result change.
     */
    private boolean updateSubmitState() {
        Logger.log(getClass(), "dev+++ Enter inputCheck");
        if (etChangeBankcardNum.getText().toString().length() != 0
                && tvChangeBankcardName.getText().toString().length() != 0
                && etChangeName.getHint().toString().length() != 0
                && cb_change.isChecked()
                && cb_third.isChecked()) {
            Logger.log(getClass(), "dev+++ pass");
            setSubmitEnabled(true);
            return true;
        }
        Logger.log(getClass(), "dev+++ not");
        setSubmitEnabled(false);
        return false;
    }

    /**
     * Uses the same three input checks as updateSubmitState, without the checkboxes, and decides
     * whether the user may open or tick the agreements at all.
     */
    private boolean updateProtocolState() {
        if (etChangeBankcardNum.getText().toString().length() != 0
                && tvChangeBankcardName.getText().toString().length() != 0
                && etChangeName.getHint().toString().length() != 0) {
            setProtocolEnabled(true);
            return true;
        }
        setProtocolEnabled(false);
        return false;
    }

    private void setProtocolEnabled(boolean enable) {
        tvThirdDeductProtocol.setEnabled(enable);
        tvChangeCardProtocol.setEnabled(enable);
        cb_third.setEnabled(enable);
        cb_change.setEnabled(enable);
    }

    private void setSubmitEnabled(boolean enable) {
        // The background and the enabled flag change together, so the look always matches whether
        // taps reach onClick.
        btChangeCardSubmit.setBackgroundResource(enable ? R.drawable.shape_corner4_orange_click
                : R.drawable.shape_corner4_orange_unable);
        btChangeCardSubmit.setEnabled(enable);
    }

    @OnClick({R.id.rl_change_choose_bankcard, R.id.tv_third_deduct_protocol, R.id.tv_change_card_protocol,
            R.id.bt_change_card_submit, R.id.iv_change_etname_notice})
    @Override
    public void onClick(View v) {
        // Only the deduction agreement case uses this intent; the other cases build their own
        // intent or none.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_change_etname_notice: {
                ToastUtils.showDialog(this, "", "为了账户安全，只能绑定自己名下的银行卡", null, null, "确定", null);
                break;
            }
            case R.id.rl_change_choose_bankcard:
                DataPickerDialog bankPicker = createBankPicker();
                // The array is passed with its last index. The tag set here is what onDataSet
                // matches to route the choice back to the bank field.
                bankPicker.setDisplayedValues(bankEntities, bankEntities.length - 1)
                        .upData(2)
                        .setTag(R.id.rl_change_choose_bankcard)
                        .show();
                break;

            case R.id.tv_third_deduct_protocol:
                //扣款协议
                // A non-empty number is not enough: it must pass validation before the agreement
                // opens. Otherwise the field is cleared.
                if (InputValidator.isValidBankCardNo(etChangeBankcardNum.getText().toString())) {
                    String signQuery = buildSignQuery();
                    intent.putExtra("deduceAuth",
                            "https://www.app.wallet.example/appClient/#/xldDeductAuth?type=deductAuthForChangeCard&applyAmount=100&periods=1&accessToken="
                                    + userInfo.getAccessToken() + signQuery);
                    intent.putExtra("signPicturePath", signPicturePath);
                    intent.setClass(ChangeBankCardActivity.this, ContractAgreementActivity.class);
                    startActivityForResult(intent, 1000);
                } else {
                    ToastUtils.showToast(ChangeBankCardActivity.this, "请输入正确的银行卡号");
                    // Clearing the number fires afterTextChanged, which disables the agreements
                    // and submit again.
                    etChangeBankcardNum.setText("");
                    return;
                }
                break;
            case R.id.tv_change_card_protocol:
                //更换银行卡协议
                if (InputValidator.isValidBankCardNo(etChangeBankcardNum.getText().toString())) {
                    // The card-change page gets the same card query as the deduction page, and the
                    // web activity is told to show its confirm button; only RESULT_OK from it
                    // checks cb_change.
                    String signQuery = buildSignQuery();
                    String pageUrl =
                            "https://www.app.wallet.example/appClient/#/xldChangeCardNo?type=deductAuth&applyAmount=100&periods=1&accessToken=" + userInfo.getAccessToken() + signQuery;
                    Intent webViewIntent = new Intent(ChangeBankCardActivity.this, PopWithWebViewActivity.class);
                    webViewIntent.putExtra("string_url", pageUrl);
                    webViewIntent.putExtra("string_btn_sure", true);//显示底部确定按钮
                    ChangeBankCardActivity.this.startActivityForResult(webViewIntent, 1001);
                } else {
                    ToastUtils.showToast(ChangeBankCardActivity.this, "请输入正确的银行卡号");
                    etChangeBankcardNum.setText("");
                    return;
                }
                break;

            case R.id.bt_change_card_submit:
                // The number is validated again here because the submit gate only tests that the
                // field is non-empty.
                if (InputValidator.isValidBankCardNo(etChangeBankcardNum.getText().toString())) {
                    submitBindCard();
                } else {
                    ToastUtils.showToast(this, "请输入正确的银行卡号");
                    etChangeBankcardNum.setText("");
                    return;
                }
                break;
        }
    }

    /**
     * Builds the trimmed card number and bank name as URL parameters; toQueryString drops empty
     * ones.
     */
    private String buildSignQuery() {
        Map<String, String> params = new HashMap<>();
        params.put("newCardNo", etChangeBankcardNum.getText().toString().trim());
        params.put("newCardBank", tvChangeBankcardName.getText().toString().trim());

        return toQueryString(params);
    }

    //调用接口
    private void submitBindCard() {
        // Starts from the shared access-token parameters and adds the new card, bank code, change
        // flag and the signature encoded from signPicturePath.
        Map<String, Object> params = RequestManager.buildAccessTokenParams(true);
        params.put("loginName", userInfo.getUserEntity().getLoginName());
        params.put("cardNo", etChangeBankcardNum.getText().toString());
        params.put("bankCode", bankCode);
        params.put("cardType", "debit_card");
        params.put("bankName", tvChangeBankcardName.getText().toString());
        params.put("isChangeCard", true);//是否更换银行卡
        params.put("accessToken", userInfo.getAccessToken());
        params.put("eSignature", Logger.encodeSignature(signPicturePath));//eSignature:签名

        requestManager = RequestManager.getInstance(this);
        // On success the change is applied locally before leaving: the user's bank card is
        // replaced, the exchange request screen opens, the change-card flag is set and this screen
        // finishes. A false operation result only shows the server's message and leaves the form
        // as it was.
        requestManager.request(RequestManager.buildUrl("withdraw/bind/bank"), params, new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.log(getClass(), "--------------更换卡的结果是:--------------" + response);
                ResultInfo resultInfo = JsonUtils.fromJson(response, ResultInfo.class);
                if (resultInfo.isOperationResult()) {
                    ToastUtils.showToast(ChangeBankCardActivity.this, resultInfo.getDisplayInfo());
                    BankCardEntity bankCardEntity = new BankCardEntity();
                    bankCardEntity.setCardNo(etChangeBankcardNum.getText().toString());
                    bankCardEntity.setCode(bankCode);
                    bankCardEntity.setName(tvChangeBankcardName.getText().toString());
                    userInfo.getUserEntity().setBankCard(bankCardEntity);

                    //修改银行卡成功跳转到兑换申请界面
                    Intent intent = new Intent(ChangeBankCardActivity.this, ExchangeCardRequestActivity.class);
                    startActivity(intent);

                    UserInfo.getInstance().getUserEntity().setChangeCard(true);
                    ChangeBankCardActivity.this.finish();
                } else {
                    ToastUtils.showToast(ChangeBankCardActivity.this, resultInfo.getDisplayInfo());
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.showToast(ChangeBankCardActivity.this, error);
            }
        });
    }

    private DataPickerDialog createBankPicker() {
        // Each tap on the bank row creates a new dialog with a gray divider two units high.
        return new DataPickerDialog(this, this)
                .setSelectionDivider(new ColorDrawable(getResources().getColor(R.color.font_hint_gray)))
                .setSelectionDividerHeight(2);
    }

    @Override
    public void onDataSet(NumberPicker view, int position) {
        // The tag is the id set when the picker was shown. Anything else, including null, is
        // ignored, so unrelated pickers cannot change the bank.
        Object tag = view.getTag();
        if (tag == null || !(tag instanceof Integer)) {
            return;
        }
        switch ((int) tag) {
            case R.id.rl_change_choose_bankcard:
                // Picking index 2 shows bankEntities[2] through its toString and stores the key of
                // bankList.get(2). These match because the array was copied from that list in
                // order.
                tvChangeBankcardName.setText(bankEntities[position] + "");
                bankCode = bankList.get(position).getKey();
                updateSubmitState();
                updateProtocolState();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns RESULT_OK carrying result=false, so the caller sees a normal finish
        // with no card change.
        Intent intent = new Intent();
        intent.putExtra("result", false);
        Logger.log(getClass(), "dev+++  onBackPressed,signPicturePath:" + false);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * List<Entity> 转为 KeyValueEntity[]
     */
    public KeyValueEntity[] toKeyValueArray(List<KeyValueEntity> list) {
        // An array of the exact size lets toArray fill it in place, keeping the list order.
        KeyValueEntity[] values = new KeyValueEntity[list.size()];
        list.toArray(values);
        return values;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The card number and name fields both route here, so each edit refreshes the agreement
        // and submit gates.
        updateSubmitState();
        updateProtocolState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(getClass(), "dev+++  onActivityResult,requestCode:" + requestCode + "resultCode:" + resultCode);
        switch (requestCode) {
            case 1000://第三方扣款协议
                // Any OK result with data replaces signPicturePath, even when the path is empty or
                // missing, and the checkbox then follows hasSignPicture. A result without
                // RESULT_OK or without data leaves both unchanged.
                if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
                    signPicturePath = data.getStringExtra("signPicturePath");
                    Logger.log(getClass(), "dev+++ return signPicturePath:" + signPicturePath);
                    if (hasSignPicture(signPicturePath)) {
                        // With a valid path the cb_third listener sees a signature and does not
                        // reopen the agreement.
                        cb_third.setChecked(true);
                    } else {
                        cb_third.setChecked(false);
                    }
                    updateSubmitState();
                }
                break;
            case 1001://更换银行卡协议
                // cb_change follows the web page's result: only RESULT_OK checks it.
                if (resultCode == RESULT_OK) {
                    cb_change.setChecked(true);
                } else {
                    cb_change.setChecked(false);
                }
                break;
        }
        // Runs for every request code, so the button reflects any checkbox change made above.
        updateSubmitState();
    }


    //调用初始化绑卡信息接口
    private void requestInitBindCard() {
        // Unlike submitBindCard, the parameters here are a plain map holding only the login name
        // and the token.
        Map<String, Object> params = new HashMap<>();
        params.put("loginName", userInfo.getUserEntity().getLoginName());
        params.put("accessToken", userInfo.getAccessToken());
        Logger.log(getClass(), "dev+++ initBindCard");
        requestManager.request(RequestManager.buildUrl("withdraw/bind/initBindCard"), params, new ResultCallback() {

            @Override
            public void onSuccess(String response) {
                InitBindCardInfo initBindCardInfo = JsonUtils.fromJson(response, InitBindCardInfo.class);
                if (initBindCardInfo != null) {

                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }


    /**
     * 构建协议列表
     */
    private List<Link> buildAgreementList() {
        // LinkBuilder attaches a link only where this exact text already appears in the protocol
        // view; the underline is turned off.
        List<Link> agreementList = new ArrayList<>();
        Link agreement = new Link("《星星钱袋服务协议和及个人信息授权书》");
        agreement.setUnderlined(false);
        agreementList.add(agreement);
        return agreementList;

    }

    /**
     * Joins non-empty pairs as URL-encoded key=value with a leading '&', so the result can be
     * appended to an existing query. For example, {newCardNo=6222 0001, newCardBank=Bank A} gives
     * &newCardNo=6222+0001&newCardBank=Bank+A in the map's iteration order. Null gives an empty
     * string, and an empty map, or one with only empty keys or values, gives a lone &.
     */
    public static String toQueryString(Map<String, String> data) {
        StringBuilder queryString = new StringBuilder();
        if (data != null) {
            queryString.append("&");
            for (Map.Entry<String, String> pair : data.entrySet()) {
                String key = pair.getKey();
                String value = pair.getValue();
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }
                try {
                    queryString.append(URLEncoder.encode(key, "UTF-8")).append("=").
                            append(URLEncoder.encode(value, "UTF-8")).append("&");
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this catch is not
                    // reached in practice.
                    e.printStackTrace();
                }
            }
        }
        String result = queryString.toString();
        // Strips the '&' left after the last pair; the length check keeps the lone '&' produced by
        // an empty map.
        if (result.length() > 1 && result.endsWith("&")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
