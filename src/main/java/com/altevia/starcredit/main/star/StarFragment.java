package com.altevia.starcredit.main.star;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.altevia.starcredit.R;
import com.altevia.starcredit.base.BaseFragment;
import com.altevia.starcredit.util.RequestManager;

/**
 * The crown ("星星") tab: the lender's web client, from the same host as the app's server calls.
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
     * The web client's start page on the server host RequestManager.buildUrl uses.
     */
    private static String pageUrl() {
        Uri server = Uri.parse(RequestManager.buildUrl(""));
        return server.getScheme() + "://" + server.getEncodedAuthority() + "/client/#/";
    }
}
