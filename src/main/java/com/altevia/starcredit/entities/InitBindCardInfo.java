/*
 * Carries the inputs for binding a card: an ID number, two photo strings and a BankCardEntity,
 * with @Expose fields for Gson. setBankCard is the one method with logic: it merges a new card
 * into an already stored one instead of replacing it.
 */
package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class InitBindCardInfo implements Serializable {

  @Expose private String cardIdNo;
  @Expose private String cardIdPhoto;
  @Expose private String handheldPhoto;
  @Expose private BankCardEntity bankCard;

  @Override
  public String toString() {
    return "InitBindCardInfo(" +
        "cardIdNo=" + getCardIdNo() +
        ", cardIdPhoto=" + getCardIdPhoto() +
        ", handheldPhoto=" + getHandheldPhoto() +
        ", bankCard=" + getBankCard() +
        ")";
  }

  public String getCardIdNo() {
    return cardIdNo;
  }

  public void setCardIdNo(String cardIdNo) {
    this.cardIdNo = cardIdNo;
  }

  public String getCardIdPhoto() {
    return cardIdPhoto;
  }

  public void setCardIdPhoto(String cardIdPhoto) {
    this.cardIdPhoto = cardIdPhoto;
  }

  public String getHandheldPhoto() {
    return handheldPhoto;
  }

  public void setHandheldPhoto(String handheldPhoto) {
    this.handheldPhoto = handheldPhoto;
  }

  /**
   * Null clears the stored card. The first non-null card is stored as given, so the caller's
   * object becomes shared. Later cards only copy cardNo, code and name onto that stored object,
   * which keeps its identity, so references handed out earlier by getBankCard see the update.
   */
  public InitBindCardInfo setBankCard(BankCardEntity bankCard) {
    if (null == bankCard) {
      this.bankCard = null;
    } else {
      if (null == this.bankCard) {
        this.bankCard = bankCard;
      } else {
        this.bankCard.setCardNo(bankCard.getCardNo());
        this.bankCard.setCode(bankCard.getCode());
        this.bankCard.setName(bankCard.getName());
      }
    }
    return this;
  }

  public BankCardEntity getBankCard() {
    return bankCard;
  }
}
