/*
 * Shown once the account has been cancelled, with no way back into the app's other pages. Both the
 * back icon and the hardware back key call LogoutUtils.logout instead of popping the page. The
 * white status bar is applied on view creation and applied again each time the page is shown after
 * being hidden.
 */
package com.valratia.ui.my;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.dingapp.andriod.consumer.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.user.util.LogoutUtils;
import com.valratia.utils.StatusBarCompat;

public class AccountHasCanceledFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "AccountHasCanceledFragment";

    private ImageView mIvBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_canceled, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置状态栏
        setStatusBar();
    }

    private void setStatusBar() {
        //设置状态栏颜色、文字颜色-黑色
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //查找界面上所有view
        initView(getView());
        //初始化监听器
        initListener();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //里面数据到外面或者外面到里面时候强制变更状态栏颜色
        if (!hidden) {
            setStatusBar();
        }
    }

    /**
     * 获取界面所有view
     *
     * @param view
     */
    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);

    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The back icon logs out instead of calling popBack, so the user is not returned to pages
        // of the cancelled account.
        switch (view.getId()) {
            case R.id.iv_back:
                LogoutUtils.logout(getMyActivity());
                break;
        }
    }

    /**
     * Returning true marks the back key as handled, so only the logout runs. Any other key returns
     * false and goes on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogoutUtils.logout(getMyActivity());
            return true;
        } else {
            return false;//默认返回 false
        }
    }
}
