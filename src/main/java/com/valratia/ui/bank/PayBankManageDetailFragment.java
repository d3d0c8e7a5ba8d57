/*
 * Shows one bound pay card and unbinds it once the user has passed a payment-password step.
 * Tapping unbind first asks HgdApi whether a payment password exists, and mHandlerSafe then opens
 * either the entry keypad or the setup keypad. The keypad callbacks send the typed digits to be
 * set or checked. A successful result starts the unbind request, whose callback posts "refresh" on
 * EventBus and pops this page. The handler and closePasswordDialog share pwdState to decide which
 * keypad is on screen, and mStrPayPassword carries the digits from a callback to the request.
 */
package com.valratia.ui.bank;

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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dingapp.andriod.consumer.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.AppConstants;
import com.valratia.bean.BindBankBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.password.Callback;
import com.valratia.view.password.PasswordKeypad;
import com.valratia.view.password.PasswordSettingKeypad;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 支付银行卡管理-支付银行卡管理详情
 */
public class PayBankManageDetailFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "PayBankManageDetailFragment";
    //返回
    private ImageView mIvBack;
    //银行
    private TextView mTvBankName, mTvBankType, mTvBankNo;
    //解绑银行卡
    private TextView mTvUnBindBank;

    //支付密码是否设置过
    private boolean pwdState;
    //设置支付密码
    private PasswordSettingKeypad mKeypadSettingPassword;
    //确定支付密码
    private PasswordKeypad mKeypadConfirmPassword;

    /**
     * Receives the results of the two HgdApi password calls. msg.what picks the branch; msg.obj
     * holds a Boolean for the state query and a String for the other results.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.IS_SET_PWD_SUCCESSFUL: {//是否设置过支付密码
                    hideWaitDialog();
                    // Stored because closePasswordDialog and the wrong-password branch below read
                    // it later to know which keypad is open.
                    pwdState = (boolean) msg.obj;
                    if (pwdState) {
                        //已经设置过支付密码，输入密码
                        mKeypadConfirmPassword.show(((AppCompatActivity) getMyActivity()).getSupportFragmentManager(), "inputPayPassword");
                    } else {
                        //分配设置密码
                        mKeypadSettingPassword.show(((AppCompatActivity) getMyActivity()).getSupportFragmentManager(), "setPayPassword");
                    }
                }
                break;
                case HgdApi.IS_SET_PWD_FAIL: {//查询是否设置过支付密码失败
                    hideWaitDialog();
                    String message = (String) msg.obj;
                    if (!TextUtils.isEmpty(message)) {
                        UIUtil.showToast(message);
                    }
                }
                break;
                // An empty text means the password was accepted. The wait dialog is left showing
                // because requestData starts the unbind call, and mScData hides the dialog when
                // that call ends.
                case HgdApi.CHECK_PASSWORD_SUCCESSFUL: {//设置或校验支付密码的结果
                    String text = (String) msg.obj;
                    if (TextUtils.isEmpty(text)) {//对了
                        closePasswordDialog();
                        // A password now exists, whether it was just set or just checked, so later
                        // handling treats the entry keypad as the active one.
                        pwdState=true;
                        requestData();
                    } else {
                        // The "frozen" marker means three wrong entries in a row. The keypad is
                        // closed and a dialog offers to reset the password.
                        if (text.equalsIgnoreCase("frozen")) {//冻结了 3次密码错误
                            hideWaitDialog();
                            closePasswordDialog();
                            showPasswordResetDialog("3次密码输入错误，请立即重置密码");
                        } else {//密码错误
                            hideWaitDialog();
                            // When a password already exists, the entry keypad stays open and
                            // shows an error so the user can retry. In setup mode the setup keypad
                            // is closed and the server's text is shown as a toast.
                            if (pwdState) {
                                mKeypadConfirmPassword.setPasswordState(false,"密码输入错误");
                            } else {
                                closePasswordDialog();
                                UIUtil.showToast(text);
                            }
                        }
                    }
                }
                break;
                // The set-or-check request itself failed, so any message is shown and the open
                // keypad is closed.
                case HgdApi.CHECK_PASSWORD_FAIL: {//设置或校验支付密码失败
                    hideWaitDialog();
                    String text = (String) msg.obj;
                    if (!TextUtils.isEmpty(text)) {
                        UIUtil.showToast(text);
                    }
                    closePasswordDialog();
                }
                break;
            }
        }
    };

    /**
     * Read from the "data" argument. It supplies the displayed fields and the openId and
     * customerId sent in the unbind request.
     */
    private BindBankBean mBankManageDetailBean;
    private String mStrRole;
    /**
     * The last digits entered, written by a keypad callback just before requestSetOrCheckPwd reads
     * them.
     */
    private String mStrPayPassword;

    private SimpleDraweeView mIvHead;
    private LinearLayout mLlMain;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root view's layout_* attributes are not applied.
        return inflater.inflate(R.layout.fragment_bank_manage_detail, null);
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
        // Order matters here. initData reads the bean, so the arguments are read first; initData
        // and initListener both use views, so initView runs before them.
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    /**
     * Role is read only when the "data" key is present. Without it, both fields stay null and
     * initData skips the card display.
     */
    private void initBundleData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("data")) {
                mBankManageDetailBean = (BindBankBean) arguments.getSerializable("data");
                mStrRole = arguments.getString("role");
            }
        }
    }

    private void initView(View rootView) {
        mIvBack = (ImageView) rootView.findViewById(R.id.iv_back);
        mTvUnBindBank = (TextView) rootView.findViewById(R.id.tv_unbind_bank);

        mLlMain = (LinearLayout) rootView.findViewById(R.id.ll_main);

        mIvHead = (SimpleDraweeView) rootView.findViewById(R.id.iv_head);
        mTvBankName = (TextView) rootView.findViewById(R.id.tv_bank_name);
        mTvBankType = (TextView) rootView.findViewById(R.id.tv_bank_type);
        mTvBankNo = (TextView) rootView.findViewById(R.id.tv_bank_no);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvUnBindBank.setOnClickListener(this);
    }

    private void initData() {
        // Both keypads are built here so they exist before any unbind click can show them.
        initSettingPassword();
        initConfirmPassword();
        if (mBankManageDetailBean != null) {
            if (!TextUtils.isEmpty(mBankManageDetailBean.getPicUrl())) {
                GlideUtils.LoadImgToBackground(mLlMain.getContext(), mBankManageDetailBean.getPicUrl(), mLlMain);
            }
            // Appending "" converts each value to a String; a null value becomes the text "null".
            mTvBankName.setText(mBankManageDetailBean.getPlantBankName() + "");
            mTvBankNo.setText(mBankManageDetailBean.getAccNo() + "");
            mIvHead.setImageURI(mBankManageDetailBean.getIcon() + "");
        }
    }

    /**
     * 设置支付密码
     */
    private void initSettingPassword() {
        // The setup keypad asks for six digits. Its onSettingSuccess sends the new password with
        // setpwd true, and onPasswordCorrectly dismisses it.
        mKeypadSettingPassword = new PasswordSettingKeypad();
        //set  keypad title
        mKeypadSettingPassword.setTitle("请设置交易密码");
        //set keypad password length
        mKeypadSettingPassword.setPasswordCount(6);
        //set callback
        mKeypadSettingPassword.setCallback(new Callback() {
            @Override
            public void onInputCompleted(CharSequence input) {
            }

            @Override
            public void onSettingSuccess(CharSequence input) {
                mStrPayPassword = input.toString();
                //校验密码
                requestSetOrCheckPwd(true);
            }

            @Override
            public void onPasswordCorrectly() {
                mKeypadSettingPassword.dismiss();
            }

            @Override
            public void onForgetPassword() {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 确定支付密码
     */
    private void initConfirmPassword() {
        // The entry keypad also takes six digits. onInputCompleted sends them for checking with
        // setpwd false. onForgetPassword closes the keypad and opens the change_trade_password
        // page with the member's mobile number.
        mKeypadConfirmPassword = new PasswordKeypad();
        //set keypad title
        mKeypadConfirmPassword.setTitle("请输入交易密码");
        //set keypad password length
        mKeypadConfirmPassword.setPasswordCount(6);
        //set callback
        mKeypadConfirmPassword.setCallback(new Callback() {
            @Override
            public void onInputCompleted(CharSequence input) {
                mStrPayPassword = input.toString();
                requestSetOrCheckPwd(false);
            }

            @Override
            public void onSettingSuccess(CharSequence input) {
            }

            @Override
            public void onPasswordCorrectly() {
                mKeypadConfirmPassword.dismiss();
            }

            @Override
            public void onForgetPassword() {
                mKeypadConfirmPassword.dismiss();
                Bundle data = new Bundle();
                data.putString("phone", AppConstants.member.getMobile());
                openPage("change_trade_password", data, false);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Dismisses the keypad that pwdState marks as current. Any exception from dismiss is caught
     * and printed so the handler branch that called it carries on.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {//返回
                popBack(null);
            }
            break;
            // This is the first step of the unbind flow. The wait dialog stays up until the
            // IS_SET_PWD_* result reaches mHandlerSafe.
            case R.id.tv_unbind_bank: {//解绑银行卡
                showWaitDialog();
                HgdApi.getRequestInstance().isSetPwd(mStrRole, mHandlerSafe);
            }
            break;
            default: {

            }
            break;
        }
    }

    /**
     * With setpwd true the server is asked to store mStrPayPassword; with false it is asked to
     * check it. The result comes back as CHECK_PASSWORD_* in mHandlerSafe.
     */
    private void requestSetOrCheckPwd(boolean setpwd) {
        showWaitDialog();
        HgdApi.getRequestInstance().checkOrSetPassword(setpwd, mStrPayPassword, mHandlerSafe);
    }

    /**
     * Sends the card's openId and customerId together with the role to the unBindPayCard path; the
     * response goes to mScData.
     */
    private void requestData() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("openId", mBankManageDetailBean.getOpenId() + "");
        paramsMap.put("customerId", mBankManageDetailBean.getCustomerId() + "");
        paramsMap.put("role", mStrRole);
        HgdApi.getRequestInstance().requestDataNew(mScData, paramsMap, "/api/v4/account/unBindPayCard", "normal");
    }

    /**
     * Both branches hide the wait dialog that requestSetOrCheckPwd opened and the successful check
     * left showing.
     */
    private StringCallback mScData = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserData(response);
        }
    };

    /**
     * On success, it shows a toast, posts "refresh" so PayBankManageFragment reloads its list, and
     * leaves the page. Otherwise it shows the server message, or a default failure text when the
     * message is absent or empty. Invalid JSON or a missing "success" key throws, and the catch
     * shows the same default text.
     */
    private void parserData(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.getBoolean("success")) {
                UIUtil.showToast("解绑成功");
                EventBus.getDefault().post("refresh");
                popBack(null);
            } else {
                String message = "";
                if (json.has("message")) {
                    message = json.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("解绑失败");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("解绑失败");
        }
    }

    private void showPasswordResetDialog(String message) {
        NewCommonDialog commonDialog = new NewCommonDialog(getMyActivity(), message);
        commonDialog.setCancelable(true);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.show();
        // Only flag 1 opens the password-reset page; any other value just lets the dialog close.
        commonDialog.setCallBack(flag -> {
            if (flag == 1) {
                Bundle data = new Bundle();
                data.putString("phone", AppConstants.member.getMobile());
                openPage("change_trade_password", data, false);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mKeypadSettingPassword != null) {
            mKeypadSettingPassword = null;
        }
        if (mKeypadConfirmPassword != null) {
            mKeypadConfirmPassword = null;
        }
        // Drops queued handler messages so password results that arrive after destruction are not
        // applied to this fragment.
        if (mHandlerSafe != null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onMessageEvent(String event) {
    }
}
