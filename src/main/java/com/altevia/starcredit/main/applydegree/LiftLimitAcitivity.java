/*
 * Switches between the LiftLimitFundFragment and LiftLimitSSFragment pages inside layout_content
 * and sends a page's confirm parameters to the server. onCreate builds the title and shows the
 * fund page first. View events reach onViewEvent, which either switches pages or submits. Pages
 * are cached by class name, so switching back reuses the same instance. A successful reply
 * finishes the activity with a result for the caller; a failed one shows a message and asks the
 * current page to refresh.
 */
package com.altevia.starcredit.main.applydegree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.starcredit.R;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.util.callback.ResultCallback;
import com.altevia.starcredit.base.BaseFragmentActivity;
import com.altevia.starcredit.entities.LiftLimitResult;
import com.altevia.starcredit.global.Refreshable;
import com.altevia.starcredit.view.TitleBuilder;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.HashMap;
import java.util.Map;

public class LiftLimitAcitivity extends BaseFragmentActivity implements ResultCallback {

    @Bind(R.id.layout_content)
    PercentRelativeLayout layoutContent;

    /**
     * The cache is keyed by fragment class name. Entries are only added between initFragments
     * runs, so each page class has at most one instance at a time.
     */
    protected HashMap<String, Fragment> fragmentCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lift_limit_activity);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        setupTitle();
        initFragments();
        onSetupDone();
    }

    private void setupTitle() {
        new TitleBuilder(this, R.id.titlebar).withBackIcon().
                setMiddleTitleText("提升额度").
                withHomeIcon();
    }

    private void onSetupDone() {
    }

    private void initFragments() {
        // A repeated initFragments call drops earlier instances and starts again from the fund
        // page.
        if (fragmentCache == null) {
            fragmentCache = new HashMap<>(2);
        } else {
            fragmentCache.clear();
        }
        switchFragment(LiftLimitFundFragment.class);
    }

    protected void switchFragment(Class<?> clz) {
        // The name is recorded before the swap so onError knows which cached page to refresh.
        currentClassName = clz.getName();
        Fragment frag = fragmentCache.get(currentClassName);
        if (frag == null) {
            // Fragment.instantiate creates the page from its class name using its no-argument
            // constructor.
            frag = Fragment.instantiate(this, currentClassName);
            fragmentCache.put(currentClassName, frag);
        }
        replaceFragment(R.id.layout_content, frag);
    }

    @Override
    public void onViewEvent(View view, Map<String, Object> params) {
        Class<?> clzz = null;
        // tv_social and tv_fund switch pages. btn_sure submits the given params and returns before
        // the switch check. Any other id changes nothing.
        switch (view.getId()) {
            case R.id.tv_social:
                clzz = LiftLimitSSFragment.class;
                break;
            case R.id.tv_fund:
                clzz = LiftLimitFundFragment.class;
                break;
            case R.id.btn_sure:
                submit("appGJJSheBao/login", params);
                return;
        }

        if (clzz != null) {
            switchFragment(clzz);
        }
    }

    String currentClassName = null;

    /**
     * Passes the view to onViewEvent with null params, so a page id switches pages.
     */
    public void onTypeChange(View view) {
        onViewEvent(view, null);
    }

    protected void submit(String url, Map<String, Object> params) {
        // The reply arrives in onSuccess or onError.
        controller.request(RequestManager.buildUrl(url), params, this);
    }

    @Override
    public void onSuccess(String jsonStr) {
        LiftLimitResult result = JsonUtils.fromJson(jsonStr, LiftLimitResult.class);
        // On success the parsed result goes to the caller under "str_LiftLimitResult" with
        // RESULT_OK and the activity closes at once; otherwise it stays open and shows the
        // message.
        if (result.isOperationResult()) {
            Intent data = new Intent();
            data.putExtra("str_LiftLimitResult", result);
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            ToastUtils.showToast(this, result.getDisplayInfo());
        }
    }

    @Override
    public void onError(String message) {
        ToastUtils.showToast(this, message);

        // This step is skipped while no page has been shown yet.
        if (!TextUtils.isEmpty(currentClassName)) {
            refreshFragment(currentClassName);
        }
    }

    private void refreshFragment(String key) {
        Fragment frag = fragmentCache.get(key);
        if (frag != null) {
            // Pages that do not implement Refreshable are left unchanged.
            if (frag instanceof Refreshable) {
                ((Refreshable) frag).refresh();
            }
        }
    }
}
