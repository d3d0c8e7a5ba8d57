/*
 * Shows the personal account balance and leads to the bill detail, recharge and withdrawal pages.
 * Balance and bank-card results arrive as Messages on mHandlerSafe, keyed by HgdApi constants. The
 * account-state request uses its own StringCallback to show or hide the recharge entry.
 * onActivityCreated only binds views and listeners, so the balance loads when onHiddenChanged
 * reports the page visible or when the error layout is tapped.
 */
package com.valratia.user.ui.balance;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.bean.AccountBalanceBean;
import com.valratia.bean.BankManageBean;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.CommonDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Description:余额查询页面
 *
 */

public class BalanceFragment extends BaseFragment implements View.OnClickListener {


    private ImageView mIvBack;
    private TextView mTvDetail;
    private TextView mTvRecharge;
    private EmptyLayout mEmptyLayout;
    private TextView mTvBalance,mTvBalanceNot;
    /**
     * Replaced by each successful balance message; it is not read anywhere else on this page.
     */
    private AccountBalanceBean mAccountBalanceBean;
    private TextView mTvDrawCash;
    /**
     * msg.what selects the case; msg.obj holds an error string in the failure cases and a bean in
     * the success cases.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.ACCOUNT_BALANCE_FAIL:
                    //网络
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    // A null or empty string skips the toast, leaving only the error layout.
                    String error = (String) msg.obj;
                    if(!TextUtils.isEmpty(error))
                        UIUtil.showToast(error);
                    break;
                // Hides no wait dialog because requestAccountAll never shows one. An empty balance
                // shows "0.00", and a null bean leaves the previous text in place.
                case HgdApi.ACCOUNT_BALANCE_SUCCESSFUL:
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    mAccountBalanceBean = (AccountBalanceBean) msg.obj;
                    if(mAccountBalanceBean!=null) {
                        if(!TextUtils.isEmpty(mAccountBalanceBean.getBalance())){
                            mTvBalance.setText(""+ mAccountBalanceBean.getBalance());
                        }else{
                            mTvBalance.setText("0.00");
                        }
                    }
                    break;
                // Closes the wait dialog that requestBankList opened.
                case HgdApi.BIND_BANK_LIST_FAIL:
                    hideWaitDialog();
                    String message = (String) msg.obj;
                    if(!TextUtils.isEmpty(message))
                        UIUtil.showToast(message);

                    break;
                case HgdApi.BIND_BANK_LIST_SUCCESSFUL:
                    hideWaitDialog();
                    BankManageBean bankManageBean = (BankManageBean) msg.obj;
                    //判断有没绑定银行卡
                    if (bankManageBean != null) {
                        // One or more bound cards opens seller_draw_cash with the bean. A null or
                        // empty card list opens seller_draw_cash_init. A null bean opens nothing.
                        if (bankManageBean.getBindBankCardList()!=null&& bankManageBean.getBindBankCardList().size() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("BankManageBean", bankManageBean);
                            bundle.putString("role","personal");
                            openPage("seller_draw_cash", bundle, true);
                        } else {
                            Bundle bundle = new Bundle();
                            //跳转提现
                            bundle.putString("role","personal");
                            openPage("seller_draw_cash_init",bundle,true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_balance, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onCreateView has already returned the layout.
        initView(getView());
        initListener();
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mTvDetail = (TextView) view.findViewById(R.id.tv_detail);
        mTvRecharge = (TextView) view.findViewById(R.id.tv_recharge);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.ll_empty_layout);
        mTvBalance = (TextView) view.findViewById(R.id.tv_balance);
        mTvBalanceNot = (TextView) view.findViewById(R.id.tv_balance_not);
        mTvDrawCash = (TextView) view.findViewById(R.id.tv_draw_cash);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvDetail.setOnClickListener(this);
        mTvRecharge.setOnClickListener(this);
        mTvDrawCash.setOnClickListener(this);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestAccountAll();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_detail:
                //查询余额详情
                openPage("trade_bill", null, true);
                break;
            case R.id.tv_recharge:
                openPage("user_recharge_type", null, false);
                break;
            case R.id.tv_draw_cash:
                requestBankList();
                break;
            default:
        }
    }

    /**
     * Sends two independent requests with no ordering between their replies; the balance goes to
     * the handler and the account state to its own callback.
     */
    private void requestAccountAll() {
        HgdApi.getRequestInstance().accountBalance("personal", mHandlerSafe);
        getAccountState();
    }

    private void requestBankList() {
        showWaitDialog();
        HgdApi.getRequestInstance().bindBankList(mHandlerSafe);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            setStatusBar();
            // The layout switches to loading before the request, so an earlier error state is
            // cleared while waiting.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestAccountAll();
        }
    }


    /**
     * Sends no parameters. On success, recharge is visible only when "data" exists and is true. On
     * failure, recharge is hidden before the message is read, so a missing "message" still leaves
     * it hidden. A network error changes nothing.
     */
    private void getAccountState() {
        HashMap<String, String> params = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject dataObject = new JSONObject(response);
                    boolean success = dataObject.getBoolean("success");
                    if (success) {
                        boolean accountFlag = false;
                        if (dataObject.has("data") && dataObject.getBoolean("data"))
                            accountFlag = true;
                        mTvRecharge.setVisibility(accountFlag?View.VISIBLE:View.GONE);
                    } else {
                        mTvRecharge.setVisibility(View.GONE);
                        UIUtil.showToast(dataObject.getString("message"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }


        }, params, "/api/v4/pingan/getAccountState", "normal");

    }

    /**
     * The dialog's callback ignores its status, so no button triggers further work.
     */
    private void showErrorDialog(String title, String content) {
        CommonDialog errorDialog = new CommonDialog(getMyActivity(), title, content);
        errorDialog.setCancelable(true);
        errorDialog.setCanceledOnTouchOutside(true);
        errorDialog.show();
        errorDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int status) {
            }
        });
    }
}
