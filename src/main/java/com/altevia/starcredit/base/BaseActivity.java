package com.altevia.starcredit.base;

import android.os.Bundle;

import com.altevia.starcredit.util.RequestManager;

/**
 * Base of the plain (non-tab) screens. BaseFragmentActivity already registers with App, keeps the
 * RequestManager in controller and the UserInfo singleton in userInfo; this class adds
 * requestManager, which its subclasses use and may replace. It is set in onCreate and set again in
 * onResume, right after BaseFragmentActivity has fetched controller again.
 */
public class BaseActivity extends BaseFragmentActivity {

    /**
     * Same object as controller until a subclass replaces it.
     */
    protected RequestManager requestManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readSharedFields();
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        readSharedFields();
    }

    /**
     * Called from onCreate only when the activity is re-created with a saved state, so the bundle
     * is never null. BaseFragmentActivity has already put the saved UserInfo and progress back;
     * subclasses read their own keys here.
     */
    protected void restoreState(Bundle savedInstanceState) {
    }

    private void readSharedFields() {
        requestManager = controller;
    }
}
