/*
 * Keeps one shared logged-in user record: the UserData fields plus an access token, a nested
 * UserEntity and a total quantity. getInstance creates the shared object on first use. setUserInfo
 * copies another instance into it field by field, and setUserData refreshes only the inherited
 * UserData part, so code holding the shared reference sees updates without fetching it again. The
 * nested credit limit, prompt and user entity are merged into existing objects rather than
 * replaced. Many accessors repeat the inherited ones and read the same protected fields.
 */
package com.altevia.starcredit.entities;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.altevia.starcredit.util.PreferenceHelper;

import java.io.Serializable;

public class UserInfo extends UserData implements Serializable{

    @Expose
    private String accessToken;
    /**
     * Filled from the JSON key userInfo, not userEntity.
     */
    @SerializedName("userInfo")
    @Expose
    private UserEntity userEntity;
    @Expose
    private int totalQuantity;

    /**
     * Other classes cannot call new UserInfo(), so they obtain the shared object through
     * getInstance.
     */
    private UserInfo() {
    }

    private static UserInfo userInfo;

    public static UserInfo getInstance() {
        // The first call builds an empty UserInfo, and later calls return that same object until
        // setUserInfo(null) drops it.
        if (userInfo == null) userInfo = new UserInfo();
        return userInfo;
    }

    //存单例对象
    public static void setUserInfo(UserInfo info) {
        // A null argument drops the shared instance, so getUserInfo then returns null and the next
        // getInstance builds a fresh empty one.
        if (info == null) {
            userInfo = null;
            return;
        }
        // Otherwise the values are copied into the shared object (created here if absent) instead
        // of storing info itself, which keeps earlier references to the shared object valid. All
        // fifteen UserData fields are copied, plus accessToken, userEntity, totalQuantity,
        // operationResult and displayInfo.
        userInfo = getInstance();
        userInfo.setLoanAmt(info.getLoanAmt());
        userInfo.setCurPeriodPay(info.getCurPeriodPay());
        userInfo.setLoanQuantity(info.getLoanQuantity());
        userInfo.setApplyStatus(info.getApplyStatus());
        userInfo.setRefuseDays(info.getRefuseDays());

        // These three use the merging setters. When the shared object already holds a credit
        // limit, prompt or user entity, its values are overwritten in place; when it holds none,
        // the object from info is adopted by reference.
        userInfo.setCreditLimit(info.getCreditLimit());
        userInfo.setPromptInfo(info.getPromptInfo());
        userInfo.setAccessToken(info.getAccessToken());
        userInfo.setUserEntity(info.getUserEntity());
        userInfo.setLoanStatus(info.getLoanStatus());
        userInfo.setTotalQuantity(info.getTotalQuantity());
        userInfo.setOperationResult(info.isOperationResult());
        userInfo.setDisplayInfo(info.getDisplayInfo());
        userInfo.setChangeCardStatus(info.getChangeCardStatus());
        userInfo.setShowChangeCardContract(info.isShowChangeCardContract());
        userInfo.setStarBrokerOnline(info.isStarBrokerOnline());
        userInfo.setCardName(info.getCardName());
        userInfo.setCardNo(info.getCardNo());
        userInfo.setRefuseDesc(info.getRefuseDesc());
        userInfo.setRefuseSolution(info.getRefuseSolution());
    }

    //取单例对象
    public static UserInfo getUserInfo() {
        // Unlike getInstance, this never creates the instance, so it returns null before the first
        // set or after a clear.
        return userInfo;
    }

    public void save(Context context) {
        PreferenceHelper.getInstance(context);
    }

    /**
     * Copies all fifteen UserData fields but leaves accessToken, userEntity, totalQuantity,
     * operationResult and displayInfo as they were. A null argument changes nothing.
     */
    public UserInfo setUserData(UserData data) {
        if (data != null) {
            setLoanAmt(data.getLoanAmt());
            setCurPeriodPay(data.getCurPeriodPay());
            setLoanQuantity(data.getLoanQuantity());
            setApplyStatus(data.getApplyStatus());
            setRefuseDays(data.getRefuseDays());
            setCreditLimit(data.getCreditLimit());
            setPromptInfo(data.getPromptInfo());
            setLoanStatus(data.getLoanStatus());
            setChangeCardStatus(data.getChangeCardStatus());
            setShowChangeCardContract(data.isShowChangeCardContract());
            setStarBrokerOnline(data.isStarBrokerOnline());
            setCardName(data.getCardName());
            setCardNo(data.getCardNo());
            setRefuseSolution(data.getRefuseSolution());
            setRefuseDesc(data.getRefuseDesc());
        }
        return this;
    }

    public UserEntity getUserEntity() {
        return userEntity;
    }

    public UserInfo setUserEntity(UserEntity userEntity) {
        // Uses the same clear, adopt or merge rule as the credit limit setter. The merge copies
        // all seven UserEntity fields, and the login name goes through the one-argument setter, so
        // it is logged but not written to preferences here.
        if (userEntity == null) {
            this.userEntity = null;
        } else if (this.userEntity == null) {
            this.userEntity = userEntity;
        } else {
            this.userEntity.setBankCard(userEntity.getBankCard());
            this.userEntity.setMobileNo(userEntity.getMobileNo());
            this.userEntity.setName(userEntity.getName());
            this.userEntity.setBillingAgreement(userEntity.isBillingAgreement());
            this.userEntity.setChangeCard(userEntity.isChangeCard());
            this.userEntity.setLoginName(userEntity.getLoginName());
            this.userEntity.setUserKind(userEntity.getUserKind());
        }
        return this;
    }

    /**
     * This and the following plain overrides read and write the same inherited fields as the
     * UserData accessors.
     */
    @Override
    public double getLoanAmt() {
        return loanAmt;
    }

    @Override
    public void setLoanAmt(double loanAmt) {
        this.loanAmt = loanAmt;
    }

    @Override
    public String getRefuseDesc() {
        return refuseDesc;
    }

    @Override
    public void setRefuseDesc(String refuseDesc) {
        this.refuseDesc = refuseDesc;
    }

    @Override
    public String getRefuseSolution() {
        return refuseSolution;
    }

    @Override
    public void setRefuseSolution(String refuseSolution) {
        this.refuseSolution = refuseSolution;
    }

    @Override
    public String getCardName() {
        return cardName;
    }

    @Override
    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    @Override
    public String getCardNo() {
        return cardNo;
    }

    @Override
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    @Override
    public double getCurPeriodPay() {
        return curPeriodPay;
    }

    @Override
    public void setCurPeriodPay(double curPeriodPay) {
        this.curPeriodPay = curPeriodPay;
    }

    @Override
    public int getLoanQuantity() {
        return loanQuantity;
    }

    @Override
    public void setLoanQuantity(int loanQuantity) {
        this.loanQuantity = loanQuantity;
    }

    @Override
    public String getApplyStatus() {
        return applyStatus;
    }

    @Override
    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    @Override
    public int getRefuseDays() {
        return refuseDays;
    }

    @Override
    public void setRefuseDays(int refuseDays) {
        this.refuseDays = refuseDays;
    }

    @Override
    public CreditLimitEntity getCreditLimit() {
        return creditLimit;
    }


    @Override
    public PromptInfo getPromptInfo() {
        return promptInfo;
    }

    @Override
    public String getChangeCardStatus() {
        return changeCardStatus;
    }

    @Override
    public void setChangeCardStatus(String changeCardStatus) {
        this.changeCardStatus = changeCardStatus;
    }

    @Override
    public boolean isShowChangeCardContract() {
        return showChangeCardContract;
    }

    @Override
    public void setShowChangeCardContract(boolean showChangeCardContract) {
        this.showChangeCardContract = showChangeCardContract;
    }

    @Override
    public boolean isStarBrokerOnline() {
        return starBrokerOnline;
    }

    @Override
    public void setStarBrokerOnline(boolean starBrokerOnline) {
        this.starBrokerOnline = starBrokerOnline;
    }

    @Override
    public UserInfo setCreditLimit(CreditLimitEntity creditLimit) {
        // The return type is narrowed to UserInfo for chaining. Unlike the UserData version, the
        // merge branch also copies liftLimitPass and rate, so both are refreshed on an existing
        // credit limit.
        if (creditLimit == null) {
            this.creditLimit = null;
        } else if (this.creditLimit == null) {
            this.creditLimit = creditLimit;
        } else {
            this.creditLimit.setAvailableLimit(creditLimit.getAvailableLimit());
            this.creditLimit.setTotalLimit(creditLimit.getTotalLimit());
            this.creditLimit.setStatus(creditLimit.getStatus());
            this.creditLimit.setLiftLimitPass(creditLimit.getLiftLimitPass());
            this.creditLimit.setRate(creditLimit.getRate());
        }
        return this;
    }

    @Override
    public UserInfo setPromptInfo(PromptInfo promptInfo) {
        // Behaves like the UserData version, but returns UserInfo so chained calls keep the
        // subclass type.
        if (promptInfo == null) {
            this.promptInfo = null;
        } else if (this.promptInfo == null) {
            this.promptInfo = promptInfo;
        } else {
            this.promptInfo.setMessage(promptInfo.getMessage());
        }
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String getLoanStatus() {
        return loanStatus;
    }

    @Override
    public void setLoanStatus(String loanStatus) {
        this.loanStatus = loanStatus;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    /**
     * operationResult and displayInfo are inherited from ResultInfo, and these overrides access
     * them directly.
     */
    @Override
    public boolean isOperationResult() {
        return operationResult;
    }

    @Override
    public void setOperationResult(boolean operationResult) {
        this.operationResult = operationResult;
    }

    @Override
    public String getDisplayInfo() {
        return displayInfo;
    }

    @Override
    public void setDisplayInfo(String displayInfo) {
        this.displayInfo = displayInfo;
    }
}
