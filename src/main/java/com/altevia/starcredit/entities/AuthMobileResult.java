/*
 * Holds the reply to a mobile-authentication step: inherited result fields plus the step record,
 * an SMS-code flag, an image, a token and two status codes, with Lombok-built accessors.
 */
package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
public class AuthMobileResult extends ResultInfo {

    @Expose
    protected ApplyStepEntityExtendtion authMobile;

    @Expose
    protected boolean openSMSCode;

    /**
     * Lombok names the accessors for this field getVCodeImage and setVCodeImage.
     */
    @Expose
    protected String vCodeImage;

    @Expose
    protected String website;

    @Expose
    protected String mobileToken;

    @Expose
    protected String operationStatus;

    @Expose
    protected String nextProCode;
}
