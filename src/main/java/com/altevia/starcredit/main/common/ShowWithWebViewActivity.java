package com.altevia.starcredit.main.common;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.altevia.starcredit.R;
import com.altevia.starcredit.base.BaseActivity;
import com.altevia.starcredit.view.TitleBuilder;

/**
 * Shows the web page given as "string_url" (a guide) under the title "string_title".
 */
public class ShowWithWebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_with_webview_activity);
        new TitleBuilder(this, R.id.titlebar).withBackIcon()
                .setMiddleTitleText(getIntent().getStringExtra("string_title"));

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
