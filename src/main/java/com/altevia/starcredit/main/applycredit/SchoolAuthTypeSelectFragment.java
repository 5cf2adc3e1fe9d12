/*
 * Offers a choice between two school-authentication rows and, when either is tapped, hands the
 * tapped view and an access-token parameter map to an ApplySubmitListener. onCreate picks that
 * listener once; onCreateView binds the click rows and then runs the init hooks, which are empty
 * here and protected so a subclass may override them.
 */
package com.altevia.starcredit.main.applycredit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.starcredit.R;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.base.BaseFragment;
import com.altevia.starcredit.global.ApplySubmitListener;

import java.util.Map;

public class SchoolAuthTypeSelectFragment extends BaseFragment {
    private ApplySubmitListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent fragment takes priority over the host activity; if neither implements
        // ApplySubmitListener, listener stays null and clicks do nothing.
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof ApplySubmitListener) {
            listener = (ApplySubmitListener) fragment;
        } else if (activity instanceof ApplySubmitListener) {
            listener = (ApplySubmitListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated only on the first call; later calls reuse rootView and pass it
        // through detachFromParent before rebinding.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.school_auth_type_select_fragment, container, false);
        } else {
            detachFromParent(rootView);
        }
        ButterKnife.bind(this, rootView);
        initAll();
        return rootView;
    }


    protected void initAll() {
        initViews();
        initData();
        initListeners();
    }

    protected void initViews() {

    }

    protected void initData() {

    }

    protected void initListeners() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.layout_xueji, R.id.layout_xuexin})
    public void onClick(View view) {
        // Both rows run the same branch, so the receiver tells the routes apart by the id of the
        // view it gets.
        switch (view.getId()) {
            case R.id.layout_xueji:
            case R.id.layout_xuexin:
                //点击学籍或者学信网认证
                if (listener != null) {
                    Map<String, Object> map = RequestManager.buildAccessTokenParams(true);
                    listener.onViewEvent(view, map);
                }
                break;
        }
    }
}
