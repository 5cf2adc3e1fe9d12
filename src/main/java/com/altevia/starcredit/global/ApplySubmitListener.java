/*
 * Callback handed a parent layout to read input from, plus a parameter map.
 */
package com.altevia.starcredit.global;

import android.view.View;

import java.util.Map;

public interface ApplySubmitListener {

    /**
     * @param bindView 要读取其数据的父布局
     */
    void onViewEvent(View bindView, Map<String, Object> params);
}
