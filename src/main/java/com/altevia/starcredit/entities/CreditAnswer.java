/*
 * Holds one answer option of a credit question. Gson maps the JSON keys optionNo and optionDesc
 * onto answerNo and answer, and the Lombok setters return the object for chaining.
 */
package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

@Getter
@Setter
@ToString
@Accessors(chain = true)
public class CreditAnswer implements Serializable {

    @Expose
    @SerializedName("optionNo")
    private String answerNo;

    @Expose
    @SerializedName("optionDesc")
    private String answer;
}
