/*
 * Login page of the credit-report stage: it collects account, password and picture code and hands
 * them to the parent through listener.onViewEvent as a params map built on access-token params.
 * Each of the three fields feeds the shared TextWatcher, so the submit button is rechecked after
 * every edit and enabled only while all three are filled. A second link opens a guide page in a
 * web view.
 */
package com.altevia.starcredit.main.applydegree;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.altevia.starcredit.R;
import com.altevia.starcredit.main.common.ShowWithWebViewActivity;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.ToastUtils;

import java.util.Map;

public class CreditAuthLoginFragment extends CreditAuthBaseFragment {
    @Bind(R.id.et_credit_name)
    EditText etCreditName;
    @Bind(R.id.et_credit_pwd)
    EditText etCreditPwd;

    @Bind(R.id.btn_credit_sure)
    Button btnCreditSure;

    @Override
    protected int getLayoutId() {
        return R.layout.degree_credit_auth_login_fragment;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        etCreditName.addTextChangedListener(this);
        etCreditPwd.addTextChangedListener(this);
        // Login is sent as businessKind with every picture-code request made by this page.
        businessKind = "Login";
    }

    @Override
    protected void updateSubmitState() {
        // Enabling also sets the button text to common_sure; disabling leaves the text as it was.
        if (anyEmpty(etCreditName, etCreditPwd, etPicCode)) {
            btnCreditSure.setEnabled(false);
        } else {
            btnCreditSure.setEnabled(true);
            btnCreditSure.setText(R.string.common_sure);
        }
    }

    /**
     * Checks in a fixed order and shows only the first problem found: account, password, token,
     * then picture code. An empty token means no picture-code request has succeeded yet.
     */
    protected boolean validateInput() {
        String tips = null;
        if (TextUtils.isEmpty(etCreditName.getText())) {
            tips = "请输入征信账号";
        } else if (TextUtils.isEmpty(etCreditPwd.getText().toString())) {
            tips = "请输入征信账号密码";
        } else if (TextUtils.isEmpty(creditToken)) {
            tips = "请重新获取验证码";
        } else if (TextUtils.isEmpty(etPicCode.getText().toString())) {
            tips = "请输入验证码";
        }

        if (TextUtils.isEmpty(tips)) {
            return true;
        } else {
            ToastUtils.showToast(context, tips);
            return false;
        }

    }

    @Override
    @OnClick({R.id.btn_credit_sure,R.id.tv_no_credit_service})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_no_credit_service:
                Intent it = new Intent(context, ShowWithWebViewActivity.class);
                it.putExtra("string_url", "http://www.lender.example/client/#/guide");
                it.putExtra("string_title", getString(R.string.credit_auth_guide));
                startActivity(it);
                break;
            case R.id.btn_credit_sure:
                // With no listener nothing is sent, and validation is skipped because of the
                // short-circuit.
                if (listener != null && validateInput()) {
                    Map<String, Object> params = RequestManager.buildAccessTokenParams(true);
                    params.put("creditAccount", etCreditName.getText().toString());
                    params.put("creditPwd", etCreditPwd.getText().toString());
                    params.put("verifyCode", etPicCode.getText().toString());
                    // The token is sent with the form so the parent can keep it for the login
                    // reply.
                    params.put("creditToken",creditToken);
                    listener.onViewEvent(v, params);
                }
                break;
            default:
                super.onClick(v);
        }

    }

}
