package com.altevia.starcredit.main.home;

import android.view.View;

import com.altevia.starcredit.R;
import com.altevia.starcredit.global.Refreshable;
import com.altevia.starcredit.main.common.BaseCommontFragment;

/**
 * Home page when there is no application (or the last limit query failed, status "5"): choose the
 * student or the degree application; after a failed query, reapply_credit asks again.
 */
public class CommontReapplyFragment extends BaseCommontFragment implements Refreshable {

    @Override
    protected int getLayoutId() {
        return R.layout.home_commont_reapply_fragment;
    }

    @Override
    protected void initViews() {
        boolean queryFailed = "5".equals(userInfo.getApplyStatus());
        rootView.findViewById(R.id.tv_state).setVisibility(queryFailed ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.reapply_credit).setVisibility(queryFailed ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListeners() {
        rootView.findViewById(R.id.layout_student).setOnClickListener(this);
        rootView.findViewById(R.id.layout_degree).setOnClickListener(this);
        rootView.findViewById(R.id.reapply_credit).setOnClickListener(this);
    }
}
