/*
 * Shows one authentication state as an icon and a label, plus a retry button for the failure
 * states. Retry clicks go to whichever enclosing component implements ApplySubmitListener. The
 * state starts from the newInstance argument and can be changed with setAuthType at any time. It
 * is written to the saved instance state and read back in restoreState. The inflated view is kept
 * in rootView and reused by later onCreateView calls, and refreshView touches the views only once
 * that root exists.
 */
package com.altevia.starcredit.main.applydegree;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.starcredit.R;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.base.BaseFragment;
import com.altevia.starcredit.global.ApplySubmitListener;

import java.util.Map;

public class CreditAuthStatusFragment extends BaseFragment {

    // Sequential codes handed out to auth types that do not specify one
    private static int nextCode = 0x30;

    @Bind(R.id.iv_degree_auth_status)
    ImageView authStatusImageView;
    @Bind(R.id.tv_degree_auth_status)
    TextView authStatusTextView;
    @Bind(R.id.btn_degree_reauth)
    Button reauthButton;


    /**
     * Lock stays in place until the argument or a restored value replaces it.
     */
    private AuthType authType = AuthType.Lock;

    public static CreditAuthStatusFragment newInstance(AuthType authType) {
        CreditAuthStatusFragment fragment = new CreditAuthStatusFragment();
        Bundle args = new Bundle();
        // onCreate reads the key "auth_type", while the saved state uses "authType".
        args.putSerializable("auth_type", authType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only while no view has been built, so a fragment whose rootView
        // survives keeps its current state instead of returning to the argument.
        if(rootView == null && getArguments() != null) {
            authType = (AuthType) getArguments().getSerializable("auth_type");
        }

        Fragment parent = getParentFragment();
        // A parent fragment takes precedence over the activity as the receiver of retry clicks. If
        // neither implements ApplySubmitListener, authCallback stays null and onClick shows a
        // toast instead.
        if(parent != null && parent instanceof ApplySubmitListener) {
            authCallback = (ApplySubmitListener) parent;
        } else {
            if(activity instanceof ApplySubmitListener) {
                authCallback = (ApplySubmitListener) activity;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused root is detached from its old parent before it is returned, because a view can
        // have only one parent.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.degree_auth_status_fragment, container, false);
        } else {
            detachFromParent(rootView);
        }

        // Binding runs on every onCreateView, including when the root is reused, so the fields
        // point at the current views before refreshView uses them.
        ButterKnife.bind(this, rootView);
        refreshView();

        return rootView;
    }

    private void refreshView() {
        // setAuthType may be called before the view exists; this guard skips the update, and
        // onCreateView applies the state later.
        if(rootView != null) {
            authStatusTextView.setText(authType.getLabel(activity));
            authStatusImageView.setImageResource(authType.iconRes);

            // Only UnPass and NetError offer a retry; for Lock and Pass the button is hidden with
            // GONE, so it takes no space.
            if(authType == AuthType.UnPass || authType == AuthType.NetError) {
                reauthButton.setVisibility(View.VISIBLE);
            } else {
                reauthButton.setVisibility(View.GONE);
            }
        }
    }

    public void setAuthType(AuthType authType) {
        this.authType = authType;
        refreshView();
    }

    @OnClick(R.id.btn_degree_reauth)
    public void onClick(View view) {
        if(authCallback != null) {
            Map<String, Object> params = RequestManager.buildAccessTokenParams(true);
            // The clicked view and a fresh access-token parameter map go to the listener.
            authCallback.onViewEvent(view, params);
        } else {
            ToastUtils.showToast(activity, "重新认证");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle partialState) {
        super.onSaveInstanceState(partialState);
        partialState.putSerializable("authType", authType);
    }

    @Override
    protected void restoreState(Bundle savedState) {
        super.restoreState(savedState);
        // With a null bundle, the current authType is kept.
        if (savedState != null) {
            authType = (AuthType) savedState.getSerializable("authType");
        }
    }

    /**
     * Each constant pairs a label string resource with an icon; UnPass and NetError share the
     * warning icon.
     */
    public static enum AuthType {
        Lock(R.string.credit_auth_lock, R.mipmap.icon_lock),
        Pass(R.string.credit_auth_pass, R.mipmap.icon_pass),
        UnPass(R.string.credit_auth_unpass, R.mipmap.icon_warning),
        NetError(R.string.credit_auth_neterror, R.mipmap.icon_warning);

        public int titleRes;
        public int iconRes;
        /**
         * When no code is given it is taken from nextCode in declaration order: Lock 0x30, Pass
         * 0x31, UnPass 0x32, NetError 0x33.
         */
        public int code;
        /**
         * The label is cached on the enum constant itself, so a label set or resolved once is
         * shared by every fragment that shows that state.
         */
        private String label;

        AuthType(int titleRes, int iconRes) {
            this(titleRes, iconRes, CreditAuthStatusFragment.nextCode++);
        }

        AuthType(int titleRes, int iconRes, int code) {
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            this.code = code;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getLabel(Context context) {
            // The string resource is resolved only while no label is cached; later calls return
            // the cached text until setLabel replaces it.
            if(TextUtils.isEmpty(label)) {
                label = context.getString(titleRes);
            }
            return label;
        }
    }
    /**
     * Receives retry clicks and is assigned in onCreate.
     */
    private ApplySubmitListener authCallback;
}
