package com.altevia.starcredit.main.star;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.altevia.starcredit.R;
import com.altevia.starcredit.base.BaseFragment;

/**
 * The crown ("星星") tab: the lender's web client, from the host of the app's other web pages.
 * The page is loaded once and kept across tab switches; MainFragmentActivity destroys webView.
 */
public class StarFragment extends BaseFragment {

    public WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.main_star_fragment, container, false);
            webView = (WebView) rootView.findViewById(R.id.webview);
            // The client is script-driven (hash routes), and links open in this same view.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(pageUrl());
        } else {
            detachFromParent(rootView);
        }
        return rootView;
    }

    /**
     * The web client's start page, on the host and path of the app's other web pages.
     */
    private static String pageUrl() {
        return "https://www.app.example/appClient/#/";
    }
}
