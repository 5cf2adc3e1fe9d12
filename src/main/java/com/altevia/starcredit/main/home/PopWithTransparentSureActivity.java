/*
 * Shows a full-window confirmation dialog for the apply type passed in the "str_poptype" extra,
 * and returns that type to the caller with RESULT_OK when the user confirms. onCreate binds the
 * views, stretches the window and calls initType, which picks the prompt text or cancels for a
 * missing or unrecognised type. All four buttons reach onBackPressed(View), which switches on the
 * clicked view's id. Confirming may first swap the common panel for a warning panel, and the
 * warning's confirm then returns the result. Every cancel path goes through onBackPressed(), which
 * sets RESULT_CANCELED before finishing.
 */
package com.altevia.starcredit.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.starcredit.R;
import com.altevia.starcredit.base.BaseActivity;
import com.altevia.starcredit.entities.ApplyType;
import com.altevia.starcredit.global.AppConstants;
import com.zhy.android.percent.support.PercentLinearLayout;

/**
 * 类说明：透明背景的确认弹窗页面
 */
public class PopWithTransparentSureActivity extends BaseActivity {

    @Bind(R.id.tv_type)
    protected TextView tvType;

    /**
     * Set only in initType from the intent extra; it stays null when the extra is absent.
     */
    protected ApplyType applyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_with_transparent_sure_activity);
        ButterKnife.bind(this);
        //布局占满全屏
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // MATCH_PARENT in both directions makes the window cover the whole screen instead of
        // wrapping the dialog layout.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(wl);
        //对话框居中
        window.setGravity(Gravity.CENTER);
        window.setAttributes(wl);
        ButterKnife.bind(this);
        initType();
    }

    private void initType() {
        // Each launch starts on the common panel. The warning panel is revealed only from the
        // tv_sure branch below.
        mPopCommon.setVisibility(View.VISIBLE);
        mPopWarn.setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        // A missing extra, or a type other than STUDENT or DEGREE, closes the dialog with
        // RESULT_CANCELED.
        if (null != intent && intent.hasExtra("str_poptype")) {
            applyType = (ApplyType) intent.getSerializableExtra("str_poptype");
            if (applyType == ApplyType.STUDENT)
                tvType.setText(R.string.select_student_tips);
            else if (applyType == ApplyType.DEGREE) {
                tvType.setText(R.string.select_degree_tips);
            } else
                onBackPressed();
        } else
            onBackPressed();
    }

    @Bind(R.id.tv_warn_cance)
    TextView mTvWarnCance;
    @Bind(R.id.tv_warn_sure)
    TextView mTvWarnSure;
    @Bind(R.id.pop_common)
    PercentLinearLayout mPopCommon;
    @Bind(R.id.pop_warn)
    PercentLinearLayout mPopWarn;

    @OnClick({R.id.tv_warn_cance, R.id.tv_warn_sure, R.id.tv_sure, R.id.tv_cance})
    public void onBackPressed(View v) {
        switch (v.getId()) {
            case R.id.tv_cance:
                onBackPressed();
                break;
            case R.id.tv_sure:
                // For STUDENT, a user whose kind equals WORKER sees the warning panel first, and
                // any other kind gets the result at once. If neither comparison here holds, the
                // click does nothing and the dialog stays open.
                if (applyType.toString() == "STUDENT") {
                    if (TextUtils.equals(userInfo.getUserEntity().getUserKind(), AppConstants.UserKind.WORKER)) {
                        mPopCommon.setVisibility(View.INVISIBLE);
                        mPopWarn.setVisibility(View.VISIBLE);
                    } else {
                        Intent it = new Intent();
                        // The result sends the type back under the same key it arrived with.
                        it.putExtra("str_poptype", applyType);
                        setResult(RESULT_OK, it);
                        finish();
                    }
                } else if (applyType.toString() == "DEGREE") {
                    // For DEGREE, the warning is shown instead when the user's kind equals
                    // STUDENT.
                    if (TextUtils.equals(userInfo.getUserEntity().getUserKind(), AppConstants.UserKind.STUDENT)) {
                        mPopCommon.setVisibility(View.INVISIBLE);
                        mPopWarn.setVisibility(View.VISIBLE);
                    } else {
                        Intent it = new Intent();
                        it.putExtra("str_poptype", applyType);
                        setResult(RESULT_OK, it);
                        finish();
                    }
                }
                break;
            case R.id.tv_warn_cance:
                onBackPressed();
                break;
            // Confirming on the warning panel returns the type without checking the user's kind
            // again.
            case R.id.tv_warn_sure:
                Intent it = new Intent();
                it.putExtra("str_poptype", applyType);
                setResult(RESULT_OK, it);
                finish();
                break;
            default:
                onBackPressed();
                break;
        }
    }

    /**
     * 返回时设置取消结果并关闭页面
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);//通知调用activity退出结果
        finish();
    }

}
