/*
 * Step entity adding a currentStep string; its Lombok toString lists only currentStep, not the
 * inherited fields.
 */
package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;

import lombok.Getter;
import lombok.ToString;

@ToString
public class ApplyStepCreditExtendtion extends ApplyStepEntity {

    @Expose
    @Getter
    private String currentStep;

    public ApplyStepCreditExtendtion setCurrentStep(String currentStep) {
        this.currentStep = currentStep;
        return this;
    }
}
