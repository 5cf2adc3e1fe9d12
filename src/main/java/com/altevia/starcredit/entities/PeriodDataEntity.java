/*
 * Gson-mapped bean for instalment options: a list of period detail entries, a handling charge, a
 * repayment day and a default period. It has plain accessors and no logic; with Gson, missing
 * numeric keys stay 0.
 */
package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;

import java.util.List;

public class PeriodDataEntity {
  /**
   * Null when the reply has no periodRegion key, so callers iterating it must check first.
   */
  @Expose private List<PeriodDataDetailsEntity> periodRegion;
  @Expose private double handlingCharge;
  @Expose private int repaymentDay;
  @Expose private int defaultPeriod;

  public List<PeriodDataDetailsEntity> getPeriodRegion() {
    return periodRegion;
  }

  public void setPeriodRegion(List<PeriodDataDetailsEntity> periodRegion) {
    this.periodRegion = periodRegion;
  }

  public double getHandlingCharge() {
    return handlingCharge;
  }

  public void setHandlingCharge(double handlingCharge) {
    this.handlingCharge = handlingCharge;
  }

  public int getRepaymentDay() {
    return repaymentDay;
  }

  public int getDefaultPeriod() {
    return defaultPeriod;
  }

  public void setDefaultPeriod(int defaultPeriod) {
    this.defaultPeriod = defaultPeriod;
  }

  public void setRepaymentDay(int repaymentDay) {
    this.repaymentDay = repaymentDay;
  }
}
