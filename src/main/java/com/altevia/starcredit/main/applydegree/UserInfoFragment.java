/*
 * Shows, locks and submits a user's identity details as one step of a degree application: name, ID
 * card number, degree, marital status, a yes/no pay-fund answer and an optional invitation code.
 * initialize sets up the views and listeners first, because setupListeners builds the option
 * arrays that refresh and the pickers read. refresh fills the fields from the shared
 * ApplyDegreeProgressInfo singleton and locks them by the stored status. The three choice fields
 * open picker dialogs that report back through onDataSet, matched by tag. The confirm button
 * validates the input and opens the service agreement page. An OK result from that page marks the
 * agreement read and runs submitIdentity, which posts the data, stores it locally and refreshes.
 */
package com.altevia.starcredit.main.applydegree;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.klinker.android.link_builder.Link;
import com.lany.picker.numberpicker.NumberPicker;
import com.altevia.starcredit.R;
import com.altevia.starcredit.keyboard.RandomKeyboard;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.InputMethodUtils;
import com.altevia.starcredit.util.InputValidator;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.PreferenceHelper;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.util.callback.ResultCallback;
import com.altevia.starcredit.entities.ApplyDegreeProgressInfo;
import com.altevia.starcredit.entities.IdentityInfo;
import com.altevia.starcredit.entities.KeyValueEntity;
import com.altevia.starcredit.entities.ResultInfo;
import com.altevia.starcredit.entities.SysEnumInfo;
import com.altevia.starcredit.global.AppConstants;
import com.altevia.starcredit.global.Refreshable;
import com.altevia.starcredit.main.applycredit.AuthFragment;
import com.altevia.starcredit.main.common.PopWithWebViewActivity;
import com.altevia.starcredit.view.DataPickerDialog;

import java.util.Map;

import org.apache.commons.lang3.BooleanUtils;

public class UserInfoFragment extends AuthFragment implements TextWatcher,
        CompoundButton.OnCheckedChangeListener, Link.OnClickListener, Refreshable, DataPickerDialog.OnDataSetListener {

    /**
     * Joined with the user's mobile number to form a preference key. Its boolean is true by
     * default and becomes false once the agreement is accepted; onCheckedChanged reads it and
     * onActivityResult writes it.
     */
    protected final String prefKeyPrefix = "degree_read_userinfo_prototype";

    protected boolean userInfoEnabled = true;

    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_idcard)
    EditText etIdcard;
    @Bind(R.id.tv_xueli)
    TextView tvXueli;
    @Bind(R.id.tv_marital_status)
    TextView tvMaritalStatus;

    @Bind(R.id.tv_have_pay)
    TextView tvHavePay;

    @Bind(R.id.et_code)
    EditText etCode;

    /**
     * Static, so setupListeners builds the two entries once and every instance shares them. Index
     * 0 has key "true" and index 1 key "false"; submitIdentity turns the key back into a boolean.
     */
    private static KeyValueEntity[] payFundOptions;
    private KeyValueEntity[] degreeOptions;
    /**
     * onDataSet changes these indexes, and refresh sets payFundIndex to the answer it shows, so
     * the pay-fund answer sent is the one on screen. They start at 0.
     */
    private int degreeIndex;
    private KeyValueEntity[] maritalOptions;
    private int maritalIndex;
    private int payFundIndex;
    private boolean brokerOnline;

    /**
     * Only the positive button of the confirmation dialog leads to a submit; the negative button
     * just logs.
     */
    private DialogInterface.OnClickListener confirmClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    Logger.log(UserInfoFragment.class, "click btn positive.");
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    Logger.log(UserInfoFragment.class, "click btn positive.");
                    submitIdentity();
                    break;
            }
        }
    };

    @Bind(R.id.btn_sure)
    Button btnSure;

    /**
     * Passed to startActivityForResult for the agreement page and compared in onActivityResult to
     * recognise its result.
     */
    protected final int requestCode = 0x30;

    @Override
    protected int getLayoutId() {
        return R.layout.degree_user_info_fragment;
    }


    @Override
    protected void initialize() {
        setupViews();
        setupListeners();
        refreshIfNeeded();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        etName.setFilters(new InputFilter[]{new InputMethodUtils.ChineseNameFilter(true)});

        // Degree and marital choices come from the cached system enums. Passing an empty array to
        // toArray returns a correctly typed array the size of the list.
        SysEnumInfo sysEnumInfo = Logger.getSysEnumInfo();
        degreeOptions = sysEnumInfo.getEDegree().toArray(new KeyValueEntity[0]);
        maritalOptions = sysEnumInfo.getEMarriage().toArray(new KeyValueEntity[0]);
        if (payFundOptions == null) {
            payFundOptions = new KeyValueEntity[2];
            payFundOptions[0] = new KeyValueEntity().setKey("true").setValue(getString(R.string.have_pay_cpf_yes));
            payFundOptions[1] = new KeyValueEntity().setKey("false").setValue(getString(R.string.have_pay_cpf_no));
        }

        brokerOnline = userInfo.isStarBrokerOnline();
        // The invitation code row is shown only when a broker is online and the credit limit
        // status is not "2". Otherwise the field, its label and the separator are all hidden
        // together.
        if (brokerOnline && !TextUtils.equals(userInfo.getCreditLimit().getStatus(), "2")) {
            etCode.setVisibility(View.VISIBLE);
            tv_notuse.setVisibility(View.VISIBLE);
            dotted_line.setVisibility(View.VISIBLE);
        } else {
            etCode.setVisibility(View.GONE);
            tv_notuse.setVisibility(View.GONE);
            dotted_line.setVisibility(View.GONE);
        }
        // The touch listener scrolls the form after a delay. It returns false so the EditText
        // still handles the touch itself.
        new RandomKeyboard(getActivity(), etCode);
        etCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                scrollToSelector();
                return false;
            }
        });
    }

    @Override
    protected void refreshIfNeeded() {
        super.refreshIfNeeded();
    }

    /**
     * Status "1" leaves the form editable. Any other status, including a null one, locks every
     * input and relabels the confirm button. A null identity changes nothing.
     */
    private void applyIdentityStatus(IdentityInfo identityInfo) {
        if (identityInfo == null) {
            return;
        }

        if (!"1".equalsIgnoreCase(identityInfo.getStatus()))//未通过，则禁用所有输入
        {
            setEditable(false);
            btnSure.setText(R.string.user_info_pass);
        } else {
            setEditable(true);
        }
    }

    /**
     * Checks the name first, then the ID card, and toasts only the first failure. The invitation
     * code is checked separately in onClick.
     */
    private boolean validateInput() {
        String errMsg = null;
        if (!InputValidator.isValidName(etName.getText())) {
            errMsg = "请正确输入姓名";
        } else if (!InputValidator.isValidIdCard(etIdcard.getText().toString())) {
            errMsg = "请正确输入身份证号";
        }

        if (TextUtils.isEmpty(errMsg)) {
            return true;
        } else {
            ToastUtils.showToast(context, errMsg);
            return false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, every bound field is null; setEditable returns early in that case
        // rather than touching the views.
        ButterKnife.unbind(this);
    }

    /**
     * When checked, a user who has not yet read the agreement and has no committed identity is
     * sent to the agreement page, and the button state is left alone. Unchecking always just
     * recomputes the button.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            boolean noReadYet = PreferenceHelper.getInstance(getActivity())
                    .getBoolean(prefKeyPrefix + userInfo.getUserEntity().getMobileNo(), true);
            if (noReadYet && (applyProgress.getIdentityInfo() == null || !applyProgress.getIdentityInfo().hasCommited())) {//如果未点击过，且未成功提交过，则去阅读服务协议
                openServiceAgreement();
                return;
            }
        }
        refreshSubmitState();
    }

    /**
     * Does nothing once the bound views are cleared. In editable mode, a name or ID field that
     * already holds text gets TYPE_NULL and an empty one plain text input. The three pickers get
     * this fragment as click listener, and empty fields are dimmed. Locked mode clears the picker
     * listeners, greys every field and disables the code field.
     */
    public void setEditable(boolean isEditble) {
        if (etName == null || etIdcard == null || btnSure == null)
            return;
        if (isEditble) {
            etName.setInputType(etName.getText().length() > 0 ? InputType.TYPE_NULL : InputType.TYPE_CLASS_TEXT);
            etIdcard.setInputType(etIdcard.getText().length() > 0 ? InputType.TYPE_NULL : InputType.TYPE_CLASS_TEXT);
            tvXueli.setOnClickListener(this);
            tvMaritalStatus.setOnClickListener(this);

            tvHavePay.setOnClickListener(this);
            etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
            if ("".equals(etName.getText().toString())) {
                etName.setTextColor(getResources().getColor(R.color.half_transparent));
            }
            if ("".equals(etIdcard.getText().toString())) {
                etIdcard.setTextColor(getResources().getColor(R.color.half_transparent));
            }
            tvXueli.setTextColor(getResources().getColor(R.color.half_transparent));
            tvMaritalStatus.setTextColor(getResources().getColor(R.color.half_transparent));
            tvHavePay.setTextColor(getResources().getColor(R.color.half_transparent));
            if ("".equals(etCode.getText().toString())) {
                etCode.setTextColor(getResources().getColor(R.color.half_transparent));
            }
        } else {
            etName.setInputType(InputType.TYPE_NULL);
            etIdcard.setInputType(InputType.TYPE_NULL);
            tvXueli.setOnClickListener(null);
            tvMaritalStatus.setOnClickListener(null);
            tvHavePay.setOnClickListener(null);
            etCode.setInputType(InputType.TYPE_NULL);
            etName.setTextColor(getResources().getColor(R.color.font_hint_gray));
            etIdcard.setTextColor(getResources().getColor(R.color.font_hint_gray));
            tvXueli.setTextColor(getResources().getColor(R.color.font_hint_gray));
            tvMaritalStatus.setTextColor(getResources().getColor(R.color.font_hint_gray));
            tvHavePay.setTextColor(getResources().getColor(R.color.font_hint_gray));
            etCode.setTextColor(getResources().getColor(R.color.font_hint_gray));
            etCode.setFocusable(false);
            etCode.setEnabled(false);
        }

        // Focusability follows the flag in both branches. refreshSubmitState then recomputes the
        // button from the new state.
        etName.setFocusable(isEditble);
        etIdcard.setFocusable(isEditble);
        etCode.setFocusable(isEditble);
        refreshSubmitState();
    }

    @Override
    public void refresh() {
        // There is nothing to fill before the view is created.
        if (rootView == null) {
            return;
        }
        // Reloads the shared progress, so values stored elsewhere, such as by submitIdentity,
        // appear here.
        applyProgress = ApplyDegreeProgressInfo.getInstance();
        IdentityInfo identityInfo = applyProgress.getIdentityInfo();
        if (identityInfo != null) {
            etName.setText(identityInfo.getUserName());
            etIdcard.setText(identityInfo.getCardIdNo());
            etCode.setText(identityInfo.getInvitationCode());

            if (!TextUtils.isEmpty(identityInfo.getCardIdNo())) {
                etName.setTextColor(getResources().getColor(R.color.font_hint_gray));
                etName.setFocusable(false);
                etName.setEnabled(false);
            } else {
                etName.setTextColor(getResources().getColor(R.color.half_transparent));
                etName.setFocusable(true);
                etName.setEnabled(true);
            }
            if (!TextUtils.isEmpty(identityInfo.getUserName())) {
                etIdcard.setTextColor(getResources().getColor(R.color.font_hint_gray));
                etIdcard.setFocusable(false);
                etIdcard.setEnabled(false);
            } else {
                etIdcard.setTextColor(getResources().getColor(R.color.half_transparent));
                etIdcard.setFocusable(true);
                etIdcard.setEnabled(true);
            }
            if (!TextUtils.isEmpty(identityInfo.getInvitationCode())) {
                etCode.setTextColor(getResources().getColor(R.color.font_hint_gray));
                etCode.setFocusable(false);
                etCode.setEnabled(false);
            } else {
                etCode.setTextColor(getResources().getColor(R.color.half_transparent));
                etCode.setFocusable(true);
                etCode.setEnabled(true);
            }

            tvXueli.setText(identityInfo.getDegree());
            tvMaritalStatus.setText(identityInfo.getMaritalStatus());
            etCode.setText(identityInfo.getInvitationCode());

            // A null answer clears the text and leaves payFundIndex as it was. true maps to index
            // 0 and false to index 1, matching payFundOptions.
            Boolean havePayFund = identityInfo.getPayFund();
            if (havePayFund != null) {
                payFundIndex = havePayFund ? 0 : 1;
                tvHavePay.setText(payFundOptions[payFundIndex].getValue());
            } else {
                tvHavePay.setText(null);
            }

            // Runs after the per-field locking above, so a status other than "1" locks every field
            // whatever was set there.
            applyIdentityStatus(identityInfo);//根据身份校验状态进行界面优化
        }
        else{
            // With no stored identity, the whole form starts out editable.
            setEditable(true);
        }

        // Each change to these five views reaches afterTextChanged, which recomputes the confirm
        // button.
        etName.addTextChangedListener(this);
        etIdcard.addTextChangedListener(this);
        tvXueli.addTextChangedListener(this);
        tvMaritalStatus.addTextChangedListener(this);
        tvHavePay.addTextChangedListener(this);
    }

    /**
     * Enabled only when there is no identity info or its status is "1", and anyEmpty reports
     * none of the five fields empty. The invitation code is not among them, so it stays optional.
     */
    private void refreshSubmitState() {
        // Example: after a successful submit the status is "3", which counts as committed and
        // keeps the button disabled whatever the fields hold.
        applyProgress = ApplyDegreeProgressInfo.getInstance();
        IdentityInfo identityInfo = applyProgress.getIdentityInfo();
        boolean isCommited = false;
        if (identityInfo != null) {
            if (!"1".equalsIgnoreCase(identityInfo.getStatus()))
            {
                isCommited = true;
            }
        }
        if (!isCommited && !anyEmpty(etName, etIdcard, tvXueli, tvMaritalStatus, tvHavePay)) {
            btnSure.setEnabled(true);
            btnSure.setText(R.string.common_sure);
        } else {
            btnSure.setEnabled(false);
        }
    }

    /**
     * ButterKnife binds this for the confirm button, and setEditable sets it on the three picker
     * fields, so it dispatches on the view id.
     */
    @Override
    @OnClick(R.id.btn_sure)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                if (validateInput()) {
                    // An empty code is allowed. A non-empty one must pass isValidInvitationCode,
                    // or submission stops with a toast. Valid input only opens the agreement; the
                    // actual submit follows its acceptance in onActivityResult.
                    if (!TextUtils.isEmpty(etCode.getText().toString().trim())
                            && !InputValidator.isValidInvitationCode(etCode.getText().toString().trim())) {
                        ToastUtils.showToast(this.getActivity(), "该邀请码无效");
                        break;
                    }
                    openServiceAgreement();
                }
                break;

            case R.id.tv_xueli:
                // Each picker opens at the index last chosen. It is tagged with the field's id so
                // onDataSet knows which field and index to update.
                createDataPicker(this).setDisplayedValues(degreeOptions, degreeOptions.length - 1)
                        .upData(degreeIndex).setTag(R.id.tv_xueli).show();
                break;
            case R.id.tv_marital_status:
                createDataPicker(this).setDisplayedValues(maritalOptions, maritalOptions.length - 1)
                        .upData(maritalIndex).setTag(R.id.tv_marital_status).show();
                break;
            case R.id.tv_have_pay:
                createDataPicker(this).setDisplayedValues(payFundOptions, payFundOptions.length - 1)
                        .upData(payFundIndex).setTag(R.id.tv_have_pay).show();
                break;

            default:
                break;
        }
    }

    /**
     * Reads most values straight from the views. payFund comes from payFundIndex, so it follows
     * the last picker choice or stored answer. The invitation code is sent only when it is not
     * empty.
     */
    private void submitIdentity() {
        Map<String, Object> params = RequestManager.buildAccessTokenParams(true);
        params.put("userName", etName.getText().toString());
        params.put("cardIdNo", etIdcard.getText().toString());
        params.put("degree", tvXueli.getText().toString());
        params.put("maritalStatus", tvMaritalStatus.getText().toString());
        params.put("payFund", BooleanUtils.toBoolean(payFundOptions[payFundIndex].getKey()));
        if (!TextUtils.isEmpty(etCode.getText().toString()))
            params.put("invitationCode", etCode.getText().toString());
        String url = RequestManager.buildUrl("appXldCustomer/identitySubmit");
        requestManager.request(url, params, new ResultCallback() {

            @Override
            public void onSuccess(String response) {
                ResultInfo result = JsonUtils.fromJson(response, ResultInfo.class);
                if (result != null && result.isOperationResult()) {
                    // Reuses the existing identity info or creates one. Status "3" and the values
                    // just sent are stored locally.
                    IdentityInfo identityInfo = applyProgress.getIdentityInfo();
                    if (identityInfo == null) {
                        identityInfo = new IdentityInfo();
                    }
                    identityInfo.setUserName(etName.getText().toString());
                    identityInfo.setCardIdNo(etIdcard.getText().toString());
                    identityInfo.setStatus("3");
                    identityInfo.setDegree(tvXueli.getText().toString());
                    identityInfo.setMaritalStatus(tvMaritalStatus.getText().toString());
                    identityInfo.setPayFund(BooleanUtils.toBoolean(payFundOptions[payFundIndex].getKey()));
                    identityInfo.setInvitationCode(etCode.getText().toString());
                    applyProgress.setIdentityInfo(identityInfo);
                    // The user entity takes the submitted name and the WORKER user kind.
                    userInfo.getUserEntity().setName(identityInfo.getUserName());
                    userInfo.getUserEntity().setUserKind(AppConstants.UserKind.WORKER);

                    // A hosting context that is Refreshable reloads the whole screen; otherwise
                    // only this fragment refreshes.
                    if (context instanceof Refreshable) {
                        ((Refreshable) context).refresh();
                    } else {
                        refresh();
                    }
                    ToastUtils.showToast(context, result.getDisplayInfo());
                } else if (AppConstants.DisplayLevel.DIALOG.equalsIgnoreCase(result.getDisplayLevel())) {
                    ToastUtils.showDialog(context, getResources().getString(R.string.common_tips_title),
                            result.getDisplayInfo(), null, null, getResources().getString(R.string.dialog_btn_ok), null);
                } else {
                    ToastUtils.showToast(context, result.getDisplayInfo());
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showToast(context, errorMsg);
            }
        });
    }

    /**
     * Link callback: only the agreement title opens the agreement page, and any other title does
     * nothing.
     */
    @Override
    public void onClick(String title) {
        switch (title) {
            case "《星星钱袋服务协议和及个人信息授权书》":
                openServiceAgreement();
                break;
        }
    }

    private void openServiceAgreement() {
        // The current name is appended to the page address as the realName parameter, so the page
        // shows what is typed at that moment.
        openWebPage("http://app.example/client/#/applyAmt/TOS?type=service&realName=" + etName.getText().toString());
    }

    private void openWebPage(String url) {
        Intent intent = new Intent(context, PopWithWebViewActivity.class);
        intent.putExtra("string_url", url);
        // Starting the activity from the fragment, not from the activity, routes the result back
        // to this fragment's onActivityResult.
        intent.putExtra("string_btn_sure", true);
        this.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onDataSet(NumberPicker numberPicker, int index) {
        // Pickers without an Integer tag are ignored. index is used directly on the matching
        // options array, so it must lie within that array's bounds.
        Object object = numberPicker.getTag();
        if (object == null || !(object instanceof Integer)) {
            return;
        }
        int id = ((Integer) object).intValue();
        if (id == R.id.tv_xueli) {
            degreeIndex = index;
            tvXueli.setText(degreeOptions[index].getValue());
        } else if (id == R.id.tv_marital_status) {
            maritalIndex = index;
            tvMaritalStatus.setText(maritalOptions[index].getValue());
        } else if (id == R.id.tv_have_pay) {
            payFundIndex = index;
            tvHavePay.setText(payFundOptions[index].getValue());
        }
    }

    @Bind(R.id.sv_select)
    ScrollView sv_select;
    @Bind(R.id.text_notuse)
    TextView tv_notuse;
    @Bind(R.id.dotted_line)
    View dotted_line;

    /**
     * After 300 ms, scrolls to the view's own height plus 500 pixels. ScrollView clamps this to
     * its scroll range, so it lands at the bottom whenever the content is taller than that.
     */
    private void scrollToSelector() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sv_select.scrollTo(0, sv_select.getHeight() + 500);
            }
        }, 300);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        restoreState(null);
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for this request code counts as acceptance. The read flag is then cleared
        // for this mobile number and the identity is submitted at once. Any other result changes
        // nothing.
        if (this.requestCode == requestCode && resultCode == Activity.RESULT_OK) {//服务协议设置已读特征
            PreferenceHelper.getInstance(getActivity()).putBoolean(prefKeyPrefix + userInfo.getUserEntity().getMobileNo(), false);
            submitIdentity();//同意后自动提交识别信息
            return;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Every edit to a watched view recomputes the confirm button; the other two watcher callbacks
     * are empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        refreshSubmitState();
    }
}
