/*
 * Holds a bill list reply: an operation flag, the total debt, a count and a list of BillsListInfo
 * loans, each of which carries its own installment lines.
 */
package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class BillsInfo implements Serializable{

	@Expose
	private boolean operationResult;

	@Expose
	private double allDebtAmount;

	@Expose
	private long totalNum;
	
	/**
	 * Gson reads this field under the key reimbDtoList, while the accessors call it AllBillList.
	 * Renaming the accessors leaves the JSON mapping unchanged, but renaming the field breaks it.
	 */
	@Expose
	private List<BillsListInfo> reimbDtoList;

	public long getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(long totalNum) {
		this.totalNum = totalNum;
	}

	public double getAllDebtAmount() {
		return allDebtAmount;
	}

	public void setAllDebtAmount(double allDebtAmount) {
		this.allDebtAmount = allDebtAmount;
	}

	public boolean isOperationResult() {
		return operationResult;
	}

	public void setOperationResult(boolean operationResult) {
		this.operationResult = operationResult;
	}

	public List<BillsListInfo> getAllBillList() {
		return reimbDtoList;
	}

	public void setAllBillList(List<BillsListInfo> reimbDtoList) {
		this.reimbDtoList = reimbDtoList;
	}
}
