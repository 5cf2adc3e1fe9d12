/*
 * Holds one remaining installment of an early payoff: a name, the receivable amount as a number, a
 * time and a pay status, all filled by Gson.
 */
package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class BillAdvancePayOffDetails implements Serializable {
    @Expose
    private String name;

    /**
     * Unlike the text amount in BillsListDetailInfo, this is a double, so a reply without this key
     * leaves 0.0.
     */
    @Expose
    private double receivableAmt;

    @Expose
    private String time;

    @Expose
    private String payStatus;

    public void setName(String name) {
        this.name = name;
    }

    public void setReceivableAmt(double receivableAmt) {
        this.receivableAmt = receivableAmt;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getName() {
        return name;
    }

    public double getReceivableAmt() {
        return receivableAmt;
    }

    public String getTime() {
        return time;
    }

    public String getPayStatus() {
        return payStatus;
    }
}
