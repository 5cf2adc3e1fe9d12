package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import lombok.Getter;
import lombok.ToString;

/**
 * One contract of a withdrawal: its title and the URL of its page.
 */
@Getter
@ToString
public class Contracts implements Serializable {

    @Expose
    private String name;

    @Expose
    private String url;
}
