/*
 * Holds one credit question with its options. Gson maps questionno and options onto questionNo and
 * answers, while the other fields use their JSON key names as field names. Setters chain.
 */
package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

@Getter
@Setter
@ToString
@Accessors(chain = true)
public class CreditQuestion implements Serializable {

    @Expose
    @SerializedName("questionno")
    private String questionNo;

    @Expose
    private String question;

    @Expose
    private String derivativecode;

    @Expose
    private String businesstype;

    @Expose
    private String kbanum;

    @Expose
    @SerializedName("options")
    private List<CreditAnswer> answers;

    @Expose
    private String answerresult;
}
