/*
 * Wraps a list of withdrawal records together with the ResultInfo fields.
 */
package com.altevia.starcredit.entities;

import com.google.gson.annotations.Expose;

import java.util.List;

public class WithRecordInfo extends ResultInfo {

    /**
     * Stays null when never set, and the getter returns the held list itself.
     */
    @Expose
    protected List<WithDrawRecordInfo> searchResultList;

    public List<WithDrawRecordInfo> getSearchResultList() {
        return searchResultList;
    }

    public void setSearchResultList(List<WithDrawRecordInfo> searchResultList) {
        this.searchResultList = searchResultList;
    }
}
