/*
 * Shows a contract document in a WebView and lets the user sign it: the agree button opens
 * HandleWriteActivity, and the image path it returns replaces the buttons with the signature
 * image. The contract address and any earlier signature path arrive as intent extras, read once in
 * initWebView, which runs from onCreate after the views are bound. The current path lives in
 * signPicturePath and is handed back to the caller with RESULT_OK whenever the screen closes
 * through onBackPressed. Page loads drive a shared LoadingDialog, shown when a page starts and
 * dismissed at full progress.
 */
package com.altevia.starcredit.main.withdrawCash;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.starcredit.R;
import com.altevia.starcredit.base.BaseActivity;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.view.LoadingDialog;
import com.altevia.starcredit.view.TitleBuilder;

/**
 * 合同协议页面
 */
public class ContractAgreementActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 可以加载远程地址的WebView
     */
    @Bind(R.id.wv__contract_agreement)
    WebView wvContractAgreement;

    /**
     * 同意按钮
     */
    @Bind(R.id.btn_sign_name_agree)
    Button btnSignNameAgree;

    /**
     * Back button beside the signature; its click goes through onBackPressed, so the signature
     * path is still returned to the caller.
     */
    @Bind(R.id.bt_sign_name_back)
    Button btSignNameBack;

    /**
     * 同意，不同意按钮的容器
     */
    @Bind(R.id.fl_agree_button_container)
    FrameLayout flAgreeButtonContainer;

    /**
     * 已经签字完成的容器
     */
    @Bind(R.id.ll_show_sign)
    LinearLayout llShowSign;

    /**
     * 签字图片
     */
    @Bind(R.id.iv_sign)
    ImageView ivSign;

    /**
     * 授权书的地址
     */
    private String contractUrl = null;

    /**
     * 签字后生成图片路径，回传。
     */
    private String signPicturePath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_cash_contract_agreement);
        // Views must be bound before initAll, because initWebView and initListeners use the bound
        // fields straight away.
        ButterKnife.bind(this);
        initAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView's children are removed and the view destroyed, then the field is nulled so
        // nothing later touches the destroyed instance; the null check makes a second pass
        // harmless.
        if (wvContractAgreement != null) {
            wvContractAgreement.removeAllViews();
            wvContractAgreement.destroy();
            wvContractAgreement = null;
        }
    }

    /**
     * initAll:完成所有初始化
     */
    private void initAll() {
        // initTitle relies on the include with id include_contract_agreement in the layout set in
        // onCreate.
        initTitle();
        initWebView();
        initListeners();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        new TitleBuilder(this, R.id.include_contract_agreement).withBackIcon()
                .setMiddleTitleText("个人客户扣款授权书").withHomeIcon();
    }


    /**
     * 初始化WebView
     */
    private void initWebView() {
        contractUrl = getIntent().getStringExtra("deduceAuth");//获取合同地址
        signPicturePath = getIntent().getStringExtra("signPicturePath");

        // A path passed in by the caller means the contract was already signed, so the same switch
        // that onActivityResult makes after a new signature is done here at start-up.
        if (signPicturePath != null) {//初始化签字按钮和签字后的图片
            //如果已经签过字，直接显示签字图片，按钮消失
            flAgreeButtonContainer.setVisibility(View.GONE);
            llShowSign.setVisibility(View.VISIBLE);
            ivSign.setImageBitmap(BitmapFactory.decodeFile(signPicturePath));
        }

        wvContractAgreement.getSettings().setJavaScriptEnabled(true); // 允许执行JavaScript
        wvContractAgreement.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 允许JavaScript打开新窗口
        wvContractAgreement.setVerticalScrollBarEnabled(false); // 不显示垂直滚动条
        wvContractAgreement.setHorizontalScrollBarEnabled(false);// 不显示水平滚动条
        // 不使用缓存加载
        wvContractAgreement.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Without the deduceAuth extra nothing is loaded and the WebView stays empty.
        if (contractUrl != null) {
            wvContractAgreement.loadUrl(contractUrl);
        }
    }


    /**
     * 初始化监听
     */
    private void initListeners() {
        btnSignNameAgree.setOnClickListener(this);
        btSignNameBack.setOnClickListener(this);
        wvContractAgreement.setWebViewClient(new WebViewClient() {
            // Returning true after loading the URL into this same view keeps every link navigation
            // inside this screen instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 加载页面由webview处理，不重新开启
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时停止加载页面
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The isShow check stops a second dialog from opening when another page starts
                // before the first one finishes.
                if (!LoadingDialog.isShow()) {
                    LoadingDialog.show(ContractAgreementActivity.this, "");
                }
            }
        });

        // 设置webChromeClient监控
        wvContractAgreement.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // 处理alert弹出框
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // Returning true marks the console message as handled once it has been written to
                // Logger.
                Logger.log(this.getClass(), cm.message() + " -- From line " + cm.lineNumber() + " of " + cm.sourceId());
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only a progress of 100 closes the dialog opened in onPageStarted; values such as
                // 40 or 80 leave it showing.
                if (newProgress == 100 && LoadingDialog.isShow()) {
                    LoadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign_name_agree:
                Intent intent = new Intent();
                intent.setClass(this, HandleWriteActivity.class);
                // The result comes back in onActivityResult, which reads the image path from the
                // HandWriteImgPath extra.
                startActivityForResult(intent, 1000);
                break;
            case R.id.bt_sign_name_back://跳转到上一个界面
                Logger.log(this.getClass(), "wcy+++ btn_back pressed,signPicturePath:" + signPicturePath);
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The path is returned even when it is null, so the caller gets RESULT_OK with a null
        // signPicturePath extra when nothing was signed.
        Intent intent = new Intent();
        intent.putExtra("signPicturePath", signPicturePath);
        Logger.log(this.getClass(), "wcy+++  onBackPressed,signPicturePath:" + signPicturePath);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(this.getClass(), "xcqw  onActivityResult");
        // A null data intent, as when the signing screen finishes without setting a result, leaves
        // the earlier path and the view state unchanged.
        if (data != null) {
            signPicturePath = data.getStringExtra("HandWriteImgPath");
            // Only a non-null path switches the view; whatever path is stored here is also what
            // onBackPressed hands back.
            if (signPicturePath != null) {
                flAgreeButtonContainer.setVisibility(View.GONE);
                llShowSign.setVisibility(View.VISIBLE);
                ivSign.setImageBitmap(BitmapFactory.decodeFile(signPicturePath));
            }
        }
    }
}
