/*
 * Shows the settings screen: it inflates a layout, wires each row to one click handler, and shows
 * or hides the member-only rows depending on whether AppConstants.member holds a session id. Setup
 * runs in onActivityCreated in a fixed order: look up views, attach listeners, then fill in the
 * version text. The status bar is painted white with the dark setting when the view is created and
 * again each time the fragment is shown. A click opens another page through openPage with an
 * optional Bundle, starts an activity, runs an update check, or shows a confirm dialog before
 * clearing the cache or logging out.
 */
package com.valratia.user.ui.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.ui.more.PrivacyStatementActivity;
import com.valratia.ui.more.ThirdInstructionsActivity;
import com.valratia.user.cache.MyDataCleanManager;
import com.valratia.user.dialog.CommonRequiryDialog;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.util.LogoutUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.UpdateAppUtil;

/**
 * Description:(应用设置)
 */
public class MemberSettingsFragment extends BaseFragment implements View.OnClickListener{
    private TextView mTvVersionName;
    private TextView mTvLogout;
    private LinearLayout mLlPersonInfo;
    private LinearLayout mLlAddressManage;
    private LinearLayout mLlInvoiceTitleManage;
    private LinearLayout mLlAccountSecurity;
    private LinearLayout mLlBankManage;
    private LinearLayout mLlAboutUs;
    private LinearLayout mLlPrivacyStatement;
    private LinearLayout mLlThirdInstructions;
    private LinearLayout mLlCheckUpdate;
    private LinearLayout mLlClearCache;
    private TextView mTvCache;
    private ImageView mIvBack;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, and the returned view becomes getView(), which
        // onActivityCreated relies on being non-null.
        return inflater.inflate(R.layout.fragment_more_settings, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Painting here covers the first display; onHiddenChanged repeats it because hide and show
        // do not recreate the view.
        setStatusBar();
    }

    private void setStatusBar() {
        // White background first, then the dark-background setting from the same helper, applied
        // to the hosting activity.
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Repaint only when the fragment becomes visible again, since another screen may have
        // restyled the status bar while this one was hidden.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first because initListener and initData dereference the fields it
        // assigns and would throw a NullPointerException otherwise.
        initView(getView());
        initListener();
        initData();
    }

    /*初始化控件*/
    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mLlPersonInfo = (LinearLayout) view.findViewById(R.id.ll_person_info);
        mLlAddressManage = (LinearLayout) view.findViewById(R.id.ll_address_manage);
        mLlInvoiceTitleManage = (LinearLayout) view.findViewById(R.id.ll_invoice_title_manage);
        mLlAccountSecurity = (LinearLayout) view.findViewById(R.id.ll_account_security);
        mLlBankManage = (LinearLayout) view.findViewById(R.id.ll_bank_manage);
        mLlAboutUs = (LinearLayout) view.findViewById(R.id.ll_about_us);
        mLlPrivacyStatement = (LinearLayout) view.findViewById(R.id.ll_privacy_statement);
        mLlThirdInstructions = (LinearLayout) view.findViewById(R.id.ll_third_instructions);
        mLlCheckUpdate = (LinearLayout) view.findViewById(R.id.ll_check_update);
        mTvVersionName = (TextView) view.findViewById(R.id.tv_version_name);
        mLlClearCache = (LinearLayout) view.findViewById(R.id.ll_clear_cache);
        mTvCache = (TextView) view.findViewById(R.id.tv_cache);
        // The cache size is best effort: if computing it throws, the exception is swallowed and
        // tv_cache keeps the text the layout gave it.
        try {
            mTvCache.setText(MyDataCleanManager.getTotalCacheSize(getActivity()));
        } catch (Exception e) {
        }
        mTvLogout = (TextView) view.findViewById(R.id.tv_logout);
        // TextUtils.isEmpty treats both null and "" as no session, so a guest sees only the
        // general rows (about, privacy, third-party notes, update, cache) and no logout button.
        if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
            mLlPersonInfo.setVisibility(View.GONE);
            mLlAddressManage.setVisibility(View.GONE);
            mLlInvoiceTitleManage.setVisibility(View.GONE);
            mLlAccountSecurity.setVisibility(View.GONE);
            mLlBankManage.setVisibility(View.GONE);
            mTvLogout.setVisibility(View.GONE);
        } else {
            mLlPersonInfo.setVisibility(View.VISIBLE);
            mLlAddressManage.setVisibility(View.VISIBLE);
            // The invoice title row stays GONE in both branches, so its click case runs only if
            // something else makes the row visible.
            mLlInvoiceTitleManage.setVisibility(View.GONE);
            mLlAccountSecurity.setVisibility(View.VISIBLE);
            mLlBankManage.setVisibility(View.VISIBLE);
            mTvLogout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One handler (this) serves every row and onClick tells them apart by view id, so a new row
     * needs both a listener here and a case there.
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLlAboutUs.setOnClickListener(this);
        mLlPrivacyStatement.setOnClickListener(this);
        mLlThirdInstructions.setOnClickListener(this);
        mLlCheckUpdate.setOnClickListener(this);
        mLlClearCache.setOnClickListener(this);
        mTvLogout.setOnClickListener(this);
        mLlPersonInfo.setOnClickListener(this);
        mLlAddressManage.setOnClickListener(this);
        mLlInvoiceTitleManage.setOnClickListener(this);
        mLlAccountSecurity.setOnClickListener(this);
        mLlBankManage.setOnClickListener(this);
    }

    private void initData() {
        mTvVersionName.setText("Version：" + AppConstants.getVersionName());
    }

    @Override
    public void onClick(View v) {
        // Shared by the two cases that pass arguments; each assigns a fresh Bundle before using
        // it, and every other page gets null.
        Bundle bundle;
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.ll_person_info:
                openPage("member_personal_info", null, false);
                break;
            case R.id.ll_address_manage:
                bundle = new Bundle();
                bundle.putBoolean("from_manage", true);
                openPage("select_address", bundle, false);
                break;
            case R.id.ll_invoice_title_manage:
                openPage("invoice_title_list", null, true);
                break;
            case R.id.ll_account_security:
                openPage("user_account_security", null, true);
                break;
            case R.id.ll_bank_manage:
                bundle = new Bundle();
                bundle.putString("role", "shop");
                openPage("bank_manage", bundle, true);
                break;
            case R.id.ll_about_us:
                openPage("about_us", null, true);
                break;
            case R.id.ll_privacy_statement:
                startActivity(new Intent(getMyActivity(), PrivacyStatementActivity.class));
                break;
            case R.id.ll_third_instructions:
                startActivity(new Intent(getMyActivity(), ThirdInstructionsActivity.class));
                break;
            case R.id.ll_check_update:
                UpdateAppUtil updateAppUtil=new UpdateAppUtil(getActivity());
                updateAppUtil.requestData(getActivity(),true);
                break;
            case R.id.ll_clear_cache:
                onClickCleanCache();
                break;
            case R.id.tv_logout:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    private void onClickCleanCache() {
        DialogHelp.getConfirmDialog(getActivity(), "是否清空缓存?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs when the dialog invokes this listener; the label is set to 0KB
                        // directly instead of being recomputed with getTotalCacheSize.
                        MyDataCleanManager.clearAllCache(getActivity());
                        mTvCache.setText("0KB");
                    }
                }).show();
    }

    private void showLogoutDialog() {
        CommonRequiryDialog commonRequiryDialog = new CommonRequiryDialog(getMyActivity(), "确定退出登录？", "确定", "取消");
        commonRequiryDialog.setCancelable(true);
        commonRequiryDialog.setCanceledOnTouchOutside(true);
        commonRequiryDialog.show();
        // The callback is attached after show(), which still comes before any tap because both
        // steps run on the UI thread before input is handled. The txt argument is ignored, so any
        // result the dialog reports triggers LogoutUtils.logout.
        commonRequiryDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object txt) {
                LogoutUtils.logout(getActivity());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
