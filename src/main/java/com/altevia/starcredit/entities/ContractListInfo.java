/*
 * Holds a contract list reply: an operation flag and a list of Contracts, filled by Gson through
 * the exposed fields and read through plain accessors. The list stays null when the key is absent
 * from the reply.
 */
package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ContractListInfo {
    @Expose
    private boolean operationResult;

    @Expose
    private List<Contracts> contractList;

    public List<Contracts> getContractList() {
        return contractList;
    }

    public void setContractList(List<Contracts> contractList) {
        this.contractList = contractList;
    }

    public boolean isOperationResult() {
        return operationResult;
    }

    public void setOperationResult(boolean operationResult) {
        this.operationResult = operationResult;
    }
}
