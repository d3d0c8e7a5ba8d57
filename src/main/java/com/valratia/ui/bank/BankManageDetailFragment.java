/*
 * Shows a bound bank card's details and unbinds it behind a pay-password step. Tapping unbind asks
 * HgdApi whether a trade password exists, and the answer arrives as a message on mHandlerSafe.
 * Depending on that answer, either the confirm keypad or the set-password keypad is shown. The
 * entered password goes to checkOrSetPassword, which also reports back through the handler. An
 * empty result message then triggers requestData, which posts the hashed password, bank id and
 * role to the unbind endpoint. pwdState carries the "password exists" answer between these steps
 * and decides which keypad is closed or shown.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dingapp.andriod.consumer.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.AppConstants;
import com.valratia.bean.BankManageDetailBean;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.pay.weixin.MD5;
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
 * 银行卡管理详情
 */
public class BankManageDetailFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "BankManageDetailFragmen";
    private ImageView mIvBack;
    private BankManageDetailBean mBankManageDetailBean;
    private LinearLayout mLlMain;
    private SimpleDraweeView mIvHead;
    private TextView mTvBankName;
    private TextView mTvBankType;
    private TextView mTvBankNo;
    /**
     * Read from the arguments only when the "data" key is present; otherwise it stays null. It is
     * sent both to isSetPwd and in the unbind request.
     */
    private String mStrRole;
    /**
     * Holds the password typed into either keypad until requestData hashes it.
     */
    private String mStrPayPassword;
    private TextView mTvEveryDayLimit;
    private TextView mTvSingleLimit;
    private TextView mTvUnBindBank;
    private PasswordSettingKeypad mKeypadSettingPassword;
    private PasswordKeypad mKeypadConfirmPassword;
    /**
     * Set from the IS_SET_PWD_SUCCESSFUL message, and forced to true after a successful check or
     * set, so a password set here counts as existing afterwards.
     */
    private boolean pwdState;//是否设置交易密码

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_manage_detail,null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //声明状态栏
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)
            setStatusBar();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if(bundle.containsKey("data")){
                mBankManageDetailBean = (BankManageDetailBean) bundle.getSerializable("data");
                mStrRole=bundle.getString("role");
            }
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        //解绑
        mTvUnBindBank=view.findViewById(R.id.tv_unbind_bank);
        //内容
        mLlMain = view.findViewById(R.id.ll_main);
        mIvHead=view.findViewById(R.id.iv_head);
        mTvBankName=view.findViewById(R.id.tv_bank_name);
        mTvBankType=view.findViewById(R.id.tv_bank_type);
        mTvBankNo=view.findViewById(R.id.tv_bank_no);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvUnBindBank.setOnClickListener(this);
    }

    private void initData() {
        // Both keypads are created before the null check on the bean, so the unbind flow has
        // keypads even when no card data was passed.
        initSettingPassword();
        initConfirmPassword();
        if(mBankManageDetailBean!=null){
            GlideUtils.LoadImgToBackground(mLlMain.getContext() , mBankManageDetailBean.getPicUrl(), mLlMain);
            // The "" + prefix makes a null bank name or number show as "null".
            mTvBankName.setText(""+mBankManageDetailBean.getBankName());
            mTvBankNo.setText(""+mBankManageDetailBean.getBankCardCode());
            mIvHead.setImageURI(""+mBankManageDetailBean.getIcon());
        }
    }

    /**
     * 设置交易密码弹出键盘
     */
    private void initSettingPassword() {
        mKeypadSettingPassword = new PasswordSettingKeypad();
        mKeypadSettingPassword.setTitle("请设置交易密码");
        mKeypadSettingPassword.setPasswordCount(6);
        mKeypadSettingPassword.setCallback(new Callback() {

            @Override
            public void onPasswordCorrectly() {
                mKeypadSettingPassword.dismiss();
            }

            @Override
            public void onInputCompleted(CharSequence password) {
            }

            // The password from the setting keypad is kept and sent with isSet true, so the same
            // value later authorizes the unbind in requestData.
            @Override
            public void onSettingSuccess(CharSequence firstPassword) {
                mStrPayPassword = firstPassword.toString();
                requestSetOrCheckPwd(true);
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
     * 确认交易密码弹出键盘
     */
    private void initConfirmPassword() {
        mKeypadConfirmPassword = new PasswordKeypad();
        mKeypadConfirmPassword.setTitle("请输入交易密码");
        mKeypadConfirmPassword.setPasswordCount(6);
        mKeypadConfirmPassword.setCallback(new Callback() {

            @Override
            public void onPasswordCorrectly() {
                mKeypadConfirmPassword.dismiss();
            }

            @Override
            public void onInputCompleted(CharSequence password) {
                // Every completed entry is sent for checking with isSet false, and the result
                // arrives as a CHECK_PASSWORD message.
                mStrPayPassword = password.toString();
                requestSetOrCheckPwd(false);
            }

            @Override
            public void onSettingSuccess(CharSequence firstPassword) {
            }

            @Override
            public void onForgetPassword() {
                // Forgetting the password closes the keypad and opens the change_trade_password
                // page with the member's mobile number.
                mKeypadConfirmPassword.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("phone", AppConstants.member.getMobile());
                openPage("change_trade_password", bundle,
                        false);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            //解绑
            case R.id.tv_unbind_bank:
                // The wait dialog stays up until the handler receives one of the two IS_SET_PWD
                // messages.
                showWaitDialog();
                HgdApi.getRequestInstance().isSetPwd(mStrRole, mHandlerSafe);
                break;
        }
    }

    /**
     * 验证和设置交易密码
     */
    private void requestSetOrCheckPwd(boolean isSet) {
        showWaitDialog();
        HgdApi.getRequestInstance().checkOrSetPassword(isSet, mStrPayPassword, mHandlerSafe);
    }

    /**
     * 解绑
     */
    private void requestData() {
        Map<String, String> bindAcctData = new HashMap<>();
        bindAcctData.put("bankId", "" + mBankManageDetailBean.getId());
        bindAcctData.put("role", mStrRole);
        // The payPassword field carries the upper-cased string from MD5.getMessageDigest over the
        // password's bytes in the platform default charset, not the typed text.
        bindAcctData.put("payPassword", MD5.getMessageDigest(mStrPayPassword.getBytes()).toUpperCase());
        // The password is never requested to be remembered.
        bindAcctData.put("savePwd", "false");//是否记住密码
        HgdApi.getRequestInstance().requestDataNew(mScData, bindAcctData,
                "/api/v4/pingan/unbindRelateAcct", "normal");
    }

    //解绑接口返回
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

    private void parserData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                UIUtil.showToast("解绑成功");
                EventBus.getDefault().post("refresh");
                // Unlike the add-card flow, success pops back to the previous page instead of
                // finishing the activity.
                popBack(null);
            } else {
                String data = "";
                if (jsonObject.has("message")) {
                    data = jsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(data))
                    UIUtil.showToast(data);
                else
                    UIUtil.showToast("解绑失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("解绑失败");
        }
    }

    //修改交易密码弹出框
    private void showPasswordResetDialog(String dialogContent) {
        // Both a back press and an outside touch can cancel the dialog. Only callback id 1 opens
        // the reset page; any other id does nothing here.
        NewCommonDialog commonDialog = new NewCommonDialog(getMyActivity(), dialogContent);
        commonDialog.setCancelable(true);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.show();
        commonDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int id) {
                if (id == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", AppConstants.member.getMobile());
                    openPage("change_trade_password", bundle,
                            false);
                }
            }
        });
    }

    private void closePasswordDialog() {
        try {
            // Closes whichever keypad pwdState says was shown. Exceptions from dismiss are printed
            // and ignored, so the handler's flow continues.
            if (pwdState)
                mKeypadConfirmPassword.dismiss();
            else
                mKeypadSettingPassword.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives every HgdApi result for this page, keyed by msg.what, and carries the flow from the
     * password query through the check or set to the unbind request.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //请求失败提示
                case HgdApi.IS_SET_PWD_FAIL:
                    hideWaitDialog();
                    String msg145 = (String) msg.obj;
                    if (!TextUtils.isEmpty(msg145)) {
                        UIUtil.showToast(msg145);
                    }
                    break;
                //是否设置交易密码
                case HgdApi.IS_SET_PWD_SUCCESSFUL:
                    hideWaitDialog();
                    // msg.obj is unboxed as a Boolean; a message without one would throw here.
                    pwdState = (boolean) msg.obj;
                    if (pwdState) {
                        // The cast to AppCompatActivity is needed to reach the support fragment
                        // manager. It throws if the host activity is of another type.
                        mKeypadConfirmPassword.show(
                                ((AppCompatActivity) getMyActivity()).getSupportFragmentManager(),
                                "inputPayPassword");
                    } else {
                        mKeypadSettingPassword.show(
                                ((AppCompatActivity) getMyActivity()).getSupportFragmentManager(),
                                "setPayPassword");
                    }
                    break;
                case HgdApi.CHECK_PASSWORD_FAIL:
                    hideWaitDialog();
                    String msg151 = (String) msg.obj;
                    if (!TextUtils.isEmpty(msg151)) {
                        UIUtil.showToast(msg151);
                    }
                    // A failed check or set shows the server text if any, then closes the open
                    // keypad.
                    closePasswordDialog();
                    break;
                //验证或设置交易密码结果
                case HgdApi.CHECK_PASSWORD_SUCCESSFUL:
                    // An empty message means the password was accepted. "frozen" leads to the
                    // reset prompt, and any other text counts as a rejected entry.
                    String msg152 = (String) msg.obj;
                    if (TextUtils.isEmpty(msg152)) {
                        closePasswordDialog();
                        // The wait dialog is deliberately not hidden on success, because
                        // requestData follows and mScData hides the dialog when the unbind answer
                        // arrives.
                        pwdState = true;
                        requestData();
                    } else if (msg152.equalsIgnoreCase("frozen")) {
                        hideWaitDialog();
                        closePasswordDialog();
                        showPasswordResetDialog("3次密码输入错误，请立即重置密码");
                    } else {
                        hideWaitDialog();
                        // When confirming an existing password, the keypad stays open with an
                        // error so the user can retry. When setting a new one, the keypad closes
                        // and the server text is shown.
                        if (pwdState) {
                            mKeypadConfirmPassword.setPasswordState(false,
                                    "密码输入错误");
                        } else {
                            closePasswordDialog();
                            UIUtil.showToast(msg152);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Dropping the keypad fields releases them with the fragment.
        if (mKeypadSettingPassword != null)
            mKeypadSettingPassword =null;
        if (mKeypadConfirmPassword != null)
            mKeypadConfirmPassword =null;
        if (mHandlerSafe != null) {
            // Passing null removes every pending message, so no late HgdApi result reaches the
            // handler after destroy.
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //注册事件接收
    @Subscribe
    public void onMessageEvent(String event){

    }
}
