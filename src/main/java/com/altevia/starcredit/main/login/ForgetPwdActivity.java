/*
 * Runs the reset-password screen: the user enters a phone number, asks for a code sent to that
 * phone, types a new password twice and submits. Four TextWatchers copy trimmed field text into
 * phone, validCode, password and confirmPassword, and every change re-checks whether the OK button
 * is enabled. The get-code path first asks the server whether the number is registered, and only
 * then requests a code and starts a 60-second countdown. The OK path checks the form locally
 * before posting the encoded password. Focus on either password field slides the form up 100
 * pixels, and a touch on the form or the keyboard closing slides it back.
 */
package com.altevia.starcredit.main.login;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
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
import com.altevia.starcredit.keyboard.RandomKeyboard;
import com.altevia.starcredit.util.CountDownButton;
import com.altevia.starcredit.util.InputValidator;
import com.altevia.starcredit.util.InputMethodUtils;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.PasswordEncoder;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.util.callback.ResultCallback;
import com.altevia.starcredit.base.BaseActivity;
import com.altevia.starcredit.entities.CheckPhoneResultEntity;
import com.altevia.starcredit.entities.ResultInfo;
import com.altevia.starcredit.view.TitleBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 重置密码
 */
public class ForgetPwdActivity extends BaseActivity implements Animator.AnimatorListener {

    @Bind(R.id.forget_edt_phoneNum)
    EditText forgetEdtPhoneNum;
    @Bind(R.id.forget_btn_getCode)
    Button forgetBtnGetCode;
    @Bind(R.id.forget_edt_code)
    EditText forgetEdtCode;
    @Bind(R.id.forget_edt_pwd)
    EditText forgetEdtPwd;
    @Bind(R.id.forget_edt_pwdAgain)
    EditText forgetEdtPwdAgain;
    @Bind(R.id.forget_btn_ok)
    Button forgetBtnOk;
    @Bind(R.id.text_notuse)
    TextView tv_notuse;
    @Bind(R.id.ll_layout)
    LinearLayout ll_layout;
    @Bind(R.id.devider_1)
    View devider;
    @Bind(R.id.tv_pwd_disc)
    TextView tv_password_disc;


    /**
     * Cached, trimmed copies of the form fields, written by FieldWatcher. Each stays null until
     * its field is first edited, except phone, which initData seeds from the intent.
     */
    private String phone, password, confirmPassword, validCode;
    private CountDownButton countDownTimer;
    /**
     * Holds the keyboard state seen on the last layout pass, so the layout listener can spot the
     * change from shown to hidden.
     */
    private boolean keyboardShown = false;
    /**
     * Set and cleared by this activity's AnimatorListener callbacks. It stops focus changes and
     * touches from starting a second slide while one is running.
     */
    private boolean isAnimating = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_forgetpwd_activity);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // Focus is requested for tv_notuse before anything else, so no input field starts with
        // focus.
        tv_notuse.requestFocus();
        initTitleBar();
        // initData runs before addTextWatchers, so setting the intent's phone number does not pass
        // through FieldWatcher. phone is assigned directly instead and keeps the untrimmed extra.
        initData();
        addTextWatchers();

    }

    private void initTitleBar() {
        new TitleBuilder(this, R.id.iconfont_titlebar)
                .withBackIcon()
                .setBackgroundTransparent()
                .setLeftText("返回");
    }

    private void initData() {
        // The extra may be absent, which leaves phone null. TextUtils.isEmpty treats null as
        // empty, so updateOkButton and the validators handle that case as an empty number.
        phone = getIntent().getStringExtra("userName");
        forgetEdtPhoneNum.setText(phone);
        // At most phone is set at this point, so the OK button starts disabled.
        updateOkButton();

        // Drives forgetBtnGetCode over 60000 ms. It is created here but only started after the
        // server confirms that a code was sent.
        countDownTimer =
                new CountDownButton(60000L,
                        forgetBtnGetCode, this, null, R.drawable.selector_border_corner2_5_white);

        // Read once, before any animation, and captured by every listener below, so all slides
        // return to the value the layout had at creation.
        final float originalTranslationY = ll_layout.getTranslationY();
        // The layout slides down only on the pass where the soft keyboard goes from shown to
        // hidden. Other layout passes, such as countdown text updates, leave the layout and focus
        // alone.
        ll_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean wasShown = keyboardShown;
                keyboardShown = InputMethodUtils.isKeyboardShown(ll_layout);
                if (wasShown && !keyboardShown) {
                    animateLayoutTo(originalTranslationY);
                }
            }
        });

        ll_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the layout's own touch handling
                // still runs.
                animateLayoutTo(originalTranslationY);
                return false;
            }
        });

        forgetEdtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus while no slide is running raises the form, and losing focus does
                // nothing. When focus moves from one password field to the other, raiseLayout only
                // shows the description, because the form is already away from its start.
                if (hasFocus && !isAnimating) {
                    raiseLayout(originalTranslationY);
                }
            }
        });
        forgetEdtPwdAgain.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !isAnimating) {
                    raiseLayout(originalTranslationY);
                }
            }
        });

    }

    private void animateLayoutTo(float originalTranslationY) {
        // Focus goes to tv_notuse on every call, even when no slide follows. This takes focus off
        // the password fields, so focusing one of them again raises the form.
        tv_notuse.requestFocus();
        // Runs only when the form is away from its start and no slide is running. For example, at
        // 0 right after creation nothing moves; at -100 after raiseLayout, the form slides back to
        // 0.
        if (ll_layout.getTranslationY() != originalTranslationY && !isAnimating) {
            // Hidden before the slide back; raiseLayout shows it again.
            tv_password_disc.setVisibility(View.INVISIBLE);

            // Keyframes -100, -80, -50, then back to the original over 300 ms. This mirrors
            // raiseLayout, so it assumes the layout sits at -100.
            ObjectAnimator translationY = ObjectAnimator.ofFloat(ll_layout, "translationY",
                    -100f, -80f, -50f, originalTranslationY);
            translationY.setDuration(300);
            // Registering this activity as the listener is what sets and clears isAnimating around
            // the slide.
            translationY.addListener(this);
            translationY.start();
        }
    }

    private void raiseLayout(float originalTranslationY) {
        // The description becomes visible on every focus gain, even when the form is already
        // raised and no animation starts.
        tv_password_disc.setVisibility(View.VISIBLE);

        // Exact float equality holds only when the form sits at its start, so a raised or
        // mid-slide form is not raised again. For example, a start of 0 slides through -50 and -80
        // to -100 over 300 ms.
        if (ll_layout.getTranslationY() == originalTranslationY) {
            ObjectAnimator translationY = ObjectAnimator.ofFloat(ll_layout, "translationY",
                    originalTranslationY, -50f, -80f, -100f);
            translationY.setDuration(300);
            translationY.addListener(this);
            translationY.start();
        }
    }

    @OnClick({R.id.forget_btn_getCode, R.id.forget_btn_ok})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget_btn_getCode:
                // The number is checked locally first, and then the server is asked about it
                // before any code is sent.
                if (checkPhoneValid()) {
                    checkMobileNo();
                }
                break;

            case R.id.forget_btn_ok:
                // resetPassword runs its own form checks, even though the button is only enabled
                // once all four fields are non-empty.
                resetPassword();
                break;
        }
    }


    private void checkMobileNo() {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("mobileNo", phone);
        requestManager.request(RequestManager.buildUrl("user/checkMobileNo"), args, new ResultCallback() {
            @Override
            public void onSuccess(String response) {

                CheckPhoneResultEntity checkPhoneResultEntity = JsonUtils.fromJson(response, CheckPhoneResultEntity.class);
                // A null parse or a false operationResult shows nothing. Otherwise a registered
                // number gets a code, an unregistered number flagged as WeChat gets the activation
                // dialog, and any other number gets the unregistered message.
                if (checkPhoneResultEntity != null && checkPhoneResultEntity.isOperationResult()) {
                    if (checkPhoneResultEntity.isIsRegister()) {
                        sendValidCode();
                    } else {
                        if (checkPhoneResultEntity.isIsWeChat()) {
                            showWeChatDialog();
                        } else {
                            ToastUtils.show(ForgetPwdActivity.this, getResources().getString(R.string.login_unregistered));
                        }
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.show(ForgetPwdActivity.this, errorMsg);
            }
        });
    }

    private void showWeChatDialog() {
        ToastUtils.showDialog(ForgetPwdActivity.this, "",
                getResources().getString(R.string.login_wechat_text),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener hands phone to WeChatActivity and finishes this screen, so
                        // going back does not return here.
                        Intent it = new Intent();
                        it.putExtra("phone", phone);
                        it.setClass(ForgetPwdActivity.this, WeChatActivity.class);
                        startActivity(it);
                        finish();
                    }
                }, null, "去激活", "取消");
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        if (checkResetForm()) {
            Map<String, Object> args = new HashMap<>();
            args.put("mobileNo", phone);
            args.put("validCode", validCode);
            args.put("type", "findPassword");
            // Only the encoded password is sent; confirmPassword is used only for the local match
            // check.
            args.put("loginPwd", PasswordEncoder.encode(password));
            requestManager.request(RequestManager.buildUrl("user/resetPwd"), args, new ResultCallback() {
                @Override
                public void onSuccess(String response) {
                    ResultInfo resultInfo = JsonUtils.fromJson(response, ResultInfo.class);
                    if (resultInfo != null) {
                        // Only a successful result finishes the screen. An unsuccessful result
                        // leaves the screen open with the server's message.
                        if (resultInfo.isOperationResult()) {
                            ToastUtils.showToast(ForgetPwdActivity.this, resultInfo.getDisplayInfo(), 100);
                            finish();
                        } else {
                            ToastUtils.show(ForgetPwdActivity.this, resultInfo.getDisplayInfo());
                        }
                    } else {
                        // A response that does not parse falls back to a generic error string.
                        ToastUtils.show(ForgetPwdActivity.this, getResources().getString(R.string.back_error));
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    ToastUtils.show(ForgetPwdActivity.this, errorMsg);
                }
            });
        }
    }

    /**
     * 发送验证码到手机
     */
    private void sendValidCode() {
        // The purpose and the number go into the URL path, so the request carries no parameters.
        // For example, phone 12345678901 gives the built base followed by
        // /findPassword/12345678901.
        String url = RequestManager.buildUrl("common/random/send") + "/findPassword/" + phone;
        requestManager.requestNoParams(url, new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                ResultInfo resultInfo = JsonUtils.fromJson(response, ResultInfo.class);
                if (resultInfo != null) {
                    // The server's message is shown whether or not the send succeeded. Only
                    // success starts the countdown and switches the get-code button to its
                    // disabled look.
                    ToastUtils.show(ForgetPwdActivity.this, resultInfo.getDisplayInfo());
                    if (resultInfo.isOperationResult()) {
                        countDownTimer.start();
                        setGetCodeEnabled(false);
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.show(ForgetPwdActivity.this, errorMsg);
            }
        });
    }

    /**
     * 检验重置密码的字段
     */
    private boolean checkResetForm() {
        // Checks run in a fixed order and stop at the first failure, so at most one message
        // appears. For example, a valid phone, a code and password abc123 with an empty
        // confirmation shows only the confirm-empty message, because that check comes before the
        // format check.
        boolean valid = false;
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, getResources().getString(R.string.login_phone_empty));
        } else if (!InputValidator.isValidPhone(phone)) {
            ToastUtils.show(this, getResources().getString(R.string.login_invalid_phone));
        } else if (TextUtils.isEmpty(validCode)) {
            ToastUtils.show(this, getResources().getString(R.string.login_verifycode_empty));
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.show(this, getResources().getString(R.string.login_password_empty));
        } else if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.show(this, getResources().getString(R.string.login_confirmpassword_empty));
        } else if (!InputValidator.isValidPassword(password)
                || !InputValidator.isValidPassword(confirmPassword)) {
            ToastUtils.show(this, getResources().getString(R.string.login_invalid_password));
        } else if (!password.equals(confirmPassword)) {
            ToastUtils.show(this, getResources().getString(R.string.login_password_not_same));
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Same first two steps as checkResetForm, used before a code is requested.
     */
    private boolean checkPhoneValid() {
        boolean valid = false;
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, getResources().getString(R.string.login_phone_empty));
        } else if (!InputValidator.isValidPhone(phone)) {
            ToastUtils.show(this, getResources().getString(R.string.login_invalid_phone));
        } else {
            valid = true;
        }
        return valid;
    }


    private void addTextWatchers() {
        // The phone and code fields get a RandomKeyboard; the password fields get none here.
        new RandomKeyboard(this, forgetEdtPhoneNum);
        new RandomKeyboard(this, forgetEdtCode);

        // The numbers only choose which cached field a watcher writes in afterTextChanged: 111 is
        // confirmPassword, 112 validCode, 113 password and 114 phone.
        forgetEdtPwd.addTextChangedListener(new FieldWatcher(113));
        forgetEdtPwdAgain.addTextChangedListener(new FieldWatcher(111));
        forgetEdtCode.addTextChangedListener(new FieldWatcher(112));
        forgetEdtPhoneNum.addTextChangedListener(new FieldWatcher(114));

    }

    class FieldWatcher implements TextWatcher {

        private int fieldId;

        public FieldWatcher(int fieldId) {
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
            // Text is trimmed before caching, so a field holding only spaces counts as empty for
            // updateOkButton and for the form checks.
            switch (fieldId) {
                case 111:
                    confirmPassword = s.toString().trim();
                    break;
                case 112:
                    validCode = s.toString().trim();
                    break;
                case 113:
                    password = s.toString().trim();
                    break;
                case 114:
                    phone = s.toString().trim();
                    break;
            }
            // Every edit in any of the four fields re-checks the OK button.
            updateOkButton();

        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Set as soon as either slide starts. Until the slide ends, it blocks the focus listeners
        // and animateLayoutTo.
        isAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Cleared at the end, so the next focus change or touch can slide the form again.
        isAnimating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    private void updateOkButton() {
        // Fields never edited are still null, which isEmpty treats as empty. For example, phone,
        // code and password filled with confirmPassword still null keeps the button disabled with
        // the faded white_30t text color.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password) ||
                TextUtils.isEmpty(confirmPassword) ||
                TextUtils.isEmpty(validCode)) {
            forgetBtnOk.setEnabled(false);
            forgetBtnOk.setTextColor(getResources().getColor(R.color.white_30t));
        } else {
            forgetBtnOk.setEnabled(true);
            forgetBtnOk.setTextColor(getResources().getColor(R.color.font_white));
        }
    }


    private void setGetCodeEnabled(boolean enabled) {
        forgetBtnGetCode.setEnabled(enabled);
        // The background switches between the normal selector and a filled shape so the disabled
        // state is visible. The selector is the same one passed to CountDownButton.
        forgetBtnGetCode.setBackgroundResource(enabled ? R.drawable.selector_border_corner2_5_white : R.drawable.shape_corner2_5_white_t100);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled and the reference dropped along with the screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
