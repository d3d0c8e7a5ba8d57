/*
 * Shows the account-cancellation confirmation page. Tapping confirm shows a wait dialog and asks
 * HgdApi to cancel the account, and the outcome comes back as a Message to mHandlerSafe. The
 * handler always hides the wait dialog first. It then either toasts the failure text or branches
 * on the result string: "SUCCESS" opens the "account_has_canceled" page, and four blocker codes
 * each open a dialog naming what the user must settle first. The white status bar is set when the
 * view is created and set again each time the fragment is shown after being hidden.
 */
package com.valratia.ui.my;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dingapp.andriod.consumer.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.CommonFixedDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.net.HgdApi;
import com.valratia.utils.StatusBarCompat;

public class AccountCancelFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "AccountCancelFragment";

    private ImageView mIvBack;
    private TextView mTvConfirm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cancel_account, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置状态栏
        setStatusBar();
    }

    /**
     * The status bar belongs to the whole window, so another page shown in the same activity can
     * change it; onHiddenChanged calls this again for that reason.
     */
    private void setStatusBar() {
        //设置状态栏颜色、文字颜色-黑色
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onViewCreated, so getView() returns the inflated layout here. initListener
        // must follow initView because it uses the views that initView looks up.
        super.onActivityCreated(savedInstanceState);
        //这里初始化一些数据
        initBundleData();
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
            // Only the "shown" transition matters; hiding leaves the bar for whichever page takes
            // over.
            setStatusBar();
        }
    }

    /**
     * 初始化获取页面跳转传递过来的参数
     *
     */
    private void initBundleData() {
        getArguments();
    }

    /**
     * 获取界面所有view
     *
     * @param view
     */
    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvConfirm = view.findViewById(R.id.tv_confirm);

    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_confirm:
                // The wait dialog stays up until the handler gets either result code; both
                // branches hide it.
                showWaitDialog();
                // The result arrives later on mHandlerSafe: what is CANCEL_ACCOUNT_FAIL or
                // CANCEL_ACCOUNT_SUCCESSFUL, and obj carries a String.
                HgdApi.getRequestInstance().cancelAccount(mHandlerSafe);
                break;
        }
    }

    /**
     * The dialog can be dismissed with back or by touching outside. Its callback does nothing, so
     * closing it leaves the user on this page to settle the blocker.
     */
    private void showCommonDialog(String message) {
        CommonFixedDialog dialog = new CommonFixedDialog(getMyActivity(), message);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(disposeType -> {});
    }

    /**
     * Created as a field initializer, so the handler already exists by the time confirm can be
     * tapped.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case HgdApi.CANCEL_ACCOUNT_FAIL:
                    //请求失败，提示信息
                    hideWaitDialog();
                    // A null or empty failure text shows no toast; the user only sees the wait
                    // dialog close.
                    String msg = (String) message.obj;
                    if (!TextUtils.isEmpty(msg)) {
                        UIUtil.showToast(msg);
                    }
                    break;
                case HgdApi.CANCEL_ACCOUNT_SUCCESSFUL:
                    //根据注销结果处理
                    hideWaitDialog();
                    // "Successful" only means a result was returned. An empty string, or any value
                    // other than the five listed cases, does nothing beyond closing the wait
                    // dialog.
                    String resultMessage = (String) message.obj;
                    if (!TextUtils.isEmpty(resultMessage)) {
                        switch (resultMessage) {
                            case "SUCCESS":
                                openPage("account_has_canceled", null, true);
                                break;
                            case "SELLORDER":
                                // For example, a result of "SELLORDER" means open online-shop
                                // orders still exist, so the dialog points to the sales section
                                // instead of cancelling.
                                showCommonDialog("您还有网店订单未完成/未关闭，请前往“销售”-网店订单处理");
                                break;
                            case "PURCHASEORDER":
                                showCommonDialog("您还有进货订单未完成/未关闭，请前往“我的”-进货单处理");
                                break;
                            case "CASHIERORDER":
                                showCommonDialog("您还有门店订单未完成/未关闭，请前往“销售”-门店订单处理");
                                break;
                            case "BALANCE":
                                showCommonDialog("您的资产中还有钱款未提现，请先提现");
                                break;
                        }
                    }
                    break;
            }
        }
    };

}
