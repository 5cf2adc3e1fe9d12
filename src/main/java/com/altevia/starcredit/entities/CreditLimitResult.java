/*
 * Holds the reply to a credit-limit request: the limit, an operation status parsed from codes 1 to
 * 4, and a refusal day count.
 */
package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
public class CreditLimitResult extends ResultInfo {

    @Expose
    protected CreditLimitEntity creditLimit;

    @Expose
    protected OperationStatus operationStatus;

    /**
     * Stays 1 when the refuseDays key is missing, provided Gson builds the object through its
     * no-argument constructor.
     */
    @Expose
    @SerializedName("refuseDays")
    protected int refuseDay = 1;

    @AllArgsConstructor
    public enum OperationStatus {
        /**
         * Gson matches the JSON value "1" to STATUS_1 through these names, and likewise for 2 to
         * 4. A code outside 1 to 4 gives null.
         */
        @SerializedName("1")
        STATUS_1(1, "失败，未完成手机认证"),
        @SerializedName("2")
        STATUS_2(2, "失败，未完成学籍或者信用认证"),
        @SerializedName("3")
        STATUS_3(3, "系统异常可重试"),
        @SerializedName("4")
        STATUS_4(4, "授信失败，30天内不可申请");
        public int id;
        public String msg;

        @Override
        public String toString() {
            return "CreditLimitResult.OperationStatus(id=" + this.id + ", msg=" + this.msg + ")";
        }
    }


}
