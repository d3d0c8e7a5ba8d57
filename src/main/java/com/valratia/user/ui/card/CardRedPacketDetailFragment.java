/*
 * Shows the details of one red-packet coupon whose id arrives as a long in the fragment arguments.
 * onActivityCreated reads that id, binds the views, sends one detail request and then attaches the
 * click listeners. The response reaches parserData through mScCouponDetail, and a parsed bean is
 * turned into label text by handleData. EmptyLayout covers the content while loading or after any
 * failure, and tapping it retries the same request. The confirm button navigates only when
 * handleData has labelled it for the USABLE state.
 */
package com.valratia.user.ui.card;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.bean.CardBagDetailBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class CardRedPacketDetailFragment extends BaseFragment implements View.OnClickListener{

    private ImageView mIvBack;
    private EmptyLayout mEmptyLayout;
    private LinearLayout mLlRedPacket;
    private TextView mTvMoney;
    private TextView mTvMsg;
    private TextView mTvName;
    private TextView mTvDate;
    private TextView mTvUseLimit;
    private TextView mTvTypeLimit;
    private TextView mTvBrandLimit;
    private TextView mTvConfirm;

    /**
     * Coupon id read once from the arguments; requestData sends it as the "id" parameter on the
     * first load and on every retry.
     */
    private Long mLongRedPacket;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_red_packet_detail_new, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    /**
     * Sets a white status bar with a dark background mode, so its icons stay readable on the white
     * bar.
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    /**
     * A fragment that is shown again after being hidden does not get onViewCreated, and another
     * screen may have changed the status bar meanwhile, so the colours are applied again here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle arguments = getArguments();
        if(null != arguments){
            mLongRedPacket = arguments.getLong(AppConstants.KEY);
        }
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mLlRedPacket = (LinearLayout) view.findViewById(R.id.ll_red_packet);
        mTvMoney = (TextView) view.findViewById(R.id.tv_money);
        mTvMsg = (TextView) view.findViewById(R.id.tv_msg);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvDate = (TextView) view.findViewById(R.id.tv_date);
        mTvUseLimit = (TextView) view.findViewById(R.id.tv_use_limit);
        mTvTypeLimit = (TextView) view.findViewById(R.id.tv_client_limit);
        mTvBrandLimit = (TextView) view.findViewById(R.id.tv_brand_limit);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
    }

    private void initData() {
        requestData();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        // Tapping the error layout switches it back to the loading state and sends the same
        // request again with the stored id.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int i1 = view.getId();
        if (i1 == R.id.iv_back) {
            popBack(null);
        } else if (i1 == R.id.tv_confirm) {
            // The button text is the only record of the coupon state, so navigation happens only
            // while it reads 立即使用, which handleData sets for USABLE. Other states leave the tap
            // with no effect.
            String textRemind = mTvConfirm.getText().toString().trim();
            if (!TextUtils.isEmpty(textRemind) && "立即使用".equalsIgnoreCase(textRemind)) {
                CommonMethod.doIntentToEntryFragment(getMyActivity());
            }
        }
    }

    /**
     * On a network error the retry layout is shown. A body that did arrive is passed to
     * parserData, which decides between content and error.
     */
    private StringCallback mScCouponDetail = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            parserData(response);
        }

    };

    private void requestData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", "" + mLongRedPacket);
        HgdApi.getRequestInstance().requestDataNew(mScCouponDetail, params, "/api/v4/coupon/member/info", "normal");
    }

    /**
     * Only a "success" of true with a "data" object that Gson can map to a non-null bean hides the
     * overlay and fills the views. A false flag shows the error layout and hands the whole JSON to
     * handleApiException with a fallback message. Missing keys or malformed JSON throw and end in
     * the catch, which also shows the error layout.
     */
    private void parserData(String response) {
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success){
                String data = object.getString("data");
                CardBagDetailBean detailBean = gson.fromJson(data, CardBagDetailBean.class);
                if (null != detailBean) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    handleData(detailBean);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
            }else{
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                CommonMethod.handleApiException(getActivity(), object, "未知错误");
            }
        }catch(Exception e){
            e.printStackTrace();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * Fills every label from the bean. Amounts go through subZeroAndDot before display, and the
     * category and brand rows are hidden when their names are empty.
     */
    private void handleData(CardBagDetailBean detailBean) {
        mTvMoney.setText("" + Arith.subZeroAndDot("" + detailBean.getCouponMoney()));
        // A threshold of exactly zero counts as "no threshold". Any other value, for example 100,
        // is shown as a minimum spend of 100. The same test is repeated below for the usage-rule
        // line.
        if (null != detailBean.getLimitMoney() && Arith.compareTo(detailBean.getLimitMoney().doubleValue(), 0.0) == 0) {
            mTvMsg.setText("（无门槛使用）");
        } else {
            mTvMsg.setText("（满" + Arith.subZeroAndDot("" + detailBean.getLimitMoney()) + "元使用）");
        }
        mTvName.setText("" + detailBean.getDescribe());
        mTvDate.setText("有效期：" + detailBean.getStartTime() + "-" + detailBean.getEndTime());
        if (null != detailBean.getLimitMoney() && Arith.compareTo(detailBean.getLimitMoney().doubleValue(), 0.0) == 0) {
            mTvUseLimit.setText("·无门槛使用");
        } else {
            mTvUseLimit.setText("·订单商品总额满" + Arith.subZeroAndDot("" + detailBean.getLimitMoney()) + "元时可使用");
        }
        if (!TextUtils.isEmpty(detailBean.getTypeIdNames())) {
            mTvTypeLimit.setVisibility(View.VISIBLE);
            mTvTypeLimit.setText("·仅限" + detailBean.getTypeIdNames() + "分类下商品使用");
        } else {
            mTvTypeLimit.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(detailBean.getBrandNames())) {
            mTvBrandLimit.setVisibility(View.VISIBLE);
            mTvBrandLimit.setText("·仅限" + detailBean.getBrandNames() + "品牌的商品使用");
        } else {
            mTvBrandLimit.setVisibility(View.GONE);
        }

        // Maps the four known states to button labels. An empty or unknown state leaves the label
        // from the layout unchanged.
        if (!TextUtils.isEmpty(detailBean.getState())) {
            switch (detailBean.getState()){
                case "USABLE":
                    mTvConfirm.setText("立即使用");
                    break;
                case "INVALID":
                    mTvConfirm.setText("即将生效");
                    break;
                case "USED":
                    mTvConfirm.setText("已使用");
                    break;
                case "OVERDUE":
                    mTvConfirm.setText("已过期");
                    break;
                default:
                    break;
            }
        }
    }
}
