/*
 * Process-wide holder for a student application's progress. It mirrors the degree holder but has a
 * school-roll step instead of a credit step. getInstance lazily creates the one instance.
 * setApplyProgressInfo overwrites its fields from another instance or, given null, discards it so
 * the next getInstance starts empty. Unlike the degree holder, the step setters return the stored
 * child object rather than this, so chained calls continue on the step.
 */
package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 大学生信息实体
 */

public class ApplyProgressInfo implements Serializable {

    @Expose
    private IdentityInfo identityInfo;
    @Expose
    private ApplyStepEntity authSchoolRoll;
    @Expose
    private ApplyStepEntityExtendtion authMobile;
    @Expose
    private String displayInfo;
    @Expose
    private boolean operationResult;

    /**
     * Static and thus outside serialization; BaseFragmentActivity saves and restores the instance
     * itself.
     */
    private static ApplyProgressInfo applyProgressInfo;

    private ApplyProgressInfo() {
    }

    public static ApplyProgressInfo getInstance() {
        if (null == applyProgressInfo) {
            applyProgressInfo = new ApplyProgressInfo();
        }
        return applyProgressInfo;
    }

    /**
     * Returns the static singleton, which may differ from this object when this one was
     * deserialized.
     */
    public ApplyProgressInfo getApplyProgressInfo() {
        return applyProgressInfo;
    }

    public static ApplyProgressInfo setApplyProgressInfo(ApplyProgressInfo info) {
        if (null == info) {
            applyProgressInfo = null;
            return applyProgressInfo;
        }
        // Writing into the existing instance instead of assigning info keeps earlier getInstance
        // callers in sync.
        applyProgressInfo = getInstance();
        applyProgressInfo.setAuthMobile(info.getAuthMobile());
        applyProgressInfo.setAuthSchoolRoll(info.getAuthSchoolRoll());
        applyProgressInfo.setIdentityInfo(info.getIdentityInfo());
        applyProgressInfo.setDisplayInfo(info.getDisplayInfo());
        applyProgressInfo.setOperationResult(info.isOperationResult());
        return applyProgressInfo;
    }

    public ApplyStepEntity getAuthSchoolRoll() {
        return authSchoolRoll;
    }

    /**
     * Only description and status are copied into the owned object, and a null argument clears it.
     * The return is the stored copy, or null when cleared.
     */
    public ApplyStepEntity setAuthSchoolRoll(ApplyStepEntity authSchoolRoll) {
        if (null == authSchoolRoll) {
            this.authSchoolRoll = null;
        } else {
            if (null == this.authSchoolRoll)
                this.authSchoolRoll = new ApplyStepEntity();
            this.authSchoolRoll.setDescription(authSchoolRoll.getDescription());
            this.authSchoolRoll.setStatus(authSchoolRoll.getStatus());
        }
        return this.authSchoolRoll;
    }

    public ApplyStepEntityExtendtion getAuthMobile() {
        return authMobile;
    }

    /**
     * Copies description, status, promptMsg and mobileNo into an owned object and returns that
     * object, or null when the argument is null.
     */
    public ApplyStepEntityExtendtion setAuthMobile(ApplyStepEntityExtendtion authMobile) {
        if (null == authMobile) {
            this.authMobile = null;
        } else {
            if (null == this.authMobile) this.authMobile = new ApplyStepEntityExtendtion();
            this.authMobile.setDescription(authMobile.getDescription());
            this.authMobile.setStatus(authMobile.getStatus());
            this.authMobile.setPromptMsg(authMobile.getPromptMsg());
            this.authMobile.setMobileNo(authMobile.getMobileNo());
        }
        return this.authMobile;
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
     * The current value is passed to IdentityInfo.clone, and the result replaces it.
     */
    public ApplyProgressInfo setIdentityInfo(IdentityInfo identityInfo) {
        if (null == identityInfo) {
            this.identityInfo = null;
        } else
            this.identityInfo = identityInfo.clone(this.identityInfo);
        return this;
    }

    /**
     * All three children must be non-null here, since toString is called on each of them.
     */
    @Override
    public String toString() {
        return "[" + "identityInfo=" + identityInfo.toString() +
                ",authSchoolRoll=" + authSchoolRoll.toString() +
                ",authMobile=" + authMobile.toString() +
                "]";
    }
}
