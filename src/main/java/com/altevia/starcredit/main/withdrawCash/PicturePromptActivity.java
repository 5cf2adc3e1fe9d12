/*
 * Shows a full-screen hint before the user takes a photo, choosing the example image and tip from
 * the IMGTYPE extra. onCreate stretches the window, binds the views, and then initIntentData reads
 * the type and calls showPrompt, which sets the image and its size. Tapping the acknowledge button
 * returns the launching intent, with openCamera set to true, under result code 40001. The close
 * icon just goes back.
 */
package com.altevia.starcredit.main.withdrawCash;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.starcredit.R;
import com.altevia.starcredit.base.BaseActivity;
import com.altevia.starcredit.util.Logger;

/**
 * 用户拍照提示
 */
public class PicturePromptActivity extends BaseActivity implements View.OnClickListener {
    private Intent intent;
    /**
     * Stays -1 when the extra is absent; showPrompt then matches no branch, so the image keeps its
     * layout source and only the top margin is set.
     */
    private int imgType = -1;
    @Bind(R.id.pictureprompt_Img_prompt)
    ImageView ImgPrompt;
    @Bind(R.id.tv_pictureprompt_tips)
    TextView tvTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_cash_pictureprompt_activity);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // MATCH_PARENT both ways, so the window fills the screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        ButterKnife.bind(this);
        initAll();
    }

    private void initAll() {
        initHeader();
        initIntentData();
        initFooter();
    }

    /**
     * 初始化页头部分
     */
    private void initHeader() {
    }

    /**
     * 初始化intent传过来的数据
     */
    private void initIntentData() {
        intent = this.getIntent();
        // Reads the type from the launching intent, using -1 when it is missing.
        imgType = intent.getIntExtra("IMGTYPE", -1);
        showPrompt(imgType);
    }

    /**
     * 初始化页脚部分
     */
    private void initFooter() {
    }

    @OnClick({R.id.pictureprompt_btn_iKnow, R.id.pictureprompt_img_close})
    @Override
    public void onClick(View v) {

        // Logs the click time in milliseconds.
        Logger.log(getClass(), "onClick time %d", System.currentTimeMillis());
        switch (v.getId()) {
            case R.id.pictureprompt_btn_iKnow://我知道了
                // intent is the one that started this activity, set in onCreate, so its original
                // extras, IMGTYPE included, go back with openCamera.
                intent.putExtra("openCamera", true);
                setResult(40001, intent);
                finish();
                break;
            case R.id.pictureprompt_img_close://按钮提示X
                // The close icon behaves like the back key.
                onBackPressed(v);
                break;
        }
    }

    /**
     * 返回
     *
     * @param v 返回事件触发对象
     */
    public void onBackPressed(View v) {
        onBackPressed();
    }

    private void showPrompt(int type) {
        LinearLayout.LayoutParams layoutParams;
        // Fresh params replace the image's layout params, so for any type other than the two below
        // the image wraps its content.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Type 4003 changes only the image and size and keeps the tip text from the layout; only
        // type 4001 replaces the text.
        if (type == 4003) {
            ImgPrompt.setImageResource(R.mipmap.photo_hold_idcard);
            layoutParams.height = Logger.dip2px(this, 154f);
            layoutParams.width = Logger.dip2px(this, 143.3f);
        } else if (type == 4001) {
            tvTips.setText("请按以下示例横屏拍摄身份证正面照片");
            ImgPrompt.setImageResource(R.mipmap.photo_idcard_face);
            layoutParams.height = Logger.dip2px(this, 98.3f);
            layoutParams.width = Logger.dip2px(this, 200f);
        }
        // The 20 dp top margin is applied for every type.
        layoutParams.topMargin = Logger.dip2px(this, 20f);
        ImgPrompt.setLayoutParams(layoutParams);
    }
}
