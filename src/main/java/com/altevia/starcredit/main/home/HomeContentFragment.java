/*
 * Shows the home screen's child fragment that matches the user's apply status, and keeps that
 * status in step with the server. onCreateView binds the views and picks a child from the shared
 * userInfo. When the static shouldRefresh flag is set, onResume posts a delayed loadUserInfo,
 * which either queries the credit limit or logs in again; both paths end in showByApplyStatus.
 * Clicks on this view and events from child fragments, which arrive through onViewEvent, all go
 * through onClick. onClick starts requests or activities, and their results come back to
 * onActivityResult. Every delayed runnable is posted on rotateHandler, so clearing that handler in
 * onDestroyView stops them together.
 */
package com.altevia.starcredit.main.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.starcredit.R;
import com.altevia.starcredit.login.UserLoginHelper;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.util.callback.ResultCallback;
import com.altevia.starcredit.util.callback.ToastErrorCallback;
import com.altevia.starcredit.base.BaseFragment;
import com.altevia.starcredit.entities.ApplyDegreeProgressInfo;
import com.altevia.starcredit.entities.ApplyProgressInfo;
import com.altevia.starcredit.entities.ApplyStepEntity;
import com.altevia.starcredit.entities.ApplyStepEntityExtendtion;
import com.altevia.starcredit.entities.ApplyType;
import com.altevia.starcredit.entities.BillsInfo;
import com.altevia.starcredit.entities.BillsListInfo;
import com.altevia.starcredit.entities.CreditLimitEntity;
import com.altevia.starcredit.entities.CreditLimitResult;
import com.altevia.starcredit.entities.IdentityInfo;
import com.altevia.starcredit.entities.LiftLimitResult;
import com.altevia.starcredit.entities.ResultInfo;
import com.altevia.starcredit.entities.UserData;
import com.altevia.starcredit.entities.UserInfo;
import com.altevia.starcredit.entities.UserTransferResult;
import com.altevia.starcredit.global.AppConstants;
import com.altevia.starcredit.global.ApplySubmitListener;
import com.altevia.starcredit.global.ApplyStepListener;
import com.altevia.starcredit.global.Refreshable;
import com.altevia.starcredit.global.UserInfoListener;
import com.altevia.starcredit.main.applycredit.ApplyCreditActivity;
import com.altevia.starcredit.main.applydegree.ApplyDegreeAcitivity;
import com.altevia.starcredit.main.applydegree.LiftLimitAcitivity;
import com.altevia.starcredit.main.applydegree.LiftLimitRestartAcitivity;
import com.altevia.starcredit.main.mine.MyWithdrawCashRecordActivity;
import com.altevia.starcredit.main.repayment.RepaymentBillDetailsActivity;
import com.altevia.starcredit.main.repayment.ToRepaymentActivity;
import com.altevia.starcredit.main.withdrawCash.AddBankCardActivity;
import com.altevia.starcredit.main.withdrawCash.FirstWithdrawContant;
import com.altevia.starcredit.main.withdrawCash.WithdrawCashActivity;
import com.altevia.starcredit.main.withdrawCash.WorkerWithdrawCashActivity;
import com.altevia.starcredit.view.TitleBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeContentFragment extends BaseFragment implements
        UserLoginHelper.LoginCallback, ApplySubmitListener, ApplyStepListener, UserInfoListener {

    /**
     * These four request codes tell onActivityResult which launched activity is returning. They
     * are final ints with constant initializers, so they can serve as switch case labels there and
     * must stay distinct.
     */
    protected final int requestCodeApply = 64;
    protected final int requestCodePopupSure = 65;
    protected final int requestCodeLiftLimit = 66;
    protected final int requestCodeRestartRepayment = 67;
    /**
     * This is the tips area whose visibility each show method sets. INVISIBLE keeps its space in
     * the layout, while the refused and counting screens use GONE, which removes that space.
     */
    @Bind(R.id.layout_show_tips)
    View layoutShowTips;
    @Bind(R.id.btn_show_tips)
    View btnShowTips;

    /**
     * The flag is static, so every instance shares it and it outlives a recreated fragment. It is
     * set whenever server data may have changed and cleared only at the start of a credit-limit
     * success callback. onResume checks it to decide whether to reload.
     */
    public static boolean shouldRefresh = false;

    /**
     * Handles the reply to withdraw/isUserCanTransfer, which the get_money click sends. A positive
     * result opens the withdraw screen with the server's default period. Otherwise status "1"
     * leads to the first-withdraw screen and "2" to card binding. Any other status shows the
     * server's message, as a dialog when the display level is DIALOG and as a toast in every other
     * case.
     */
    protected ResultCallback transferCheckCallback = new ToastErrorCallback(context) {

        @Override
        public void onSuccess(String resultString) {
            UserTransferResult result = JsonUtils.fromJson(resultString,
                    UserTransferResult.class);
            if (result.isOperationResult()) {
                openWithdrawCash(result.getDefaultPeriod());
            } else {
                if (TextUtils.equals(result.getOperationStatus(), "1")) {//未进行首次提现
                    openFirstWithdraw();
                } else if (TextUtils.equals(result.getOperationStatus(), "2")) {
                    //未绑卡
                    openAddBankCard();
                } else if (AppConstants.DisplayLevel.DIALOG.equalsIgnoreCase(result.getDisplayLevel())) {
                    ToastUtils.showDialog(context, getResources().getString(R.string.common_tips_title),
                            result.getDisplayInfo(), null, null,
                            getResources().getString(R.string.dialog_btn_ok), null);
                } else {
                    ToastUtils.showToast(context, result.getDisplayInfo());
                }
            }
        }
    };

    /**
     * Starts at -1, so the first message handled shows status "0".
     */
    int carouselIndex = -1;
    Handler rotateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Cycles the index through 0..5: starting from -1, messages give 0, 1, 2, 3, 4, 5,
            // then wrap to 0. Statuses "0" and "5" fall through to the reapply screen in
            // showByApplyStatus.
            carouselIndex = (carouselIndex + 1) % 6;
            showByApplyStatus(carouselIndex + "");
        }
    };

    protected TitleBuilder titleBuilder = null;

    /**
     * Clears every delayed runnable and message so none touches views after they are gone, and
     * hides the tips popup, whose pending dismiss goes with them. It also cancels in-flight
     * requests. onResume gets requestManager again only while shouldRefresh is set.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rotateHandler.removeCallbacksAndMessages(null);
        if (tipsPopupWindow != null && tipsPopupWindow.isShowing()) {
            tipsPopupWindow.dismiss();
        }
        requestManager.cancel();
        requestManager = null;
    }


    /**
     * Stores the parsed progress in the ApplyProgressInfo singleton, then passes that singleton to
     * onProgressInfo, which decides whether to load the credit limit. A reply whose operation
     * result is false is dropped without a message; only transport errors toast.
     */
    private ResultCallback applyProgressCallback = new ResultCallback() {
        @Override
        public void onSuccess(String result) {
            ApplyProgressInfo progressInfo = JsonUtils.fromJson(result, ApplyProgressInfo.class);
            if (progressInfo != null && progressInfo.isOperationResult()) {
                ApplyProgressInfo.setApplyProgressInfo(progressInfo);
                onProgressInfo(ApplyProgressInfo.getInstance());
            }
        }

        @Override
        public void onError(String error) {
            ToastUtils.showToast(activity, error);
        }
    };

    /**
     * This is the worker-side twin of applyProgressCallback. It fills the ApplyDegreeProgressInfo
     * singleton and continues in onDegreeProgressInfo.
     */
    private ResultCallback applyDegreeCallback = new ResultCallback() {
        @Override

        public void onSuccess(String result) {
            ApplyDegreeProgressInfo progressInfo = JsonUtils.fromJson(result, ApplyDegreeProgressInfo.class);
            if (progressInfo != null && progressInfo.isOperationResult()) {
                ApplyDegreeProgressInfo.setApplyProgressInfo(progressInfo);
                onDegreeProgressInfo(ApplyDegreeProgressInfo.getInstance());
            }
        }

        @Override
        public void onError(String error) {
            ToastUtils.showToast(activity, error);
        }
    };

    /**
     * The user kind picks both the endpoint and the callback: a WORKER queries
     * appXldCustomer/InitApplyStep and is handled by applyDegreeCallback, while every other kind
     * queries appCustomer/InitApplyStep. Both branches reach loadCreditLimit only after all the
     * required steps report status "3".
     */
    private void requestApplyProgress() {
        if (AppConstants.UserKind.WORKER.equalsIgnoreCase(userInfo.getUserEntity().getUserKind())) {
            requestManager.request(requestManager.buildUrl("appXldCustomer/InitApplyStep"), requestManager.buildAccessTokenParams(true),
                    applyDegreeCallback);
        } else {
            requestManager.request(requestManager.buildUrl("appCustomer/InitApplyStep"), requestManager.buildAccessTokenParams(true),
                    applyProgressCallback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is inflated once and reused when the view is created again. A reused view
        // is first removed from its old parent, because a view can have only one parent. Binding
        // and initViews run on every call, so the title bar and child fragment are set up afresh
        // each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.main_home_content_fragment, container, false);
        } else {
            detachFromParent(rootView);
        }
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    private void initViews() {
        // The title bar is set up first. refreshApplyState then calls show methods that touch
        // layoutShowTips, which ButterKnife.bind has filled just before.
        setupTitleBar();
        refreshApplyState();
        initDefaults();
    }

    @Override
    public void reload() {
        loadUserInfo();
    }

    private void setupTitleBar() {
        titleBuilder = new TitleBuilder(rootView, R.id.titlebar)
                .setLeftIconFont(0)
                .setBackgroundColor(getResources().getColor(R.color.bg_orange_ff7e2a))
                .setLeftText(null).setMiddleTitleText(getString(R.string.app_name));
    }

    private void refreshApplyState() {
        // Loan status "1", "2" or "3" sets shouldRefresh so that the next onResume reloads from
        // the server. This method only ever sets the flag; it never clears it.
        if ("1".equalsIgnoreCase(userInfo.getLoanStatus()) || "2".equalsIgnoreCase(userInfo.getLoanStatus())
                || "3".equalsIgnoreCase(userInfo.getLoanStatus())) {
            shouldRefresh = true;
        }
        showByApplyStatus(userInfo.getApplyStatus());
    }

    private void initDefaults() {
    }


    /**
     * Shows the popup at the top-right of the screen. Its y offset is the button's y on screen, so
     * the popup lines up with the button's top. A dismiss is then scheduled 3000 ms later on the
     * same handler, so onDestroyView cancels both runnables together.
     */
    private Runnable showTipsRunnable = new Runnable() {
        @Override
        public void run() {
            int[] location = new int[2];
            btnShowTips.getLocationOnScreen(location);
            tipsPopupWindow.showAtLocation(btnShowTips,
                    Gravity.TOP | Gravity.RIGHT, 0,
                    location[1]);
            rotateHandler.postDelayed(dismissTipsRunnable, 3000);
        }
    };
    private Runnable dismissTipsRunnable = new Runnable() {
        @Override
        public void run() {
            tipsPopupWindow.dismiss();
        }
    };

    /**
     * The popup is created lazily on the first showTipsPopup call and reused afterwards. tipText
     * keeps the last message so that a tap on btn_show_tips can show it again.
     */
    private PopupWindow tipsPopupWindow = null;
    private String tipText;
    private TextView tipTextView;

    private void showByApplyStatus(String applyStatus) {
        Logger.log(getClass(), "applyStatus:" + applyStatus);
        // Status "1" or "2" shows the apply screen, and "2" also fetches step progress while
        // needRefresh is set. "3" shows a refused screen and "4" shows the credit screen. Anything
        // else, including null and the "5" that loadCreditLimit sets on refusal or error, shows
        // the reapply screen.
        if ("1".equalsIgnoreCase(applyStatus)) {//审核中
            showApplyFragment();
        } else if ("2".equalsIgnoreCase(applyStatus)) {//待审核
            showApplyFragment();
            if(needRefresh){
                requestApplyProgress();
            }
        } else if ("3".equalsIgnoreCase(applyStatus)) {//未通过
            showRefusedFragment();
        } else if ("4".equalsIgnoreCase(applyStatus)) {//有额度
            showHasCreditFragment(false);
        } else {//未申请
            showReapplyFragment();
        }
    }

    private void showReapplyFragment() {
        layoutShowTips.setVisibility(View.INVISIBLE);
        showFragment(CommontReapplyFragment.class);
    }

    /**
     * The flag is true only after a fresh credit-limit success. A student then gets a fixed tip,
     * but the popup is opened only if it was never created. A non-empty server prompt replaces
     * that text and always opens the popup. Because setText runs at once, the text view ends up
     * with the prompt whenever both apply.
     */
    private void showHasCreditFragment(boolean limitCancelRepaymentErrorTips) {
        layoutShowTips.setVisibility(View.INVISIBLE);
        tipText = null;
        if (limitCancelRepaymentErrorTips && TextUtils.equals(userInfo.getUserEntity().getUserKind(), AppConstants.UserKind.STUDENT)) {
            layoutShowTips.setVisibility(View.VISIBLE);
            tipText = "提现只需首次审核，以后瞬时到账";
            if (tipsPopupWindow == null) {
                showTipsPopup(tipText);
            }
        }
        if (userInfo.getPromptInfo() != null && !TextUtils.isEmpty(userInfo.getPromptInfo().getMessage())) {
            layoutShowTips.setVisibility(View.VISIBLE);
            tipText = userInfo.getPromptInfo().getMessage();
            showTipsPopup(tipText);
        }
        showFragment(CommontHasCreditFragment.class);
    }

    private void showRefusedFragment() {
        layoutShowTips.setVisibility(View.GONE);
        // Refuse solution "1" or "2" shows the restart screen. Any other value, null included,
        // shows the final refused screen.
        if (TextUtils.equals(userInfo.getRefuseSolution(), "1")
                || TextUtils.equals(userInfo.getRefuseSolution(), "2")) {//1 一般不通过 2重新认证
            showFragment(CommontRestartFragment.class);
        } else {//3彻底不通过
            showFragment(CommontRefusedFragment.class);
        }
    }

    /**
     * Shown after an apply or restart activity returns a result.
     */
    private void showCountingFragment() {
        layoutShowTips.setVisibility(View.GONE);
        showFragment(CountingApplyFragment.class);
    }

    private void showApplyFragment() {
        layoutShowTips.setVisibility(View.INVISIBLE);
        showFragment(CommontApplyFragment.class);
    }

    /**
     * Holds one instance per child class name, so a child keeps its state when the screen switches
     * away and back. The initial capacity of 6 only sizes the map. Instances live as long as this
     * fragment.
     */
    Map<String, Fragment> fragmentCache = new HashMap<String, Fragment>(6);

    protected void showFragment(Class<?> fragmentClass) {
        // Until the first onCreateView sets rootView, for example when a callback arrives early,
        // no child is shown at all.
        if (rootView != null) {
            String fragmentName = fragmentClass.getName();
            Fragment targetFragment = fragmentCache.get(fragmentName);
            if (targetFragment == null) {
                // A class is instantiated only on its first use. Later calls reuse the cached
                // instance.
                targetFragment = Fragment.instantiate(context, fragmentName);
                fragmentCache.put(fragmentName, targetFragment);
            }
            if (targetFragment instanceof Refreshable && targetFragment.getView() != null) {
                // Already shown: replacing it with itself does nothing, so it shows the current data anew.
                ((Refreshable) targetFragment).refresh();
            }
            replaceFragment(R.id.main_home_content, targetFragment);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request manager was dropped in onDestroyView and is fetched again here, before the
        // reload runs 500 ms later. Because the reload is posted on rotateHandler, it is cancelled
        // if the view is destroyed first.
        if (shouldRefresh) {
            requestManager = RequestManager.getInstance(context);
            rotateHandler.postDelayed(refreshRunnable, 500);
        }
        // A popup that is still showing gets another 3000 ms auto-dismiss when the fragment
        // resumes.
        if (tipsPopupWindow != null && tipsPopupWindow.isShowing()) {
            rotateHandler.postDelayed(dismissTipsRunnable, 3000);
        }
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadUserInfo();
        }
    };

    private void loadUserInfo() {
        // Reads the shared user info again. When no user entity is present, nothing happens.
        userInfo = UserInfo.getInstance();
        if (userInfo != null && userInfo.getUserEntity() != null) {
            // The flag is set before any request. A failed or abandoned load therefore leaves a
            // retry for the next onResume, and only the credit-limit success clears it.
            shouldRefresh = true;
            // Apply status "1", "2" or "3" asks the server for the credit limit, which moves the
            // status on. Any other status logs in again, and onLoginSuccess then shows the screen
            // for the returned status.
            if ("3".equalsIgnoreCase(userInfo.getApplyStatus()) || "2".equalsIgnoreCase(userInfo.getApplyStatus())
                    || "1".equalsIgnoreCase(userInfo.getApplyStatus())) {
               loadCreditLimit();
            } else {
                UserLoginHelper.login(context, this);
            }
        }
    }

    /**
     * Only btn_show_tips is bound here; the other ids arrive through onViewEvent from child
     * views. Loan status "1" opens the record list, "2" or "3" loads bills, and anything else gets
     * a toast.
     */
    @OnClick(R.id.btn_show_tips)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_student:
                showApplyTypeConfirm(ApplyType.STUDENT);
                break;
            case R.id.layout_degree:
                showApplyTypeConfirm(ApplyType.DEGREE);
                break;
            case R.id.btn_show_tips:
                // The pending dismiss is removed so that the popup shown again gets a full 3000 ms
                // from the new show.
                rotateHandler.removeCallbacks(dismissTipsRunnable);
                showTipsPopup(tipText);
                break;
            case R.id.get_detail:
            case R.id.layout_this_period:
            case R.id.layout_all_borrow:
                Logger.log(getClass(), "xcqw homeFragment" + userInfo.getLoanStatus());
                // A loan status of "1" opens the withdraw record list. "2" or "3" loads the
                // repayment bills to pick a screen.
                if ("1".equals(userInfo.getLoanStatus())) {
                    startActivity(new Intent(context, MyWithdrawCashRecordActivity.class));
                } else if ("2".equals(userInfo.getLoanStatus()) || "3".equals(userInfo.getLoanStatus())) {
                    loadRepaymentBills();
                } else {
                    if("3".equalsIgnoreCase(userInfo.getLoanStatus())){
                        shouldRefresh = true;
                    }
                    ToastUtils.showToast(context, "当前状态不可点击！");
                }

                break;
            case R.id.apply_credit:
                // WORKER users apply through the degree activity and all others through the credit
                // activity. Both use requestCodeApply, so a successful return shows the counting
                // screen.
                Intent intent = new Intent(context, AppConstants.UserKind.WORKER.equalsIgnoreCase(userInfo.getUserEntity().getUserKind())
                        ? ApplyDegreeAcitivity.class : ApplyCreditActivity.class);
                startActivityForResult(intent, requestCodeApply);
                break;
            case R.id.reapply_credit:
                loadCreditLimit();
                break;
            case R.id.reapply_credit_for_unavailable:
                resetCustomerInfo();
                break;
            case R.id.get_money:
                // The reply is handled by transferCheckCallback, which chooses between the
                // withdraw, first-withdraw and card-binding screens.
                requestManager.request(
                        requestManager.buildUrl("withdraw/isUserCanTransfer"),
                        requestManager.buildAccessTokenParams(true),
                        transferCheckCallback);
                break;
            case R.id.lift_limit:
                intent = new Intent(context, LiftLimitAcitivity.class);
                startActivityForResult(intent, requestCodeLiftLimit);
                break;
            case R.id.btn_restart_to_repayment:
                intent = new Intent(context, LiftLimitRestartAcitivity.class);
                startActivityForResult(intent, requestCodeRestartRepayment);
                break;
            case R.id.tv_restart_to_auth:
                showApplyFragment();
                break;
            case R.id.btn_restart_to_xueji:
                // This is the credit apply activity again, with page_request set to 1 in its
                // extras.
                intent = new Intent(context, ApplyCreditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("page_request", 1);
                intent.putExtras(bundle);
                startActivityForResult(intent, requestCodeApply);
                break;

        }
    }

    protected void openAddBankCard() {
        startActivity(new Intent(context, AddBankCardActivity.class));
    }

    protected void openFirstWithdraw() {
        startActivity(new Intent(context, FirstWithdrawContant.class));
    }

    /**
     * presetPeriod is written on both withdraw activities before either starts, so whichever one
     * opens reads the server's default. Without a bank card, the card-binding screen opens. The
     * WORKER check here uses case-sensitive equals, unlike the equalsIgnoreCase used elsewhere in
     * this class.
     */
    protected void openWithdrawCash(int defaultPeriod) {
        WithdrawCashActivity.presetPeriod = defaultPeriod;
        WorkerWithdrawCashActivity.presetPeriod = defaultPeriod;

        startActivity(userInfo.getUserEntity().getBankCard() == null ? new Intent(context, AddBankCardActivity.class) :
                AppConstants.UserKind.WORKER.equals(userInfo.getUserEntity().getUserKind())
                        ? new Intent(context, WorkerWithdrawCashActivity.class)
                        : new Intent(context, WithdrawCashActivity.class));
    }

    private void showTipsPopup(String tips) {
        // The popup layout is inflated once. Its own button gets an empty listener, so taps on it
        // are consumed and do nothing. The popup is focusable, which is the last argument to the
        // constructor.
        if (tipsPopupWindow == null) {
            View layout = LayoutInflater.from(context).inflate(R.layout.tips_popwindow, null);
            ImageButton btnShowTips = (ImageButton) layout.findViewById(R.id.btn_show_tips);
            tipTextView = (TextView) layout.findViewById(R.id.tv_show_tips);
            btnShowTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            tipsPopupWindow = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, true);
            tipsPopupWindow.setTouchable(true);
            tipsPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 这里如果返回true的话，touch事件将被拦截
                    // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                    return false;
                }
            });
            // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
            tipsPopupWindow.setBackgroundDrawable(new ColorDrawable(
                    getResources().getColor(R.color.transparent)));
            tipsPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        }
        // The text is set before the show is posted, so the popup always displays the latest
        // message.
        tipTextView.setText(tips);
        // The show runs 200 ms later while needRefresh is set and otherwise on the handler's next
        // turn.
        rotateHandler.postDelayed(showTipsRunnable, needRefresh ? 200 : 0);

    }

    public void showTransparentTips(PopWithTransparentTipsActivity.LimitType type,
                                    double limit, String rate) {
        // 透传额度信息
        Intent to = new Intent(context, PopWithTransparentTipsActivity.class);
        // Limit and rate are stored on the passed type object itself before it is put into the
        // intent.
        type.limit = limit;
        type.rate = rate;
        to.putExtra("str_poptype", type);
        startActivity(to);
    }

    /**
     * The confirm activity returns the chosen type under the same extra key, and onActivityResult
     * handles it under requestCodePopupSure.
     */
    public void showApplyTypeConfirm(ApplyType type) {
        Intent to = new Intent(context, PopWithTransparentSureActivity.class);
        to.putExtra("str_poptype", type);
        startActivityForResult(to, requestCodePopupSure);
    }

    private void loadRepaymentBills() {
        // Asks for bills of status 1 for the current login name.
        Map<String, Object> data = RequestManager.buildAccessTokenParams(true);
        data.put("loginName", userInfo.getUserEntity().getLoginName());
        data.put("status", 1);
        requestManager.requestWithLoading(
                requestManager.buildUrl("reimbursement/load/mainInfo"), data,
                new ResultCallback() {
                    @Override
                    public void onSuccess(String resultString) {

                        BillsInfo listInfo = JsonUtils.fromJson(resultString, BillsInfo.class);
                        Logger.log(getClass(), "xcqw getUppayoffBills" + listInfo.isOperationResult());
                        if (listInfo.isOperationResult()) {
                            List<BillsListInfo> billsListInfos = listInfo.getAllBillList();
                            // An empty or null list opens nothing. More than one bill opens the
                            // list screen with the whole result; exactly one opens that bill's
                            // detail screen.
                            if (billsListInfos != null && billsListInfos.size() > 0) {
                                Intent intent = new Intent();
                                Class<?> nextClass = null;
                                if (billsListInfos.size() > 1) {
                                    intent.putExtra("billsInfo", listInfo);
                                    nextClass = ToRepaymentActivity.class;
                                } else {
                                    intent.putExtra("singleBill", billsListInfos.get(0));
                                    nextClass = RepaymentBillDetailsActivity.class;
                                }
                                if (nextClass != null) {
                                    intent.setClass(getActivity(), nextClass);
                                    startActivity(intent);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtils.showToast(getActivity(), error);
                    }
                }, true);
    }

    private void loadCreditLimit() {
        // The user kind is sent along. The reply decides the apply status that is written back
        // into userInfo and shown.
        Map<String, Object> map = RequestManager.buildAccessTokenParams(true);
        map.put("userKind", userInfo.getUserEntity().getUserKind());
        requestManager.requestWithLoading(RequestManager.buildUrl("appCustomer/GetCreditLimit"),
                map, new ResultCallback() {
                    @Override
                    public void onSuccess(String resultString) {
                        Logger.log(getClass(), resultString);
                        // Any successful reply clears the refresh flag, even one with a negative
                        // result. The refreshApplyState calls below may set it again from the loan
                        // status.
                        shouldRefresh = false;
                        CreditLimitResult creditLimitResult = JsonUtils.fromJson(resultString, CreditLimitResult.class);
                        // On success the limit is stored, the status becomes "4", the credit
                        // screen opens with the student tip enabled, and a popup shows the total
                        // limit and rate.
                        if (creditLimitResult.isOperationResult()) {
                            CreditLimitEntity limitEntity = creditLimitResult.getCreditLimit();
                            userInfo.setCreditLimit(limitEntity);
                            userInfo.setApplyStatus("4");
                            showHasCreditFragment(true);
                            showTransparentTips(PopWithTransparentTipsActivity.LimitType.CREDITLIMIT, limitEntity.getTotalLimit()
                                    , limitEntity.getRateDisplay());
                        } else {
                            CreditLimitResult.OperationStatus status = creditLimitResult.getOperationStatus();
                            if (status != null) {
                                switch (status) {
                                    case STATUS_1://审核中
                                    case STATUS_2://冷却期
                                        // Under review or in cooling-off, the status becomes "1":
                                        // refreshApplyState then calls showByApplyStatus("1"),
                                        // which shows the apply screen.
                                        userInfo.setApplyStatus("1");
                                        refreshApplyState();
                                        break;
                                    case STATUS_3://审核不通过
                                        // Status "5" matches no branch in showByApplyStatus, so a
                                        // refusal lands on the reapply screen.
                                        userInfo.setApplyStatus("5");
                                        refreshApplyState();
                                        break;
                                    case STATUS_4:
                                        userInfo.setRefuseDays(creditLimitResult.getRefuseDay());
                                        userInfo.setApplyStatus("3");
                                        // With refuse days above 0, fresh user data is fetched and
                                        // its status is shown once it arrives. With 0 or fewer
                                        // days, status "3" is shown at once.
                                        if (userInfo.getRefuseDays() > 0) {
                                            loadSysconizeInfo(context);
                                        } else {
                                            refreshApplyState();
                                        }
                                        break;
                                }

                            }
                            String disPlayInfo = creditLimitResult
                                    .getDisplayInfo();
                            // Whatever the status, a non-empty server message is also shown as a
                            // toast.
                            if (!TextUtils.isEmpty(disPlayInfo)) {
                                ToastUtils.showToast(activity, disPlayInfo);
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtils.showToast(context, error);
                        //unknown error, go to status=5
                        userInfo.setApplyStatus("5");
                        refreshApplyState();
                    }
                }, false);
    }


    private void loadSysconizeInfo(final Context context) {
        Map<String, Object> data = RequestManager.buildAccessTokenParams(true);
        // This uses RequestManager.getInstance rather than the requestManager field, so it can
        // still run when onDestroyView has set that field to null.
        RequestManager.getInstance(context).requestWithLoading(
                RequestManager.buildUrl("user/sysconizeInfo"),
                data, new ResultCallback() {

                    @Override
                    public void onSuccess(String resultString) {
                        Logger.log(getClass(), resultString);
                        UserData info = JsonUtils.fromJson(resultString, UserData.class);
                        // userInfo is replaced with the result of merging the fetched data into
                        // the shared user info, and the screen is shown again for the new status.
                        userInfo = UserInfo.getUserInfo().setUserData(info);
                        refreshApplyState();
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtils.showToast(context, error);
                    }

                }, false);
    }

    /**
     * Handles the reply to resetCustomerInfo. On a positive result the status becomes "1" and the
     * apply screen is shown. The refresh flag is set so that the next onResume checks the server
     * again.
     */
    ResultCallback applyStatusCallback = new ToastErrorCallback(context) {

        @Override
        public void onSuccess(String result) {
            Logger.log(getClass(), result);
            ResultInfo info = JsonUtils.fromJson(result, ResultInfo.class);
            if (info != null && info.isOperationResult()) {
                shouldRefresh = true;
                userInfo.setApplyStatus("1");
                showApplyFragment();
            }
        }
    };

    private void resetCustomerInfo() {
        Map<String, Object> data = RequestManager.buildAccessTokenParams(true);
        requestManager.request(
                requestManager.buildUrl("appCustomer/resetCustomerInfo"), data,
                applyStatusCallback);
    }

    @Override
    public void onProgressInfo(ApplyProgressInfo info) {
        // The identity step and the mobile step must both report status "3". The verified mobile
        // number is then copied into the login name and the mobile number. The credit limit is
        // loaded only if the school-roll step is also "3".
        if (info != null) {
            IdentityInfo identityInfo = info.getIdentityInfo();
            if (identityInfo != null && "3".equalsIgnoreCase(identityInfo.getStatus())) {//身份认证通过
                ApplyStepEntityExtendtion authMobile = info.getAuthMobile();
                if (authMobile != null && "3".equalsIgnoreCase(authMobile.getStatus())) {//手机实名认证通过
                    userInfo.getUserEntity().setLoginName(authMobile.getMobileNo() , true);
                    userInfo.getUserEntity().setMobileNo(authMobile.getMobileNo());
                    //获取信用额度信息
                    ApplyStepEntity authSchoolRoll = info.getAuthSchoolRoll();
                    if (authSchoolRoll != null && "3".equalsIgnoreCase(authSchoolRoll.getStatus())) {//学籍认证通过
                        loadCreditLimit();
                    }
                }
            }
        }
    }

    @Override
    public void onDegreeProgressInfo(ApplyDegreeProgressInfo info) {
        // This matches onProgressInfo, except that the last gate is the credit step instead of the
        // school-roll step.
        if (info != null) {
            IdentityInfo identityInfo = info.getIdentityInfo();
            if (identityInfo != null && "3".equalsIgnoreCase(identityInfo.getStatus())) {//身份认证通过
                ApplyStepEntityExtendtion authMobile = info.getAuthMobile();
                if (authMobile != null && "3".equalsIgnoreCase(authMobile.getStatus())) {//手机实名认证通过
                    userInfo.getUserEntity().setLoginName(authMobile.getMobileNo() , true);
                    userInfo.getUserEntity().setMobileNo(authMobile.getMobileNo());
                    //获取信用额度信息
                    ApplyStepEntity authCredit = info.getAuthCredit();
                    if (authCredit != null && "3".equalsIgnoreCase(authCredit.getStatus())) {//信用认证通过
                        loadCreditLimit();
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // restoreState is passed null, so only the base class restore runs and shouldRefresh keeps
        // its current value.
        restoreState(null);
        switch (requestCode) {
            case requestCodeApply:
                if (resultCode == Activity.RESULT_OK) {
                    showCountingFragment();
                    shouldRefresh = true;
                }
                break;
            case requestCodePopupSure:
                // The chosen type starts the matching apply activity under requestCodeApply, so
                // its result comes back through the first case. A type that is neither DEGREE nor
                // STUDENT starts nothing.
                if (resultCode == Activity.RESULT_OK) {
                    if (data.hasExtra("str_poptype")) {
                        ApplyType type = (ApplyType) data.getSerializableExtra("str_poptype");
                        if (type == ApplyType.DEGREE) {
                            Intent intent = new Intent(context, ApplyDegreeAcitivity.class);
                            startActivityForResult(intent, requestCodeApply);
                        } else if (type == ApplyType.STUDENT) {
                            Intent intent = new Intent(context, ApplyCreditActivity.class);
                            startActivityForResult(intent, requestCodeApply);
                        }
                    }

                }
                break;
            case requestCodeLiftLimit: //提升额度后返回
                if (resultCode == Activity.RESULT_OK) {
                    if (data.hasExtra("str_LiftLimitResult")) {
                        LiftLimitResult limitResult = (LiftLimitResult) data.
                                getSerializableExtra("str_LiftLimitResult");
                        // With a positive increase, the total is taken from the result and the
                        // increase is added to the available limit. For example, 1000 available
                        // plus a 500 increase gives 1500. A zero or negative increase only shows
                        // the server's message.
                        if (limitResult.getIncreaseLimit() > 0) {
                            CreditLimitEntity limitEntity = userInfo.getCreditLimit();
                            limitEntity.setTotalLimit(limitResult.getTotalLimit());
                            limitEntity.setAvailableLimit(limitEntity.getAvailableLimit() + limitResult.getIncreaseLimit());
                            userInfo.setApplyStatus("4");
                            showHasCreditFragment(false);
                            showTransparentTips(PopWithTransparentTipsActivity.LimitType.LIFTLIMIT,
                                    limitResult.getTotalLimit(), limitResult.getRateDisplay());
                        } else {
                            ToastUtils.showToast(context, limitResult.getDisplayInfo());
                        }
                    }
                }

                // Any result other than cancel, RESULT_OK included, marks the data for reload on
                // the next resume.
                if (resultCode != Activity.RESULT_CANCELED) {
                    shouldRefresh = true;
                }

                break;
            case requestCodeRestartRepayment:
                if (resultCode == Activity.RESULT_OK) {
                    // The counting screen is shown whenever the result carries the extra. A zero
                    // or negative increase also shows the server's message.
                    if (data.hasExtra("str_LiftLimitResult")) {
                        showCountingFragment();

                        LiftLimitResult limitResult = (LiftLimitResult) data.
                                getSerializableExtra("str_LiftLimitResult");
                        if (limitResult.getIncreaseLimit() > 0) {
                        } else {
                            ToastUtils.showToast(context, limitResult.getDisplayInfo());
                        }
                    }
                }
                // Any result other than cancel refetches the user data at once and shows the
                // screen for the new status.
                if (resultCode != Activity.RESULT_CANCELED) {
                    loadSysconizeInfo(context);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The static flag is saved with the state, and a restored bundle overwrites whatever value
        // the flag holds.
        outState.putBoolean("shouldRefresh", shouldRefresh);
    }

    @Override
    protected void restoreState(Bundle savedState) {
        super.restoreState(savedState);
        if (savedState != null) {
            shouldRefresh = savedState.getBoolean("shouldRefresh", false);
        }
    }

    @Override
    public boolean onLoginSuccess(Context context, UserInfo info, String rsaId) {
        // Shows the screen for the apply status returned by the login, and returns false to the
        // caller.
        showByApplyStatus(info.getApplyStatus());
        return false;
    }

    @Override
    public void onViewEvent(View view, Map<String, Object> actionData) {
        // Child fragments report clicks here, so their ids go through the same switch as this
        // fragment's own button.
        onClick(view);
    }

    @Override
    public boolean shouldShowError() {
        return false;
    }


}
