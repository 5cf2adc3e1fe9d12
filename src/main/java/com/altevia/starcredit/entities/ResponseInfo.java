package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import lombok.Getter;
import lombok.ToString;

/**
 * The reply envelope: resCode "1" means success (the payload is under "data"), "99" an expired
 * token; resMsg is the message for any other code.
 */
@Getter
@ToString
public class ResponseInfo implements Serializable {

    @Expose
    private String resCode;

    @Expose
    private String resMsg;
}
