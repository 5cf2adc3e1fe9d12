/*
 * Shows the start menu, with a transparent title bar and three buttons that open registration,
 * login or the WeChat screen. The static start method opens this menu from any Context.
 */
package com.altevia.starcredit.main.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.starcredit.R;
import com.altevia.starcredit.base.BaseActivity;
import com.altevia.starcredit.view.TitleBuilder;

public class StartMenuActivity extends BaseActivity {

    @Bind(R.id.menu_btn_register)
    Button menuBtnRegister;
    @Bind(R.id.menu_btn_login)
    Button menuBtnLogin;
    @Bind(R.id.menu_btn_weChat)
    Button menuBtnWeChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_startmenu_activity);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        initTitleBar();
        initViews();
        initData();
    }

    private void initTitleBar() {
        new TitleBuilder(this, R.id.iconfont_titlebar)
                .setBackgroundTransparent();
    }

    private void initViews() {

    }

    private void initData() {

    }

    @OnClick({R.id.menu_btn_register, R.id.menu_btn_login, R.id.menu_btn_weChat})
    void onClick(View view) {
        // Each case hands off to the target screen's own static launcher. This activity is not
        // finished, so it stays beneath the screen that opens.
        switch (view.getId()) {
            case R.id.menu_btn_register:
                RegisterActivity.launch(this);
                break;
            case R.id.menu_btn_login:
                LoginActivity.start(this);
                break;
            case R.id.menu_btn_weChat:
                WeChatActivity.start(this);
                break;
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, StartMenuActivity.class);
        // FLAG_ACTIVITY_NO_USER_ACTION suppresses the onUserLeaveHint callback on the activity
        // that this launch pauses.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        context.startActivity(intent);
    }
}
