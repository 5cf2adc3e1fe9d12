package com.altevia.starcredit.main.common;

/**
 * Shows the web page given as "string_url" (a guide) under the title "string_title": the page of
 * PopWithWebViewActivity, without its confirm button.
 */
public class ShowWithWebViewActivity extends PopWithWebViewActivity {
}
