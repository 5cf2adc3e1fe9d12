/*
 * Collects an identity verification code and a picture code and passes them, with the credit
 * token, to the listener for submission, or asks the listener to restart authentication. The
 * picture code field, creditToken, businessKind and listener are inherited from
 * CreditAuthBaseFragment. This class fills in that base class's getLayoutId, initViews and
 * updateSubmitState hooks.
 */
package com.altevia.starcredit.main.applydegree;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.altevia.starcredit.R;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.ToastUtils;

import java.util.Map;

public class CreditAuthVerifyFragment extends CreditAuthBaseFragment {
    @Bind(R.id.et_verify_code)
    EditText etVerifyCode;
    @Bind(R.id.btn_verify_sure)
    Button btnVerifySure;

    @Override
    protected int getLayoutId() {
        return R.layout.degree_credit_auth_verify_fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // This fragment registers itself as a TextWatcher on the verify code field.
        etVerifyCode.addTextChangedListener(this);
        businessKind = "QueryCode";
    }

    @Override
    protected void updateSubmitState() {
        // The button is enabled only when anyEmpty reports neither the verify code nor the picture
        // code as empty.
        if (anyEmpty(etVerifyCode, etPicCode)) {
            btnVerifySure.setEnabled(false);
        } else {
            btnVerifySure.setEnabled(true);
            btnVerifySure.setText(R.string.common_sure);
        }
    }

    protected boolean validateInputs() {
        String msg = null;
         // Checks run in a fixed order, verify code, then credit token, then picture code, and
         // only the first failure's message is shown.
         if (TextUtils.isEmpty(etVerifyCode.getText().toString())) {
            msg = "请输入身份验证码";
        } else if (TextUtils.isEmpty(creditToken)) {
            msg = "请重新获取验证码";
        } else if (TextUtils.isEmpty(etPicCode.getText().toString())) {
            msg = "请输入验证码";
        }
        if (TextUtils.isEmpty(msg)) {
            return true;
        } else {
            ToastUtils.showToast(activity,msg);
            return false;
        }
    }

    @Override
    @OnClick({R.id.btn_verify_sure, R.id.reset_credit_auth})
    public void onClick(View view) {
        switch (view.getId()) {
            // 提交
            case R.id.btn_verify_sure:
                // Without a listener the click does nothing, not even validation.
                if(listener != null) {
                    if (validateInputs()) {
                        Map<String, Object> params = RequestManager.buildAccessTokenParams(true);
                        params.put("identityCode", etVerifyCode.getText().toString());
                        params.put("verifyCode", etPicCode.getText().toString());
                        params.put("creditToken", creditToken);
                        listener.onViewEvent(view, params);
                    }
                }
                break;
            case R.id.reset_credit_auth:
                if (listener != null) {
                    // The reset request carries no parameters.
                    listener.onViewEvent(view, null);
                }
                break;
            default:
                // Any other id goes to the base class handler.
                super.onClick(view);
                break;
        }

    }


}
