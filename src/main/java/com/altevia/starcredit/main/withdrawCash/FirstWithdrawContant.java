/*
 * Collects two contact numbers, one for a friend or classmate and one for a family member, before
 * a first withdrawal. Edits in either field re-evaluate the confirm button through the TextWatcher
 * callbacks. commont validates the numbers and, if they pass, saveContacts posts them to
 * withdraw/saveCustomerRelation. A successful save chains a withdraw/isUserCanTransfer request
 * whose transferCallback either sends the user on to the withdraw screen or to adding a bank card,
 * finishing this activity, or shows the server's message. The user kind from the shared userInfo
 * decides both the label text and the relation sent for the first number.
 */
package com.altevia.starcredit.main.withdrawCash;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.starcredit.R;
import com.altevia.starcredit.base.BaseActivity;
import com.altevia.starcredit.entities.ContantResult;
import com.altevia.starcredit.entities.UserTransferResult;
import com.altevia.starcredit.global.AppConstants;
import com.altevia.starcredit.util.InputValidator;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.util.callback.ResultCallback;
import com.altevia.starcredit.util.callback.ToastErrorCallback;
import com.altevia.starcredit.view.TitleBuilder;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstWithdrawContant extends BaseActivity implements TextWatcher{
    @Bind(R.id.et_friend_num)
    EditText mEtFriendNum;
    @Bind(R.id.et_parents_num)
    EditText mEtParentsNum;
    @Bind(R.id.btn_sure)
    Button mBtnSure;
    @Bind(R.id.parents_tv)
    TextView mParentsTv;
    @Bind(R.id.friend_tv)
    TextView mFriendTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_withdraw_contant);
        ButterKnife.bind(this);

        initAll();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * onDestroy:(清理资源，销毁Activity).
     */
    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * initAll:完成所有初始化。
     */
    private void initAll() {

        initTitleAndHints();
        bindTextWatchers();
        initData();

    }

    /**
     * Only the STUDENT and WORKER kinds change the label and hint; any other kind keeps whatever
     * the layout defines.
     */
    private void initTitleAndHints() {
        new TitleBuilder(this, R.id.include_first_withdraw_cash).withBackIcon()
                .setMiddleTitleText(getString(R.string.first_withdraw_contant_title)).withHomeIcon();
        if (TextUtils.equals(userInfo.getUserEntity().getUserKind(), AppConstants.UserKind.STUDENT)) {
            mFriendTv.setText(R.string.classmate);
            mEtFriendNum.setHint(R.string.first_classmate_num);
        } else if (TextUtils.equals(userInfo.getUserEntity().getUserKind(), AppConstants.UserKind.WORKER)) {
            mFriendTv.setText(R.string.friend);
            mEtFriendNum.setHint(R.string.first_friend_num);
        }

    }

    private void bindTextWatchers() {
        mEtFriendNum.addTextChangedListener(this);
        mEtParentsNum.addTextChangedListener(this);
    }

    private void initData() {
    }


    /**
     * Checks run in order: both trimmed numbers must pass isValidPhone, then they must differ,
     * then neither may equal the user's own mobile number, and only then is saveContacts called.
     * For example, the same valid number typed in both fields stops at the second check with a
     * toast, and nothing is sent.
     */
    public void commont(View v) {
        if (InputValidator.isValidPhone(mEtFriendNum.getText().toString().trim())
                && InputValidator.isValidPhone(mEtParentsNum.getText().toString().trim())) {
            // The isEmpty guard means two empty friend and parent fields are never reported as
            // duplicates by this check.
            if (!TextUtils.isEmpty(mEtFriendNum.getText().toString().trim())
                    && TextUtils.equals(mEtFriendNum.getText().toString().trim(), mEtParentsNum.getText().toString().trim())) {
                ToastUtils.showToast(this, "两个号码不能一样");
            } else {
                if (TextUtils.equals(mEtFriendNum.getText().toString().trim(), userInfo.getUserEntity().getMobileNo())
                        || TextUtils.equals(mEtParentsNum.getText().toString().trim(), userInfo.getUserEntity().getMobileNo())) {
                    ToastUtils.showToast(this, "不能是自己手机号");
                } else {
                    saveContacts();
                }
            }
        } else {
            ToastUtils.showToast(this, "请正确输入手机号");
        }
    }

    private void saveContacts() {
        Map<String, Object> params = RequestManager.buildAccessTokenParams(true);
        JSONArray array = new JSONArray();
        JSONObject friendJson = new JSONObject();
        JSONObject parentsJson = new JSONObject();
        try {
            // Any kind other than STUDENT, including WORKER, is sent as a friend relation, while
            // the second entry is always sent as family.
            if (TextUtils.equals(userInfo.getUserEntity().getUserKind(), AppConstants.UserKind.STUDENT)) {
                friendJson.put("relation", "schoolmate");
            } else {
                friendJson.put("relation", "friend");
            }
            // Numbers are sent trimmed, as they were validated.
            friendJson.put("mobileNo", mEtFriendNum.getText().toString().trim());
            // The array keeps the friend entry first and the family entry second.
            array.put(friendJson);
            parentsJson.put("relation", "family");
            parentsJson.put("mobileNo", mEtParentsNum.getText().toString().trim());
            array.put(parentsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("accessToken", userInfo.getAccessToken());
        params.put("linkmans", array);


        requestManager.request(RequestManager.buildUrl("withdraw/saveCustomerRelation"), params, new ResultCallback() {

            @Override
            public void onSuccess(String result) {
                ContantResult contantResult = JsonUtils.fromJson(result, ContantResult.class);
                // Only a successful save triggers the transfer check; the server's display text is
                // shown as a toast either way.
                if (contantResult.isOperationResult()) {
                    requestManager.request(RequestManager.buildUrl("withdraw/isUserCanTransfer"), RequestManager.buildAccessTokenParams(true),
                            transferCallback);

                }
                ToastUtils.showToast(FirstWithdrawContant.this, contantResult.getDisplayInfo());
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showToast(FirstWithdrawContant.this, errorMsg);
            }
        });

    }

    /**
     * transferCallback:请求判定该用户是否可以进行转账结果的回调。
     */
    protected ResultCallback transferCallback = new ToastErrorCallback(FirstWithdrawContant.this) {
        // This callback is built once, when the activity is constructed, and reused for every
        // transfer check; onError is left to ToastErrorCallback. A positive result opens the
        // withdraw flow with the server's default period. Otherwise status "2" opens bank-card
        // entry, status "1" does nothing, and any other status shows the display text as a dialog
        // when the display level equals DIALOG ignoring case, or as a toast.
        @Override
        public void onSuccess(String result) {
            UserTransferResult transferResult = JsonUtils.fromJson(result, UserTransferResult.class);
            if (transferResult.isOperationResult()) {
                startWithdrawCash(transferResult.getDefaultPeriod());
            } else {
                if (!TextUtils.equals(transferResult.getOperationStatus(), "1")) {
                    if (TextUtils.equals(transferResult.getOperationStatus(), "2")) {
                        startAddBankCard();
                    } else {
                        if (AppConstants.DisplayLevel.DIALOG.equalsIgnoreCase(transferResult.getDisplayLevel())) {
                            ToastUtils.showDialog(FirstWithdrawContant.this, FirstWithdrawContant.this.getResources().getString(R.string.common_tips_title), transferResult.getDisplayInfo(), null, null,
                                    FirstWithdrawContant.this.getResources().getString(R.string.dialog_btn_ok), null);
                        } else {
                            ToastUtils.showToast(FirstWithdrawContant.this, transferResult.getDisplayInfo());
                        }
                    }
                }
            }
        }
    };

    /**
     * startAddBankCard:跳转到添加银行卡界面。
     */
    protected void startAddBankCard() {
        // finish removes this screen, so going back from bank-card entry does not return to the
        // contact form.
        startActivity(new Intent(FirstWithdrawContant.this, AddBankCardActivity.class));
        finish();
    }

    /**
     * startWithdrawCash:跳转到提现界面。
     *
     * @param presetPeriod 默认期数
     */
    protected void startWithdrawCash(int presetPeriod) {
        // The default period reaches both withdraw activities through static fields rather than
        // the intent, so it is set before either of them is started.
        WithdrawCashActivity.presetPeriod = presetPeriod;
        WorkerWithdrawCashActivity.presetPeriod = presetPeriod;

        Intent intent;
        // A user with no bank card is sent to add one even after a successful transfer check.
        // Otherwise WORKER users get WorkerWithdrawCashActivity and every other kind gets
        // WithdrawCashActivity.
        if (userInfo.getUserEntity().getBankCard() == null) {
            intent = new Intent(this, AddBankCardActivity.class);
        } else {
            if (AppConstants.UserKind.WORKER.equals(userInfo.getUserEntity().getUserKind())) {
                intent = new Intent(this, WorkerWithdrawCashActivity.class);
            } else {
                intent = new Intent(this, WithdrawCashActivity.class);
            }
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Only afterTextChanged reacts to input; the other two TextWatcher methods are required by the
     * interface and left empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateSubmitButton();
    }

    /**
     * updateSubmitButton:更新提交按钮状态。
     */
    private void updateSubmitButton() {
        // The button is enabled only when both trimmed fields hold text, so input made only of
        // spaces keeps it disabled; whether the numbers are valid is left to commont.
        if (TextUtils.isEmpty(mEtFriendNum.getText().toString().trim()) || TextUtils.isEmpty(mEtParentsNum.getText().toString().trim())) {
            mBtnSure.setEnabled(false);
        } else {
            mBtnSure.setEnabled(true);
        }
    }
}
