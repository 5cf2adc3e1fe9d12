/*
 * Holds a credit login reply: inherited result fields, a token and the list of credit questions to
 * answer.
 */
package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

@Getter
@Setter
@ToString(callSuper = true)
@Accessors(chain = true)
public class CreditLoginResult extends Result {

    private String creditToken;

    @Expose
    private List<CreditQuestion> questions;
}
