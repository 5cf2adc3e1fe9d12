package com.altevia.starcredit.global;

/**可刷新接口*/
public interface Refreshable{
    /**刷新显示*/
    void refresh();
}
