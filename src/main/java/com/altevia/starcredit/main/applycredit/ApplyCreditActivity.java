/*
 * Runs a three-page credit application: user info, school authentication and phone authentication
 * fragments sit in a SparseArray that the activity shares with a FragmentStatePagerAdapter. Page
 * changes from the pre/next buttons, from swipes and from a page_request extra all go through
 * showPage, which updates the dots, the buttons and the keyboard. On creation it requests the
 * current apply step from the server. A successful reply is cached, pushed to every Refreshable
 * page, then checked by onProgressInfo, which finishes with RESULT_OK once identity, phone and
 * school all report status "3".
 */
package com.altevia.starcredit.main.applycredit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.starcredit.R;
import com.altevia.starcredit.entities.ApplyDegreeProgressInfo;
import com.altevia.starcredit.entities.ApplyProgressInfo;
import com.altevia.starcredit.entities.ApplyStepEntity;
import com.altevia.starcredit.entities.ApplyStepEntityExtendtion;
import com.altevia.starcredit.entities.IdentityInfo;
import com.altevia.starcredit.global.ApplyStepListener;
import com.altevia.starcredit.global.Refreshable;
import com.altevia.starcredit.base.BaseFragmentActivity;
import com.altevia.starcredit.util.InputMethodUtils;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.util.callback.ResultCallback;
import com.altevia.starcredit.view.TitleBuilder;

public class ApplyCreditActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, ResultCallback, ApplyStepListener, Refreshable {

    @Bind(R.id.content_pager)
    protected ViewPager contentPager;

    @Bind(R.id.dot_1)
    protected View dot1;

    @Bind(R.id.dot_2)
    protected View dot2;

    @Bind(R.id.dot_3)
    protected View dot3;

    @Bind(R.id.btn_pre_page)
    protected Button btnPre;

    @Bind(R.id.btn_next_page)
    protected Button btnNext;

    protected ApplyCreditAdapter pagerAdapter;

    /**
     * Page fragments keyed 0–2. The adapter holds this same array and overwrites entries with the
     * instances it actually shows.
     */
    protected SparseArray<Fragment> fragments;

    /**
     * Last page passed to showPage, always within 0–2; the back icon and the pre/next buttons read
     * it.
     */
    int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_credit_activity);
        ButterKnife.bind(this);
        initViews();
    }


    /**
     * Sends the access-token parameters to the named API while a loading indicator shows. This
     * activity is the callback, so the reply arrives in onSuccess or onError.
     */
    protected void requestStep(String apiName){
        controller.requestWithLoading(RequestManager.buildUrl(apiName),
                RequestManager.buildAccessTokenParams(true),
                this, true);
    }

    @Override
    public void onSuccess(String response) {
        // If parsing yields null or operationResult is false, nothing happens; only onError shows
        // the user anything.
        ApplyProgressInfo progressInfo = JsonUtils.fromJson(response, ApplyProgressInfo.class);
        if(progressInfo != null && progressInfo.isOperationResult()) {
            // The reply is cached before the refresh, so pages that read the shared instance
            // during refresh() already see it; the completion check runs last.
            ApplyProgressInfo.setApplyProgressInfo(progressInfo);
            //通知刷新一次
            refresh();
            onProgressInfo(progressInfo);
        }
    }

    @Override
    public void onError(String errorCode) {
        ToastUtils.show(app, errorCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void initViews() {
        initTitleBar();
        initPager();
        loadInitStep();
    }

    private void initTitleBar() {
        new TitleBuilder(this, R.id.titlebar).setLeftIconFont(R.string.icon_title_back)
                .setLeftIconListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // On the school page, the back icon first returns from the detail view
                            // to the type selection inside SchoolAuthFragment, and leaves the
                            // activity only when no detail is shown.
                            if (currentPage == 1) {
                                Fragment schoolFragment = fragments.get(1);
                                if (schoolFragment instanceof SchoolAuthFragment) {
                                    SchoolAuthFragment authFragment = (SchoolAuthFragment) schoolFragment;
                                    if (authFragment.isDetailShown()) {
                                        authFragment.showFragment(SchoolAuthTypeSelectFragment.class);
                                    } else {
                                        onBackPressed();
                                    }
                                } else {
                                    onBackPressed();
                                }
                            } else {
                                onBackPressed();
                            }
                    }
                }).setMiddleTitleText("申请额度").withHomeIcon();
    }

    /**
     * Reuses or clears the array, so a repeated call starts from new fragments. An offscreen limit
     * of 3 keeps all three pages alive while they are off-screen.
     */
    protected void initPager() {
        if (fragments == null) {
            fragments = new SparseArray<>(3);
        } else {
            fragments.clear();
        }
        fragments.put(0, new UserInfoFragment());
        fragments.put(1, new SchoolAuthFragment());
        fragments.put(2, new PhoneAuthFragment());
        pagerAdapter = new ApplyCreditAdapter(getSupportFragmentManager(), fragments);
        contentPager.setAdapter(pagerAdapter);
        contentPager.setOffscreenPageLimit(3);
        contentPager.addOnPageChangeListener(this);
        Bundle data = getIntent().getExtras();
        if (data != null) {
            // getInt gives 0 when page_request is missing from non-null extras; a value outside
            // 0–2 is dropped by goToPage, so no page is set.
            int requestPage = data.getInt("page_request");
            goToPage(requestPage);
        } else {
            goToPage(0);
        }
    }


    protected void loadInitStep() {
        String url = "appCustomer/InitApplyStep";
        requestStep(url);
    }

    protected void showPage(int page) {
        // page % 3 keeps the index within 0–2; for example 4 would become 1, though every caller
        // here already passes 0–2.
        currentPage = page % 3;
        switch (currentPage) {
            case 0:
                dot1.setBackgroundResource(R.drawable.shape_dotted_orange);
                dot2.setBackgroundResource(R.drawable.shape_dotted_white);
                dot3.setBackgroundResource(R.drawable.shape_dotted_white);
                // Each case sets only the buttons shown: page 0 hides Pre, page 1 shows both, page
                // 2 hides Next.
                btnPre.setVisibility(View.GONE);
                break;
            case 1:
                dot1.setBackgroundResource(R.drawable.shape_dotted_white);
                dot2.setBackgroundResource(R.drawable.shape_dotted_orange);
                dot3.setBackgroundResource(R.drawable.shape_dotted_white);
                btnPre.setVisibility(View.VISIBLE);
                btnNext.setVisibility(View.VISIBLE);
                break;
            case 2:
                dot1.setBackgroundResource(R.drawable.shape_dotted_white);
                dot2.setBackgroundResource(R.drawable.shape_dotted_white);
                dot3.setBackgroundResource(R.drawable.shape_dotted_orange);
                btnNext.setVisibility(View.GONE);
                break;
        }
        // Hides the soft keyboard on every page change, including swipes that arrive through
        // onPageSelected.
        InputMethodUtils.hideKeyboard(getWindow().getDecorView());
    }

    /**
     * Pages outside 0–2 are ignored without notice. showPage runs before setCurrentItem, and a
     * real page change then calls showPage again through onPageSelected with the same index.
     */
    protected void goToPage(int page) {
        if (page > 2 || page < 0) {
            return;
        }
        showPage(page);
        contentPager.setCurrentItem(currentPage, true);
    }

    @OnClick({R.id.btn_pre_page, R.id.btn_next_page})
    public void onClick(View view) {
        // Starts at the current page, so a tap at either end, such as Pre on page 0, shows the
        // same page again instead of moving.
        int show = currentPage;
        switch (view.getId()) {
            case R.id.btn_pre_page:
                if (currentPage > 0) {
                    show = currentPage - 1;
                }
                break;
            case R.id.btn_next_page:
                if (currentPage < 2) {
                    show = currentPage + 1;
                }
                break;
        }
        goToPage(show);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes land here and keep the dots and buttons in step with the pager.
        showPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onProgressInfo(ApplyProgressInfo newStepInfo) {
        if (newStepInfo != null) {
            IdentityInfo identityInfo = newStepInfo.getIdentityInfo();
            if (identityInfo != null) {
                // Finishing needs the identity, phone and school statuses all equal to "3" (any
                // letter case), checked in that order; any null or other status leaves the
                // activity open.
                if ("3".equalsIgnoreCase(identityInfo.getStatus())) {
                    ApplyStepEntityExtendtion phoneAuth = newStepInfo.getAuthMobile();
                    if (phoneAuth != null) {
                        if ("3".equalsIgnoreCase(phoneAuth.getStatus())) {
                            // The phone step's number is copied into the cached user's login name
                            // and mobile number before the school check, so this happens even when
                            // the school status is not yet "3".
                            userInfo.getUserEntity().setLoginName(phoneAuth.getMobileNo(), true);
                            userInfo.getUserEntity().setMobileNo(phoneAuth.getMobileNo());

                            ApplyStepEntity schoolAuth = newStepInfo.getAuthSchoolRoll();
                            if (schoolAuth != null) {
                                if ("3".equalsIgnoreCase(schoolAuth.getStatus())) {
                                    ToastUtils.showToast(this, getString(R.string.all_credit_pass_tips), 200);
                                    // RESULT_OK tells the caller that the application was
                                    // completed on this screen.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDegreeProgressInfo(ApplyDegreeProgressInfo newStepInfo) {

    }

    /**
     * 通知包含的可刷新(Refreshable)组件刷新自己
     */
    @Override
    public void refresh() {
        // Walks keys 0–2 of the shared array, so the pages refreshed are the instances the adapter
        // last put there.
        if (fragments != null) {
            for (int i = 0; i < 3; i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof Refreshable) {
                    ((Refreshable) fragment).refresh();
                }
            }
        }
    }

    public static class ApplyCreditAdapter extends FragmentStatePagerAdapter {

        SparseArray<Fragment> fragments;

        public ApplyCreditAdapter(FragmentManager fm, SparseArray<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Reads by index, not key; the two match because keys 0–2 were inserted in order.
            return fragments.valueAt(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A recreated activity's pager hands back the page restored with it, not getItem's,
            // so the shared array is given the page actually shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // setValueAt also uses the index, which matches the key for this array.
            fragments.setValueAt(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
