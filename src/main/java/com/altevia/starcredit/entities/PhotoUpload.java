/*
 * Reply to a photo upload, carrying a success flag, a message and an identity number. It does not
 * extend ResultInfo, so it declares its own operationResult and displayInfo and has no
 * displayLevel.
 */
package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;

public class PhotoUpload {
    /**
     * Primitive, so a reply without this key reads as false.
     */
    @Expose private boolean operationResult;
    @Expose private String displayInfo;
    @Expose private String identityNo;

    public boolean isOperationResult() {
        return operationResult;
    }

    public void setOperationResult(boolean operationResult) {
        this.operationResult = operationResult;
    }

    public String getDisplayInfo() {
        return displayInfo;
    }

    public void setDisplayInfo(String displayInfo) {
        this.displayInfo = displayInfo;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }
}
