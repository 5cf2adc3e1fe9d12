/*
 * Holds a user's identity details (name, ID card number, invitation code, status, degree, marital
 * status and a fund flag) as a Serializable bean whose @Expose fields Gson can map. Setters return
 * this, so calls can be chained. clone copies every field onto a given or new instance.
 * hasCommited reports whether either identifying field is filled.
 */
package com.altevia.starcredit.entities;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class IdentityInfo implements Serializable {
    @Expose private String userName;
    @Expose private String cardIdNo;
    @Expose private String invitationCode;

    @Expose private String status;
    @Expose private String degree;
    @Expose private String maritalStatus;
    /**
     * Boxed Boolean, so it can hold null as a third state apart from true and false, and
     * getPayFund may return null.
     */
    @Expose private Boolean payFund;

    public IdentityInfo() {
    }

    /**
     * Casts the argument and delegates to the typed clone. A null argument ends up creating a new
     * instance, while an argument of another type throws ClassCastException.
     */
    public Object clone(Object o) {
        return clone((IdentityInfo) o);
    }

    public String getUserName() {
        return userName;
    }

    public IdentityInfo setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getCardIdNo() {
        return cardIdNo;
    }

    public IdentityInfo setCardIdNo(String cardIdNo) {
        this.cardIdNo = cardIdNo;
        return this;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public IdentityInfo setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public IdentityInfo setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getDegree() {
        return degree;
    }

    public IdentityInfo setDegree(String degree) {
        this.degree = degree;
        return this;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public IdentityInfo setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
        return this;
    }

    public Boolean getPayFund() {
        return payFund;
    }

    public IdentityInfo setPayFund(Boolean payFund) {
        this.payFund = payFund;
        return this;
    }

    /**
     * True when userName or cardIdNo is non-null and non-empty. For example, userName "" with
     * cardIdNo "123" gives true, and both null gives false.
     */
    public boolean hasCommited() {
        return !TextUtils.isEmpty(userName) || !TextUtils.isEmpty(cardIdNo);
    }

    /**
     * Writes each of the seven fields into di, or into a fresh instance when di is null, and
     * returns that target. Fields are copied by reference; String and Boolean are immutable, so
     * sharing them is harmless.
     */
    public IdentityInfo clone(IdentityInfo di) {
        if (null == di) {
            di = new IdentityInfo();
        }
        di.setUserName(getUserName());
        di.setCardIdNo(getCardIdNo());
        di.setInvitationCode(getInvitationCode());
        di.setStatus(getStatus());
        di.setDegree(getDegree());
        di.setMaritalStatus(getMaritalStatus());
        di.setPayFund(getPayFund());
        return di;
    }

    @Override
    public String toString() {
        return "IdentityInfo(" +
            "userName=" + getUserName() +
            ", cardIdNo=" + getCardIdNo() +
            ", invitationCode=" + getInvitationCode() +
            ", status=" + getStatus() +
            ", degree=" + getDegree() +
            ", maritalStatus=" + getMaritalStatus() +
            ", payFund=" + getPayFund() +
            ")";
    }
}
