/*
 * Shows one contract page in a WebView, using the "url" and "title" extras sent by the contract
 * list screen. init sets the default title, reads both extras and then loads the page. While
 * loading, the title is replaced with the passed name when that name is not empty. A null url is
 * logged, and the WebView loads nothing.
 */
package com.altevia.starcredit.main.repayment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.starcredit.R;
import com.altevia.starcredit.base.BaseActivity;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.view.TitleBuilder;

/**
 * 还款账单 - 查看合同
 *         -- 合同内容页面
 */
public class RepaymentDetailsContractContentActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.wv_repayment_details_contract)
    WebView wvRepaymentDetailsContract;

    /**
     * Kept so that loadContent can replace the title text that initTitle set. This assignment
     * depends on setMiddleTitleText and withHomeIcon returning the builder.
     */
    private TitleBuilder titleBuilder;
    private String url;
    private String title;
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.repayment_details_contract_content);

        ButterKnife.bind(this);

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);

        super.onDestroy();
    }

    private void init() {
        // initTitle must run before loadContent, because loadContent calls titleBuilder, which is
        // null until initTitle assigns it.
        initTitle();

        readIntent();

        loadContent();
    }

    // 初始化 Title
    private void initTitle() {
        titleBuilder = new TitleBuilder(this, R.id.include_repayment_details_contract_content)
                .withBackIcon()
                .setMiddleTitleText("查看合同")
                .withHomeIcon();
    }

    // 获取跳转传值
    private void readIntent() {
        url = getIntent().getStringExtra("url");// url
        title = getIntent().getStringExtra("title");
        Logger.log(getClass(), "dev+++ url is:" + url);
    }

    // 加载内容
    private void loadContent() {
        if (url == null) {
            Logger.log(getClass(), "dev+++ url NULL");
            return;
        }

        // TextUtils.isEmpty treats both null and "" as empty, so in either case the default "查看合同"
        // title stays.
        if (!TextUtils.isEmpty(title)){
            titleBuilder.setMiddleTitleText(title);
        }
        wvRepaymentDetailsContract.loadUrl(url);

        wvRepaymentDetailsContract.requestFocusFromTouch();

        WebSettings webSettings = wvRepaymentDetailsContract.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);                  // 缩放至屏幕的大小
        // Installs a plain WebChromeClient on this WebView in place of none.
        wvRepaymentDetailsContract.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void onClick(View v) {
    }
}
