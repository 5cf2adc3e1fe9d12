/*
 * Drives the identity step of a credit application, where the user enters a name, an ID card
 * number and an optional invitation code. The confirm button runs validateInput and opens a terms
 * page in PopWithWebViewActivity for a result. onActivityResult calls submitIdentityInfo once that
 * page returns RESULT_OK. Form contents and lock state come from the shared ApplyProgressInfo
 * singleton, which refresh reads and a successful submit updates. The inflated rootView is kept
 * across view recreations and rebound each time.
 */
package com.altevia.starcredit.main.applycredit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.klinker.android.link_builder.Link;
import com.altevia.starcredit.R;
import com.altevia.starcredit.entities.ApplyProgressInfo;
import com.altevia.starcredit.entities.IdentityInfo;
import com.altevia.starcredit.entities.ResultInfo;
import com.altevia.starcredit.global.AppConstants;
import com.altevia.starcredit.global.Refreshable;
import com.altevia.starcredit.main.common.PopWithWebViewActivity;
import com.altevia.starcredit.util.InputMethodUtils;
import com.altevia.starcredit.util.InputValidator;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.util.PreferenceHelper;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.util.callback.ResultCallback;
import com.altevia.starcredit.keyboard.RandomKeyboard;

import java.util.Map;

public class UserInfoFragment extends AuthFragment implements TextWatcher,
        CompoundButton.OnCheckedChangeListener, Link.OnClickListener, Refreshable {

    /**
     * Prefix of a per-user preference key with the mobile number appended. A missing or true value
     * means the terms page has not been confirmed for that number yet, and onActivityResult stores
     * false after confirmation.
     */
    protected final String prefKeyPrefix = "str_read_userinfo_prototype";
    protected boolean firstLoad = true;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_idcard)
    EditText etIdcard;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.btn_sure)
    Button btnSure;
    @Bind(R.id.text_notuse)
    TextView tv_notuse;
    @Bind(R.id.dotted_line)
    View dotted_line;
    public static boolean tosShown = false;
    /**
     * Only the positive button triggers submitIdentityInfo; the other buttons return after at most
     * a log line.
     */
    private DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    Logger.log(UserInfoFragment.class, "click btn positive.");
                    submitIdentityInfo();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    Logger.log(UserInfoFragment.class, "click btn positive.");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A null info leaves the form untouched. Any status other than "1" locks the fields and
     * relabels the button, including a null status, because the comparison is called on the
     * literal. A status of "1" reopens the fields for editing.
     */
    private void updateStatus(IdentityInfo info) {
        if (info != null) {
            if (!"1".equalsIgnoreCase(info.getStatus())) {
                setEditable(false);
                btnSure.setText(R.string.user_info_pass);
            } else {
                setEditable(true);
            }
        }
    }

    /**
     * Tags the terms page request so onActivityResult can tell its result apart from others.
     */
    protected final int requestCode = 0x30;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates the layout. Later calls reuse the same rootView and pass it
        // through detachFromParent before it is returned to the new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.user_info_fragment, container, false);
        } else {
            detachFromParent(rootView);
        }
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    protected void initView() {
        tv_notuse.requestFocus();
        initListener();
        initState();
        // Runs last so refresh fills fields whose filter and visibility are already set.
        refreshIfNeeded();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initState() {
        etName.setFilters(new InputFilter[]{new InputMethodUtils.ChineseNameFilter(true)});

        // Attaches a RandomKeyboard to the code field; the instance is not kept in a field.
        new RandomKeyboard(getActivity(), etCode);
        // A credit limit status of exactly "2" hides the code input, its label view and the dotted
        // line; any other value, null included, shows all three. userInfo and its credit limit
        // must already be set here.
        if (TextUtils.equals(userInfo.getCreditLimit().getStatus(), "2")) {
            etCode.setVisibility(View.GONE);
            tv_notuse.setVisibility(View.GONE);
            dotted_line.setVisibility(View.GONE);
        } else {
            etCode.setVisibility(View.VISIBLE);
            tv_notuse.setVisibility(View.VISIBLE);
            dotted_line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void refreshIfNeeded() {
        if (needRefresh) {
            refresh();
        }
    }

    /**
     * Checks the name first and the ID number only if the name passes, so at most one hint is
     * shown. The invitation code is checked separately in onClick.
     */
    private boolean validateInput() {
        String hintMessage = null;
        if (!InputValidator.isValidName(etName.getText())) {
            hintMessage = "请正确输入姓名";
        } else if (!InputValidator.isValidIdCard(etIdcard.getText().toString())) {
            hintMessage = "请正确输入身份证号";
        }
        if (TextUtils.isEmpty(hintMessage)) {
            return true;
        } else {
            ToastUtils.showToast(context, hintMessage);
            return false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The terms page opens only when the box is checked, the per-number preference is true or
        // absent, and the identity data is not committed. Every other case just recomputes the
        // button.
        if (isChecked) {
            if (PreferenceHelper.getInstance(getActivity()).getBoolean(prefKeyPrefix
                    + userInfo.getUserEntity().getMobileNo(), true)
                    && !applyProgressInfo.getIdentityInfo().hasCommited()) {
                showTosPage();
            } else {
                updateSureButton();
            }
        } else {
            updateSureButton();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Registered on the name and ID fields in refresh, so each edit to them re-evaluates the
        // confirm button.
        updateSureButton();
    }


    public void setEditable(boolean isEditable) {
        // Does nothing until all four views are bound, and does nothing after unbind has cleared
        // them.
        if (etName != null && etIdcard != null && etCode != null && btnSure != null) {
            if (isEditable) {
                etName.setInputType(InputType.TYPE_CLASS_TEXT);
                etIdcard.setInputType(InputType.TYPE_CLASS_TEXT);
                etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
                if ("".equals(etName.getText().toString())) {
                    etName.setTextColor(getResources().getColor(R.color.half_transparent));
                }
                if ("".equals(etIdcard.getText().toString())) {
                    etIdcard.setTextColor(getResources().getColor(R.color.half_transparent));
                }
                if ("".equals(etCode.getText().toString())) {
                    etCode.setTextColor(getResources().getColor(R.color.half_transparent));
                }
            } else {
                etName.setInputType(InputType.TYPE_NULL);
                etIdcard.setInputType(InputType.TYPE_NULL);
                etCode.setInputType(InputType.TYPE_NULL);
                etName.setTextColor(getResources().getColor(R.color.font_hint_gray));
                etIdcard.setTextColor(getResources().getColor(R.color.font_hint_gray));
                etCode.setTextColor(getResources().getColor(R.color.font_hint_gray));
                // When locking, only the code field is also disabled. The editable branch leaves
                // its enabled state as it was, and refresh sets it.
                etCode.setFocusable(false);
                etCode.setEnabled(false);
            }
            etName.setFocusable(isEditable);
            etIdcard.setFocusable(isEditable);
            etCode.setFocusable(isEditable);
            updateSureButton();
        }
    }


    @Override
    public void refresh() {
        // Does nothing before onCreateView has created rootView. Otherwise it rereads the
        // singleton and copies the name, ID number and code into the fields.
        if (rootView != null) {
            applyProgressInfo = ApplyProgressInfo.getInstance();
            IdentityInfo info = applyProgressInfo.getIdentityInfo();
            if (info != null) {
                etName.setText(info.getUserName());
                etIdcard.setText(info.getCardIdNo());
                etCode.setText(info.getInvitationCode());


                // The name field is locked when a stored ID number exists, the ID field when a
                // stored name exists, and the code field when a stored code exists. An empty value
                // leaves its field editable and half-transparent, and updateStatus below can still
                // lock everything.
                if (TextUtils.isEmpty(info.getCardIdNo()) == false) {
                    etName.setTextColor(getResources().getColor(R.color.font_hint_gray));
                    etName.setFocusable(false);
                    etName.setEnabled(false);
                } else {
                    etName.setTextColor(getResources().getColor(R.color.half_transparent));
                    etName.setFocusable(true);
                    etName.setEnabled(true);
                }
                if (TextUtils.isEmpty(info.getUserName()) == false) {
                    etIdcard.setTextColor(getResources().getColor(R.color.font_hint_gray));
                    etIdcard.setFocusable(false);
                    etIdcard.setEnabled(false);
                } else {
                    etIdcard.setTextColor(getResources().getColor(R.color.half_transparent));
                    etIdcard.setFocusable(true);
                    etIdcard.setEnabled(true);
                }
                if (TextUtils.isEmpty(info.getInvitationCode()) == false) {
                    etCode.setTextColor(getResources().getColor(R.color.font_hint_gray));
                    etCode.setFocusable(false);
                    etCode.setEnabled(false);
                } else {
                    etCode.setTextColor(getResources().getColor(R.color.half_transparent));
                    etCode.setFocusable(true);
                    etCode.setEnabled(true);
                }
                updateStatus(info);
            }
            // The watchers are added after the setText calls, so filling the form here does not
            // trigger afterTextChanged.
            etName.addTextChangedListener(this);
            etIdcard.addTextChangedListener(this);
        }
    }

    /**
     * The button is enabled only when the data is not committed and anyEmpty reports neither name
     * nor ID empty. Committed means any status other than "1", and no IdentityInfo counts as not
     * committed. For example, status "1" with the name filled and the ID empty gives a disabled
     * button, and status "3" disables it whatever is typed.
     */
    private void updateSureButton() {
        applyProgressInfo = ApplyProgressInfo.getInstance();
        IdentityInfo info = applyProgressInfo.getIdentityInfo();
        boolean isCommited = false;
        if (info != null) {
            isCommited = !"1".equalsIgnoreCase(info.getStatus());
        }
        boolean isAvailable = !isCommited && !anyEmpty(etName, etIdcard);
        if (!isAvailable) {
            btnSure.setEnabled(false);
        } else {
            btnSure.setEnabled(true);
            btnSure.setText(R.string.common_sure);
        }
    }

    @Override
    @OnClick(R.id.btn_sure)
    public void onClick(View v) {
        // An invalid name or ID stops here with validateInput's toast. The trimmed code must be
        // empty or pass isValidInvitationCode before the terms page opens; otherwise an
        // invalid-code toast is shown.
        if (validateInput()) {
            if (TextUtils.isEmpty(etCode.getText().toString().trim()) ||
                    InputValidator.isValidInvitationCode(etCode.getText().toString().trim())) {
                showTosPage();
            } else {
                ToastUtils.showToast(getActivity(), "该邀请码无效");
            }
        }
    }

    private void submitIdentityInfo() {
        // The request carries the access token parameters plus the name and ID number as typed;
        // invitationCode is added only when the code field is not empty.
        Map<String, Object> params = RequestManager.buildAccessTokenParams(true);
        params.put("userName", etName.getText().toString());
        params.put("cardIdNo", etIdcard.getText().toString());
        if (!TextUtils.isEmpty(etCode.getText().toString())) {
            params.put("invitationCode", etCode.getText().toString());
        }
        requestManager.request(RequestManager.buildUrl("appCustomer/AuthIdentityInfo"), params, new ResultCallback() {
            @Override
            public void onError(String error) {
                ToastUtils.showToast(context, error);
            }

            @Override
            public void onSuccess(String response) {
                ResultInfo result = JsonUtils.fromJson(response, ResultInfo.class);
                // On success, the stored IdentityInfo, or a new one if none exists, takes the
                // submitted values and status "3". Since "3" is not "1", the following refresh
                // locks the form and disables the button.
                if (result.isOperationResult()) {
                    IdentityInfo identityInfo = applyProgressInfo.getIdentityInfo();
                    if (identityInfo == null) {
                        identityInfo = new IdentityInfo();
                    }
                    identityInfo.setUserName(etName.getText().toString());
                    identityInfo.setCardIdNo(etIdcard.getText().toString());
                    identityInfo.setInvitationCode(etCode.getText().toString());
                    identityInfo.setStatus("3");
                    applyProgressInfo.setIdentityInfo(identityInfo);
                    userInfo.getUserEntity().setName(identityInfo.getUserName());
                    userInfo.getUserEntity().setUserKind(AppConstants.UserKind.STUDENT);

                    // When context implements Refreshable, it is refreshed instead of this
                    // fragment.
                    if (context instanceof Refreshable) {
                        ((Refreshable) context).refresh();
                    } else {
                        refresh();
                    }
                    ToastUtils.showToast(context, result.getDisplayInfo());
                } else {
                    // On failure, the message goes to a dialog with one OK button when the display
                    // level equals DIALOG ignoring case. Any other level, null included, gets a
                    // toast.
                    String displayLevel = result.getDisplayLevel();
                    if (AppConstants.DisplayLevel.DIALOG.equalsIgnoreCase(displayLevel)) {
                        ToastUtils.showDialog(context,
                                getResources().getString(R.string.common_tips_title),
                                result.getDisplayInfo(),
                                null,
                                null,
                                getResources().getString(R.string.dialog_btn_ok), null);
                    } else {
                        ToastUtils.showToast(context, result.getDisplayInfo());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(String s) {
        // Only the link text in the first case opens the terms page; any other link text is
        // ignored.
        switch (s) {
            case "《星星钱袋服务协议和及个人信息授权书》":
                showTosPage();
                break;
            default:
                break;
        }
    }

    private void showTosPage() {
        String param = "?type=service&realName=" + etName.getText().toString();
        openWebView("https://www.app.example/appClient/#/applyAmt/TOS" + param);
    }

    private void openWebView(String webUrl) {
        Intent popIntent = new Intent(context, PopWithWebViewActivity.class);
        // PopWithWebViewActivity receives the page address and a true boolean extra under
        // "string_btn_sure".
        popIntent.putExtra("string_url", webUrl);
        popIntent.putExtra("string_btn_sure", true);
        // Started for a result with requestCode so onActivityResult can react to the confirmation.
        startActivityForResult(popIntent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        restoreState(null);
        super.onActivityResult(requestCode, resultCode, data);
        // Terms page confirmed: remember it for this mobile number and submit
        if (this.requestCode == requestCode && resultCode == Activity.RESULT_OK) {
            // Storing false makes onCheckedChanged skip the terms page for this number from now
            // on.
            PreferenceHelper.getInstance(getActivity()).putBoolean(prefKeyPrefix
                    + userInfo.getUserEntity().getMobileNo(), false);
            submitIdentityInfo();
        }
    }
}
