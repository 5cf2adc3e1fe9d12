/*
 * Holds one installment line of a loan bill: status text, name, amount and time. The amount stays
 * a string so that getReceivableAmtDisp can format it for display and still return unparseable
 * values as they came.
 */
package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;
import com.altevia.starcredit.global.AppConstants;

import java.io.Serializable;

public class BillsListDetailInfo implements Serializable {

    /**
     * Fixed status labels. Nothing in this class compares payStatus against them, so payStatus can
     * hold any text the reply carries.
     */
    public interface PayStatus {
        String OK = "已还";
        String UnPay = "未付";
        String Doing = "处理中";
        String PayError = "逾期";
        String AutoPay = "到期自动扣";
        String Paying = "已付";
    }

    @Expose
    private String payStatus;

    @Expose
    private String name;

    @Expose
    private String receivableAmt;

    @Expose
    private String time;

    public void setName(String name) {
        this.name = name;
    }

    public void setReceivableAmt(String receivableAmt) {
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

    public String getReceivableAmt() {
        return receivableAmt;
    }

    /**
     * Formats a numeric amount with the shared AppConstants.moneyFormat. Text that does not
     * parse as a number, or a missing amount (null), comes back unchanged.
     */
    public String getReceivableAmtDisp() {
        String amt = receivableAmt;

        try{
            // Double.parseDouble also accepts surrounding spaces and forms such as NaN. So " 12.5
            // " is formatted as 12.5, whereas "12,5" throws and is shown raw.
            double d = Double.parseDouble(receivableAmt);
            amt = AppConstants.moneyFormat.format(d);
        }catch (NumberFormatException | NullPointerException ex){
            // not a number: show the raw value
        }

        return amt;
    }


    public String getTime() {
        return time;
    }

    public String getPayStatus() {
        return payStatus;
    }

    /**
     * Returns payStatus unchanged and does not look up the PayStatus labels.
     */
    public String getPayStatusStr() {
        String displayInfo = getPayStatus();
        return displayInfo;
    }
}
