/*
 * Holds a credit limit: total and available amounts, a status, a list of strings under
 * liftLimitPass and a rate, with Lombok accessors whose setters chain.
 */
package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;
import com.altevia.starcredit.global.AppConstants;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

@Getter
@Setter
@ToString
@Accessors(chain = true)
public class CreditLimitEntity implements Serializable {

    @Expose
    private double totalLimit;

    @Expose
    private double availableLimit;

    @Expose
    private String status;

    @Expose
    protected List<String> liftLimitPass;

    /**
     * Because this is a float, rate * 100 is computed in float before it is widened to double for
     * the formatter.
     */
    @Expose
    protected float rate;

    /**
     * rate is a fraction: 0.05 becomes 5 and a "%" is added, formatted by the shared
     * moneyFormat.
     */
    public String getRateDisplay() {
        return AppConstants.moneyFormat.format(rate * 100) + "%";
    }

}
