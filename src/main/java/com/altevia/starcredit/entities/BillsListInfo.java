/*
 * Holds one loan within a bill list: a notice, an identifier, the term, the creation date, the
 * loan amount, the status and its installment lines as BillsListDetailInfo. Gson fills the exposed
 * fields, and the plain accessors return them without change.
 */
package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class BillsListInfo implements Serializable {
    @Expose
    private String notifyMsg;

    @Expose
    private String vbsBid;

    /**
     * Stored as text, so a value such as 12 stays the string "12".
     */
    @Expose
    private String loanPeriods;

    @Expose
    private String createdDate;

    /**
     * The loan amount is a double here, while the installment amounts in billIs are strings, so
     * combining the two requires parsing the strings.
     */
    @Expose
    private double loanAmount;

    @Expose
    private String status;

    @Expose
    private List<BillsListDetailInfo> billIs;

    public String getNotifyMsg() {
        return notifyMsg;
    }

    public void setNotifyMsg(String notifyMsg) {
        this.notifyMsg = notifyMsg;
    }

    public String getVbsBid() {
        return vbsBid;
    }

    public void setVbsBid(String vbsBid) {
        this.vbsBid = vbsBid;
    }

    public void setLoanAmount(double loanAmount) {
        this.loanAmount = loanAmount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLoanPeriods(String loanPeriods) {
        this.loanPeriods = loanPeriods;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setBillIs(List<BillsListDetailInfo> billIs) {
        this.billIs = billIs;
    }

    public double getLoanAmount() {
        return loanAmount;
    }

    public String getStatus() {
        return status;
    }

    public String getLoanPeriods() {
        return loanPeriods;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public List<BillsListDetailInfo> getBillIs() {
        return billIs;
    }
}
