/*
 * Lists the user's bound pay cards with pull-to-refresh and an empty or error state. requestData
 * asks HgdApi.bindCardInfo for the list, and mHandlerSafe either feeds the result to the adapter
 * or switches the EmptyLayout state. Tapping a card opens the detail page with that card and the
 * role. After an unbind, the detail page posts "refresh" on EventBus, and onMessageEvent reloads
 * the list.
 */
package com.valratia.ui.bank;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dingapp.andriod.consumer.R;
import com.valratia.bean.BindBankBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.handler.HandlerSafe;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.PayBankManageAdapter;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 支付银行卡管理
 */
public class PayBankManageFragment extends BaseFragment {
    //空缺点击图
    private EmptyLayout mFlEmptyLayout;
    //刷新控件
    private SwipeRefreshLayout mSrlMain;
    //主界面列表
    private RecyclerView mRvMain;

    //适配器
    private PayBankManageAdapter mBankManageAdapter;
    /**
     * Handles the bindCardInfo result. Both branches stop the swipe-refresh spinner, whichever way
     * the refresh was started.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.BIND_CARD_INFO_FAIL: {//获取绑定银行卡列表失败
                    mSrlMain.setRefreshing(false);
                    // In the network-error state, a tap on the empty layout retries through the
                    // listener set in initListener.
                    mFlEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    String text = (String) msg.obj;
                    if (!TextUtils.isEmpty(text)) {
                        UIUtil.showToast(text);
                    }
                }
                break;
                case HgdApi.BIND_CARD_INFO_SUCCESSFUL: {//获取绑定银行卡列表成功
                    mSrlMain.setRefreshing(false);
                    // A null or empty list switches to NO_BANK without calling updata. Only a list
                    // with at least one card hides the empty layout and replaces the adapter data.
                    List<BindBankBean> mDatas = (List<BindBankBean>) msg.obj;
                    if (mDatas != null && mDatas.size() > 0) {
                        mFlEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        mBankManageAdapter.updata(mDatas);
                    }else {
                        mFlEmptyLayout.setErrorType(EmptyLayout.NO_BANK);
                    }
                }
                break;
            }
        }
    };

    /**
     * The role from the arguments, passed on to the detail page with each tapped card.
     */
    private String mStrRole;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay_bank_manage, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initData creates mBankManageAdapter, and initListener then sets its click listener. This
        // order is required because the adapter is null until initData runs.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mStrRole = arguments.getString("role");
        }
    }

    private void initView(View rootView) {
        mFlEmptyLayout = (EmptyLayout) rootView.findViewById(R.id.fl_empty_layout);

        mSrlMain = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_main);

        mRvMain = (RecyclerView) rootView.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        // Adds a vertical divider 13 dp high, converted to pixels, in a light grey between cards.
        mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(),
                LinearLayoutManager.VERTICAL,
                DensityUtils.dip2px(getMyActivity(), 13),
                Color.parseColor("#FFF2F2F2")));
    }

    private void initListener() {
        mBankManageAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //跳转详情
                BindBankBean mBankBean = (BindBankBean) mBankManageAdapter.getItem(position);
                // The detail page reads the card from the "data" key and the role from the "role"
                // key.
                Bundle data = new Bundle();
                data.putSerializable("data", mBankBean);
                data.putString("role", mStrRole);
                openPage("pay_bank_manage_detail", data, false);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // On a retry tap, the loading state is shown before the same request that swipe-refresh
        // uses is sent.
        mFlEmptyLayout.setOnLayoutClickListener(view -> {
            mFlEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData();
        });
        mSrlMain.setOnRefreshListener(this::requestData);
    }

    private void initData() {
        // The adapter starts with null data and is filled later by updata in the success branch.
        mBankManageAdapter = new PayBankManageAdapter(getMyActivity(), null);
        mRvMain.setAdapter(mBankManageAdapter);
        requestData();
    }

    private void requestData() {
        HgdApi.getRequestInstance().bindCardInfo(mHandlerSafe);
    }

    @Override
    public void onDestroy() {
        if (mHandlerSafe != null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onMessageEvent(String event) {
        // Matches the event that PayBankManageFragment's detail page posts after a successful
        // unbind; the comparison ignores case.
        if ("refresh".equalsIgnoreCase(event)) {
            mFlEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData();
        }
    }
}
