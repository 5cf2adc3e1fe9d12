/*
 * Runs the login screen. onCreate binds the views, restores the last saved login name and wires
 * text watchers that copy the trimmed field text into userName and password; the login button is
 * enabled only while both are non-empty. Pressing login validates those cached values in a fixed
 * order. It then posts the name, encoded password, device id and login kind to the user/login
 * endpoint. A positive result stores the user, remembers the name, turns on auto-login and opens
 * the main screen.
 */
package com.altevia.starcredit.main.login;

import android.content.Context;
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
import butterknife.OnClick;

import com.altevia.starcredit.R;
import com.altevia.starcredit.base.BaseActivity;
import com.altevia.starcredit.entities.UserInfo;
import com.altevia.starcredit.main.MainFragmentActivity;
import com.altevia.starcredit.util.InputValidator;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.util.PasswordEncoder;
import com.altevia.starcredit.util.PreferenceHelper;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.util.callback.ResultCallback;
import com.altevia.starcredit.keyboard.RandomKeyboard;
import com.altevia.starcredit.view.TitleBuilder;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {

    @Bind(R.id.login_edt_username)
    EditText loginEdtUsername;
    @Bind(R.id.login_edt_password)
    EditText loginEdtPassword;
    @Bind(R.id.login_btn_in)
    Button loginBtnIn;
    @Bind(R.id.login_txt_forgetPwd)
    TextView loginTxtForgetPwd;
    @Bind(R.id.text_notuse)
    TextView tv_notuse;

    private String userName;
    private String password;

    private Intent intent;

    //-------------------------------OVERRIDE---------------------------------//


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //-------------------------------INITIALIZE---------------------------------//

    private void initViews() {
        // Gives initial focus to tv_notuse so neither edit field holds it at start; initUserInput
        // may then move focus to the password field.
        tv_notuse.requestFocus();
        initTitleBar();
        initUserInput();
        initTextWatchers();
    }

    private void initTitleBar() {
        new TitleBuilder(this, R.id.iconfont_titlebar)
                .setBackgroundTransparent()
                .setLeftText("返回")
                .setLeftIconFont(R.string.icon_title_back)
                .setLeftIconListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
    }

    private void initUserInput() {
        new RandomKeyboard(this, loginEdtUsername);

        // The button is updated here, before the saved name is read. The watchers are attached
        // only afterwards, so the setText below does not run LoginTextWatcher. The button
        // therefore stays disabled until a field's text changes.
        updateLoginButton();
        // USER_LOGINNAME is written by saveLoginInfo after a successful login; on first use it
        // falls back to "", which leaves focus where initViews put it.
        userName = PreferenceHelper.getInstance(this).getString("USER_LOGINNAME", "");
        loginEdtUsername.setText(userName);
        if (!TextUtils.isEmpty(userName))
            loginEdtPassword.requestFocus();

        // A single Intent is reused for every forgot-password click; putExtra overwrites the same
        // key each time.
        intent = new Intent();
    }

    private void initTextWatchers() {
        loginEdtUsername.addTextChangedListener(new LoginTextWatcher(FIELD_USERNAME));
        loginEdtPassword.addTextChangedListener(new LoginTextWatcher(FIELD_PASSWORD));
    }

    /**
     * Checks run in order and stop at the first failure, showing only that toast. For example, an
     * empty userName shows login_phone_empty and never reaches the password checks.
     */
    private boolean validateInput() {
        boolean valid = false;
        if (TextUtils.isEmpty(userName))
            ToastUtils.showToast(this, getResources().getString(R.string.login_phone_empty));
        else if (!InputValidator.isValidPhone(userName))
            ToastUtils.showToast(this, getResources().getString(R.string.login_invalid_phone));
        else if (TextUtils.isEmpty(password))
            ToastUtils.showToast(this, getResources().getString(R.string.login_password_empty));
        else if (!InputValidator.isValidPassword(password))
            ToastUtils.showToast(this, getResources().getString(R.string.login_invalid_password));
        else
            valid = true;
        return valid;
    }

    //-------------------------------EVENTS---------------------------------//

    /**
     * Butterknife注入绑定的click方法
     */
    @OnClick({R.id.login_btn_in, R.id.login_txt_forgetPwd})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn_in:
                if (validateInput())
                    doLogin();
                break;
            case R.id.login_txt_forgetPwd:
                // The name is passed on only when it is non-empty and passes isValidPhone;
                // otherwise an empty string is sent.
                intent.putExtra("userName", isUsernameValid() ? userName : "");
                intent.setClass(this, ForgetPwdActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private boolean isUsernameValid() {
        return !TextUtils.isEmpty(userName) && InputValidator.isValidPhone(userName);
    }

    /**
     * 登录
     */
    private void doLogin() {
        Map<String, Object> map = new HashMap<>();
        map.put("loginName", userName);
        // The map carries the password only after PasswordEncoder.encode, never the text typed in
        // the field.
        map.put("loginPwd", PasswordEncoder.encode(password));
        map.put("deviceId", Logger.getDeviceId(this));
        map.put("loginKind", "normal");
        requestManager.request(RequestManager.buildUrl("user/login"), map, new ResultCallback() {
            @Override
            public void onSuccess(String s) {
                Logger.log(getClass(), s);
                UserInfo userInfo = JsonUtils.fromJson(s, UserInfo.class);
                // When parsing yields null nothing is shown. A false operation result shows the
                // server's display text instead of logging in.
                if (userInfo != null)
                    if (userInfo.isOperationResult())
                        saveLoginInfo(userInfo);
                    else
                        ToastUtils.showToast(LoginActivity.this, userInfo.getDisplayInfo());
            }

            @Override
            public void onError(String s) {
                ToastUtils.showToast(LoginActivity.this, s);
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        // Matches a GOTO extra equal to "LoginActivity", ignoring case.
        if (intent != null && intent.hasExtra("GOTO") && LoginActivity.class.getSimpleName().equalsIgnoreCase(intent.getStringExtra("GOTO"))) {
            Intent i = new Intent();
            i.setClass(this, StartMenuActivity.class);
            // NEW_TASK together with CLEAR_TASK discards the existing back stack, so
            // StartMenuActivity becomes the root instead of returning to whatever opened login.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 在用户登录成功后跳转
     */
    private void navigateToMain() {
        ToastUtils.showToast(this, "登录成功！", 500);
        MainFragmentActivity.start(this);
        // Finishing after starting the main screen keeps back from the main screen from returning
        // here.
        finish();
    }

    private void saveLoginInfo(UserInfo userInfo) {
        UserInfo.setUserInfo(userInfo);
        // USER_AUTOLOGIN is set only on a successful login; both values persist through
        // PreferenceHelper.
        PreferenceHelper.getInstance(this).putString("USER_LOGINNAME", userName);
        PreferenceHelper.getInstance(this).putBoolean("USER_AUTOLOGIN", true);
        navigateToMain();
    }

    private void updateLoginButton() {
        // Both values are trimmed by the watcher, so whitespace-only input counts as empty and
        // keeps the button disabled in the dimmed color.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            loginBtnIn.setEnabled(true);
            loginBtnIn.setTextColor(getResources().getColor(R.color.font_white));
        } else {
            loginBtnIn.setEnabled(false);
            loginBtnIn.setTextColor(getResources().getColor(R.color.white_30t));
        }
    }

    //-------------------------------OTHERS---------------------------------//

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        // FLAG_ACTIVITY_NO_USER_ACTION keeps the activity being left from receiving
        // onUserLeaveHint for this launch.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        context.startActivity(intent);
    }

    //login text watcher identifiers: username and password
    private final int FIELD_USERNAME = 0x83;
    private final int FIELD_PASSWORD = 0x84;

    /**
     * One instance per edit field; fieldKey selects which cached string it overwrites.
     */
    class LoginTextWatcher implements TextWatcher {

        private int fieldKey = 0;

        public LoginTextWatcher(int fieldKey) {
            this.fieldKey = fieldKey;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An unrecognised key changes neither string but still refreshes the button below.
            switch (fieldKey) {
                case FIELD_USERNAME:
                    userName = s.toString().trim();
                    break;
                case FIELD_PASSWORD:
                    password = s.toString().trim();
                    break;
                default:
                    break;
            }
            updateLoginButton();
        }
    }

}
