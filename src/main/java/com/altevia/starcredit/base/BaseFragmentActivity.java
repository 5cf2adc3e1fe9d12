/*
 * Keeps the user and application-progress singletons attached to the activity lifecycle and offers
 * a guarded fragment swap. onCreate and onResume both run initialize, which registers the activity
 * with App, takes the RequestManager, restores the three singletons from a saved bundle when one
 * is given, and then caches their current instances in protected fields for subclasses.
 * onSaveInstanceState writes those fields back under the keys initialize reads, so a recreated
 * activity sees the same values. onDestroy dismisses the keyboard popup, cancels requests and pops
 * the activity from App.
 */
package com.altevia.starcredit.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.b.a.b_2;
import com.altevia.starcredit.entities.ApplyDegreeProgressInfo;
import com.altevia.starcredit.entities.ApplyProgressInfo;
import com.altevia.starcredit.entities.UserInfo;
import com.altevia.starcredit.global.ApplySubmitListener;
import com.altevia.starcredit.global.App;
import com.altevia.starcredit.keyboard.RandomKeyboard;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.ToastUtils;

import java.util.Map;

public class BaseFragmentActivity extends FragmentActivity implements ApplySubmitListener {
    protected UserInfo userInfo;
    protected ApplyProgressInfo applyProgressInfo;
    protected ApplyDegreeProgressInfo applyDegreeProgressInfo;
    protected App app;
    protected RequestManager controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(this.getClass(), "BaseFragmentActivity_onCreate");
        // Passing the bundle here lets a recreated activity restore the singletons before
        // subclasses read the fields.
        initialize(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log(this.getClass(), "BaseFragmentActivity_onDestroy");
        RandomKeyboard.dismissPopup();
        // controller is set by initialize during onCreate, so this relies on onCreate having
        // completed.
        controller.cancel();
        app.popActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With a null bundle the singletons are only re-read, not overwritten, so the fields pick
        // up any instance replaced while paused; pushActivity also runs again on every resume.
        initialize(null);
        b_2.b(this);
        Logger.log(this.getClass(), "BaseFragmentActivity_onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log(this.getClass(), "BaseFragmentActivity_onStop");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.log(this.getClass(), "BaseFragmentActivity_onSaveInstanceState");
        // initialize reads the three back under these same key strings, so the keys must match
        // there.
        outState.putSerializable("UserInfo", userInfo);
        outState.putSerializable("ApplyProgressInfo", applyProgressInfo);
        outState.putSerializable("ApplyDegreeProgressInfo", applyDegreeProgressInfo);
    }

    @Override
    protected void onPause() {
        super.onPause();
        b_2.a(this);
        Logger.log(this.getClass(), "BaseFragmentActivity_onPause");
        ToastUtils.cancel();
    }

    @Override
    public void onViewEvent(View view, Map<String, Object> params) {

    }

    private void initialize(Bundle savedInstanceState) {
        app = App.getInstance();
        app.pushActivity(this);
        controller = RequestManager.getInstance(this);
        // Restoring before the getInstance calls below makes the fields point at the restored
        // objects. A bundle without a key yields null, which the setter turns into a reset, so the
        // following getInstance builds a fresh empty object.
        if (null != savedInstanceState) {
            UserInfo.setUserInfo((UserInfo) savedInstanceState.getSerializable("UserInfo"));
            ApplyProgressInfo.setApplyProgressInfo((ApplyProgressInfo) savedInstanceState.getSerializable("ApplyProgressInfo"));
            ApplyDegreeProgressInfo.setApplyProgressInfo((ApplyDegreeProgressInfo) savedInstanceState.getSerializable("ApplyDegreeProgressInfo"));
        }
        userInfo = UserInfo.getInstance();
        applyProgressInfo = ApplyProgressInfo.getInstance();
        applyDegreeProgressInfo = ApplyDegreeProgressInfo.getInstance();
    }

    /**
     * Replaces the fragment in container fragmentLayout. It returns true once the transaction is
     * committed, and false when the activity or its fragment manager is already destroyed.
     * commitAllowingStateLoss avoids the exception thrown when committing after state is saved,
     * but such a swap may then be missing after restore.
     */
    protected boolean replaceFragment(int fragmentLayout, Fragment fragment) {
        boolean replaceStatus = false;
        final FragmentManager manager = getSupportFragmentManager();
        if (manager.isDestroyed()) {
            return false;
        }
        // Activity.isDestroyed exists only from API 17, so older devices rely on the manager check
        // above alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (isDestroyed()
                    || manager.isDestroyed()) {
                return replaceStatus;
            }
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(fragmentLayout, fragment).commitAllowingStateLoss();
            replaceStatus = true;
        } else {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(fragmentLayout, fragment).commitAllowingStateLoss();
            replaceStatus = true;
        }

        return  replaceStatus;
    }
}
