/*
 * Shows the user's bound bank cards and, from a footer row, runs the flow for adding a new card.
 * The list is fetched from the server into an adapter wrapped so the add row sits after the cards.
 * It is requested only when the fragment becomes visible again or when the empty layout is tapped.
 * Tapping the add row starts a chain of server calls whose results all arrive as messages on
 * mHandlerSafe: real-name check, then whether a pay password exists, then a keypad to set or enter
 * it, then a password check that opens the add-card page. pwdState, set mid-chain, decides which
 * keypad the later steps close or update.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.bean.BankManageBean;
import com.valratia.bean.BankManageDetailBean;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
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
import com.valratia.view.password.PasswordKeypad;
import com.valratia.view.password.PasswordSettingKeypad;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the back button can share this fragment's onClick switch.
 */
public class BankManageFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private EmptyLayout mFlEmptyLayout;
    private RecyclerView mRvMain;

    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private BankManageAdapter mBankManageAdapter;
    /**
     * Shown when the server reports no pay password yet; a confirmed new password goes to the
     * server with isSetPwd true.
     */
    private PasswordSettingKeypad mKeypadSettingPassword;
    /**
     * Shown when a pay password already exists; each completed entry goes to the server with
     * isSetPwd false.
     */
    private PasswordKeypad mKeypadConfirmPassword;
    /**
     * Last password taken from either keypad; requestSetOrCheckPwd sends it.
     */
    private String mStrPayPassword;
    /**
     * Read from the "role" argument and null without arguments; passed to the detail page and to
     * the is-password-set query.
     */
    private String mStrRole;
    /**
     * True once the server says a pay password is set, so it tells closePasswordDialog and the
     * check-result branch which keypad is on screen.
     */
    private boolean pwdState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view gets no layout params from the container.
        return inflater.inflate(R.layout.fragment_bank_manage, null);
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the status bar is restyled and the card list is
        // fetched afresh.
        if (!hidden) {
            setStatusBar();
            requestData();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initView must find mRvMain before initData sets its adapter, and initData
        // must create mBankManageAdapter before initListener attaches its click listener, or a
        // NullPointerException follows.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle data = getArguments();
        if (data != null) {
            mStrRole = data.getString("role");
        }

    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mFlEmptyLayout = (EmptyLayout) view.findViewById(R.id.fl_empty_layout);
        mRvMain = (RecyclerView) view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        // Separates cards with a 13dp light grey gap, converted to pixels for the device density.
        mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 13.0F), Color.parseColor("#FFF2F2F2")));
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mBankManageAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Opens the detail page for the tapped card, passing the card object and the
                // caller's role.
                BankManageDetailBean detailBean = (BankManageDetailBean) mBankManageAdapter.getItem(position);
                Bundle data = new Bundle();
                data.putSerializable("data", detailBean);
                data.putString("role", mStrRole);
                openPage("bank_manage_detail", data, false);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mFlEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty or error layout shows loading and retries the list request.
                mFlEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData();
            }
        });
    }

    private void initData() {
        initSettingPassword();
        initConfirmPassword();

        // Starts with no data; parserData fills it once the list response arrives.
        mBankManageAdapter = new BankManageAdapter(getMyActivity(), null);

        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mBankManageAdapter);

        View view = LayoutInflater.from(getMyActivity()).inflate(R.layout.item_bank_manage_add, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        // Gravity is set after setLayoutParams but on the same params object, so it still applies.
        layoutParams.gravity = Gravity.CENTER;
        // The add-card row is a footer, so it always follows the last card, even when the list is
        // empty.
        mHeaderAndFooterWrapper.addFootView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWaitDialog();
                // First step of the add-card chain; the wait dialog stays up until a handler case
                // ends the chain or shows a keypad.
                HgdApi.getRequestInstance().isReal(mHandlerSafe);
            }
        });
        mRvMain.setAdapter(mHeaderAndFooterWrapper);

    }

    private void initSettingPassword() {
        mKeypadSettingPassword = new PasswordSettingKeypad();
        mKeypadSettingPassword.setTitle("请设置交易密码");
        // Both keypads take six digits.
        mKeypadSettingPassword.setPasswordCount(6);
        mKeypadSettingPassword.setCallback(new com.valratia.view.password.Callback() {

            @Override
            public void onInputCompleted(CharSequence input) {

            }

            @Override
            public void onSettingSuccess(CharSequence input) {
                // Only a completed, confirmed new password is sent; onInputCompleted does nothing
                // for this keypad.
                mStrPayPassword = input.toString();
                requestSetOrCheckPwd(true);
            }

            @Override
            public void onForgetPassword() {

            }

            @Override
            public void onPasswordCorrectly() {
                mKeypadSettingPassword.dismiss();
            }

            @Override
            public void onCancel() {
            }

        });
    }

    private void initConfirmPassword() {
        mKeypadConfirmPassword = new PasswordKeypad();
        mKeypadConfirmPassword.setTitle("请输入交易密码");
        mKeypadConfirmPassword.setPasswordCount(6);

        mKeypadConfirmPassword.setCallback(new com.valratia.view.password.Callback() {
            @Override
            public void onForgetPassword() {
                // Forgotten password closes the keypad and opens the change-password page with the
                // member's mobile number.
                mKeypadConfirmPassword.dismiss();
                Bundle data = new Bundle();
                data.putString("phone", AppConstants.member.getMobile());
                openPage("change_trade_password", data, false);
            }

            @Override
            public void onPasswordCorrectly() {
                mKeypadConfirmPassword.dismiss();
            }

            @Override
            public void onInputCompleted(CharSequence input) {
                // Every full six-digit entry is checked at once; a wrong one leaves this keypad
                // open (see CHECK_PASSWORD_SUCCESSFUL).
                mStrPayPassword = input.toString();
                requestSetOrCheckPwd(false);
            }

            @Override
            public void onSettingSuccess(CharSequence input) {

            }

            @Override
            public void onCancel() {


            }
        });
    }

    /**
     * Shared by both keypads: the flag picks set versus check, and the reply comes back as
     * CHECK_PASSWORD_SUCCESSFUL or CHECK_PASSWORD_FAIL.
     */
    private void requestSetOrCheckPwd(boolean isSetPwd) {
        showWaitDialog();
        HgdApi.getRequestInstance().checkOrSetPassword(isSetPwd, mStrPayPassword, mHandlerSafe);
    }

    /**
     * Shown when the password is frozen; a callback type of 1 opens the change-password page.
     */
    private void showPasswordResetDialog(String strMsg) {
        NewCommonDialog commonDialog = new NewCommonDialog(getMyActivity(), strMsg);
        commonDialog.setCancelable(true);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.show();
        commonDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int type) {
                if (type == 1) {
                    Bundle data = new Bundle();
                    data.putString("phone", AppConstants.member.getMobile());
                    openPage("change_trade_password", data, false);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back button leaves the page through popBack.
                popBack(null);
                break;

            default:
                break;
        }

    }


    private void requestData() {
        // Shows loading first; mScData or parserData later swaps it for the list or an error
        // state.
        mFlEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        HashMap<String, String> params = new HashMap<>();
        // Sends an empty parameter map to the bound-card list endpoint; the reply goes to mScData.
        HgdApi.getRequestInstance().requestDataNew(mScData, params, "/api/v4/pingan/getBindBankList", "normal");
    }


    private StringCallback mScData = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            // Hides the wait dialog as well, though the list request itself does not show one.
            hideWaitDialog();
            mFlEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();

            parserData(response);
        }

    };

    /**
     * Reads the "success" flag: when true it hides the empty layout, parses "data" into
     * BankManageBean and loads its card list. When false it shows the error state and hands the
     * JSON to the shared API error handler. A reply such as {"success":true} with no "data" field
     * throws in getString and ends in the error state through the catch.
     */
    private void parserData(String response) {
        try {
            JSONObject json = new JSONObject(response);
            boolean resultState = json.getBoolean("success");
            Gson gs = new Gson();
            if (resultState) {
                mFlEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                BankManageBean bankManageBean = gs.fromJson(json.getString("data"), BankManageBean.class);
                mBankManageAdapter.updata(bankManageBean.getBindBankCardList());
                // The wrapper, not the inner adapter, is attached to the RecyclerView, so it is
                // the one notified.
                mHeaderAndFooterWrapper.notifyDataSetChanged();
            } else {
                mFlEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                CommonMethod.handleApiException(getMyActivity(), json);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            mFlEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

    }


    /**
     * Every step of the add-card chain reports here, each result type told apart by msg.what, with
     * msg.obj holding a Boolean or a message string.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.IS_REAL_SUCCESSFUL:
                    // A verified user goes on to the is-password-set query with the wait dialog
                    // still up; otherwise the dialog is hidden and real-name verification is
                    // offered.
                    if ((Boolean) msg.obj) {
                        HgdApi.getRequestInstance().isSetPwd(mStrRole, mHandlerSafe);
                    } else {
                        hideWaitDialog();
                        showRealConfirmDialog(AppContext.getInstance().getString(R.string.real_hint), "取消", "去认证");
                    }
                    break;

                case HgdApi.IS_REAL_FAIL:
                    hideWaitDialog();
                    String strMsg2 = (String) msg.obj;
                    if (!TextUtils.isEmpty(strMsg2)) {
                        UIUtil.showToast(strMsg2);
                    }
                    break;

                case HgdApi.CHECK_PASSWORD_FAIL:
                    hideWaitDialog();
                    String msg03 = (String) msg.obj;
                    if (!TextUtils.isEmpty(msg03)) {
                        UIUtil.showToast(msg03);
                    }
                    // A failed check request closes whichever keypad is open, so the user must
                    // start again from the add row.
                    closePasswordDialog();
                    break;

                case HgdApi.IS_SET_PWD_SUCCESSFUL:
                    hideWaitDialog();
                    // Saved for later steps: true shows the entry keypad, false the setting
                    // keypad.
                    pwdState = (Boolean) msg.obj;
                    if (pwdState) {
                        mKeypadConfirmPassword.show(((AppCompatActivity) getMyActivity()).getSupportFragmentManager(), "inputPayPassword");
                    } else {
                        mKeypadSettingPassword.show(((AppCompatActivity) getMyActivity()).getSupportFragmentManager(), "setPayPassword");
                    }
                    break;

                case HgdApi.IS_SET_PWD_FAIL:
                    hideWaitDialog();
                    String strInfo = (String) msg.obj;
                    if (!TextUtils.isEmpty(strInfo)) {
                        UIUtil.showToast(strInfo);
                    }
                    break;

                case HgdApi.CHECK_PASSWORD_SUCCESSFUL:
                    hideWaitDialog();
                    String strMsg = (String) msg.obj;
                    // An empty message means the password was accepted: close the keypad and open
                    // the first add-card page.
                    if (TextUtils.isEmpty(strMsg)) {
                        closePasswordDialog();
                        openPage("add_bank_one", null, true);
                    } else {
                        // "frozen": the password was entered wrong too many times
                        if (strMsg.equalsIgnoreCase("frozen")) {
                            closePasswordDialog();
                            showPasswordResetDialog("3次密码输入错误，请立即重置密码");
                        } else {
                            // Any other message: with the entry keypad, mark the input wrong and
                            // keep it open for a retry; in the setting flow, close the keypad and
                            // show the server's message.
                            if (pwdState) {
                                mKeypadConfirmPassword.setPasswordState(false, "密码输入错误");
                            } else {
                                closePasswordDialog();
                                UIUtil.showToast(strMsg);
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The confirm choice (value 1) opens the first identity-verification page; cancelling does
     * nothing.
     */
    private void showRealConfirmDialog(String text, String cance, String confirm) {
        ConfirmRightDialog commonDialog = new ConfirmRightDialog(getMyActivity(), text, cance, confirm);
        commonDialog.setCancelable(true);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.show();
        commonDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int val) {
                if (val == 1) {
                    openPage("identify_one", null, true);
                }
            }
        });
    }

    /**
     * Dismisses the keypad pwdState points to; any exception thrown by dismiss is printed and
     * ignored so the calling handler case goes on.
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
    public void onDestroy() {
        // Drops the keypad references and clears pending handler messages, so a reply queued
        // before destruction does not reach handleMessage afterwards.
        if (mKeypadSettingPassword != null) {
            mKeypadSettingPassword = null;
        }
        if (mKeypadConfirmPassword != null) {
            mKeypadConfirmPassword = null;
        }

        if (mHandlerSafe != null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
