package com.altevia.starcredit.main.home;

import android.widget.TextView;

import com.altevia.starcredit.R;
import com.altevia.starcredit.global.Refreshable;
import com.altevia.starcredit.main.common.BaseCommontFragment;

/**
 * Home page while an application is under review (status "1") or still to be completed (status
 * "2", after "重新认证" on the restart page, or after starting over): apply_credit continues the
 * application in every case, so it stays shown.
 */
public class CommontApplyFragment extends BaseCommontFragment implements Refreshable {

    @Override
    protected int getLayoutId() {
        return R.layout.home_commont_apply_fragment;
    }

    @Override
    protected void initViews() {
        boolean inReview = "1".equals(userInfo.getApplyStatus());
        ((TextView) rootView.findViewById(R.id.tv_state)).setText(inReview
                ? "您的额度申请正在审核中，请耐心等待" : "请完成全部认证，提交后即可获得信用额度");
    }

    @Override
    protected void initListeners() {
        rootView.findViewById(R.id.apply_credit).setOnClickListener(this);
    }
}
