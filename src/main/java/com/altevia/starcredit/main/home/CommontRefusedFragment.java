/*
 * Shows a final refusal from the UserInfo singleton, with a fixed message when the server gives no
 * reason, and passes the restart click to the submit listener.
 */
package com.altevia.starcredit.main.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.altevia.starcredit.R;
import com.altevia.starcredit.global.Refreshable;
import com.altevia.starcredit.main.common.BaseCommontFragment;

/**
 * Home page of a final refusal: the server's reason, the days left before a new application, and
 * reapply_credit_for_unavailable to start over.
 */
public class CommontRefusedFragment extends BaseCommontFragment implements Refreshable {

    @Override
    protected int getLayoutId() {
        return R.layout.home_commont_refused_fragment;
    }

    @Override
    protected void initViews() {
        // TextUtils.isEmpty treats null and an empty string alike, so a missing reason also gets
        // the default text.
        String reason = userInfo.getRefuseDesc();
        ((TextView) rootView.findViewById(R.id.tv_state)).setText(TextUtils.isEmpty(reason)
                ? "很遗憾，您的额度申请未通过" : reason);
        TextView days = (TextView) rootView.findViewById(R.id.tv_date);
        days.setText("请于" + userInfo.getRefuseDays() + "天后重新申请");
        // The text is set even when hidden: a count of 3 shows 请于3天后重新申请, while 0 or less hides
        // the line.
        days.setVisibility(userInfo.getRefuseDays() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListeners() {
        rootView.findViewById(R.id.reapply_credit_for_unavailable).setOnClickListener(this);
    }
}
