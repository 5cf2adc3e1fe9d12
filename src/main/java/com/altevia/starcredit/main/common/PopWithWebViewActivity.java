package com.altevia.starcredit.main.common;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.altevia.starcredit.R;
import com.altevia.starcredit.base.BaseActivity;
import com.altevia.starcredit.view.TitleBuilder;

/**
 * Shows the web page given as "string_url" (an agreement or contract). With "string_btn_sure" set
 * a confirm button is shown, which returns RESULT_OK; leaving any other way returns
 * RESULT_CANCELED. "string_title", when given, is the title.
 */
public class PopWithWebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_with_webview_activity);
        new TitleBuilder(this, R.id.titlebar).withBackIcon()
                .setMiddleTitleText(getIntent().getStringExtra("string_title"));

        View btnSure = findViewById(R.id.btn_sure);
        if (getIntent().getBooleanExtra("string_btn_sure", false)) {
            btnSure.setVisibility(View.VISIBLE);
            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }

        webView = (WebView) findViewById(R.id.webview);
        // The pages are script-driven (hash routes), and links open in this same view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("string_url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }
}
