/*
 * Pairs an operation flag with display text, both exposed to Gson and given Lombok accessors. The
 * fields are protected so subclasses can reach them.
 */
package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class ContantResult implements Serializable {

    @Expose
    protected boolean operationResult;

    @Expose
    protected String displayInfo;
}
