/*
 * Collects a recharge amount and hands it on to the page where the recharge type is chosen. After
 * the view is inflated, the status bar is set to white with dark content, and it is set again
 * whenever the fragment is shown after being hidden. onActivityCreated reads the "type" argument,
 * binds the views and attaches the click listener, in that order. On confirm, prepareForRecharge
 * checks for a network connection and a non-empty amount. Only if both pass does it open
 * "user_recharge_type" with "money" and "type"; the back icon pops this page.
 */
package com.valratia.ui.recharge;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;
import com.valratia.view.textview.AmountEditText;

/**
 * <p/>
 * 功能简介:余额充值实现类
 */
public class AccountRechargeFragment extends BaseFragment implements View.OnClickListener {
    private TextView mTvRecharge;
    private ImageView mIvBack;
    private AmountEditText mEtAmount;
    /**
     * mStrAmount is set only by prepareForRecharge, so it holds the last text checked. mStrType
     * stays null when no arguments were supplied, and is then passed on as null.
     */
    private String mStrAmount, mStrType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recharge, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();

    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    /**
     * Nothing is restored when the fragment is hidden; the white bar with dark content is
     * reapplied only when it becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * initListener must run after initView, because it uses the fields that initView fills.
     * getView() is non-null here because onCreateView returned an inflated layout.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initBundleData();
        initView(getView());
        initListener();
    }

    private void initBundleData() {
        Bundle args = getArguments();
        if (args != null) {
            mStrType = args.getString("type");
        }
    }

    private void initView(View id) {
        mIvBack = (ImageView) id.findViewById(R.id.iv_back);
        mEtAmount = (AmountEditText) id.findViewById(R.id.et_amount);
        mTvRecharge = (TextView) id.findViewById(R.id.tv_confirm);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvRecharge.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_confirm:
                // The check returns true when recharging must stop; it has already shown its
                // toast, so the click just ends.
                if (prepareForRecharge()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("money", mStrAmount);
                bundle.putString("type", mStrType);
                openPage("user_recharge_type", bundle, false);

                break;
            default:
                break;
        }
    }

    /**
     * 提交任务时数据的校验
     * 不为空判断
     */
    private boolean prepareForRecharge() {
        // The network is checked first, so when offline the amount is never read and only the
        // network toast appears.
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }

        // Trimming means whitespace-only input counts as empty. For example, "  " becomes "" and
        // shows the amount_not_null toast.
        mStrAmount = mEtAmount.getText().toString().trim();

        if (TextUtils.isEmpty(mStrAmount)) {
            UIUtil.showToast(R.string.amount_not_null);
            return true;
        }
        return false;
    }

}
