/*
 * Base reply type holding a message, a display level and a boolean outcome. Result,
 * InitLimitResult and LiftLimitResult inherit it, and Gson also reads inherited @Expose fields, so
 * every such reply fills these fields. Subclass toString methods embed this toString.
 */
package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ResultInfo implements Serializable {
    @Expose protected String displayInfo;
    @Expose protected String displayLevel;
    /**
     * Primitive boolean, so a reply without operationResult reads as false, the same as a reported
     * failure.
     */
    @Expose protected boolean operationResult;

    @Override
    public String toString() {
        return "ResultInfo(" +
            "displayInfo=" + getDisplayInfo() +
            ", displayLevel=" + getDisplayLevel() +
            ", operationResult=" + isOperationResult() +
            ")";
    }

    public String getDisplayInfo() {
        return displayInfo;
    }

    public void setDisplayInfo(String displayInfo) {
        this.displayInfo = displayInfo;
    }

    public String getDisplayLevel() {
        return displayLevel;
    }

    public void setDisplayLevel(String displayLevel) {
        this.displayLevel = displayLevel;
    }

    public boolean isOperationResult() {
        return operationResult;
    }

    public void setOperationResult(boolean operationResult) {
        this.operationResult = operationResult;
    }
}
