/*
 * Holds the reply to a school-roll authentication step: inherited result fields, the step record
 * and an SMS-code flag, with Lombok accessors.
 */
package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
public class AuthSchoolRollResult extends ResultInfo {

    @Expose
    protected ApplyStepEntity authSchoolRoll;

    @Expose
    protected boolean openSMSCode;
}
