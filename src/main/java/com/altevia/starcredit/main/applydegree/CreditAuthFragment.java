/*
 * Hosts the credit-report stage of the degree application, switching a child container between
 * login, verification and status pages according to the credit step in the shared
 * ApplyDegreeProgressInfo. Child pages report button taps through onViewEvent, which posts login,
 * report or reset requests. Each callback edits the currentStep and status of the authCredit step
 * and passes it back to applyAuthStep. applyAuthStep sends currentStep 1 to the login page, 2 to
 * the verification page, and anything else to a status page chosen by status. Child fragments are
 * cached by class name so notifyFragment can ask the live instance to refresh, for example to
 * fetch a new picture code after a failure.
 */
package com.altevia.starcredit.main.applydegree;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.altevia.starcredit.R;
import com.altevia.starcredit.entities.ApplyDegreeProgressInfo;
import com.altevia.starcredit.entities.ApplyStepCreditExtendtion;
import com.altevia.starcredit.entities.CreditLoginResult;
import com.altevia.starcredit.entities.IdentityInfo;
import com.altevia.starcredit.entities.Result;
import com.altevia.starcredit.entities.ResultInfo;
import com.altevia.starcredit.global.Refreshable;
import com.altevia.starcredit.main.applycredit.AuthFragment;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.util.callback.ResultCallback;
import com.altevia.starcredit.util.callback.ToastErrorCallback;

import java.util.HashMap;
import java.util.Map;

public class CreditAuthFragment extends AuthFragment {
    /**
     * Child pages keyed by class name; each class is created once and reused, so its inputs
     * survive page switches.
     */
    Map<String,Fragment> fragmentCache = new HashMap<String,Fragment>(5);
    /**
     * Status shown by CreditAuthStatusFragment; switchFragment reads it when creating or updating
     * that page, so it must be set before the switch.
     */
    CreditAuthStatusFragment.AuthType authStatus
            = CreditAuthStatusFragment.AuthType.Lock;
    /**
     * creditToken is copied from the login params so the login reply can carry it; progressInfo is
     * the snapshot taken in loadAuthState that the callbacks edit.
     */
    String creditToken = null; ApplyDegreeProgressInfo progressInfo;

    private ResultCallback loginCallback = new ToastErrorCallback(context) {
        @Override
        public void onSuccess(String result) {
            CreditLoginResult operation = JsonUtils.fromJson(result,
                    CreditLoginResult.class);
            // The token goes onto the result before it is passed on, so the question activity
            // receives it together with the login response.
            operation.setCreditToken(creditToken);
            // Three outcomes: success opens the question page for a result, operationStatus 2
            // jumps to the verification step, and anything else shows the message and refreshes
            // the login page so it gets a new picture code.
            if (operation.isOperationResult()) {
                Intent answerActivity = new Intent(CreditAuthFragment.this.context,
                        CreditAuthQuestionActivity.class);
                answerActivity.putExtra("str_content", operation);
                startActivityForResult(answerActivity, REQUEST_CODE_QUESTION);
            } else if ("2".equalsIgnoreCase(operation.getOperationStatus())) {
                ApplyStepCreditExtendtion authCredit = CreditAuthFragment.this.progressInfo.getAuthCredit();
                authCredit.setCurrentStep("2");
                // switchPage true with notify false shows the verification page without refreshing
                // it; the dialog's OK button then refreshes it through verifyClickListener.
                CreditAuthFragment.this.applyAuthStep(authCredit, true, false);

                ToastUtils.showDialog(CreditAuthFragment.this.context,
                        CreditAuthFragment.this.getString(R.string.dialog_title_common),
                        operation.getDisplayInfo(),
                        verifyClickListener, null,
                        CreditAuthFragment.this.getString(R.string.common_ok), null);
            } else{
                ToastUtils.showToast(CreditAuthFragment.this.context,operation.getDisplayInfo());
                notifyFragment(CreditAuthLoginFragment.class.getName());
            }
        }

        @Override
        public void onError(String msg) {
            ToastUtils.showToast(CreditAuthFragment.this.activity,msg);
            notifyFragment(CreditAuthLoginFragment.class.getName());
        }
    };

    protected DialogInterface.OnClickListener verifyClickListener
            = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            notifyFragment(CreditAuthVerifyFragment.class.getName());
        }
    };

    private ResultCallback reportCallback = new ToastErrorCallback(context) {
        @Override
        public void onSuccess(String result) {
            ResultInfo res = JsonUtils.fromJson(result,ResultInfo.class);
            ApplyStepCreditExtendtion authCredit = CreditAuthFragment.this.progressInfo.getAuthCredit();
            // The server's display text is stored on the step whether verification passed or
            // failed.
            authCredit.setDescription(res.getDisplayInfo());
            // Both outcomes set currentStep to 3, which sends applyAuthStep to its status branch:
            // status 3 shows Pass and status 4 shows UnPass.
            if (res.isOperationResult()){
                //验证成功
                authCredit.setCurrentStep("3");
                authCredit.setStatus("3");
                CreditAuthFragment.this.applyAuthStep(authCredit,true,false);
                CreditAuthFragment.this.loadProgressInfo();
            }else{
                authCredit.setCurrentStep("3");
                authCredit.setStatus("4");
                // displayLevel chooses how a failure is handled: 3 applies the edited step and
                // shows the UnPass page, 2 shows a toast and refreshes the verification page, and
                // any other level only refreshes it.
                if (TextUtils.equals(res.getDisplayLevel(),"3")){
                    CreditAuthFragment.this.applyAuthStep(authCredit,true,false);
                }else if (TextUtils.equals(res.getDisplayLevel(),"2")){
                    ToastUtils.showToast(CreditAuthFragment.this.context,res.getDisplayInfo());
                    notifyFragment(CreditAuthVerifyFragment.class.getName());
                }else{
                    notifyFragment(CreditAuthVerifyFragment.class.getName());
                }

            }

        }

        @Override
        public void onError(String msg) {
            ToastUtils.showToast(CreditAuthFragment.this.activity,msg);
            notifyFragment(CreditAuthVerifyFragment.class.getName());
        }

    };

    @Override
    protected int getLayoutId() {
        return R.layout.degree_credit_auth_fragment;
    }

    @Override
    protected void refreshIfNeeded() {
        // Reapplies the step only while the page is visible, and without refreshing children.
        if (pageVisible) {
            loadAuthState(false);
        }
    }

    @Override
    public void refresh() {
        // Passes notify true so the current child page also refreshes; the login page, for
        // example, then fetches a new picture code.
        loadAuthState(true);
    }

    public void loadAuthState(boolean notify){
        ApplyDegreeProgressInfo lastProgress =
                ApplyDegreeProgressInfo.getInstance();
        progressInfo = lastProgress;
        IdentityInfo identityInfo = lastProgress.getIdentityInfo();
        ApplyStepCreditExtendtion authCredit;
        // A missing identity or identity status 1 locks this stage: the new step has no
        // currentStep and status Lock, so it falls through to the Lock status page.
        if (identityInfo != null && !"1".equalsIgnoreCase(identityInfo.getStatus())){
            authCredit = lastProgress.getAuthCredit();
        }else{
            authCredit = new ApplyStepCreditExtendtion();
            authCredit.setStatus("Lock");
        }

        // Pages switch only while visible; a hidden page keeps its old child until refreshIfNeeded
        // runs while it is visible.
        applyAuthStep(authCredit,pageVisible,notify);
    }

    public void applyAuthStep(ApplyStepCreditExtendtion stepAuthCredit,boolean switchPage,boolean notify){

        // A null step gives null currentStep and status, which ends on the Lock status page.
        String currStep = stepAuthCredit != null ? stepAuthCredit.getCurrentStep() : null;

        if ("1".equalsIgnoreCase(currStep)){
            if (switchPage){
                switchFragment(CreditAuthLoginFragment.class);
            }
            if (notify){
                notifyFragment(CreditAuthLoginFragment.class.getName());
            }
        }else if ("2".equalsIgnoreCase(currStep)){
            if (switchPage) {
                switchFragment(CreditAuthVerifyFragment.class);
            }
            if (notify){
                notifyFragment(CreditAuthVerifyFragment.class.getName());
            }
        }else{
            String status = stepAuthCredit != null ? stepAuthCredit.getStatus() : null;

            if ("3".equalsIgnoreCase(status)) {
                authStatus = CreditAuthStatusFragment.AuthType.Pass;
            } else if ("4".equalsIgnoreCase(status)) {
                authStatus = CreditAuthStatusFragment.AuthType.UnPass;
            } else if ("1".equalsIgnoreCase(status)) {
                // Status 1 outside steps 1 and 2 leaves authStatus null, so no page switch happens
                // and the current child stays.
                authStatus = null;
            } else{
                if ("5".equalsIgnoreCase(status)) {
                    authStatus = CreditAuthStatusFragment.AuthType.NetError;
                } else {
                    authStatus = CreditAuthStatusFragment.AuthType.Lock;
                }
            }

            if (authStatus != null){
                //显示验证结果
                authStatus.setLabel(stepAuthCredit != null ? stepAuthCredit.getDisplayMsg() : null);
                showStatus(authStatus);
            }

        }
    }

    private void showStatus(CreditAuthStatusFragment.AuthType authStatus){
        if (authStatus != null) {
            this.authStatus = authStatus;
            switchFragment(CreditAuthStatusFragment.class);
        }
    }

    protected void switchFragment(Class<?> clazz){
        // Does nothing until rootView exists, so calls made before the view is built switch
        // nothing.
        if (rootView != null) {
            String clazzName = clazz.getName();
            Fragment f = fragmentCache.get(clazzName);
            // The status page is created once with authStatus and later only updated through
            // setAuthType; other pages are created by class name with Fragment.instantiate.
            if (clazz.isAssignableFrom(CreditAuthStatusFragment.class)){
                if (f == null){
                    f = CreditAuthStatusFragment
                            .newInstance(authStatus);
                    fragmentCache.put(clazzName,f);
                }else{
                    ((CreditAuthStatusFragment) f).setAuthType(authStatus);
                }
            }else{
                if (f == null) {
                    f = Fragment.instantiate(context, clazzName);
                    fragmentCache.put(clazzName, f);
                }
            }
            replaceFragment(R.id.credit_auth_content_fragment, f);
        }
    }

    final int REQUEST_CODE_QUESTION = 16404;

    @Override
    public void onViewEvent(View v, Map<String, Object> params) {

        switch (v.getId()) {
            case R.id.btn_degree_reauth:
                // Re-authentication returns to the verification step with status 1, then switches
                // to that page and refreshes it.
                ApplyStepCreditExtendtion authCredit = progressInfo.getAuthCredit();
                authCredit.setCurrentStep("2");
                authCredit.setStatus("1");
                applyAuthStep(authCredit,true,true);

                break;
            case R.id.btn_credit_sure:
                // The token is kept so loginCallback can attach it to the login result.
                creditToken = params.containsKey("creditToken") ?
                        (String) params.get("creditToken") : null;
                postRequest("appXldCredit/login", params, loginCallback);
                break;
            case R.id.btn_verify_sure:
                postRequest("appXldCredit/getCreditReport", params, reportCallback);

                break;

            case R.id.reset_credit_auth://重新认证
                // Reset asks for confirmation first; only the confirm button runs resetCredit.
                ToastUtils.showDialog(context,getString(R.string.dialog_title_common),
                        getString(R.string.reset_credit_auth_tips),
                        resetClickListener, null,
                        getString(R.string.common_sure),
                        getString(R.string.common_cancle));
                break;

            default:
                super.onViewEvent(v, params);
        }
    }

    private DialogInterface.OnClickListener resetClickListener
            = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            resetCredit();
        }
    };



    private void postRequest(String method, Map<String, Object> params, ResultCallback callback) {
        requestManager.request(RequestManager.buildUrl(method), params, callback);
    }

    private void notifyFragment(String clazz) {
        Fragment f = fragmentCache.get(clazz);
        // Only cached pages that implement Refreshable are refreshed; a page that has not been
        // created yet is skipped.
        if (f != null && f instanceof Refreshable){
            ((Refreshable) f).refresh();
        }
    }

    private void resetCredit() {
        Map<String,Object> params = RequestManager.buildAccessTokenParams(true);

        requestManager.request(RequestManager.buildUrl("appXldCredit/resetCredit"),
                params, resetCallback);
    }

    ResultCallback resetCallback = new ToastErrorCallback(context) {
        @Override
        public void onSuccess(String result) {
            Logger.log(getClass(),result);
            ResultInfo res = JsonUtils.fromJson(result,ResultInfo.class);
            // A successful reset returns to the login step and refreshes that page for a new
            // picture code; a failure only shows the result as a toast.
            if (res.isOperationResult()){
                ApplyStepCreditExtendtion authCredit = CreditAuthFragment.this.progressInfo.getAuthCredit();
                authCredit.setCurrentStep("1");
                CreditAuthFragment.this.applyAuthStep(authCredit,true,true);
            }else{
                ToastUtils.showToast(CreditAuthFragment.this.context,res);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply from the question activity is handled; any other result leaves
        // the page unchanged.
        if (requestCode == REQUEST_CODE_QUESTION && resultCode == Activity.RESULT_OK) {
            Result answerResult = (Result) data.getSerializableExtra(
                    "str_answerResult");
            // A passed answer or operationStatus 2 moves on to verification, and anything else
            // goes back to login; both paths switch to the chosen page and refresh it.
            if (answerResult.isOperationResult() || "2".equalsIgnoreCase(answerResult.getOperationStatus())) {
                ApplyStepCreditExtendtion authCredit = progressInfo.getAuthCredit();
                authCredit.setCurrentStep("2");
                CreditAuthFragment.this.applyAuthStep(authCredit, true, true);
            } else {
                ApplyStepCreditExtendtion authCredit = progressInfo.getAuthCredit();
                authCredit.setCurrentStep("1");
                CreditAuthFragment.this.applyAuthStep(authCredit, true, true);
            }
        }
    }
}
