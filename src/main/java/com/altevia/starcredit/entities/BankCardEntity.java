package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The user's bound bank card: bank name and code, card number and the bank's logo URL.
 */
public class BankCardEntity implements Serializable {

    @Expose
    private String name;
    @Expose
    private String code;
    @Expose
    private String cardNo;
    /** None yet for a card the app builds itself after binding; the server's cards carry one. */
    @Expose
    private String bankLogoUrl = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBankLogoUrl() {
        return bankLogoUrl;
    }

    @Override
    public String toString() {
        return "BankCardEntity(" +
            "name=" + name +
            ", code=" + code +
            ", cardNo=" + cardNo +
            ", bankLogoUrl=" + bankLogoUrl +
            ")";
    }
}
