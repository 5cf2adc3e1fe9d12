/*
 * Immutable pair of a key code and its display label; the digit shuffle uses it to move both onto
 * a key together.
 */
package com.altevia.starcredit.keyboard;

/**
 * 对应键key的每个label的属性
 */
public class KeyLabel {
    private Integer code;
    private String label;

    public KeyLabel(Integer code, String label){
        super();
        this.code = code;
        this.label = label;
    }

    public Integer getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
