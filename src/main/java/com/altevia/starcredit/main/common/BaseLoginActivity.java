package com.altevia.starcredit.main.common;

import android.os.Bundle;
import android.text.TextUtils;

import com.altevia.starcredit.base.BaseActivity;
import com.altevia.starcredit.main.MainFragmentActivity;
import com.altevia.starcredit.main.login.StartMenuActivity;

/**
 * Base of the screens shown before the main screen. When such a screen is done it either hands a
 * result back to the screen that asked for it, or goes on to the next page of the launch flow.
 */
public class BaseLoginActivity extends BaseActivity {

    /**
     * True when this screen was started for a result, so closing it returns there instead of
     * going on.
     */
    protected boolean returnResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        returnResult = getCallingActivity() != null;
    }

    protected void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Opens the main screen when somebody is signed in (an access token is held), otherwise the
     * start menu, and closes this screen.
     */
    protected void enterNextPage() {
        if (TextUtils.isEmpty(userInfo.getAccessToken())) {
            StartMenuActivity.start(this);
        } else {
            MainFragmentActivity.start(this);
        }
        finish();
    }
}
