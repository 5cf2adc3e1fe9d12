/*
 * Holds a user's login name, mobile number, name, bank card, kind and two flags as Gson-mapped
 * fields, and derives a short card label from the bank card's name and number. Setting the login
 * name with the save flag also writes it through PreferenceHelper under the key USER_LOGINNAME, so
 * the value is kept outside this object.
 */
package com.altevia.starcredit.entities;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.altevia.starcredit.global.App;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.util.PreferenceHelper;

import java.io.Serializable;

/**
 * @Package com.altevia.starcredit.entities
 * @ClassName: UserEntity
 * @Description: 用户个人信息
 */
public class UserEntity implements Serializable {

    @Expose
    private String loginName;
    @Expose
    private String mobileNo;
    @Expose
    private String name;
    @Expose
    private BankCardEntity bankCard;
    @Expose
    private boolean billingAgreement;
    @Expose
    private String userKind;
    /**
     * The JSON key is isChangeCard, while the field and its accessors are named changeCard.
     */
    @SerializedName("isChangeCard")
    @Expose
    private boolean changeCard;


    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        // The one-argument form never persists; it only logs and assigns.
        setLoginName(loginName, false);
    }

    public void setLoginName(String loginName, boolean save) {
        Logger.log(getClass(), "loginName:%s, save:%s", loginName, save);

        // persist only a new, non-empty login name
        if (save && !TextUtils.isEmpty(loginName) && !loginName.equals(this.loginName)) {
            App app = App.getInstance();
            if (app != null) PreferenceHelper.getInstance(app).putString("USER_LOGINNAME", loginName);
        }

        this.loginName = loginName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getUserKind() {
        return userKind;
    }

    public void setUserKind(String userKind) {
        this.userKind = userKind;
    }

    public boolean isChangeCard() {
        return changeCard;
    }

    public void setChangeCard(boolean changeCard) {
        this.changeCard = changeCard;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public BankCardEntity getBankCard() {
        return bankCard;
    }

    public void setBankCard(BankCardEntity bankCard) {
        this.bankCard = bankCard;
    }

    public String getCardNoLast4() {
        String result = null;
        if (bankCard != null) {
            result = bankCard.getCardNo();
        }
        // Keeps only the last four characters when the number is longer than four: "1234567890"
        // gives "7890". "123" and "1234" come back unchanged, and null is returned when there is
        // no card or no number.
        return result != null && result.length() > 4 ? result.substring(result.length() - 4) : result;
    }

    public String getDisplayCardNoLast4() {
        return getDisplayCardNoLast4("");
    }

    public String getDisplayCardNoLast4(String noCardText) {
        StringBuilder result = new StringBuilder();
        String cardNoLast4 = getCardNoLast4();

        // With a card name, the result is the name, three spaces, then the last four digits, such
        // as "Card   7890". Without a name it is only "7890". When there are no last digits, the
        // fallback text is returned instead, and the no-argument form passes an empty fallback.
        if (!TextUtils.isEmpty(cardNoLast4)) {
            if (bankCard != null && !TextUtils.isEmpty(bankCard.getName())) {
                result.append(bankCard.getName()).append("   ");
            }
            result.append(cardNoLast4);
        } else {
            result.append(noCardText);
        }

        return result.toString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "[name=" + name + ",mobileNo=" + mobileNo + ",bankCard=" + bankCard + "]";
    }

    public boolean isBillingAgreement() {
        return billingAgreement;
    }

    public void setBillingAgreement(boolean billingAgreement) {
        this.billingAgreement = billingAgreement;
    }
}
