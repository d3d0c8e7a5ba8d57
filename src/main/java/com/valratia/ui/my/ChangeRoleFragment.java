/*
 * Lets the user switch the app between the personal and shop roles. Each time the page is shown
 * after being hidden, and on pull-to-refresh or a tap on the error layout, it shows a loading
 * state and requests "/api/v4/member/role/switch". parseRoleList then shows either the personal
 * row plus an "apply for new role" entry, or both role rows, and marks the current role given in
 * the "userRole" argument. Tapping the other role writes it into the shared AppConstants.member,
 * saves that through MemberDao, binds the account with the phone number from the response and
 * opens the buyer or seller entry page.
 */
package com.valratia.ui.my;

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

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.bean.ChangeRoleBean;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.db.orm.Member;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.util.GlideUtils;
import com.valratia.user.util.LogoutUtils;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.CircleImageView;
import com.valratia.view.EmptyLayout;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class ChangeRoleFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "ChangeRoleFragment";

    /**
     * Filled from the mobile field of the parsed response; it stays null until a response has been
     * parsed.
     */
    private String mStrPhone;
    /**
     * The role active when the page was opened. It is compared case-insensitively with "personal"
     * and "shop" to mark the current row and to ignore taps on it.
     */
    private String mStrUserRole;
    /**
     * The last parsed response. Its status is checked before the user may apply for another role.
     */
    private ChangeRoleBean mChangeRoleBean;

    private ImageView mIvBack;
    private EmptyLayout mEmptyLayoutLoading;
    private SwipeRefreshLayout mSrlMain;
    private LinearLayout mLlPerson;
    private LinearLayout mLlShop;
    private CircleImageView mIvPersonHead;
    private CircleImageView mIvShopHead;
    private TextView mTvPersonName;
    private TextView mTvShopName;
    private ImageView mIvPersonSelect;
    private ImageView mIvShopSelect;
    private LinearLayout mLlApplyNewRole;
    private TextView mTvLogout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_role, null);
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
            setStatusBar();

            //显示加载中
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_LOADING);
            // The loading state covers old content until the callback switches the layout to
            // hidden or to error.
            requestRoleList();
        }
    }

    /**
     * 初始化获取页面跳转传递过来的参数
     *
     */
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Falls back to "" when the key is absent. With no arguments bundle at all the field
            // stays null, and the isEmpty checks treat both cases the same.
            mStrUserRole = bundle.getString("userRole", "");
        }
    }

    /**
     * 获取界面所有view
     *
     * @param view
     */
    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mEmptyLayoutLoading = view.findViewById(R.id.view_empty_layout);
        mSrlMain = view.findViewById(R.id.srl_main);
        mLlPerson = view.findViewById(R.id.ll_person);
        mIvPersonHead = view.findViewById(R.id.iv_head_person);
        mTvPersonName = view.findViewById(R.id.tv_name_person);
        mIvPersonSelect = view.findViewById(R.id.iv_select_person);
        mLlShop = view.findViewById(R.id.ll_shop);
        mIvShopHead = view.findViewById(R.id.iv_head_shop);
        mTvShopName = view.findViewById(R.id.tv_name_shop);
        mIvShopSelect = view.findViewById(R.id.iv_select_shop);
        mLlApplyNewRole = view.findViewById(R.id.ll_apply_new_role);
        mTvLogout = view.findViewById(R.id.tv_logout);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLlPerson.setOnClickListener(this);
        mLlShop.setOnClickListener(this);
        mLlApplyNewRole.setOnClickListener(this);
        mTvLogout.setOnClickListener(this);

        //网络异常，重新请求数据
        mEmptyLayoutLoading.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry after a failed load: show loading again, then request the list.
                mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestRoleList();
            }
        });

        //下拉刷新
        mSrlMain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner is stopped in both onError and onResponse, so every refresh
                // ends with it hidden.
                requestRoleList();
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.ll_apply_new_role:
                // The status comparison ignores case, so "audit" or "AUDIT" both block a second
                // application with a toast.
                if (mChangeRoleBean != null && !TextUtils.isEmpty(mChangeRoleBean.getStatus()) && mChangeRoleBean.getStatus().equalsIgnoreCase("audit")) {
                    UIUtil.showToast("您已申请新角色，系统还在审核中，请耐心等待");
                    return;
                }
                //跳转到添加新角色页面
                Bundle bundle = new Bundle();
                bundle.putString("phone",mStrPhone);
                openPage("add_role", bundle, true);
                break;
            case R.id.ll_person:
                if(!TextUtils.isEmpty(mStrUserRole) &&  "personal".equalsIgnoreCase(mStrUserRole)) {
                    return;
                }
                // Changes the shared member object in place and stores it before binding and
                // navigating, so the entry page reads the new role. A tap on the role already in
                // use returns early.
                Member member = AppConstants.member;
                member.setUserRole("personal");
                MemberDao memberDao = new MemberDao();
                memberDao.add(member);
                AppConstants.member = member;
                // Binds the account using the phone from the role-list response together with the
                // chosen role name.
                CommonMethod.bindAccount(mStrPhone, "personal");
                CommonMethod.doIntentToEntryFragment(getMyActivity());
                break;
            case R.id.ll_shop:
                if(!TextUtils.isEmpty(mStrUserRole) &&  "shop".equalsIgnoreCase(mStrUserRole)) {
                    return;
                }
                member = AppConstants.member;
                member.setUserRole("shop");
                memberDao = new MemberDao();
                memberDao.add(member);
                AppConstants.member = member;
                CommonMethod.bindAccount(mStrPhone, "shop");
                CommonMethod.doIntentToEntrySellerFragment(getMyActivity());
                break;
            case R.id.tv_logout:
                LogoutUtils.logout(getMyActivity());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void requestRoleList(){
        HashMap<String, String> map = new HashMap<>();
        // Sends an empty parameter map; the raw response or error comes back through mScRoleList.
        HgdApi.getRequestInstance().requestDataNew(mScRoleList, map, "/api/v4/member/role/switch", "normal");
    }

    private StringCallback mScRoleList = new StringCallback(){

        // On a network failure the error layout replaces the content; tapping it starts a retry.
        @Override
        public void onError(Call call, Exception e, int id) {
            //显示网络错误
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
            mSrlMain.setRefreshing(false);
        }

        // Stops the spinner before parsing, so a parse failure does not leave it running.
        @Override
        public void onResponse(String response, int id) {
            mSrlMain.setRefreshing(false);
            parseRoleList(response);
        }
    };

    /**
     * Expects a JSON object with a boolean "success", a "data" payload and an optional "message".
     * Results: a usable payload fills the rows; a false success shows the error layout plus a
     * toast; a null bean or missing roleNumber shows only the error layout; any exception shows a
     * generic toast and the error layout.
     */
    private void parseRoleList(String response){
        String resultMessage = "";
        String jsonData = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getBoolean throws if "success" is missing, which sends control to the catch block.
            boolean isRequestSuccess = jsonObject.getBoolean("success");
            if(isRequestSuccess){
                jsonData = jsonObject.getString("data");
                Gson gson = new Gson();
                // The Gson result is kept in the field, so a later tap on "apply for new role"
                // sees this response's status.
                mChangeRoleBean =  gson.fromJson(jsonData, ChangeRoleBean.class);
                if(mChangeRoleBean != null && mChangeRoleBean.getRoleNumber() != null){
                    //隐藏加载布局
                    mEmptyLayoutLoading.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    // The phone used for binding and for the add-role page comes from this
                    // response.
                    mStrPhone = mChangeRoleBean.getMobile();
                    // For example, a roleNumber of 1 shows only the personal row plus the apply
                    // entry. Any other value, such as 2, shows both rows and hides the apply
                    // entry.
                    if(mChangeRoleBean.getRoleNumber().equals(1)){ //只显示个人,申请新角色
                        mLlPerson.setVisibility(View.VISIBLE);
                        mLlShop.setVisibility(View.GONE);
                        mLlApplyNewRole.setVisibility(View.VISIBLE);
                        //头像和名称处理
                        if(TextUtils.isEmpty(mChangeRoleBean.getHeader())){
                            // With no header URL, the app icon is used as the avatar.
                            mIvPersonHead.setImageResource(R.drawable.icon);
                        }else{
                            GlideUtils.displayCircleImg(mIvPersonHead, mChangeRoleBean.getHeader());
                        }
                        if(TextUtils.isEmpty(mChangeRoleBean.getNickName())){
                            // When the nickname is empty, the mobile number is used as the display
                            // name.
                            mTvPersonName.setText(mChangeRoleBean.getMobile() + "");
                        }else{
                            mTvPersonName.setText(mChangeRoleBean.getNickName() + "");
                        }
                    }else{//显示个人，门店
                        mLlPerson.setVisibility(View.VISIBLE);
                        mLlShop.setVisibility(View.VISIBLE);
                        mLlApplyNewRole.setVisibility(View.GONE);
                        //头像和名称处理
                        if(TextUtils.isEmpty(mChangeRoleBean.getHeader())){
                            // Both rows share the single header image from the response.
                            mIvPersonHead.setImageResource(R.drawable.icon);
                            mIvShopHead.setImageResource(R.drawable.icon);
                        }else{
                            GlideUtils.displayCircleImg(mIvPersonHead, mChangeRoleBean.getHeader());
                            GlideUtils.displayCircleImg(mIvShopHead, mChangeRoleBean.getHeader());
                        }
                        if(TextUtils.isEmpty(mChangeRoleBean.getNickName())){
                            mTvPersonName.setText(mChangeRoleBean.getMobile() + "");
                        }else{
                            mTvPersonName.setText(mChangeRoleBean.getNickName() + "");
                        }
                        // The shop row always shows the response's shop name, unlike the person
                        // row, which has a mobile fallback.
                        mTvShopName.setText(mChangeRoleBean.getShopName() + "");
                    }
                    // Only runs after the rows are filled, so the marker always matches the rows
                    // just shown.
                    showArrowChose();
                }else{
                    // Reached when data parses to null or carries no roleNumber; no toast is shown
                    // in this case.
                    mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
            }else{
                mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
                // "message" is optional; the string lookup only happens when the key exists.
                if(jsonObject.has("message")){
                    resultMessage = jsonObject.getString("message");
                }
                // The server's message wins; the fixed fallback text is shown only when it is
                // missing or empty.
                if(!TextUtils.isEmpty(resultMessage)){
                    UIUtil.showToast(resultMessage);
                }else {
                    UIUtil.showToast("获取角色列表失败");
                }
            }
        }catch(Exception e){
            // Catches JSON and Gson failures alike and shows the same generic string resource for
            // both.
            UIUtil.showToast(R.string.OtherException);
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

    }

    //显示箭头指向
    private void showArrowChose() {
        // When the role is neither "personal" nor "shop", both markers keep whatever visibility
        // they already had.
        if(!TextUtils.isEmpty(mStrUserRole) &&  "personal".equalsIgnoreCase(mStrUserRole)){
            mIvPersonSelect.setVisibility(View.VISIBLE);
            mIvShopSelect.setVisibility(View.INVISIBLE);
        }else if(!TextUtils.isEmpty(mStrUserRole) &&  "shop".equalsIgnoreCase(mStrUserRole)){
            mIvPersonSelect.setVisibility(View.INVISIBLE);
            mIvShopSelect.setVisibility(View.VISIBLE);
        }
    }

    private void showCommonDialog(final int type, String message){
        NewCommonDialog dialog = new NewCommonDialog(getMyActivity(), message);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack(){
            @Override
            public void callBack(int disposeType) {
                if(disposeType == 1){
                    switch (type){
                        case 1:
                            Member member = AppConstants.member;
                            member.setUserRole("personal");
                            MemberDao memberDao = new MemberDao();
                            memberDao.add(member);
                            AppConstants.member = member;
                            CommonMethod.doIntentToEntryFragment(getMyActivity());
                            break;
                        case 2:
                            member = AppConstants.member;
                            member.setUserRole("shop");
                            memberDao = new MemberDao();
                            memberDao.add(member);
                            AppConstants.member = member;
                            CommonMethod.doIntentToEntrySellerFragment(getMyActivity());
                            break;
                    }
                }
            }
        });
    }
}
