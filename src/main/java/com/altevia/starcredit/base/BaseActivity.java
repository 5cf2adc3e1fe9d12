package com.altevia.starcredit.base;

import android.os.Bundle;

import com.altevia.starcredit.entities.UserInfo;
import com.altevia.starcredit.util.RequestManager;

/**
 * Base of the plain (non-tab) screens. BaseFragmentActivity already registers with App, keeps the
 * RequestManager in controller and the UserInfo singleton in userInfo; this class only adds the
 * other names its subclasses read them under. They are set in onCreate and set again in onResume,
 * right after BaseFragmentActivity has fetched them again.
 */
public class BaseActivity extends BaseFragmentActivity {

    /**
     * Same object as controller.
     */
    protected RequestManager requestManager;

    /**
     * Same object as userInfo: the UserInfo singleton.
     */
    protected UserInfo userSession;
    protected UserInfo userManager;
    protected UserInfo UserInfoHolder;

    /**
     * Also the UserInfo singleton. It hides BaseFragmentActivity's App field of the same name on
     * purpose: every subclass of this class reads app as the signed-in user
     * (app.getUserEntity(), app.getAccessToken()); BaseFragmentActivity's own code keeps using its
     * App field.
     */
    protected UserInfo app;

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
        userSession = userInfo;
        userManager = userInfo;
        UserInfoHolder = userInfo;
        app = userInfo;
    }
}
