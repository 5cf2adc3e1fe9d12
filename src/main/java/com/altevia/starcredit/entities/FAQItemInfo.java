package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import lombok.Getter;
import lombok.ToString;

/**
 * One question of the FAQ page with its answer.
 */
@Getter
@ToString
public class FAQItemInfo implements Serializable {

    @Expose
    private String question;

    @Expose
    private String answer;
}
