/*
 * Process-wide holder for a degree application's progress: identity data, credit and mobile
 * authorization steps, a display message and an operation result. getInstance lazily creates the
 * single instance. setApplyProgressInfo copies another instance's values into it field by field,
 * so references obtained earlier from getInstance see the update, while null drops the instance so
 * the next getInstance starts empty. Child setters copy values into owned objects rather than
 * keeping the caller's reference. The static holder is outside Java serialization, which is why
 * BaseFragmentActivity saves the instance and copies it back through setApplyProgressInfo.
 */
package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import lombok.ToString;

@ToString
public class ApplyDegreeProgressInfo implements Serializable {

    @Expose
    private IdentityInfo identityInfo;
    @Expose
    private ApplyStepCreditExtendtion authCredit;
    @Expose
    private ApplyStepEntityExtendtion authMobile;

    @Expose
    private String displayInfo;
    @Expose
    private boolean operationResult;

    /**
     * Static, so it is skipped by serialization; only the five instance fields travel in a saved
     * bundle.
     */
    private static ApplyDegreeProgressInfo applyProgressInfo;

    /**
     * Private, so instances come only from getInstance or from deserialization.
     */
    private ApplyDegreeProgressInfo() {
    }

    public static ApplyDegreeProgressInfo getInstance() {
        if (null == applyProgressInfo) {
            applyProgressInfo = new ApplyDegreeProgressInfo();
        }
        return applyProgressInfo;
    }

    /**
     * Instance method that returns the static singleton, which need not be this object, for
     * example a deserialized copy.
     */
    public ApplyDegreeProgressInfo getApplyProgressInfo() {
        return applyProgressInfo;
    }

    /**
     * Every field is overwritten: if info is a restored copy whose authMobile is null, the
     * singleton's authMobile becomes null too.
     */
    public static ApplyDegreeProgressInfo setApplyProgressInfo(ApplyDegreeProgressInfo info) {
        if (null == info) {
            applyProgressInfo = null;
            return applyProgressInfo;
        }
        applyProgressInfo = getInstance();
        applyProgressInfo.setAuthMobile(info.getAuthMobile());
        applyProgressInfo.setAuthCredit(info.getAuthCredit());
        applyProgressInfo.setIdentityInfo(info.getIdentityInfo());
        applyProgressInfo.setDisplayInfo(info.getDisplayInfo());
        applyProgressInfo.setOperationResult(info.isOperationResult());
        return applyProgressInfo;
    }

    public ApplyStepCreditExtendtion getAuthCredit() {
        return authCredit;
    }

    /**
     * Null clears the step. Otherwise description, status, currentStep and promptMsg are copied
     * into the existing object or a new one, so later edits to the argument don't reach the
     * singleton.
     */
    public ApplyDegreeProgressInfo setAuthCredit(ApplyStepCreditExtendtion authCredit) {
        if (null == authCredit) {
            this.authCredit = null;
        } else {
            if (null == this.authCredit) this.authCredit = new ApplyStepCreditExtendtion();
            this.authCredit.setDescription(authCredit.getDescription());
            this.authCredit.setStatus(authCredit.getStatus());
            this.authCredit.setCurrentStep(authCredit.getCurrentStep());
            this.authCredit.setPromptMsg(authCredit.getPromptMsg());
        }
        return this;
    }

    public ApplyStepEntityExtendtion getAuthMobile() {
        return authMobile;
    }

    public ApplyDegreeProgressInfo setAuthMobile(ApplyStepEntityExtendtion authMobile) {
        if (null == authMobile) {
            this.authMobile = null;
        } else {
            if (null == this.authMobile) this.authMobile = new ApplyStepEntityExtendtion();
            this.authMobile.setDescription(authMobile.getDescription());
            this.authMobile.setStatus(authMobile.getStatus());
            this.authMobile.setPromptMsg(authMobile.getPromptMsg());
            this.authMobile.setMobileNo(authMobile.getMobileNo());
        }
        return this;
    }

    public void setDisplayInfo(String displayInfo) {
        this.displayInfo = displayInfo;
    }

    public void setOperationResult(boolean operationResult) {
        this.operationResult = operationResult;
    }

    public String getDisplayInfo() {
        return this.displayInfo;
    }

    public boolean isOperationResult() {
        return this.operationResult;
    }

    public IdentityInfo getIdentityInfo() {
        return identityInfo;
    }

    /**
     * The current value is handed to IdentityInfo.clone, and that call's result is stored.
     */
    public ApplyDegreeProgressInfo setIdentityInfo(IdentityInfo identityInfo) {
        if (null == identityInfo) {
            this.identityInfo = null;
        } else
            this.identityInfo = identityInfo.clone(this.identityInfo);
        return this;
    }
}
