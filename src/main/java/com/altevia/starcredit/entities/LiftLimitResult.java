/*
 * Server reply adding a raised amount, a new total limit and a rate to the ResultInfo fields. Two
 * helpers turn the rate and the total into display text.
 */
package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;
import com.altevia.starcredit.global.AppConstants;

public class LiftLimitResult extends ResultInfo {
  @Expose public float increaseLimit;
  @Expose public float totalLimit;
  @Expose public float rate;

  @Override
  public String toString() {
    return "LiftLimitResult(" +
        "super=" + super.toString() +
        ", increaseLimit=" + getIncreaseLimit() +
        ", totalLimit=" + getTotalLimit() +
        ", rate=" + getRate() +
        ")";
  }

  public float getIncreaseLimit() {
    return increaseLimit;
  }

  public LiftLimitResult setIncreaseLimit(float increaseLimit) {
    this.increaseLimit = increaseLimit;
    return this;
  }

  public float getTotalLimit() {
    return totalLimit;
  }

  public LiftLimitResult setTotalLimit(float totalLimit) {
    this.totalLimit = totalLimit;
    return this;
  }

  public float getRate() {
    return rate;
  }

  public LiftLimitResult setRate(float rate) {
    this.rate = rate;
    return this;
  }

  /**
   * Multiplies by 100 and appends "%", keeping float formatting; for example, a rate of 0.5f gives
   * "50.0%".
   */
  public String getRateDisplay() {
    return rate * 100 + "%";
  }

  /**
   * Formats totalLimit with the shared AppConstants.moneyFormat and appends the currency character
   * "元".
   */
  public String getTotalDisplay() {
    return AppConstants.moneyFormat.format(totalLimit) + "元";
  }
}
