/*
 * Shows the user's withdrawal records in a pull-to-refresh list. onCreate sets the layout, binds
 * the views, creates the empty record list, attaches the adapter and starts the first load. Each
 * load sends the login name with access-token params to withdraw/search/withDrawRecord. Success
 * and error both rebuild the list through updateRecords and stop the refresh indicator. Load-more
 * is disabled, so only a pull to refresh sends a new request.
 */
package com.altevia.starcredit.main.mine;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.starcredit.R;
import com.altevia.starcredit.adapter.WithDrawRecordsAdapter;
import com.altevia.starcredit.base.BaseActivity;
import com.altevia.starcredit.entities.WithDrawRecordInfo;
import com.altevia.starcredit.entities.WithRecordInfo;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.Logger;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.util.callback.ResultCallback;
import com.altevia.starcredit.view.TitleBuilder;
import com.altevia.starcredit.view.xListView.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * desc:提现记录
 **/
public class MyWithdrawCashRecordActivity extends BaseActivity implements XListView.IXListViewListener {


    @Bind(R.id.fl_my_withdraw_cash_record_no_record_layout)
    FrameLayout mFlMyWithdrawCashRecordNoRecordLayout;
    @Bind(R.id.xListView)
    XListView xListView;

    private WithDrawRecordsAdapter withDrawRecordsAdapter;
    /**
     * The adapter holds this same list instance, so updateRecords clears and refills it in place
     * rather than replacing it.
     */
    private ArrayList<WithDrawRecordInfo> withdrawRecords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_withdraw_cash_record);
        // Binding must follow setContentView, because the views are looked up in the layout just
        // set.
        ButterKnife.bind(this);

        initViewsAndData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化
     */
    private void initViewsAndData() {
        initTitleBar();
        // The list must exist before initListView, because the adapter is created over it.
        initData();
        initListView();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        new TitleBuilder(this, R.id.titlebar)
                .withBackIcon()
                .setMiddleTitleText("提现记录")
                .withHomeIcon();
    }

    /**
     * 初始化结果数据列表
     */
    private void initData() {
        withdrawRecords = new ArrayList<>();
    }


    /**
     * init list view
     */
    private void initListView() {
        // Load-more is off, which matches the empty onLoadMore.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        // The first call creates the adapter over the empty list. isInit true keeps the
        // no-record layout hidden while the first request runs.
        updateRecords(null, true);
        loadRecords();
    }

    @Override
    public void onRefresh() {
        loadRecords();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * stop loading
     */
    private void stopLoading() {
        // Both indicators are stopped, whichever one was running.
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    /**
     * update records
     */
    private void updateRecords(WithRecordInfo withRecordInfo, boolean isInit) {
        // Later calls empty the list first, so each response replaces the records instead of
        // adding to them. For example, 3 shown records followed by an empty result leave 0
        // records, and the no-record layout appears.
        if (withDrawRecordsAdapter == null) {
            withDrawRecordsAdapter = new WithDrawRecordsAdapter(this, withdrawRecords);
            xListView.setAdapter(withDrawRecordsAdapter);
        }else {
            withdrawRecords.clear();
        }
        // isInit true removes the empty view. Any response or error passes false, so the
        // no-record layout appears when the list stays empty.
        xListView.setEmptyView(isInit? null:mFlMyWithdrawCashRecordNoRecordLayout);
        // A null response or a null or empty result list leaves the list empty.
        if (withRecordInfo != null) {
            List<WithDrawRecordInfo> result = withRecordInfo.getSearchResultList();
            if (result != null && result.size() > 0) {
                withdrawRecords.addAll(result);
            }
        }
        withDrawRecordsAdapter.notifyDataSetChanged();
    }


    /**
     * 加载提现记录
     */
    public void loadRecords() {
        Map<String, Object> params = RequestManager.buildAccessTokenParams(true);
        params.put("loginName", userInfo.getUserEntity().getLoginName());
        requestManager.setShowLoading(false);
        requestManager.request(RequestManager.buildUrl("withdraw/search/withDrawRecord"),params, new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.log(MyWithdrawCashRecordActivity.class, response);
                WithRecordInfo search = JsonUtils.fromJson(response, WithRecordInfo.class);
                // A response that reports failure shows its message but still goes through
                // updateRecords, so the list is cleared and the empty view can show.
                if (!search.isOperationResult()) {
                    ToastUtils.showToast(MyWithdrawCashRecordActivity.this, search.getDisplayInfo());
                }
                updateRecords(search, false);
                stopLoading();
            }

            @Override
            public void onError(String msg) {
                // The error path passes null, which empties the list and shows the no-record
                // layout.
                ToastUtils.showToast(MyWithdrawCashRecordActivity.this.getApplication(), msg);
                updateRecords(null, false);
                stopLoading();
            }
        });
    }


}
