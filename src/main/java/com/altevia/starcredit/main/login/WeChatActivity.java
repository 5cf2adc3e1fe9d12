/*
 * Collects a name, ID number, phone number and SMS code, then registers the user and moves on to
 * SetPasswordActivity. An InputWatcher on each field copies the trimmed text into a matching
 * string field and re-checks whether the bind button may be enabled. Tapping get-code validates
 * the phone locally, asks the server whether it is already registered, and only requests an SMS
 * code when the reply's isWeChat flag is set. Tapping bind validates all four values, then posts
 * them. Views must be bound in onCreate before initViews, because every init step dereferences
 * them.
 */
package com.altevia.starcredit.main.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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
import com.altevia.starcredit.keyboard.RandomKeyboard;
import com.altevia.starcredit.util.CountDownButton;
import com.altevia.starcredit.util.InputMethodUtils;
import com.altevia.starcredit.util.InputValidator;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.util.callback.ResultCallback;
import com.altevia.starcredit.base.BaseActivity;
import com.altevia.starcredit.entities.CheckPhoneResultEntity;
import com.altevia.starcredit.entities.ResultInfo;
import com.altevia.starcredit.global.App;
import com.altevia.starcredit.view.TitleBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信账号绑定
 */
public class WeChatActivity extends BaseActivity {
    // InputType
    private final int USERNAME = 120;
    /**
     * These constants tell each InputWatcher which string field to update, so their values must
     * stay distinct for the switch in afterTextChanged.
     */
    private final int IDNO = 121;
    private final int PHONENUM = 122;
    private final int VALIDCODE = 123;

    @Bind(R.id.wechat_edt_username)
    EditText wechatEdtUsername;
    @Bind(R.id.wechat_edt_idNo)
    EditText wechatEdtIdNo;
    @Bind(R.id.wechat_edt_phoneNum)
    EditText wechatEdtPhoneNum;
    @Bind(R.id.wechat_btn_getCode)
    Button wechatBtnGetCode;
    @Bind(R.id.wechat_edt_code)
    EditText wechatEdtCode;
    @Bind(R.id.wechat_btn_bind)
    Button wechatBtnBind;
    @Bind(R.id.text_notuse)
    TextView tv_notuse;

    /**
     * Created in initData with a 60000 ms (60 s) duration, started after a code is sent, and
     * cancelled in onDestroy.
     */
    private CountDownButton countDownTimer;

    /**
     * These trimmed copies are updated only by InputWatcher, except phoneNum, which is also seeded
     * in initData. They stay null until first edited, and TextUtils.isEmpty counts null as empty.
     */
    private String username;
    private String cardIdNo;
    private String phoneNum;
    private String validCode;

    /**
     * 跳转该Activity
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WeChatActivity.class);
        // FLAG_ACTIVITY_NO_USER_ACTION keeps onUserLeaveHint from being called on the activity
        // being left.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_wechat_activity);
        // Must run before initViews, because all later setup reads the bound view fields.
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        // Gives the initial focus to tv_notuse rather than one of the input fields.
        tv_notuse.requestFocus();
        initTitleBar();
        initData();
        initListeners();
    }

    private void initTitleBar() {
        new TitleBuilder(this, R.id.iconfont_titlebar)
                .withBackIcon()
                .setBackgroundTransparent()
                .setLeftText("返回");
    }

    private void initData() {
        // 手机号
        wechatEdtPhoneNum.setText(getIntent().getStringExtra("phone"));
        // The watchers are attached later in initListeners, so the setText above fires none of
        // them and phoneNum has to be read back by hand. A missing "phone" extra leaves the field
        // empty.
        phoneNum = wechatEdtPhoneNum.getText().toString().trim();
        // Right after creation only phoneNum can be set, so this call leaves the bind button
        // disabled.
        updateBindButton();
        // timer
        countDownTimer = new CountDownButton(60000L, wechatBtnGetCode, this, null, R.drawable.selector_border_corner2_5_white);
    }

    private void initListeners() {
        // Each RandomKeyboard is tied to its field in the constructor and is not kept in a field.
        new RandomKeyboard(this, wechatEdtCode);
        new RandomKeyboard(this, wechatEdtPhoneNum);
        wechatEdtUsername.setFilters(new InputFilter[]{
            new InputMethodUtils.ChineseNameFilter(true)
        });
        // InputWatcher
        wechatEdtUsername.addTextChangedListener(new InputWatcher(USERNAME));
        // Each watcher gets its own tag, so one class can serve all four fields.
        wechatEdtIdNo.addTextChangedListener(new InputWatcher(IDNO));
        wechatEdtPhoneNum.addTextChangedListener(new InputWatcher(PHONENUM));
        wechatEdtCode.addTextChangedListener(new InputWatcher(VALIDCODE));
    }

    /**
     * Button点击事件
     * @param view
     */
    @OnClick({R.id.wechat_btn_bind, R.id.wechat_btn_getCode})
    void onClick(View view) {
        switch (view.getId()) {
            // validateForm shows a toast for the first failing check, and the request is sent only
            // when every check passes.
            case R.id.wechat_btn_bind:
                // 绑定
                if (validateForm()) {
                    submitWeChatRegister();
                }
                break;
            case R.id.wechat_btn_getCode:
                // 获取验证码
                if (isPhoneValid()) {
                    // The code request depends on two checks: the phone must first pass the local
                    // format check, then the server lookup in checkPhoneRegistered.
                    checkPhoneRegistered();
                }
                break;
        }
    }

    /**
     * 检查手机号是否注册
     */
    private void checkPhoneRegistered() {
        Map<String, Object> params = new HashMap<>();
        params.put("mobileNo", phoneNum);
        requestManager.request(RequestManager.buildUrl("user/checkMobileNo"), params, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                CheckPhoneResultEntity resultEntity = JsonUtils.fromJson(result, CheckPhoneResultEntity.class);
                // A reply that cannot be parsed, or whose operationResult is false, does nothing
                // and shows no message.
                if (resultEntity != null && resultEntity.isOperationResult()) {
                    // There are three outcomes. An already registered phone shows a toast, a phone
                    // flagged isWeChat gets a code sent, and any other phone shows the
                    // unregistered toast.
                    if (resultEntity.isIsRegister()){
                        ToastUtils.show(WeChatActivity.this, getResources().getString(R.string.login_registered_app));
                    }else if (resultEntity.isIsWeChat()){
                        sendVerifyCode();
                    }else {
                        ToastUtils.show(WeChatActivity.this, getResources().getString(R.string.login_unregistered));
                    }
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.show(WeChatActivity.this, error);
            }
        });
    }

    /**
     * 提交数据
     */
    private void submitWeChatRegister() {
        Map<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("cardIdNo", cardIdNo);
        params.put("mobileNo", phoneNum);
        params.put("validCode", validCode);
        params.put("type", "wechatRegister");
        params.put("loginPwd", "");
        params.put("operationKind", "1");
        params.put("channel", App.channelName);
        // On a parsed reply the server's display text is always shown as a toast, whether or not
        // the operation succeeded.
        requestManager.request(RequestManager.buildUrl("user/weiXinRegister"), params, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                ResultInfo resultEntity = JsonUtils.fromJson(result, ResultInfo.class);
                if (resultEntity != null) {
                    ToastUtils.show(WeChatActivity.this, resultEntity.getDisplayInfo());
                    // The next screen receives the same four values that were submitted. This
                    // activity is not finished, so pressing back returns here.
                    if (resultEntity.isOperationResult()) {
                        Intent it = new Intent();
                        it.setClass(WeChatActivity.this, SetPasswordActivity.class);
                        it.putExtra("username", username);
                        it.putExtra("cardIdNo", cardIdNo);
                        it.putExtra("validCode", validCode);
                        it.putExtra("mobileNo", phoneNum);
                        startActivity(it);
                    }
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.show(WeChatActivity.this, error);
            }
        });
    }

    /**
     * 表单验证
     *
     * @return
     */
    private boolean validateForm() {
        // 姓名
        if (TextUtils.isEmpty(username)) {
            ToastUtils.show(this, "请输入姓名");
            return false;
        }
        // 身份证号
        if (TextUtils.isEmpty(cardIdNo) || !InputValidator.isValidIdCard(cardIdNo)) {
            ToastUtils.show(this, "身份证号码不正确");
            return false;
        }
        // 手机号
        if (TextUtils.isEmpty(phoneNum) || !InputValidator.isValidPhone(phoneNum)) {
            ToastUtils.show(this, getResources().getString(R.string.login_invalid_phone));
            return false;
        }
        // 验证码
        if (TextUtils.isEmpty(validCode)) {
            ToastUtils.show(this, "请输入验证码");
            return false;
        }
        return true;
    }

    /**
     * 获取短信验证码
     */
    private void sendVerifyCode() {
        // The phone number and type are path segments, not parameters. For phone 12345 the URL is
        // buildUrl("common/random/send") followed by "/wechatRegister/12345".
        String url = RequestManager.buildUrl("common/random/send") + "/wechatRegister/" + phoneNum;
        requestManager.requestNoParams(url, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                ResultInfo resultEntity = JsonUtils.fromJson(result, ResultInfo.class);
                if (resultEntity != null) {
                    ToastUtils.show(WeChatActivity.this, resultEntity.getDisplayInfo());
                    // The countdown starts, and the button is disabled, only when the server
                    // reports success, so after a failure the user can tap again straight away.
                    if (resultEntity.isOperationResult()) {
                        countDownTimer.start();
                        setGetCodeEnabled(false);
                    }
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.show(WeChatActivity.this, error);
            }
        });
    }

    /**
     * 手机号验证
     *
     * @return
     */
    private boolean isPhoneValid() {
        // Empty and malformed numbers get different messages. The bind path's validateForm merges
        // both cases into the invalid-phone message.
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.show(this, getResources().getString(R.string.login_phone_empty));
            return false;
        }
        if (!InputValidator.isValidPhone(phoneNum)) {
            ToastUtils.show(this, getResources().getString(R.string.login_invalid_phone));
            return false;
        }
        return true;
    }

    /**
     * 判断绑定按钮是否可用
     */
    private void updateBindButton() {
        // This checks only that all four values are non-empty. Format checks happen later, in
        // validateForm, when bind is tapped. The text colour changes along with the enabled state.
        if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(cardIdNo) && !TextUtils.isEmpty(username)
                && !TextUtils.isEmpty(validCode)) {
            wechatBtnBind.setEnabled(true);
            wechatBtnBind.setTextColor(getResources().getColor(R.color.font_white));
        } else {
            wechatBtnBind.setEnabled(false);
            wechatBtnBind.setTextColor(getResources().getColor(R.color.white_30t));
        }
    }

    /**
     * set GetCode Button Enabled
     * @param enabled
     */
    private void setGetCodeEnabled(boolean enabled) {
        wechatBtnGetCode.setEnabled(enabled);
        // The background swap shows the disabled state while the countdown runs.
        wechatBtnGetCode.setBackgroundResource(enabled ? R.drawable.selector_border_corner2_5_white :
                R.drawable.shape_corner2_5_white_t100);
    }

    /**
     * EditTextInputWatcher
     */
    class InputWatcher implements TextWatcher {
        private int inputType;

        public InputWatcher(int type) {
            inputType = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A type matching none of the cases updates no field but still falls through to
            // updateBindButton.
            switch (inputType) {
                case USERNAME:
                    username = s.toString().trim();
                    break;
                case IDNO:
                    cardIdNo = s.toString().trim();
                    break;
                case PHONENUM:
                    phoneNum = s.toString().trim();
                    break;
                case VALIDCODE:
                    validCode = s.toString().trim();
                    break;
            }
            // Every edit to any of the four fields re-evaluates the bind button, so it reflects
            // the latest values.
            updateBindButton();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled before the activity is destroyed, and the reference is
        // cleared.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
