/*
 * Step entity that adds a mobile number; through callSuper its toString also lists the inherited
 * status, description and promptMsg.
 */
package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;

import lombok.Getter;
import lombok.ToString;

@ToString(callSuper = true)
public class ApplyStepEntityExtendtion extends ApplyStepEntity {

    @Expose
    @Getter
    private String mobileNo;

    public ApplyStepEntityExtendtion setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
        return this;
    }

}
