/*
 * Carries a default period and an operation status on top of the ResultInfo fields, as
 * Gson-exposed values with plain accessors.
 */
package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;

public class UserTransferResult extends ResultInfo{

    @Expose
    protected int defaultPeriod;
    @Expose
    protected String operationStatus;

    public UserTransferResult() {
    }

    @Override
    public String toString() {
        // Unlike UserData's toString, this one leaves out ResultInfo's own text.
        return "UserTransferResult(defaultPeriod=" + this.getDefaultPeriod() + ", operationStatus=" + this.getOperationStatus() + ")";
    }

    public int getDefaultPeriod() {
        return this.defaultPeriod;
    }

    public void setDefaultPeriod(int defaultPeriod) {
        this.defaultPeriod = defaultPeriod;
    }

    public String getOperationStatus() {
        return this.operationStatus;
    }

    public void setOperationStatus(String operationStatus) {
        this.operationStatus = operationStatus;
    }

}
