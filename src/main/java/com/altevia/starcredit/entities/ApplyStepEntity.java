/*
 * Serializable step record holding status, description and prompt text, with chainable setters and
 * a display message built from the two texts.
 */
package com.altevia.starcredit.entities;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import lombok.Getter;
import lombok.ToString;

@ToString
public class ApplyStepEntity implements Serializable {
    @Expose
    @Getter
    private String status;
    @Expose
    @Getter
    private String description;
    @Expose
    @Getter
    private String promptMsg;

    public ApplyStepEntity setStatus(String status) {
        this.status = status;
        return this;
    }

    public ApplyStepEntity setDescription(String description) {
        this.description = description;
        return this;
    }

    public ApplyStepEntity setPromptMsg(String promptMsg) {
        this.promptMsg = promptMsg;
        return this;
    }

    /**
     * Joins description and promptMsg with a blank line, treating null as empty and leaving out
     * the separator when promptMsg is empty. For example "Pending" and "Call us" give
     * "Pending\n\nCall us", while a null promptMsg gives just "Pending".
     */
    public String getDisplayMsg() {
        StringBuilder dispalyMsg = new StringBuilder();
        String descText = TextUtils.isEmpty(description) ? "" : description;
        String promptText = TextUtils.isEmpty(promptMsg) ? "" : promptMsg;
        dispalyMsg.append(descText);
        if (!TextUtils.isEmpty(promptText)) {
            dispalyMsg.append("\n\n").append(promptText);
        }
        return dispalyMsg.toString();
    }
}
