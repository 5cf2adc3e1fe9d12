package com.altevia.starcredit.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.altevia.starcredit.R;
import com.altevia.starcredit.entities.UserInfo;
import com.altevia.starcredit.global.App;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.view.DataPickerDialog;

/**
 * Base of the app's fragments. It keeps the host, the RequestManager and the UserInfo singleton
 * in fields, and the inflated root view across view re-creation (subclasses inflate it once and
 * detach it from its old parent before returning it again).
 */
public class BaseFragment extends Fragment {

    /**
     * Released when the view is destroyed.
     */
    public interface Releasable {
        void release();
    }

    /**
     * Kept across onCreateView calls, so a fragment shown again reuses its views and input.
     */
    protected View rootView;

    /**
     * The host activity, set in onAttach.
     */
    protected Activity activity;

    /**
     * The host activity once attached. Before that it is the application, so callbacks built in
     * subclass field initialisers (new ToastErrorCallback(context)) still get a usable context.
     */
    protected Context context = App.getInstance();

    /**
     * Fetched in onAttach and again in onResume: opening another screen makes RequestManager
     * drop this host's instance.
     */
    protected RequestManager requestManager;

    /**
     * The UserInfo singleton, read again by restoreState.
     */
    protected UserInfo userInfo;

    /**
     * When set, a fragment loads its data as soon as its view is built.
     */
    protected boolean needRefresh = true;

    /**
     * Unbinds the views ButterKnife bound to this fragment; set each time a view is created.
     */
    protected Releasable releasable;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        this.context = activity;
        requestManager = RequestManager.getInstance(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreState(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        releasable = new Releasable() {
            @Override
            public void release() {
                ButterKnife.unbind(BaseFragment.this);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        requestManager = RequestManager.getInstance(activity);
    }

    /**
     * Re-reads the shared singletons (after a result, the screen that gave it has dropped this
     * host's RequestManager); subclasses also read their own keys from savedState, which is
     * null when there is nothing saved (as from onCreate on a first start, or after a result).
     */
    protected void restoreState(Bundle savedState) {
        userInfo = UserInfo.getInstance();
        requestManager = RequestManager.getInstance(activity);
    }

    /**
     * Removes a kept root view from the container it was last added to, since a view can have
     * only one parent.
     */
    protected void detachFromParent(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * Shows fragment in containerId, a view inside this fragment, through the child fragment
     * manager. Returns false if that manager is already destroyed.
     */
    protected boolean replaceFragment(int containerId, Fragment fragment) {
        FragmentManager manager = getChildFragmentManager();
        if (manager.isDestroyed()) {
            return false;
        }
        manager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
        return true;
    }

    /**
     * A picker styled like the app's other pickers: a 2 px divider in the hint grey.
     */
    protected DataPickerDialog createDataPicker(DataPickerDialog.OnDataSetListener listener) {
        return new DataPickerDialog(activity, listener)
                .setSelectionDivider(new ColorDrawable(getResources().getColor(R.color.font_hint_gray)))
                .setSelectionDividerHeight(2);
    }

    /**
     * True if any of the views shows no text.
     */
    protected boolean anyEmpty(TextView... views) {
        for (TextView view : views) {
            if (TextUtils.isEmpty(view.getText())) {
                return true;
            }
        }
        return false;
    }
}
