package com.altevia.starcredit.main.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.altevia.starcredit.R;
import com.altevia.starcredit.global.AppConstants;
import com.altevia.starcredit.global.Refreshable;
import com.altevia.starcredit.main.common.BaseCommontFragment;

/**
 * Home page of a refusal that can be made good (refuseSolution "1" or "2"): a worker adds fund
 * or social-security data (btn_restart_to_repayment), a student redoes the school-roll check
 * (btn_restart_to_xueji); tv_restart_to_auth goes back to the application.
 */
public class CommontRestartFragment extends BaseCommontFragment implements Refreshable {

    @Override
    protected int getLayoutId() {
        return R.layout.home_commont_restart_fragment;
    }

    @Override
    protected void initViews() {
        String reason = userInfo.getRefuseDesc();
        ((TextView) rootView.findViewById(R.id.tv_state)).setText(TextUtils.isEmpty(reason)
                ? "您的资料未能通过审核，补充资料后可重新评估额度" : reason);
        boolean worker = AppConstants.UserKind.WORKER.equals(userInfo.getUserEntity().getUserKind());
        rootView.findViewById(R.id.btn_restart_to_repayment).setVisibility(worker ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.btn_restart_to_xueji).setVisibility(worker ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        rootView.findViewById(R.id.btn_restart_to_repayment).setOnClickListener(this);
        rootView.findViewById(R.id.btn_restart_to_xueji).setOnClickListener(this);
        rootView.findViewById(R.id.tv_restart_to_auth).setOnClickListener(this);
    }
}
