/*
 * Base class for the authentication step fragments: initialize runs setupViews, setupListeners and
 * refreshIfNeeded in that order, and progress data is forwarded upward. loadProgressInfo picks the
 * degree progress for worker users and the regular progress for everyone else. It sends it to the
 * parent fragment if that is an ApplyStepListener, otherwise to the host activity, such as
 * ApplyCreditActivity. After the view is destroyed, it clears the support Fragment's child
 * fragment manager field by reflection.
 */
package com.altevia.starcredit.main.applycredit;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.altevia.starcredit.entities.ApplyDegreeProgressInfo;
import com.altevia.starcredit.entities.ApplyProgressInfo;
import com.altevia.starcredit.global.ApplyStepListener;
import com.altevia.starcredit.global.ApplySubmitListener;
import com.altevia.starcredit.global.AppConstants;
import com.altevia.starcredit.global.Refreshable;
import com.altevia.starcredit.main.common.BaseCommontFragment;
import com.altevia.starcredit.util.Logger;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * 认证Fragment,进度回调分发给父Fragment或宿主Activity
 */
public abstract class AuthFragment extends BaseCommontFragment implements ApplySubmitListener, Refreshable {

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug(getClass(), "BaseFragment_onDestroyView");

        // Sets the support Fragment's private mChildFragmentManager to null; a missing field or
        // denied access is rethrown as a RuntimeException.
        try {
            Field childManagerField = Fragment.class.getDeclaredField("mChildFragmentManager");
            if (childManagerField != null) {
                childManagerField.setAccessible(true);
                childManagerField.set(this, null);
            }
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    protected void loadProgressInfo() {
        // Only the kind "2" (any letter case) takes the degree path; null, "1" or any other kind
        // falls back to the regular progress.
        String userKind = userInfo.getUserEntity().getUserKind();
        if (AppConstants.UserKind.WORKER.equalsIgnoreCase(userKind)) {
            dispatchDegreeProgress(ApplyDegreeProgressInfo.getInstance());
        } else {
            dispatchProgress(ApplyProgressInfo.getInstance());
        }
    }

    protected void dispatchProgress(ApplyProgressInfo newStepInfo) {
        // A null progress instance is only logged, and no listener is called.
        if (newStepInfo == null) {
            Log.e(getClass().getSimpleName(), "调用异常！");
        } else {
            Fragment parent = getParentFragment();
            String debugTag = getClass().getSimpleName();
            ApplyStepListener target = null;
            // The parent fragment takes priority over the activity, so a step nested in a listener
            // fragment reports only to that fragment.
            if (parent != null && parent instanceof ApplyStepListener) {
                target = (ApplyStepListener) parent;
                debugTag = String.format("回调事件已分发给：%s", parent.getClass().getName());
            } else if (activity != null && activity instanceof ApplyStepListener) {
                target = (ApplyStepListener) activity;
                debugTag = String.format("回调事件已分发给：%s", activity.getClass().getName());
            } else {
                debugTag = "没有回调事件目标！";
            }

            if (target != null) {
                target.onProgressInfo(newStepInfo);
            }
            Logger.debug(getClass(), debugTag);
        }
    }

    /**
     * Same routing as dispatchProgress, but it calls onDegreeProgressInfo; ApplyCreditActivity's
     * version of that method does nothing.
     */
    protected void dispatchDegreeProgress(ApplyDegreeProgressInfo newStepInfo) {
        if (newStepInfo == null) {
            Log.e(getClass().getSimpleName(), "调用异常！");
        } else {
            Fragment parent = getParentFragment();
            String debugTag = getClass().getSimpleName();
            ApplyStepListener target = null;
            if (parent != null && parent instanceof ApplyStepListener) {
                target = (ApplyStepListener) parent;
                debugTag = String.format("回调事件已分发给：%s", parent.getClass().getName());
            } else if (activity != null && activity instanceof ApplyStepListener) {
                target = (ApplyStepListener) activity;
                debugTag = String.format("回调事件已分发给：%s", activity.getClass().getName());
            } else {
                debugTag = "没有回调事件目标！";
            }

            if (target != null) {
                target.onDegreeProgressInfo(newStepInfo);
            }
            Logger.debug(getClass(), debugTag);
        }
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initialize() {
        // Views and listeners are prepared before refreshIfNeeded, so a refresh() run at this
        // point can use them.
        setupViews();
        setupListeners();
        refreshIfNeeded();
    }

    protected void setupViews() {

    }

    protected void setupListeners() {

    }

    protected void refreshIfNeeded() {
        // When needRefresh is false, the fragment refreshes only when a host calls refresh(), as
        // ApplyCreditActivity does.
        if (needRefresh) {
            refresh();
        }
    }

    @Override
    public void onViewEvent(View bindView, Map<String, Object> params) {

    }
}
