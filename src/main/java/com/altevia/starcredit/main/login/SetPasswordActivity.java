/*
 * Lets a user choose a login password, using the name, ID number, mobile number and verification
 * code taken from the launching intent's extras. Two text watchers copy the trimmed box contents
 * into password and passwordAgain, and they keep the confirm button enabled only while both are
 * non-empty. Confirming runs validateInput, then a registration request. A successful result leads
 * to a login request with the same mobile number and encoded password. A successful login stores
 * the user, saves login preferences and opens the main screen. Layout and touch listeners on the
 * root move focus to tv_notuse and hide the password hint.
 */
package com.altevia.starcredit.main.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.starcredit.R;
import com.altevia.starcredit.util.PasswordEncoder;
import com.altevia.starcredit.util.InputValidator;
import com.altevia.starcredit.util.InputMethodUtils;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.util.PreferenceHelper;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.util.callback.ResultCallback;
import com.altevia.starcredit.base.BaseActivity;
import com.altevia.starcredit.entities.ResultInfo;
import com.altevia.starcredit.entities.UserInfo;
import com.altevia.starcredit.global.App;
import com.altevia.starcredit.main.MainFragmentActivity;
import com.altevia.starcredit.view.TitleBuilder;

import java.util.HashMap;
import java.util.Map;

public class SetPasswordActivity extends BaseActivity {

    @Bind(R.id.pwd_edt_password)
    EditText pwdEdtPassword;
    @Bind(R.id.pwd_edt_passwordAgain)
    EditText pwdEdtPasswordAgain;
    @Bind(R.id.set_btn_ok)
    Button setBtnOk;
    @Bind(R.id.text_notuse)
    TextView tv_notuse;
    @Bind(R.id.ll_layout)
    LinearLayout ll_layout;
    @Bind(R.id.tv_pwd_disc)
    TextView tv_password_disc;
    @Bind(R.id.v_devid)
    View devider;

    /**
     * These four are copied from intent extras in initListeners. A missing extra stays null and is
     * put into the registration map as null.
     */
    private String username;
    private String cardIdNo;
    private String validCode;
    private String mobileNo;
    /**
     * Trimmed text of the two boxes, kept current by FieldTextWatcher. Both are null until the
     * user first edits the matching box.
     */
    private String password;
    private String passwordAgain;
    /**
     * Whether the soft keyboard was shown at the last layout pass; it starts false.
     */
    private boolean keyboardVisible = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_setpassword_activity);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        // Focus goes to tv_notuse so that neither password box holds focus when the screen opens.
        tv_notuse.requestFocus();
        initTitleBar();
        initListeners();
        addTextWatchers();
    }

    private void initTitleBar() {
        new TitleBuilder(this, R.id.iconfont_titlebar)
                .withBackIcon()
                .setBackgroundTransparent()
                .setLeftText("返回");
    }

    private void initListeners() {
        Intent intent = getIntent();
        username = intent.getStringExtra("username");
        cardIdNo = intent.getStringExtra("cardIdNo");
        validCode = intent.getStringExtra("validCode");
        mobileNo = intent.getStringExtra("mobileNo");

        // Called once before any typing, while both passwords are still null. The button therefore
        // starts disabled, with its dimmed text color.
        updateSubmitButton();

        //布局变化时判断软键盘状态，收起时清除焦点并隐藏提示
        ll_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Only the pass where the soft keyboard goes from shown to hidden counts. Then
                // focus leaves the password boxes and the hint hides.
                boolean wasVisible = keyboardVisible;
                keyboardVisible = InputMethodUtils.isKeyboardShown(ll_layout);

                if (wasVisible && !keyboardVisible) {
                    //隐藏
                    tv_notuse.requestFocus();
                    tv_password_disc.setVisibility(View.INVISIBLE);
                }

            }
        });

        ll_layout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tv_notuse.requestFocus();
                tv_password_disc.setVisibility(View.INVISIBLE);
                // Returning false leaves the touch unconsumed, so the layout's children and the
                // default handling still receive it.
                return false;
            }
        });

        pwdEdtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //显示密码提示
                tv_password_disc.setVisibility(View.VISIBLE);
            }
        });

        pwdEdtPasswordAgain.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //显示密码提示
                    tv_password_disc.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void addTextWatchers() {
        // 141 and 142 are only tags that afterTextChanged switches on to pick which field to
        // update. They must match the case labels there.
        pwdEdtPassword.addTextChangedListener(new FieldTextWatcher(141));
        pwdEdtPasswordAgain.addTextChangedListener(new FieldTextWatcher(142));
    }

    @OnClick({R.id.set_btn_ok})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_btn_ok:
                // register runs only when validateInput accepts both entries. Otherwise
                // validateInput has already shown the reason as a toast.
                if (validateInput()) {
                    register();
                }
                break;
        }
    }

    /**
     * Sends the intent data, the encoded password and fixed type, operationKind and channel values
     * to the registration endpoint. The server's display message is toasted whatever the outcome.
     * Only a result whose operation flag is true goes on to login. If fromJson returns null,
     * nothing is shown and nothing follows.
     */
    private void register() {
        Map<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("cardIdNo", cardIdNo);
        params.put("mobileNo", mobileNo);
        params.put("validCode", validCode);
        params.put("type", "wechatRegister");
        params.put("loginPwd", PasswordEncoder.encode(password));
        params.put("operationKind", "2");
        params.put("channel", App.channelName);

        requestManager.request(RequestManager.buildUrl("user/weiXinRegister"), params, new ResultCallback() {
            @Override
            public void onSuccess(String response) {

                ResultInfo result = JsonUtils.fromJson(response, ResultInfo.class);
                if (result != null) {
                    ToastUtils.showToast(SetPasswordActivity.this, result.getDisplayInfo(), 200);
                    if (result.isOperationResult()) {
                        login();
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {
                ToastUtils.showToast(SetPasswordActivity.this, errorMessage);
            }
        });
    }

    /**
     * Logs in with the mobile number as the login name, the same encoded password just registered,
     * and the device id. A failed operation shows the server's message and stays on this screen. A
     * null parse result does nothing.
     */
    private void login() {
        Map<String, Object> params = new HashMap<>();
        params.put("loginName", mobileNo);
        params.put("loginPwd", PasswordEncoder.encode(password));
        params.put("deviceId", Logger.getDeviceId(this));

        params.put("loginKind", "normal");
        requestManager.request(RequestManager.buildUrl("user/login"), params, new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.log(getClass(), response);
                UserInfo info = JsonUtils.fromJson(response, UserInfo.class);

                if (info != null) {
                    if (info.isOperationResult()) {
                        handleLoginSuccess(info);
                    } else {
                        ToastUtils.showToast(SetPasswordActivity.this, info.getDisplayInfo());
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {
                ToastUtils.showToast(SetPasswordActivity.this, errorMessage);
            }
        });
    }

    /**
     * Stores the logged-in user through UserInfo.setUserInfo. It then saves the mobile number and
     * a true USER_AUTOLOGIN flag in preferences, before goToMain leaves this screen.
     */
    private void handleLoginSuccess(UserInfo info) {
        UserInfo.setUserInfo(info);
        PreferenceHelper.getInstance(this).putString("USER_LOGINNAME", mobileNo);
        PreferenceHelper.getInstance(this).putBoolean("USER_AUTOLOGIN", true);
        goToMain();
    }

    private void goToMain() {
        MainFragmentActivity.start(SetPasswordActivity.this);
        // finish removes this screen, so it is not kept beneath the main screen.
        finish();
    }

    /**
     * One instance is attached to each password box. Each edit rewrites the matching field and
     * rechecks the button, so after any edit the fields hold the boxes' trimmed text.
     */
    class FieldTextWatcher implements TextWatcher {
        private int fieldId;

        public FieldTextWatcher(int fieldId) {
            this.fieldId = fieldId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (fieldId) {
                case 141:
                    // Trimming makes a box that holds only spaces, such as "   ", become "". It
                    // counts as empty, and the button stays disabled.
                    password = s.toString().trim();
                    break;
                case 142:
                    passwordAgain = s.toString().trim();
                    break;
            }
            updateSubmitButton();
        }
    }

    /**
     * The checks run in a fixed order and only the first failure is toasted: emptiness, then the
     * password format rule for each box, then equality. For example, with password empty and
     * passwordAgain set, only the empty-password message appears and the method returns false.
     */
    private boolean validateInput() {
        boolean result = false;
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordAgain)) {
            ToastUtils.showToast(this, getResources().getString(R.string.login_password_empty));
        } else if (!InputValidator.isValidPassword(password) || !InputValidator.isValidPassword(passwordAgain)) {
            ToastUtils.showToast(this, getResources().getString(R.string.login_invalid_password));
        } else if (!password.equals(passwordAgain)) {
            ToastUtils.showToast(this, getResources().getString(R.string.login_password_not_same));
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Enabled state and text color switch together. With both trimmed passwords non-empty, the
     * button is usable and its text is white; otherwise it is disabled with a dimmed color.
     */
    private void updateSubmitButton() {
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(passwordAgain)) {
            setBtnOk.setEnabled(true);
            setBtnOk.setTextColor(getResources().getColor(R.color.font_white));
        } else {
            setBtnOk.setEnabled(false);
            setBtnOk.setTextColor(getResources().getColor(R.color.white_30t));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
