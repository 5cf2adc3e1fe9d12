/*
 * Reply type that adds an operationStatus string to the ResultInfo fields; its toString prints the
 * base fields first.
 */
package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Result extends ResultInfo implements Serializable {
    @Expose protected String operationStatus;

    @Override
    public String toString() {
        return "Result(" +
            "super=" + super.toString() +
            ", operationStatus=" + getOperationStatus() +
            ")";
    }

    public String getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(String operationStatus) {
        this.operationStatus = operationStatus;
    }
}
