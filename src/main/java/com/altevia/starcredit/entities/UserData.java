/*
 * Holds a user's loan, credit-limit, refusal and bank-card status values, and extends ResultInfo
 * so the same object also carries the result fields. Each field has Gson's @Expose and a plain
 * getter and setter. The exceptions are creditLimit and promptInfo: their setters merge into an
 * object already held instead of swapping it out, and return this for chaining. UserInfo extends
 * this class and reads these protected fields directly.
 */
package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * @Package com.altevia.starcredit.entities
 * @ClassName: UserData
 * @Description: 用户相关信息
 */
public class UserData extends ResultInfo implements Serializable {

    @Expose
    protected double loanAmt;
    @Expose
    protected double curPeriodPay;
    @Expose
    protected int loanQuantity;
    @Expose
    protected String applyStatus;
    @Expose
    protected int refuseDays;
    @Expose
    protected CreditLimitEntity creditLimit;
    @Expose
    protected PromptInfo promptInfo;
    @Expose
    protected String loanStatus;
    @Expose
    protected String changeCardStatus;
    @Expose
    protected boolean showChangeCardContract;
    @Expose
    protected boolean starBrokerOnline;
    @Expose
    protected String cardName;
    @Expose
    protected String cardNo;
    @Expose
    protected String refuseDesc;
    @Expose
    protected String refuseSolution;

    @Override
    public String toString() {
        // Builds the text through the getters rather than the fields, so an overriding getter in a
        // subclass decides what is printed. The text starts with ResultInfo's own toString.
        return "UserData(super=" + super.toString() + ", loanAmt=" + this.getLoanAmt() + ", curPeriodPay=" + this.getCurPeriodPay() + ", loanQuantity=" + this.getLoanQuantity() + ", applyStatus=" + this.getApplyStatus() + ", refuseDays=" + this.getRefuseDays() + ", creditLimit=" + this.getCreditLimit() + ", promptInfo=" + this.getPromptInfo() + ", loanStatus=" + this.getLoanStatus() + ", changeCardStatus=" + this.getChangeCardStatus() + ", showChangeCardContract=" + this.isShowChangeCardContract() + ", starBrokerOnline=" + this.isStarBrokerOnline() + ", cardName=" + this.getCardName() + ", cardNo=" + this.getCardNo() + ", refuseDesc=" + this.getRefuseDesc() + ", refuseSolution=" + this.getRefuseSolution() + ")";
    }

    public double getLoanAmt() {
        return loanAmt;
    }

    public void setLoanAmt(double loanAmt) {
        this.loanAmt = loanAmt;
    }

    public double getCurPeriodPay() {
        return curPeriodPay;
    }

    public void setCurPeriodPay(double curPeriodPay) {
        this.curPeriodPay = curPeriodPay;
    }

    public int getLoanQuantity() {
        return loanQuantity;
    }

    public void setLoanQuantity(int loanQuantity) {
        this.loanQuantity = loanQuantity;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public int getRefuseDays() {
        return refuseDays;
    }

    public void setRefuseDays(int refuseDays) {
        this.refuseDays = refuseDays;
    }

    /**
     * Returns the held object itself, so a caller that changes it also changes this UserData.
     */
    public CreditLimitEntity getCreditLimit() {
        return creditLimit;
    }


    public PromptInfo getPromptInfo() {
        return promptInfo;
    }

    public String getLoanStatus() {
        return loanStatus;
    }

    public void setLoanStatus(String loanStatus) {
        this.loanStatus = loanStatus;
    }

    public String getChangeCardStatus() {
        return changeCardStatus;
    }

    public void setChangeCardStatus(String changeCardStatus) {
        this.changeCardStatus = changeCardStatus;
    }

    public boolean isShowChangeCardContract() {
        return showChangeCardContract;
    }

    public void setShowChangeCardContract(boolean showChangeCardContract) {
        this.showChangeCardContract = showChangeCardContract;
    }

    public boolean isStarBrokerOnline() {
        return starBrokerOnline;
    }

    public void setStarBrokerOnline(boolean starBrokerOnline) {
        this.starBrokerOnline = starBrokerOnline;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getRefuseDesc() {
        return refuseDesc;
    }

    public void setRefuseDesc(String refuseDesc) {
        this.refuseDesc = refuseDesc;
    }

    public String getRefuseSolution() {
        return refuseSolution;
    }

    public void setRefuseSolution(String refuseSolution) {
        this.refuseSolution = refuseSolution;
    }

    // copies the values into the existing instance instead of replacing it
    public UserData setCreditLimit(CreditLimitEntity creditLimit) {
        // There are three cases. A null argument clears the field. When nothing is held yet, the
        // argument object itself is stored, so later changes the caller makes to it show here.
        // Otherwise only availableLimit, totalLimit and status are copied, and any other values of
        // the held object stay as they were.
        if (creditLimit == null) {
            this.creditLimit = null;
        } else if (this.creditLimit == null) {
            this.creditLimit = creditLimit;
        } else {
            this.creditLimit.setAvailableLimit(creditLimit.getAvailableLimit());
            this.creditLimit.setTotalLimit(creditLimit.getTotalLimit());
            this.creditLimit.setStatus(creditLimit.getStatus());
        }
        // Returning this allows calls such as data.setCreditLimit(a).setPromptInfo(b).
        return this;
    }

    public UserData setPromptInfo(PromptInfo promptInfo) {
        // Follows the same three cases as setCreditLimit, but the merge copies only the message,
        // so an existing PromptInfo keeps its identity across updates.
        if (promptInfo == null) {
            this.promptInfo = null;
        } else if (this.promptInfo == null) {
            this.promptInfo = promptInfo;
        } else {
            this.promptInfo.setMessage(promptInfo.getMessage());
        }
        return this;
    }
}
