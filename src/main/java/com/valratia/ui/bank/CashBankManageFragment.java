/*
 * Shows the user's bound bank cards in a pull-to-refresh list whose footer row starts an add-card
 * flow. The list path runs requestData, then mScData, then parserData, which either fills
 * mBankManageAdapter or puts the empty layout into its error state. The footer starts a chain
 * driven by mHandlerSafe: a real-name check, then a query for whether a pay password exists, then
 * the setting or confirm keypad, then a password submission, and on success the add_bank_one page.
 * pwdState is recorded when the password query answers and is read later to decide which keypad to
 * close. A "refresh" string posted on the default EventBus reloads the list.
 */
package com.valratia.ui.bank;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.bean.BankManageBean;
import com.valratia.bean.BankManageDetailBean;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.ConfirmRightDialog;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.BankManageAdapter;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.password.Callback;
import com.valratia.view.password.PasswordKeypad;
import com.valratia.view.password.PasswordSettingKeypad;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Description: 银行管理
 *
 */

public class CashBankManageFragment extends BaseFragment {

    private static final String TAG = "CashBankManageFragment";

    // 角色
    private String mStrRole;

    /**
     * Acts as the loading and error indicator: parserData, mScData and the retry paths set its
     * error type, and tapping it retries requestData.
     */
    private EmptyLayout mFlEmptyLayout;
    private SwipeRefreshLayout mSrlMain;
    private RecyclerView mRvMain;

    /**
     * The wrapper adds the add-card footer around the card adapter. The wrapper is what the
     * RecyclerView holds, so it is the one notified after data changes.
     */
    private BankManageAdapter mBankManageAdapter;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;

    /**
     * The setting keypad is used when no pay password exists and the confirm keypad when one does.
     * Both take 6 digits and are created once in initData.
     */
    private PasswordSettingKeypad mKeypadSettingPassword;
    private PasswordKeypad mKeypadConfirmPassword;
    // 交易密码
    private String mStrPayPassword;
    // 是否存在支付密码 -- 用于判断关闭哪个密码弹窗
    private boolean pwdState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the XML root's layout params are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.fragment_cash_bank_manage, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Also reapplied in onHiddenChanged, so the white bar with dark icons returns each time
        // this fragment is shown again after being hidden.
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
            LoggerUtil.d(TAG, "hidden=" + hidden);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard stops a second registration if this runs again for the same instance, because
        // EventBus throws when a subscriber is registered twice. onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The order matters. initView must come before initData, which attaches the adapter to
        // mRvMain and starts the first request. initListener must come after initData, because
        // mBankManageAdapter is null until initData creates it.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The role is passed to the detail page and to the isSetPwd query. It stays null when
            // no arguments were given.
            mStrRole = bundle.getString("role");
        }
    }

    private void initView(View view) {
        mFlEmptyLayout = (EmptyLayout) view.findViewById(R.id.fl_empty_layout);
        mSrlMain = (SwipeRefreshLayout) view.findViewById(R.id.srl_main);
        mRvMain = (RecyclerView) view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        // Draws a 13dp light-grey gap between rows.
        mRvMain.addItemDecoration(new RecycleViewDivider(
                getMyActivity(), LinearLayoutManager.VERTICAL,
                DensityUtils.dip2px(getMyActivity(), 13.0F), Color.parseColor("#FFF2F2F2")));
    }

    private void initListener() {
        mBankManageAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                BankManageDetailBean bankManageDetailBean = (BankManageDetailBean) mBankManageAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", bankManageDetailBean);
                bundle.putString("role", mStrRole);
                // Passes the whole card bean and the role to the detail page.
                openPage("bank_manage_detail", bundle, false);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mFlEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading state before retrying; the result comes back through mScData.
                mFlEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData();
            }
        });
        // mScData stops the spinner on both success and error.
        mSrlMain.setOnRefreshListener(() -> requestData());
    }

    private void initData() {
        initSettingPassword();
        initConfirmPassword();
        // Starts with no data; parserData fills it with updata.
        mBankManageAdapter = new BankManageAdapter(getMyActivity(), null);
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mBankManageAdapter);
        // The footer has its own click listener, separate from the item listener set in
        // initListener.
        View footView = LayoutInflater.from(getMyActivity()).inflate(R.layout.item_bank_manage_add, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footView.setLayoutParams(params);
        params.gravity = Gravity.CENTER;
        mHeaderAndFooterWrapper.addFootView(footView);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wait dialog stays up across isReal and, when the user is verified, across
                // isSetPwd. It is hidden in each handler branch that ends or pauses the chain.
                showWaitDialog();
                HgdApi.getRequestInstance().isReal(mHandlerSafe);
            }
        });
        mRvMain.setAdapter(mHeaderAndFooterWrapper);
        // 请求数据
        requestData();
    }

    private void initSettingPassword() {
        mKeypadSettingPassword = new PasswordSettingKeypad();
        mKeypadSettingPassword.setTitle("请设置交易密码");
        // Six digits, matching the confirm keypad.
        mKeypadSettingPassword.setPasswordCount(6);
        mKeypadSettingPassword.setCallback(new Callback() {
            @Override
            public void onSettingSuccess(CharSequence password) {
                // 提交密码
                mStrPayPassword = password.toString();
                // true means setting a new password. The answer arrives as
                // CHECK_PASSWORD_SUCCESSFUL or CHECK_PASSWORD_FAIL on mHandlerSafe.
                requestSetOrCheckPwd(true);
            }

            @Override
            public void onPasswordCorrectly() {
                mKeypadSettingPassword.dismiss();
            }

            @Override
            public void onInputCompleted(CharSequence password) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onForgetPassword() {
            }
        });
    }

    private void initConfirmPassword() {
        mKeypadConfirmPassword = new PasswordKeypad();
        mKeypadConfirmPassword.setTitle("请输入交易密码");
        mKeypadConfirmPassword.setPasswordCount(6);
        mKeypadConfirmPassword.setCallback(new Callback() {
            @Override
            public void onInputCompleted(CharSequence password) {
                // 提交密码
                mStrPayPassword = password.toString();
                // false means verifying the existing password.
                requestSetOrCheckPwd(false);
            }

            @Override
            public void onPasswordCorrectly() {
                mKeypadConfirmPassword.dismiss();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onForgetPassword() {
                // Closes the keypad and opens the trade-password change page with the member's
                // mobile number.
                mKeypadConfirmPassword.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("phone", AppConstants.member.getMobile());
                openPage("change_trade_password", bundle, false);
            }

            @Override
            public void onSettingSuccess(CharSequence password) {
            }
        });
    }

    /* *
    *设置或校验支付密码接口，isSetting 是否设置
    * */
    private void requestSetOrCheckPwd(boolean isSetting) {
        // Shared by both keypads: isSetting chooses between setting and checking, and
        // mStrPayPassword must already hold the digits.
        showWaitDialog();
        HgdApi.getRequestInstance().checkOrSetPassword(isSetting, mStrPayPassword, mHandlerSafe);
    }

    /**
     * Shown after the password becomes frozen.
     */
    private void showPasswordResetDialog(String msg) {
        NewCommonDialog dialog = new NewCommonDialog(getMyActivity(), msg);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {

            @Override
            public void callBack(int result) {
                // Only result 1 opens the reset page; any other result just lets the dialog close.
                if (result == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", AppConstants.member.getMobile());
                    openPage("change_trade_password", bundle, false);
                }
            }
        });
    }


    private void requestData() {
        HashMap<String, String> params = new HashMap<>();
        // Sends an empty parameter map; the response text is handled by mScData.
        HgdApi.getRequestInstance()
                .requestDataNew(mScData, params, "/api/v4/pingan/getBindBankList", "normal");
    }

    /**
     * Expects a JSON object with a boolean "success" and, on success, a "data" field. For
     * {"success":false,...} the error layout is shown and handleApiException deals with the body.
     * A missing "success" key throws and is caught below.
     */
    private void parserData(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            boolean succ = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (succ) {
                mFlEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // getString returns the nested object's JSON text, which Gson then maps to
                // BankManageBean.
                BankManageBean bankManageBean = gson.fromJson(jsonObject.getString("data"), BankManageBean.class);
                mBankManageAdapter.updata(bankManageBean.getBindBankCardList());
                // The wrapper is notified instead of the inner adapter because the wrapper is the
                // adapter attached to the RecyclerView.
                mHeaderAndFooterWrapper.notifyDataSetChanged();
            } else {
                mFlEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mFlEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    private void showRealConfirmDialog(String msg, String cancelString, String confirmString) {
        ConfirmRightDialog dialog = new ConfirmRightDialog(getMyActivity(), msg, cancelString, confirmString);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {

            @Override
            public void callBack(int result) {
                if (result == 1) {
                    // Result 1 opens the identity verification page, identify_one.
                    openPage("identify_one", null, true);
                }
            }
        });
    }

    /**
     * pwdState is set in IS_SET_PWD_SUCCESSFUL before either keypad is shown, so by the time a
     * check result arrives it names the keypad that is open. The catch swallows any exception from
     * dismiss.
     */
    private void closePasswordDialog() {
        try {
            if (pwdState) {
                mKeypadConfirmPassword.dismiss();
            } else {
                mKeypadSettingPassword.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private StringCallback mScData = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            // The spinner is stopped on failure too, or a pull-to-refresh would keep spinning.
            mSrlMain.setRefreshing(false);
            mFlEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            mSrlMain.setRefreshing(false);
            parserData(response);
        }
    };

    /**
     * Messages arrive in chain order: IS_REAL_*, then IS_SET_PWD_*, then CHECK_PASSWORD_* after
     * the user types a password.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 查询是否设置支付密码失败
                case HgdApi.IS_SET_PWD_FAIL:
                    hideWaitDialog();
                    String strMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(strMsg)) {
                        UIUtil.showToast(strMsg);
                    }
                    break;
                // 查询是否设置支付密码成功
                case HgdApi.IS_SET_PWD_SUCCESSFUL:
                    hideWaitDialog();
                    // msg.obj must be a Boolean. Unboxing a null would throw here.
                    pwdState = (Boolean) msg.obj;
                    if (pwdState) {
                        // The cast requires the host activity to be an AppCompatActivity, or it
                        // throws ClassCastException.
                        mKeypadConfirmPassword.show(((AppCompatActivity) getMyActivity()).getSupportFragmentManager(), "inputPayPassword");
                    } else {
                        mKeypadSettingPassword.show(((AppCompatActivity) getMyActivity()).getSupportFragmentManager(), "setPayPassword");
                    }
                    break;
                // 实名认证查询失败
                case HgdApi.IS_REAL_FAIL:
                    hideWaitDialog();
                    String error = (String) msg.obj;
                    if (!TextUtils.isEmpty(error)) {
                        UIUtil.showToast(error);
                    }
                    break;
                // 实名认证查询成功
                case HgdApi.IS_REAL_SUCCESSFUL:
                    // On success the wait dialog stays up because isSetPwd follows straight away.
                    boolean userInfo = (Boolean) msg.obj;
                    if (userInfo) {
                        HgdApi.getRequestInstance().isSetPwd(mStrRole, mHandlerSafe);
                    } else {
                        hideWaitDialog();
                        showRealConfirmDialog(AppContext.getInstance().getString(R.string.real_hint), "取消", "去认证");
                    }
                    break;
                //支付密码
                case HgdApi.CHECK_PASSWORD_SUCCESSFUL:
                    hideWaitDialog();
                    // An empty result means success. "frozen", in any case, means the password is
                    // locked after repeated errors. Any other text is an error message.
                    String checkResult = (String) msg.obj;
                    if (TextUtils.isEmpty(checkResult)) {
                        closePasswordDialog();
                        openPage("add_bank_one", null, true);
                    } else if (checkResult.equalsIgnoreCase("frozen")) {
                        closePasswordDialog();
                        showPasswordResetDialog("3次密码输入错误，请立即重置密码");
                    } else {
                        // When verifying an existing password, the keypad stays open with an error
                        // so the user can retry. When setting one, the keypad closes and the
                        // message is toasted.
                        if (pwdState) {
                            mKeypadConfirmPassword.setPasswordState(false, "密码输入错误");
                        } else {
                            closePasswordDialog();
                            UIUtil.showToast(checkResult);
                        }
                    }
                    break;
                // 设置或校验支付密码失败
                case HgdApi.CHECK_PASSWORD_FAIL:
                    hideWaitDialog();
                    String msgError = (String) msg.obj;
                    if (!TextUtils.isEmpty(msgError)) {
                        UIUtil.showToast(msgError);
                    }
                    // Closes whichever keypad pwdState points to, whether or not a message was
                    // shown.
                    closePasswordDialog();
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        if (mKeypadSettingPassword != null) mKeypadSettingPassword = null;
        if (mKeypadConfirmPassword != null){
            mKeypadConfirmPassword = null;
        }
        // Drops pending messages so chain results that arrive late are not handled after
        // destruction.
        if (mHandlerSafe != null) mHandlerSafe.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onMessageEvent(String event) {
        // Any String posted on the default bus reaches this method, but only "refresh", in any
        // case, reloads the list.
        if ("refresh".equalsIgnoreCase(event)) {
            mFlEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData();
        }
    }


}
