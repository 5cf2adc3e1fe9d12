package com.altevia.starcredit.main.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.altevia.starcredit.base.BaseFragment;
import com.altevia.starcredit.entities.ApplyDegreeProgressInfo;
import com.altevia.starcredit.entities.ApplyProgressInfo;
import com.altevia.starcredit.global.ApplySubmitListener;

import java.util.List;

/**
 * Base of the form and page fragments: it inflates getLayoutId() once, binds ButterKnife and runs
 * initialize() on every onCreateView. Clicks it is not told about go to the submit listener, the
 * parent fragment or host activity that implements ApplySubmitListener.
 */
public abstract class BaseCommontFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The application context.
     */
    protected Context appContext;

    /**
     * The shared progress of the student application (applyProgressInfo) and of
     * the degree application (applyProgress), read again by restoreState.
     */
    protected ApplyProgressInfo applyProgressInfo;
    protected ApplyDegreeProgressInfo applyProgress;

    /**
     * True while the page is shown: from onCreate until its view is destroyed. Late callbacks use
     * it so they do not swap child pages of a page that is gone.
     */
    protected boolean pageVisible;

    /**
     * Where submits go: the parent fragment if it implements ApplySubmitListener, else the host
     * activity if it does, else null.
     */
    protected ApplySubmitListener listener;

    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = activity.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment parent = getParentFragment();
        if (parent instanceof ApplySubmitListener) {
            listener = (ApplySubmitListener) parent;
        } else if (activity instanceof ApplySubmitListener) {
            listener = (ApplySubmitListener) activity;
        }
        pageVisible = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        } else {
            detachFromParent(rootView);
        }
        ButterKnife.bind(this, rootView);
        initialize();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pageVisible = false;
    }

    @Override
    protected void restoreState(Bundle savedState) {
        super.restoreState(savedState);
        applyProgressInfo = ApplyProgressInfo.getInstance();
        applyProgress = ApplyDegreeProgressInfo.getInstance();
    }

    /**
     * Runs once per onCreateView, after the views are bound.
     */
    protected void initialize() {
        initAll();
    }

    /**
     * Views first, then data, then listeners, then the remaining state.
     */
    protected void initAll() {
        setupViews();
        initViews();
        initView();
        initData();
        loadData();
        initListeners();
        initListener();
        initState();
    }

    protected void setupViews() {
    }

    protected void initViews() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    protected void initListeners() {
    }

    protected void initListener() {
    }

    protected void initState() {
    }

    /**
     * Hands the clicked view to the submit listener, which tells the actions apart by view id.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onViewEvent(v, null);
        }
    }

    /**
     * Shows the current data again on views already built: reads the shared singletons and runs
     * initViews. Pages that implement Refreshable use it as their refresh.
     */
    public void refresh() {
        restoreState(null);
        initViews();
    }

    protected boolean anyEmpty(List<? extends TextView> views) {
        return anyEmpty(views.toArray(new TextView[0]));
    }
}
