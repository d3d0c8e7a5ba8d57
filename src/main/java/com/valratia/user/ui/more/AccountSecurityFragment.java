/*
 * Account security menu whose rows open pages for changing the login or trade password, cancelling
 * the account, or starting the real-name flow. The real-name state is requested from HgdApi.isReal
 * in two roles. On start, mRealStateHandler uses the reply only to label the row. On a tap,
 * mHandlerSafe receives it, and because isEnterRealName is set just before that request, the reply
 * opens identify_state or identify_one. Both handlers are cleared in onDestroy.
 */
package com.valratia.user.ui.more;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dingapp.andriod.consumer.R;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.handler.HandlerSafe;
import com.valratia.net.HgdApi;
import com.valratia.utils.StatusBarCompat;

public class AccountSecurityFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mIvBack;
    private LinearLayout mLlChangeLoginPassword;
    private LinearLayout mLlChangeTradePassword;
    private LinearLayout mLlRealNameAuthentication;
    private TextView mTvRealState;
    private LinearLayout mLLCancelAccount;
    private boolean isEnterRealName=false;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       // Inflated with no parent, so the root's layout parameters from XML are not resolved
       // against the container.
       return inflater.inflate(R.layout.user_account_security,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    /**
     * A reshow only restores the status bar; the real-name label is not refreshed here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, since initListener and the handlers use the views it finds.
        initView(getView());
        initListener();
        initData();
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mLlChangeLoginPassword = view.findViewById(R.id.ll_change_login_password);
        mLlChangeTradePassword = view.findViewById(R.id.ll_change_trade_password);
        mLlRealNameAuthentication = view.findViewById(R.id.ll_real_name_authentication);
        mTvRealState = view.findViewById(R.id.tv_real_state);
        mLLCancelAccount = view.findViewById(R.id.ll_cancel_account);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLlChangeLoginPassword.setOnClickListener(this);
        mLlChangeTradePassword.setOnClickListener(this);
        mLlRealNameAuthentication.setOnClickListener(this);
        mLLCancelAccount.setOnClickListener(this);
    }

    /**
     * Sent to its own handler so that its reply only updates the status label and opens no page.
     */
    private void initData() {
        // Clearing the flag makes any reply that reaches mHandlerSafe while it is false update the
        // label instead of opening a page.
        isEnterRealName=false;
        HgdApi.getRequestInstance().isReal(mRealStateHandler);
    }

    /**
     * Handles only IS_REAL_SUCCESSFUL, where msg.obj is cast to boolean; a failure leaves the
     * label unchanged.
     */
    private HandlerSafe mRealStateHandler = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HgdApi.IS_REAL_SUCCESSFUL) {
                boolean flag=(boolean)msg.obj;
                mTvRealState.setText(flag?"已认证":"未认证");
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.ll_change_login_password:
                Bundle change_login_password = new Bundle();
                // Both password pages receive the member's mobile number under the key phone, so
                // AppConstants.member must be set before these rows are tapped.
                change_login_password.putString("phone", AppConstants.member.getMobile());
                openPage("change_login_password", change_login_password, false);
                break;
            case R.id.ll_change_trade_password:
                Bundle change_trade_password = new Bundle();
                change_trade_password.putString("phone", AppConstants.member.getMobile());
                openPage("change_trade_password", change_trade_password, false);
                break;
            case R.id.ll_real_name_authentication:
                // A wait dialog covers the check; while the flag is set, mHandlerSafe hides it on
                // both outcomes.
                showWaitDialog();
                isEnterRealName=true;
                HgdApi.getRequestInstance().isReal(mHandlerSafe);
                break;
            case R.id.ll_cancel_account:
                openPage("account_cancel", null, true);
                break;
        }
    }

    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // With the flag clear, a failure is ignored entirely and no toast is shown.
                case HgdApi.IS_REAL_FAIL:
                    if (!isEnterRealName) return;
                    hideWaitDialog();
                    String serMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(serMsg)){
                        UIUtil.showToast(serMsg);
                    }
                    break;
                // For example, a tap on the row sets the flag, and a reply of true then opens
                // identify_state while false opens identify_one; the flag stays true until
                // initData runs again.
                case HgdApi.IS_REAL_SUCCESSFUL:
                    if (!isEnterRealName) {
                        boolean flag=(boolean)msg.obj;
                        mTvRealState.setText(flag?"已认证":"未认证");
                        return;
                    }
                    hideWaitDialog();
                    boolean isTrue1=(boolean)msg.obj;
                    if (isTrue1) {
                        openPage("identify_state", null, true);
                    } else {
                        openPage("identify_one", null, true);
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        if (mHandlerSafe!=null){
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        if (mRealStateHandler!=null){
            mRealStateHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
