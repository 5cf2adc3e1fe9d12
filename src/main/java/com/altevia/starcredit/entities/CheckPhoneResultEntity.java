/*
 * Holds the reply to a phone-number check: flags named isWeChat and isRegister, an operation flag
 * and a display message.
 */
package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;

public class CheckPhoneResultEntity {


    @Expose
    private String displayInfo;

    public String getDisplayInfo() {
        return displayInfo;
    }

    public void setDisplayInfo(String displayInfo) {
        this.displayInfo = displayInfo;
    }

    /**
     * Gson maps the JSON keys isWeChat and isRegister by field name. The hand-written accessors
     * repeat the prefix, as in isIsWeChat and setIsWeChat, which keeps them tied to the field
     * names.
     */
    @Expose
    private boolean isWeChat;

    @Expose
    private boolean isRegister;

    @Expose
    private boolean operationResult;

    public boolean isIsWeChat() {
        return isWeChat;
    }

    public void setIsWeChat(boolean isWeChat) {
        this.isWeChat = isWeChat;
    }

    public boolean isIsRegister() {
        return isRegister;
    }

    public void setIsRegister(boolean isRegister) {
        this.isRegister = isRegister;
    }

    public boolean isOperationResult() {
        return operationResult;
    }

    public void setOperationResult(boolean operationResult) {
        this.operationResult = operationResult;
    }
}
