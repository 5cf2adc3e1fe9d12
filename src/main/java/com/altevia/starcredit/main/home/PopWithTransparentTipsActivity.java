/*
 * Shows a full-window tips dialog describing a limit and a rate, chosen by the LimitType passed in
 * the "str_poptype" extra. onCreate binds the views, stretches the window and then calls initTips.
 * initTips fills the type text, the rate text and the formatted limit, or finishes when the extra
 * is missing or holds neither enum constant.
 */
package com.altevia.starcredit.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.starcredit.R;
import com.altevia.starcredit.base.BaseActivity;
import com.altevia.starcredit.global.AppConstants;

/**
 * 类说明：额度，利率提示页面
 */
public class PopWithTransparentTipsActivity extends BaseActivity {

    @Bind(R.id.tv_type)
    TextView tvType;
    @Bind(R.id.tv_limit)
    TextView tvLimit;
    @Bind(R.id.tv_rate)
    TextView tvRate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_with_transparent_tips_activity);
        ButterKnife.bind(this);
        //布局占满全屏
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(wl);
        //对话框居中
        window.setGravity(Gravity.CENTER);
        window.setAttributes(wl);
        initTips();
    }

    private void initTips() {
        Intent intent = getIntent();
        if (null != intent && intent.hasExtra("str_poptype")) {

            // The extra is cast straight to LimitType. A null value falls through to the else
            // branch and finishes the activity.
            PopWithTransparentTipsActivity.LimitType limitType = (LimitType) intent.getSerializableExtra("str_poptype");
            if (limitType == PopWithTransparentTipsActivity.LimitType.LIFTLIMIT) {
                tvType.setText(R.string.has_liftlimit_tips);
                // The constant's rate string is substituted into the format resource; both
                // constants currently give "1.8%".
                tvRate.setText(getString(R.string.has_liftrate_tips, limitType.rate));
            } else if (limitType == LimitType.CREDITLIMIT) {
                tvType.setText(R.string.has_creditlimit_tips);
                tvRate.setText(getString(R.string.has_creditrate_tips, limitType.rate));
            } else {
                finish();
                // Returning here keeps the limit line below from running when the type is
                // unrecognised.
                return;
            }
            // Both constants hold 1000.0, so this always formats 1000.0 with
            // AppConstants.moneyFormat.
            tvLimit.setText(AppConstants.moneyFormat.format(limitType.limit));
        } else
            finish();
    }

    /**
     * The View parameter lets this serve as a click handler; it simply delegates to
     * onBackPressed().
     */
    public void onBackPressed(View v) {
        onBackPressed();
    }

    public enum LimitType {

        /**
         * Each constant carries the amount shown in tvLimit and the rate text inserted into the
         * tvRate string.
         */
        LIFTLIMIT(1000d, "1.8%"), CREDITLIMIT(1000d, "1.8%");

        public double limit;
        public String rate;

        LimitType(double limit, String rate) {
            this.limit = limit;
            this.rate = rate;
        }
    }
}
