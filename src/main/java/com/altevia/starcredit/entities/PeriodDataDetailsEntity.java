package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One repayment term offered for a withdrawal: the amount due per period, and whether the term
 * ends after the student leaves school.
 */
public class PeriodDataDetailsEntity implements Serializable {

    @Expose
    private double periodAmt;

    /**
     * A primitive, so a reply without this key reads as false (the value is boxed into a view tag
     * and unboxed again).
     */
    @Expose
    private boolean isLeftSchool;

    public double getPeriodAmt() {
        return periodAmt;
    }

    public boolean getIsLeftSchool() {
        return isLeftSchool;
    }
}
