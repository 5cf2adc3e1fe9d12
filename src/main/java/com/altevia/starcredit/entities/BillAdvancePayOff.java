/*
 * Holds the outcome of an early payoff request: the amount due, whether and how the operation
 * went, whether the day is a repayment day, and the remaining installments as
 * BillAdvancePayOffDetails. Gson fills the exposed fields by field name, and the hand-written
 * accessors pass the values through unchanged.
 */
package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class BillAdvancePayOff implements Serializable {

    /**
     * Gson matches the JSON key loanCountNo by field name, so the accessor names below have no
     * effect on the mapping.
     */
    @Expose
    private String loanCountNo;

    public String getLoanCountNo() {
        return loanCountNo;
    }

    public void setLoanCountNo(String loanCountNo) {
        this.loanCountNo = loanCountNo;
    }

    /**
     * 提前结清时的应还金额
     */
    @Expose
    private String advAmt;

    /**
     * 提前还款操作结果
     */
    @Expose
    private boolean operationResult;

    /**
     * 提前还款操作状态
     */
    @Expose
    private String operationStatus;

    /**
     * 提前还款是否为还款日
     */
    @Expose
    private boolean isRepayDate;

    /**
     * 剩余还款明细
     */
    @Expose
    private List<BillAdvancePayOffDetails> itemList;

    public String getAdvAmt() {
        return advAmt;
    }

    public void setAdvAmt(String advAmt) {
        this.advAmt = advAmt;
    }

    public boolean isOperationResult() {
        return operationResult;
    }

    public void setOperationResult(boolean operationResult) {
        this.operationResult = operationResult;
    }

    public String getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(String operationStatus) {
        this.operationStatus = operationStatus;
    }

    /**
     * The JSON key stays isRepayDate because Gson reads the field name, while the accessors drop
     * the prefix, so the bean property is repayDate.
     */
    public boolean isRepayDate() {
        return isRepayDate;
    }

    public void setRepayDate(boolean repayDate) {
        isRepayDate = repayDate;
    }

    public List<BillAdvancePayOffDetails> getItemList() {
        return itemList;
    }

    public void setItemList(List<BillAdvancePayOffDetails> itemList) {
        this.itemList = itemList;
    }
}
