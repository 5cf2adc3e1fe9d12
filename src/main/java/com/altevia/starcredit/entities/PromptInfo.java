package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A notice for the user sent with the user data; a non-empty message is shown on the home page.
 */
@Getter
@Setter
@ToString
public class PromptInfo implements Serializable {

    @Expose
    private String message;
}
