/*
 * Runs the phone-number step of a credit application. It reads the mobile step from the shared
 * ApplyProgressInfo singleton and maps its status code to either the input fragment or a status
 * fragment inside phone_auth_content_fragment. While that status is "2" it polls the apply-step
 * endpoint every 30 seconds. Form submissions arrive through onViewEvent and go to the
 * AuthMobileNo endpoint, and each response either opens a verification dialog (SMS code, image
 * code, both, or query code) or stores the finished step. The dialog callbacks build follow-up
 * requests from params and from the last AuthMobileResult, so they rely on an earlier response,
 * and onPause drops every pending poll or delayed request.
 */
package com.altevia.starcredit.main.applycredit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.altevia.starcredit.R;
import com.altevia.starcredit.util.CountDownButton;
import com.altevia.starcredit.util.callback.ResultCallback;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.InputMethodUtils;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.DialogFactory;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.entities.ApplyProgressInfo;
import com.altevia.starcredit.entities.ApplyStepEntityExtendtion;
import com.altevia.starcredit.entities.AuthMobileResult;
import com.altevia.starcredit.entities.IdentityInfo;
import com.altevia.starcredit.global.ApplySubmitListener;
import com.altevia.starcredit.global.AuthStepHost;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the verification-dialog listener, submit listener and step host at once, so
 * DialogFactory and the child fragments all call back into this one instance and share its dialog,
 * countdown and params state.
 */
public class PhoneAuthFragment extends AuthFragment implements DialogFactory.VerifyInputListener, ApplySubmitListener, AuthStepHost {
    /**
     * Child fragments cached by class name, so switching between the input view and the status
     * view reuses the same instance instead of creating a new one each time.
     */
    Map<String, Fragment> fragments = new HashMap<>(5);
    /**
     * Relative path of the apply-step query, turned into a full URL by RequestManager.buildUrl in
     * fetchApplyProgress.
     */
    protected String applyStepUrl = "appCustomer/InitApplyStep";
    /**
     * Current display state: null means the normal input fragment is shown, any other value
     * selects the status fragment. It is written to and read back from the instance-state bundle
     * under the key "status".
     */
    protected PhoneAuthStatusFragment.AuthType status = PhoneAuthStatusFragment.AuthType.Lock;
    /**
     * Copy of the form values from the last btn_next event. onSubmit and onResend start their
     * request maps from it, and both success callbacks read "mobileNo" from it.
     */
    protected Map<String, Object> params = new HashMap<>();

    public PhoneAuthFragment() {
        super();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation; on reuse it goes through
        // detachFromParent before being handed to the new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.phone_auth_fragment, container, false);
        } else {
            detachFromParent(rootView);
        }
        // Binding runs on both paths so the bound fields always refer to the current rootView.
        ButterKnife.bind(this, rootView);

        setupViews();
        return rootView;
    }


    @Override
    protected void setupViews() {
        // Listeners are set up before loadData, which may immediately choose and show a child
        // fragment.
        initViews();
        initListeners();
        loadData();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {
        // Only refreshes when the inherited needRefresh flag is set; otherwise the previously
        // shown child fragment stays in place.
        if (needRefresh)
            refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts polling that onPause cancelled, provided the stored step is still waiting.
        resumePolling();
    }

    /**
     * Delay between polls while the step is waiting: 30000 ms, or 30 s.
     */
    protected final int pollIntervalMillis = 30000;
    /**
     * Delay of the first poll after resuming; it has the same value, 30 s.
     */
    protected final int pollTimeoutMillis = 30000;
    /**
     * Message code that marks a poll request; handleMessage and every removeMessages call match on
     * it.
     */
    protected final int pollMessageWhat = 1025;
    // Re-queries the apply progress while the phone authentication is pending
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == pollMessageWhat) {
                // Removes any other queued poll so one firing leads to one fetch; the next poll is
                // queued again by handleApplyProgress or by the error callback.
                handler.removeMessages(pollMessageWhat);
                fetchApplyProgress();
            } else {
                super.handleMessage(msg);
            }
        }
    };

    /**
     * Reloads the singleton and schedules one poll only when the stored mobile status is "2". With
     * no mobile step or any other status, nothing is queued.
     */
    protected void resumePolling() {
        applyProgressInfo = ApplyProgressInfo.getInstance();
        ApplyStepEntityExtendtion phoneInfo = applyProgressInfo.getAuthMobile();
        if (phoneInfo == null)
            return;
        if ("2".equalsIgnoreCase(phoneInfo.getStatus()))
            handler.sendEmptyMessageDelayed(pollMessageWhat, pollTimeoutMillis);
    }

    @Override
    public void onPause() {
        // Removes every pending message and runnable, including the 200 ms request posted by
        // onSubmit, so a submit followed by a pause within that window sends nothing.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    /**
     * Maps the step status to a display state: "2" becomes Waiting, "3" Pass and "4" UnPass; "1"
     * becomes null, which shows the input fragment; null info and any other string, such as the
     * "Lock" that refresh sets, become Lock. The chosen state is both stored and returned.
     */
    protected PhoneAuthStatusFragment.AuthType applyAuthStatus(ApplyStepEntityExtendtion phoneInfo) {
        String phoneStatus = null;
        if (phoneInfo != null) {
            phoneStatus = phoneInfo.getStatus();
        }
        if ("2".equalsIgnoreCase(phoneStatus)) {
            status = PhoneAuthStatusFragment.AuthType.Waiting;
            // Polling starts here when the step enters Waiting; handleApplyProgress keeps it going
            // until the status leaves "2".
            handler.sendEmptyMessageDelayed(pollMessageWhat, pollIntervalMillis);
        } else if ("3".equalsIgnoreCase(phoneStatus)) {
            status = PhoneAuthStatusFragment.AuthType.Pass;
        } else if ("4".equalsIgnoreCase(phoneStatus)) {
            status = PhoneAuthStatusFragment.AuthType.UnPass;
        } else if ("1".equalsIgnoreCase(phoneStatus)) {
            status = null;
        } else {
            status = PhoneAuthStatusFragment.AuthType.Lock;
        }

        if (status == null) {
            showFragment(PhoneAuthNormalFragment.class);
        } else {
            // The message is stored on the shared AuthType constant itself, so it stays attached
            // to that type until another call overwrites it.
            status.setMessage(phoneInfo != null ? phoneInfo.getDisplayMsg() : null);
            showStatusFragment(status);
        }

        return status;
    }

    protected void showFragment(Class<?> clz) {
        // Does nothing before the view exists; the status chosen by applyAuthStatus is still kept
        // in the field for later.
        if (rootView == null)
            return;
        String name = clz.getName();
        Fragment fragment = fragments.get(name);

        // The status fragment is created once with the current status and afterwards only updated
        // through setAuthType. Other classes are created by name with Fragment.instantiate and
        // cached on first use.
        if (name.equalsIgnoreCase(PhoneAuthStatusFragment.class.getName())) {
            if (fragment == null) {
                fragment = PhoneAuthStatusFragment.newInstance(status);
                fragments.put(name, fragment);
            } else {
                PhoneAuthStatusFragment.class.cast(fragment).setAuthType(status);
            }
        } else {
            if (fragment == null) {
                fragment = Fragment.instantiate(activity, name);
                fragments.put(name, fragment);
            }
        }

        // The chosen fragment replaces whatever is currently shown in the content container.
        replaceFragment(R.id.phone_auth_content_fragment, fragment);
    }

    protected void showStatusFragment(PhoneAuthStatusFragment.AuthType type) {
        // A null type is ignored here, whereas in applyAuthStatus null selects the input fragment.
        if (type == null)
            return;
        status = type;
        showFragment(PhoneAuthStatusFragment.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewEvent(View v, Map<String, Object> params) {
        switch (v.getId()) {
            case R.id.btn_next:
                this.params.clear();
                // The copy is taken before operationKind is added, so this.params holds only the
                // form values. For example, {mobileNo} is kept as is, while the request map
                // becomes {mobileNo, operationKind "1"}.
                this.params.putAll(params);
                params.put("operationKind", "1");
                sendAuthMobile(params);
                break;
            case R.id.btn_phone_reauth:
                // Re-authentication is handed to retryAuth, which acts only on NetError and
                // UnPass.
                retryAuth();
                break;
        }
    }

    /**
     * Only NetError and UnPass react; both reset the stored mobile status to "1" and refresh,
     * which shows the input fragment unless the identity step forces Lock. With any other state
     * the button has no effect.
     */
    protected void retryAuth() {
        if (this.status == PhoneAuthStatusFragment.AuthType.NetError) {
            applyProgressInfo.getAuthMobile().setStatus("1");
            refresh();
        } else if (this.status == PhoneAuthStatusFragment.AuthType.UnPass) {
            applyProgressInfo.getAuthMobile().setStatus("1");
            refresh();
        }
    }

    protected void sendAuthMobile(Map<String, Object> params) {
        // The first request and the onResend request use this callback; dialog submissions go
        // through resendAuthMobile to the same URL with a different callback.
        requestManager.requestWithPhoneDialog(RequestManager.buildUrl("appjuxinli/mobile/AuthMobileNo"), params, authMobileCallback);
    }

    private CountDownButton countDown;

    /**
     * Cancels any running timer, then starts a 60000 ms (60 s) countdown on the given button and
     * disables it. Callers store the returned timer in countDown so it can be cancelled later.
     */
    protected CountDownButton startCountDown(Button resendBnt) {
        if (countDown != null) {
            countDown.cancel();
        }
        CountDownButton timer = new CountDownButton(60000L, resendBnt, activity, null, R.drawable.selecter_corner4_yellow_gray);
        timer.start();
        resendBnt.setEnabled(false);
        return timer;
    }

    protected void saveAuthMobile(ApplyStepEntityExtendtion entity) {
        ApplyProgressInfo.getInstance().setAuthMobile(entity);
    }

    protected void resendAuthMobile(Map<String, Object> params) {
        // Same endpoint as sendAuthMobile, but the response goes to authMobileResendCallback,
        // which also handles display levels on failure.
        requestManager.requestWithPhoneDialog(RequestManager.buildUrl("appjuxinli/mobile/AuthMobileNo"), params, authMobileResendCallback);
    }

    protected void fetchApplyProgress() {
        // Sends the access-token parameters to the apply-step URL; the result reaches
        // handleApplyProgress through applyProgressCallback.
        requestManager.requestWithLoading(RequestManager.buildUrl(applyStepUrl), RequestManager.buildAccessTokenParams(true), applyProgressCallback, false);
    }

    protected void handleApplyProgress(String json) {

        // This local variable hides the field of the same name; the field is only updated through
        // the static setter below.
        ApplyProgressInfo applyProgressInfo = JsonUtils.fromJson(json, ApplyProgressInfo.class);
        // An unparsable body or a false operation result is treated as still pending, so a new
        // poll is queued instead of changing the display.
        if (applyProgressInfo == null || !applyProgressInfo.isOperationResult()) {
            handler.sendEmptyMessageDelayed(pollMessageWhat, pollIntervalMillis);
            return;
        }
        // Stored globally before loadProgressInfo so the progress view reads the new data.
        ApplyProgressInfo.setApplyProgressInfo(applyProgressInfo);
        loadProgressInfo();
        ApplyStepEntityExtendtion phoneInfo = applyProgressInfo.getAuthMobile();
        // A missing mobile step or status "2" keeps polling without touching the shown fragment.
        if (phoneInfo == null || "2".equalsIgnoreCase(phoneInfo.getStatus())) {
            handler.sendEmptyMessageDelayed(pollMessageWhat, pollIntervalMillis);
            return;
        }
        // Clears queued polls before showing a final state; for "3" or "4", applyAuthStatus queues
        // nothing more, so polling stops.
        handler.removeMessages(pollMessageWhat);
        applyAuthStatus(phoneInfo);
    }

    /**
     * Handles the response to the first submission. The branches are checked in order: SMS only
     * gives dialog type "1" with a countdown, image only gives "2", both give "3" with a
     * countdown, operationStatus "5" gives the query-code dialog "4", and anything else means the
     * step is finished.
     */
    ResultCallback authMobileCallback = new ResultCallback() {
        @Override
        public void onSuccess(String json) {
            Logger.log(getClass(), json);
            // The parsed result is kept in a field because onSubmit and onResend later read
            // website, mobileToken, nextProCode and the SMS/image flags from it.
            authMobileResult = JsonUtils.fromJson(json, AuthMobileResult.class);
            if (authMobileResult.isOperationResult()) {
                if (authMobileResult.isOpenSMSCode() && TextUtils.isEmpty(authMobileResult.getVCodeImage())) {
                    // A new dialog opens only if none is showing, so a response to onResend while
                    // the dialog is open changes nothing on screen.
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = null;
                        dialog = DialogFactory.showVerifyDialog(activity, "请输入你手机收到的动态密码", "动态密码", PhoneAuthFragment.this, "1", null);
                        dialog.setCanceledOnTouchOutside(false);
                        Button resend_btn = (Button) dialog.findViewById(R.id.btn_withdraw_cash_dynamic_getCode);
                        // A countdown is attached only to the dialog types that involve an SMS
                        // code ("1" and "3"), using the resend button from the dialog layout.
                        countDown = startCountDown(resend_btn);
                    }
                } else if (!TextUtils.isEmpty(authMobileResult.getVCodeImage()) && !authMobileResult.isOpenSMSCode()) {
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = null;
                        dialog = DialogFactory.showVerifyDialog(activity, "请输入图形验证码", "动态密码", PhoneAuthFragment.this, "2", authMobileResult.getVCodeImage());
                        dialog.setCanceledOnTouchOutside(false);
                    }
                } else if (!TextUtils.isEmpty(authMobileResult.getVCodeImage()) && authMobileResult.isOpenSMSCode()) {
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = null;
                        dialog = DialogFactory.showVerifyDialog(activity, "请输入你手机收到的动态密码和图形验证码", "动态密码", PhoneAuthFragment.this, "3", authMobileResult.getVCodeImage());
                        dialog.setCanceledOnTouchOutside(false);
                        Button resend_btn = (Button) dialog.findViewById(R.id.btn_withdraw_cash_dynamic_getCode);
                        countDown = startCountDown(resend_btn);
                    }
                } else if (TextUtils.equals(authMobileResult.getOperationStatus(), "5")) {
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = null;
                        dialog = DialogFactory.showVerifyDialog(activity, "请输入您的查询码", "查询码", PhoneAuthFragment.this, "4", authMobileResult.getVCodeImage());
                        dialog.setCanceledOnTouchOutside(false);
                    }
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    // On completion the mobile number from params is copied into both the step
                    // entity and the user entity. The entity is saved to the singleton and the
                    // progress view is reloaded before applyAuthStatus picks the display, which
                    // may start polling for "2".
                    ApplyStepEntityExtendtion entity = authMobileResult.getAuthMobile();
                    entity.setMobileNo(params.get("mobileNo").toString());
                    userInfo.getUserEntity().setMobileNo(params.get("mobileNo").toString());
                    saveAuthMobile(entity);
                    loadProgressInfo();
                    applyAuthStatus(entity);
                }
            } else {
                // A false operation result only shows displayInfo as a toast; the current dialog
                // and view stay as they are.
                ToastUtils.show(appContext, authMobileResult.getDisplayInfo());
            }
        }

        @Override
        public void onError(String message) {
            ToastUtils.show(appContext, message);
        }
    };

    private AuthMobileResult authMobileResult;

    protected AlertDialog dialog;

    /**
     * Handles responses to dialog submissions with the same branch order as authMobileCallback. On
     * completion it does not call loadProgressInfo, and it shows back_error when no entity is
     * returned. On failure, display level "3" shows the NetError page, "2" shows a toast, and any
     * other level shows nothing.
     */
    ResultCallback authMobileResendCallback = new ResultCallback() {
        @Override
        public void onSuccess(String json) {
            Logger.log(getClass(), json);
            authMobileResult = JsonUtils.fromJson(json, AuthMobileResult.class);
            if (authMobileResult.isOperationResult()) {
                if (authMobileResult.isOpenSMSCode() && TextUtils.isEmpty(authMobileResult.getVCodeImage())) {
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = null;
                        dialog = DialogFactory.showVerifyDialog(activity, "请输入你手机收到的动态密码", "动态密码", PhoneAuthFragment.this, "1", null);
                        dialog.setCanceledOnTouchOutside(false);
                        Button resend_btn = (Button) dialog.findViewById(R.id.btn_withdraw_cash_dynamic_getCode);
                        countDown = startCountDown(resend_btn);
                    }
                } else if (!TextUtils.isEmpty(authMobileResult.getVCodeImage()) && !authMobileResult.isOpenSMSCode()) {
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = null;
                        dialog = DialogFactory.showVerifyDialog(activity, "请输入图形验证码", "动态密码", PhoneAuthFragment.this, "2", authMobileResult.getVCodeImage());
                        dialog.setCanceledOnTouchOutside(false);
                    }
                } else if (!TextUtils.isEmpty(authMobileResult.getVCodeImage()) && authMobileResult.isOpenSMSCode()) {
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = null;
                        dialog = DialogFactory.showVerifyDialog(activity, "请输入你手机收到的动态密码和图形验证码", "动态密码", PhoneAuthFragment.this, "3", authMobileResult.getVCodeImage());
                        dialog.setCanceledOnTouchOutside(false);
                        Button resend_btn = (Button) dialog.findViewById(R.id.btn_withdraw_cash_dynamic_getCode);
                        countDown = startCountDown(resend_btn);
                    }
                } else if (TextUtils.equals(authMobileResult.getOperationStatus(), "5")) {
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = null;
                        dialog = DialogFactory.showVerifyDialog(activity, "请输入您的查询码", "查询码", PhoneAuthFragment.this, "4", authMobileResult.getVCodeImage());
                        dialog.setCanceledOnTouchOutside(false);
                    }
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    // 手机号码提交
                    ApplyStepEntityExtendtion entity = authMobileResult.getAuthMobile();
                    if (entity != null) {
                        entity.setMobileNo(params.get("mobileNo").toString());
                        userInfo.getUserEntity().setMobileNo(params.get("mobileNo").toString());
                        saveAuthMobile(entity);
                        applyAuthStatus(entity);
                    } else {
                        ToastUtils.show(activity, getResources().getString(R.string.back_error));
                    }
                }
            } else {
                if (TextUtils.equals(authMobileResult.getDisplayLevel(), "3")) {// 显示错误页面
                    // The message is attached to NetError before the page is shown, so the status
                    // fragment can display it; retryAuth later accepts this state.
                    PhoneAuthStatusFragment.AuthType.NetError.setMessage(authMobileResult.getDisplayInfo());
                    showStatusFragment(PhoneAuthStatusFragment.AuthType.NetError);
                } else if (TextUtils.equals(authMobileResult.getDisplayLevel(), "2")) {// toast提示
                    ToastUtils.show(activity, authMobileResult.getDisplayInfo());
                }
            }
        }

        @Override
        public void onError(String message) {
            ToastUtils.show(appContext, message);
        }
    };

    /**
     * Callback for the polling fetch; a network error shows a toast and queues the next poll, so
     * polling survives failed requests.
     */
    private ResultCallback applyProgressCallback = new ResultCallback() {
        @Override
        public void onSuccess(String json) {
            handleApplyProgress(json);
        }

        @Override
        public void onError(String message) {
            ToastUtils.show(appContext, message);
            handler.sendEmptyMessageDelayed(pollMessageWhat, pollIntervalMillis);
        }
    };

    @Override
    public void onSubmit(TextView submit, EditText codeDynamic, EditText codeImage, EditText codeQuery) {
        // Closes the dialog and keyboard first; the request itself is sent 200 ms later below.
        if (dialog != null) {
            InputMethodUtils.showOrHideKeyboard(dialog.getWindow().getDecorView(), "close");
            dialog.dismiss();
        }
        InputMethodUtils.hideKeyboardDelayed(activity.getWindow().getDecorView());
        final Map<String, Object> requestParams = new HashMap<>();
        requestParams.putAll(params);
        // operationKind depends on which trimmed fields are filled: dynamic only gives "2" with
        // validCode, image only "3" with imageCode, both "4" with both codes, and otherwise a
        // filled query code gives "5" with queryCode. If all are empty, no operationKind is added
        // and only the btn_next values are sent.
        if (!TextUtils.isEmpty(codeDynamic.getText().toString().trim()) && TextUtils.isEmpty(codeImage.getText().toString().trim())) {
            requestParams.put("operationKind", "2");
            requestParams.put("validCode", codeDynamic.getText().toString().trim());
        } else if (TextUtils.isEmpty(codeDynamic.getText().toString().trim()) && !TextUtils.isEmpty(codeImage.getText().toString().trim())) {
            requestParams.put("operationKind", "3");
            requestParams.put("imageCode", codeImage.getText().toString().trim());
        } else if (!TextUtils.isEmpty(codeDynamic.getText().toString().trim()) && !TextUtils.isEmpty(codeImage.getText().toString().trim())) {
            requestParams.put("operationKind", "4");
            requestParams.put("validCode", codeDynamic.getText().toString().trim());
            requestParams.put("imageCode", codeImage.getText().toString().trim());
        } else if (!TextUtils.isEmpty(codeQuery.getText().toString().trim())) {
            requestParams.put("operationKind", "5");
            requestParams.put("queryCode", codeQuery.getText().toString().trim());
        }

        // These tokens come from the last AuthMobileResult and tie this request to the exchange
        // that opened the dialog.
        requestParams.put("website", authMobileResult.getWebsite().toString());
        requestParams.put("mobileToken", authMobileResult.getMobileToken().toString());
        requestParams.put("nextProCode", authMobileResult.getNextProCode().toString());

        // Posting through handler delays the request by 200 ms after the keyboard is hidden, and
        // lets onPause cancel it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resendAuthMobile(requestParams);
            }
        }, 200L);
    }

    @Override
    public void onResend(Button resendBnt, EditText imageCode) {
        if (countDown != null)
            countDown.cancel();
        final Map<String, Object> mapReSends = new HashMap<>();
        mapReSends.putAll(params);
        // operationKind is chosen from the last response's flags: SMS only gives "2", image only
        // "3", both "4". In the query-code case none match and the key is left unset.
        if (authMobileResult.isOpenSMSCode() && TextUtils.isEmpty(authMobileResult.getVCodeImage())) {// 动态密码
            mapReSends.put("operationKind", "2");
        } else if (!TextUtils.isEmpty(authMobileResult.getVCodeImage()) && !authMobileResult.isOpenSMSCode()) {
            mapReSends.put("operationKind", "3");
        } else if (!TextUtils.isEmpty(authMobileResult.getVCodeImage()) && authMobileResult.isOpenSMSCode()) {
            mapReSends.put("operationKind", "4");
        }

        mapReSends.put("website", authMobileResult.getWebsite().toString());
        mapReSends.put("mobileToken", authMobileResult.getMobileToken().toString());
        mapReSends.put("nextProCode", authMobileResult.getNextProCode().toString());
        // reSendSMS "1" marks this as a resend. The request goes through sendAuthMobile, so its
        // reply is handled by authMobileCallback while the current dialog remains open.
        mapReSends.put("reSendSMS", "1");
        sendAuthMobile(mapReSends);
        countDown = startCountDown(resendBnt);
    }

    @Override
    public void onDialogDismiss(DialogInterface dialog) {
        // The keyboard is closed only when a dialog was created. The countdown is then cancelled
        // and cleared so the next dialog starts a new 60 s timer.
        if (this.dialog != null) {
            InputMethodUtils.showOrHideKeyboard(activity.getWindow().getDecorView(), "close");
        }
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }

    }

    @Override
    public void onCancel(TextView cancel, EditText imageCode) {
        // Dismisses the dialog if one exists and closes the keyboard whether or not it does.
        if (dialog != null)
            dialog.dismiss();
        InputMethodUtils.showOrHideKeyboard(activity.getWindow().getDecorView(), "close");
    }

    @Override
    public void refresh() {
        // Reloads the singleton, then picks the entity whose status drives the display.
        applyProgressInfo = ApplyProgressInfo.getInstance();
        IdentityInfo authPersonInfo = applyProgressInfo.getIdentityInfo();
        ApplyStepEntityExtendtion phoneInfo = null;
        // Until identity info exists with a status other than "1", the phone step shows as Lock:
        // the status "Lock" falls into the default branch of applyAuthStatus.
        if (authPersonInfo == null || "1".equalsIgnoreCase(authPersonInfo.getStatus())) {
            phoneInfo = new ApplyStepEntityExtendtion();
            phoneInfo.setStatus("Lock");
        } else {
            phoneInfo = applyProgressInfo.getAuthMobile();
        }
        applyAuthStatus(phoneInfo);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the display state is saved; the cached fragments and the dialog state are not
        // stored in the bundle.
        outState.putSerializable("status", status);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        if (savedInstanceState == null)
            return;
        // Restores the display state saved in onSaveInstanceState; with no bundle, the current
        // value stays.
        status = (PhoneAuthStatusFragment.AuthType) savedInstanceState.getSerializable("status");
    }
}
