/*
 * Describes one withdrawal record: its application date as received text, its amount and a status
 * string.
 */
package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;

/**
 * @Package com.altevia.starcredit.entities
 * @ClassName: WithDrawRecordInfo
 * @Description: 提现记录
 */

public class WithDrawRecordInfo {

    @Expose
    private String applyDate;
    /**
     * Stored as a double, so an amount such as 0.1 is held in binary floating point and may not be
     * exact.
     */
    @Expose
    private double applyAmount;
    @Expose
    private String status;

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public void setApplyAmount(double applyAmount) {
        this.applyAmount = applyAmount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public double getApplyAmount() {
        return applyAmount;
    }

    public String getStatus() {
        return status;
    }
}
