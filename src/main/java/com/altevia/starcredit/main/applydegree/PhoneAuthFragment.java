/*
 * Adapts the credit-flow phone authentication fragment to the degree application. It sets a
 * different applyStepUrl and keeps the mobile authentication status in the ApplyDegreeProgressInfo
 * singleton. Polling through handler goes on while the mobile status is "2"; a successful progress
 * response with any other status stops it and applies that status. loadProgressInfo forwards the
 * current progress to the parent fragment, or failing that the activity, when it implements
 * ApplyStepListener.
 */
package com.altevia.starcredit.main.applydegree;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.altevia.starcredit.entities.ApplyDegreeProgressInfo;
import com.altevia.starcredit.entities.ApplyStepEntityExtendtion;
import com.altevia.starcredit.entities.IdentityInfo;
import com.altevia.starcredit.global.ApplyStepListener;
import com.altevia.starcredit.main.applycredit.PhoneAuthStatusFragment;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.Logger;

/**
 * 认证手机
 */
public class PhoneAuthFragment extends com.altevia.starcredit.main.applycredit.PhoneAuthFragment {

    public PhoneAuthFragment() {
        applyStepUrl = "appXldCustomer/InitApplyStep";
    }

    @Override
    protected void resumePolling() {
        applyProgress = ApplyDegreeProgressInfo.getInstance();
        ApplyStepEntityExtendtion mobile = applyProgress.getAuthMobile();
        // Polling resumes only while the status is "2"; the first delay is pollTimeoutMillis, and
        // later delays in handleApplyProgress use pollIntervalMillis.
        if (mobile != null && "2".equalsIgnoreCase(mobile.getStatus())) {
            handler.sendEmptyMessageDelayed(pollMessageWhat, pollTimeoutMillis);
        }
    }

    @Override
    protected void retryAuth(){
        // NetError and UnPass are both handled by resetting the status to "1" and re-rendering;
        // any other status leaves the state unchanged.
        if (status == PhoneAuthStatusFragment.AuthType.NetError) {
            applyProgress.getAuthMobile().setStatus("1");
            refresh();
        } else if (status == PhoneAuthStatusFragment.AuthType.UnPass) {
            applyProgress.getAuthMobile().setStatus("1");
            refresh();
        }
    }

    @Override
    protected void handleApplyProgress(String response) {
        ApplyDegreeProgressInfo applyDegreeProgressInfo = JsonUtils.fromJson(response,
                ApplyDegreeProgressInfo.class);
        // A null or failed response, or a status still "2" or absent, falls through to schedule
        // another poll.
        if (applyDegreeProgressInfo != null && applyDegreeProgressInfo.isOperationResult()) {
            // The singleton is updated before loadProgressInfo so the listener receives the new
            // progress.
            ApplyDegreeProgressInfo.setApplyProgressInfo(applyDegreeProgressInfo);
            loadProgressInfo();
            ApplyStepEntityExtendtion authMobile = applyDegreeProgressInfo.getAuthMobile();
            if (authMobile != null && !"2".equalsIgnoreCase(authMobile.getStatus())) {
                handler.removeMessages(pollMessageWhat);
                applyAuthStatus(authMobile);
                return;
            }
        }
        handler.sendEmptyMessageDelayed(pollMessageWhat, pollIntervalMillis);
    }

    @Override
    protected void saveAuthMobile(ApplyStepEntityExtendtion authMobile) {
        ApplyDegreeProgressInfo.getInstance().setAuthMobile(authMobile);
    }

    @Override
    public void refresh() {
        ApplyDegreeProgressInfo instance = ApplyDegreeProgressInfo.getInstance();
        applyProgress = instance;
        ApplyStepEntityExtendtion authMobile;
        IdentityInfo identityInfo = instance.getIdentityInfo();
        // With no identity info, or an identity status of "1", the mobile step gets a "Lock"
        // status in place of the stored one.
        if (identityInfo != null && !"1".equalsIgnoreCase(identityInfo.getStatus())) {
            authMobile = instance.getAuthMobile();
        } else {
            authMobile = new ApplyStepEntityExtendtion();
            authMobile.setStatus("Lock");
        }
        applyAuthStatus(authMobile);
    }

    @Override
    protected void loadProgressInfo() {
        String result;
        ApplyStepListener applyStepListener = null;
        ApplyDegreeProgressInfo progressInfo = ApplyDegreeProgressInfo.getInstance();
        if (progressInfo == null) {
            Log.e(getClass().getSimpleName(), "调用异常！");
        } else {
            Fragment parent = getParentFragment();
            // The parent fragment takes priority over the activity; the chosen target, or the lack
            // of one, is logged either way.
            if (parent != null && parent instanceof ApplyStepListener) {
                result = String.format("回调事件已分发给：%s",
                        parent.getClass().getName());
                applyStepListener = (ApplyStepListener) parent;
            } else if (activity != null && activity instanceof ApplyStepListener) {
                result = String.format("回调事件已分发给：%s",
                        activity.getClass().getName());
                applyStepListener = (ApplyStepListener) activity;
            } else {
                result = "没有回调事件目标！";
            }

            if (applyStepListener != null) {
                applyStepListener.onDegreeProgressInfo(progressInfo);
            }
            Logger.log(getClass(), result);
        }
    }
}
