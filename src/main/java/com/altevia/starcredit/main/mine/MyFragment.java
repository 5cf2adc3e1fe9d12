/*
 * Shows the signed-in user's account screen: an avatar chosen by user kind, name, phone, total and
 * available credit, and the bank card state, with links to bills, withdrawal records, card change
 * and help pages. onCreateView inflates the layout once and reuses it, binds the views, then fills
 * them from the UserInfo singleton through updateUserInfo. onResume calls UserLoginHelper.login
 * with this fragment as the callback when the loan status is 1, 2 or 3, and onLoginSuccess
 * repaints the screen. The title bar's quit icon opens a confirm dialog, and its positive button
 * clears the session and returns to the start menu.
 */
package com.altevia.starcredit.main.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.starcredit.R;
import com.altevia.starcredit.login.UserLoginHelper;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.util.PreferenceHelper;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.base.BaseFragment;
import com.altevia.starcredit.entities.ApplyProgressInfo;
import com.altevia.starcredit.entities.UserEntity;
import com.altevia.starcredit.entities.UserInfo;
import com.altevia.starcredit.global.App;
import com.altevia.starcredit.global.AppConstants;
import com.altevia.starcredit.main.home.HomeContentFragment;
import com.altevia.starcredit.main.login.StartMenuActivity;
import com.altevia.starcredit.main.withdrawCash.ChangeBankCardActivity;
import com.altevia.starcredit.view.TitleBuilder;

/**
 * <p>
 * desc:个人账户
 **/
public class MyFragment extends BaseFragment implements UserLoginHelper.LoginCallback{

    /**
     * These fields are filled by the generated binder on each bind and set back to null on unbind.
     */
    @Bind(R.id.iv_main_mine_fragment_photo)
    ImageView ivMineFragmentPhoto;      //头像
    @Bind(R.id.tv_mine_user_name)
    TextView tvMineUserName;        //用户名
    @Bind(R.id.tv_mine_user_tel)
    TextView tvMineUserTel;         //手机号
    @Bind(R.id.tv_mine_total_limit)
    TextView tvMineTotalLimit;      //总额度
    @Bind(R.id.tv_mine_can_use_limit)
    TextView tvMineCanUseLimit;     //可用额度
    @Bind(R.id.rl_mine_all_bills)
    RelativeLayout rlMineAllBills;            //我的账单
    @Bind(R.id.rl_mine_withdraw_cash_record)
    RelativeLayout rlMineWithdrawCashRecord;           //提现记录
    @Bind(R.id.ifv_mine_my_bank_card)
    TextView ifvMineMyBankCard;         //我的银行卡
    @Bind(R.id.tv_mine_my_change_card)
    TextView tvMineMyChangeCard;       //换卡
    @Bind(R.id.rl_mine_about_start_credit)
    RelativeLayout rlMineAboutStartCredit;         //关于我们
    @Bind(R.id.rl_mine_about_star_credit_faq)
    RelativeLayout rlMineAboutStarCreditFaq;           //常见问题
    @Bind(R.id.rl_mine_about_star_credit_opinion)
    RelativeLayout rlMineAboutStarCreditOpinion;       //意见反馈
    /**
     * One Intent is reused for every navigation tap, and setClass replaces the target each time,
     * so no extras carry over because none are ever set.
     */
    private Intent intent = new Intent();
    private boolean isCardChanging = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView outlives the view hierarchy, so a second onCreateView detaches the kept view
        // from its old parent before returning it to be attached again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.main_mine_fragment, container, false);
        } else {
            detachFromParent(rootView);
        }
        // Binding runs on every call, so the fields point into rootView before initViews writes to
        // them.
        butterknife.ButterKnife.bind(this, rootView);
        initViews();

        return rootView;
    }

    private void initViews() {
        initTitleBar();
        initEvents();
        updateUserInfo();
    }

    /**
     * The right-side quit icon is the only title action that gets a listener here.
     */
    private void initTitleBar() {
        new TitleBuilder(rootView, R.id.titlebar)
                .setLeftIconFont(0)
                .setBackgroundColor(getResources().getColor(R.color.bg_orange_ff7e2a)).setLeftText(null)
                .setMiddleTitleText(getString(R.string.str_my_account))
                .setRightIconFont(R.string.icon_quit)
                .setRightIconListener(quitClickListener);
    }

    /**
     * 退出登录的监听
     */
    private View.OnClickListener quitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The same listener is passed as both the positive and the negative handler, and it
            // tells them apart by the button constant it receives.
            ToastUtils.buildDialog(getActivity(),
                    getResources().getString(R.string.dialog_title_quit_app),
                    getResources().getString(R.string.dialog_msg_quit_app),
                    quitDialogListener, quitDialogListener,
                    getResources().getString(R.string.dialog_btn_ok),
                    getResources().getString(R.string.dialog_btn_cancel)).show();
        }
    };
    private DialogInterface.OnClickListener quitDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE: // 是
                    Logger.log(MyFragment.class, "click btn positive.");
                    // Logging out clears the cached user and apply progress, resets the login and
                    // home-refresh flags, and turns off auto login before starting the start menu
                    // and finishing this activity.
                    UserInfo.setUserInfo(null);
                    ApplyProgressInfo.setApplyProgressInfo(null);
                    Intent intent = new Intent(activity, StartMenuActivity.class);
                    // CLEAR_TOP finishes any activities stacked above an existing
                    // StartMenuActivity in the task, so the user cannot go back into the account
                    // screens.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("GOTO", "");
                    App.isLogin = false;
                    HomeContentFragment.shouldRefresh = false;
                    // Auto login is switched off so the next launch asks for credentials again.
                    PreferenceHelper.getInstance(activity).putBoolean("USER_AUTOLOGIN", false); // 用户点击退出时，需取消自动登陆
                    activity.startActivity(intent); // 需要重新登陆
                    activity.finish();
                    break;
                case DialogInterface.BUTTON_NEGATIVE: // 否
                    Logger.log(MyFragment.class, "click btn positive.");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The comparison is called on the literal, so a null loan status is safe and gives false.
        // For example, status "2" triggers a login refresh, while "0" or null does not.
        if ("1".equalsIgnoreCase(userInfo.getLoanStatus()) || "2".equalsIgnoreCase(userInfo.getLoanStatus()) || "3".equalsIgnoreCase(userInfo.getLoanStatus())) {
            UserLoginHelper.login(activity,this);
        }
        // This only applies the card-change-pending look. When the flag is false, the views keep
        // whatever updateUserInfo set.
        isCardChanging = userInfo.getUserEntity().isChangeCard();
        if (isCardChanging) {
            tvMineMyChangeCard.setVisibility(View.GONE);
            ifvMineMyBankCard.setTextColor(getResources().getColor(R.color.opaque_gray));
            ifvMineMyBankCard.setText("换卡处理中");    //换卡提示
        }
    }

    private void initEvents() {

    }

    /**
     * The fresh singleton is stored in the inherited userInfo field, so onResume and later logins
     * read the same object that painted the screen.
     */
    private void updateUserInfo() {
        UserInfo userInfo = UserInfo.getInstance();
        this.userInfo = userInfo;
        UserEntity user = userInfo.getUserEntity();
        String userKind = user.getUserKind();
        // WORKER and STUDENT each get their own avatar. Any other kind, null included, gets the
        // unregistered icon.
        if (AppConstants.UserKind.WORKER.equals(userKind)) {
            ivMineFragmentPhoto.setImageResource(R.mipmap.personal_degree);
        } else if (AppConstants.UserKind.STUDENT.equals(userKind)) {
            ivMineFragmentPhoto.setImageResource(R.mipmap.personal_head);
        }else {
            ivMineFragmentPhoto.setImageResource(R.mipmap.icon_noregistered);
        }
        tvMineUserName.setText(user.getName());
        tvMineUserTel.setText(user.getLoginName());
        //设置总额度
        tvMineTotalLimit.setText(AppConstants.moneyFormat.format(userInfo.getCreditLimit().getTotalLimit()));
        //设置可用额度
        tvMineCanUseLimit.setText(AppConstants.moneyFormat.format(userInfo.getCreditLimit().getAvailableLimit()));
        //银行卡显示
        String bankCard = user.getDisplayCardNoLast4("暂无");
        // With no card, only the change link is hidden, and the text stays in its default color.
        if ("暂无".equals(bankCard)) {
            tvMineMyChangeCard.setVisibility(View.GONE);
        } else {
            // A pending card change replaces the card number with a status message, greys it out
            // and hides the change link. Otherwise the number is shown in dark grey with the
            // change link visible and enabled.
            if (userInfo.getUserEntity().isChangeCard()) {
                bankCard = "换卡处理中";    //换卡提示
                tvMineMyChangeCard.setVisibility(View.GONE);
                ifvMineMyBankCard.setTextColor(getResources().getColor(R.color.opaque_gray));
            } else {
                ifvMineMyBankCard.setTextColor(getResources().getColor(R.color.font_dark_gray));
                tvMineMyChangeCard.setVisibility(View.VISIBLE); //更换银行卡
                tvMineMyChangeCard.setEnabled(true);
            }
        }
        // The text is set once after the branches, so it shows either the card digits, the
        // placeholder or the pending message.
        ifvMineMyBankCard.setText(bankCard);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The inherited releasable is released and dropped together with the view.
        releasable.release();
        releasable = null;
    }

    /**
     * Each case points the shared intent at one screen and starts it, and ids with no case fall
     * through to default without acting.
     */
    @OnClick({R.id.rl_mine_all_bills, R.id.rl_mine_withdraw_cash_record, R.id.tv_mine_my_change_card, R.id.rl_mine_about_star_credit_faq, R.id.rl_mine_about_star_credit_opinion , R.id.rl_mine_about_start_credit,R.id.rl_mine_mine_my_bank_card})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_mine_all_bills:
                intent.setClass(getActivity(), MyAllBillsActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_mine_withdraw_cash_record:
                intent.setClass(getActivity(), MyWithdrawCashRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_mine_my_change_card:
                intent.setClass(getActivity(), ChangeBankCardActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_mine_about_start_credit:
                intent.setClass(getActivity(), MyAboutStarCreditActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_mine_about_star_credit_faq:
                intent.setClass(getActivity(), MyAboutStarCreditFAQActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_mine_about_star_credit_opinion:
                intent.setClass(getActivity(), MyAboutStarCreditOpinionActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLoginSuccess(Context context, UserInfo userInfo, String tabAction) {
        // A null user from the login leaves the screen as it is, and otherwise the whole screen is
        // repainted from the singleton.
        if(userInfo != null)
            updateUserInfo();
        return false;
    }

    @Override
    public boolean shouldShowError() {
        return false;
    }
}
