/*
 * Runs the main screen with its bottom tabs: three tabs, each pairing an icon-font TextView, a
 * label TextView and a fragment, are kept in a map keyed by the tab view's id. Clicks come through
 * the ButterKnife binder to onClick, which hands the tab to showTab. showTab swaps the fragment
 * into the container and moves the selected state away from currentTab. A return_home intent extra
 * brings the home tab back, and the back key goes to App's two-press exit.
 */
package com.altevia.starcredit.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.starcredit.R;
import com.altevia.starcredit.base.BaseFragmentActivity;
import com.altevia.starcredit.global.App;
import com.altevia.starcredit.global.UserInfoListener;
import com.altevia.starcredit.main.home.HomeContentFragment;
import com.altevia.starcredit.main.mine.MyFragment;
import com.altevia.starcredit.main.star.StarFragment;

import java.util.HashMap;

public class MainFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {

    //key是tabId,value是TabHolder
    private HashMap<Integer, TabHolder> tabs;

    /**
     * Tab shown now; it is null until initTabs selects home. showTab compares against it to decide
     * between reloading and switching.
     */
    private TabHolder currentTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_navigation_activity);
        ButterKnife.bind(this);
        initTabs();
    }

    /**
     * Builds all three tabs once, each with a new fragment, then shows home without a reload
     * because currentTab is still null. App.iconFont must already be set, since TabHolder applies
     * it to every icon view.
     */
    protected void initTabs() {
        tabs = new HashMap<Integer, TabHolder>();
        tabs.put(R.id.main_tabHome, new TabHolder(
                (TextView) findViewById(R.id.main_imgHome), new int[]{
                R.string.icon_home_selected, R.string.icon_home},
                (TextView) findViewById(R.id.main_textHome),  new HomeContentFragment()));

        tabs.put(R.id.main_tabCrown, new TabHolder(
                (TextView) findViewById(R.id.main_imgCrown), new int[]{
                R.string.icon_crown_selected, R.string.icon_crown},
                (TextView) findViewById(R.id.main_textCrown),
                new StarFragment()));

        tabs.put(R.id.main_tabMine, new TabHolder(
                (TextView) findViewById(R.id.main_imgMine), new int[]{
                R.string.icon_account_selected, R.string.icon_account},
                (TextView) findViewById(R.id.main_textMine), new MyFragment()));
        selectHomeTab(false);
    }

    private void showTab(TabHolder tab) {
        showTab(tab, true);
    }

    private void showTab(TabHolder tab, boolean canRefresh) {
        if (tab != null) {
            if (tab.fragment != null) {
                // Tapping the tab already shown, with canRefresh true and a UserInfoListener
                // fragment, only reloads that fragment and returns, leaving the selection alone.
                // For example, tapping Mine twice: the first tap replaces the fragment, the second
                // calls reload().
                if (currentTab == tab && canRefresh && tab.fragment instanceof UserInfoListener) {
                    ((UserInfoListener) tab.fragment).reload();
                    return;
                }
                replaceFragment(R.id.main_fragment_container, tab.fragment);
            }
            // Deselect the previous tab before selecting the new one, so only one tab shows its
            // selected glyph and label.
            if (currentTab != null) {
                currentTab.setSelected(false);
            }
            tab.setSelected(true);
            currentTab = tab;
        }
    }

    /**
     * Callers from initTabs and onNewIntent pass false, so they always switch and never reload;
     * only the click path passes true.
     */
    private void selectHomeTab(boolean canRefresh) {
        showTab(tabs.get(R.id.main_tabHome), canRefresh);
    }

    @Override
    @OnClick({R.id.main_tabHome, R.id.main_tabCrown, R.id.main_tabMine})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tabHome:
                selectHomeTab(true);
                break;
            case R.id.main_tabCrown:
                showTab(tabs.get(R.id.main_tabCrown));
                break;
            case R.id.main_tabMine:
                showTab(tabs.get(R.id.main_tabMine));
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A caller that starts this activity with return_home set to true gets the home tab
            // selected without a reload.
            if (intent.getBooleanExtra("return_home", false)) {
                selectHomeTab(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Clears HomeContentFragment's static refresh flag before the exit logic. The first press
        // only shows a toast and opens a two-second window; a second press inside it exits the
        // whole app.
        HomeContentFragment.shouldRefresh = false;
        App.getInstance().handleBackExit(this);
    }

    @Override
    protected void onDestroy() {
        // The Crown tab's fragment is cast to StarFragment, so that tab must keep a StarFragment.
        // Its WebView is emptied, destroyed and set to null before super.onDestroy.
        if (tabs.get(R.id.main_tabCrown) != null) {
            StarFragment crownFragment = (StarFragment) tabs.get(R.id.main_tabCrown).fragment;
            if (crownFragment.webView != null) {
                //清理
                crownFragment.webView.removeAllViews();
                crownFragment.webView.destroy();
                crownFragment.webView = null;
            }
        }
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Icon view, label view and fragment for one tab; iconRes[0] is the selected glyph's string id
     * and iconRes[1] the unselected one.
     */
    private class TabHolder {
        private TextView iconView;
        private int[] iconRes;
        private TextView textView;
        public Fragment fragment;


        public TabHolder(TextView iconView, int[] iconRes, TextView textView, Fragment fragment) {
            this.iconView = iconView;
            this.iconRes = iconRes;
            this.iconView.setTypeface(App.iconFont);
            this.textView = textView;
            this.fragment = fragment;
        }

        public void setSelected(boolean selected) {
            this.iconView.setSelected(selected);
            // The icon is text drawn in the icon font, so selection swaps the glyph string rather
            // than an image.
            this.iconView.setText(iconView.getContext()
                    .getString(selected ? this.iconRes[0] : this.iconRes[1]));
            this.textView.setSelected(selected);
        }
    }

    /**
     * 跳转至主界面
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainFragmentActivity.class);
        // FLAG_ACTIVITY_NO_USER_ACTION stops onUserLeaveHint from being called on the activity
        // being left.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        context.startActivity(intent);
    }

}
