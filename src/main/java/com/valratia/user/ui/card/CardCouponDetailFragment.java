/*
 * Loads one coupon by the id passed in the arguments and shows its amount, threshold, description,
 * validity dates and usage limits. The request result goes through parserData into handleData,
 * which fills the views. A separate layout is used for goods coupons and for all other coupon
 * types. The coupon state decides the label on the confirm button. A tap on that button opens the
 * shop page only for a usable coupon. Network or parse failures show the error view, and tapping
 * it retries the request.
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

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.bean.CardBagDetailBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.CouponType;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class CardCouponDetailFragment extends BaseFragment implements View.OnClickListener {

	private final static String TAG ="CardCouponDetailFragment";
	private EmptyLayout mEmptyLayout;
	
	private ImageView mIvBack;
	private LinearLayout mLlCoupon;
	private TextView mTvMoney;
	private TextView mTvMsg;
	private TextView mTvName;
	private TextView mTvDate;
	private LinearLayout mLlShopCoupon;
	private TextView mTvUseLimit;
	private TextView mTvTypeLimit;
	private TextView mTvBrandLimit;
	
	private LinearLayout mLlGoodsCoupon;
	private TextView mTvGoodsPriceLimit;
	private TextView mTvGoodsClientLimit;
	private TextView mTvConfirm;
	
	/**
	 * Read from the arguments under AppConstants.KEY and sent as the "id" parameter of the
	 * request.
	 */
	private Long mLongCoupon;
	/**
	 * Set only after a successful, non-null parse. Until then, tapping confirm does nothing.
	 */
	private CardBagDetailBean mCardBagDetailBean;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_coupon_detail_new, null);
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
		if (!hidden) {
			setStatusBar();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initBundleData();
		initView(getView());
		initData();
		initListener();
	}

	private void initBundleData() {
		Bundle mBundle = getArguments();
		if (mBundle != null) {
			// Bundle.getLong returns 0 when the key is absent.
			mLongCoupon = mBundle.getLong(AppConstants.KEY);
		}
	}
	

	private void initView(View view) {

		mIvBack = (ImageView) view.findViewById(R.id.iv_back);
		mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);

		mLlCoupon = (LinearLayout) view.findViewById(R.id.ll_coupon);
		mTvMoney = (TextView) view.findViewById(R.id.tv_money);
		mTvMsg = (TextView) view.findViewById(R.id.tv_msg);
		mTvName = (TextView) view.findViewById(R.id.tv_name);
		mTvDate = (TextView) view.findViewById(R.id.tv_date);
		mLlShopCoupon = (LinearLayout) view.findViewById(R.id.ll_shop_coupon);
		mTvUseLimit = (TextView) view.findViewById(R.id.tv_use_limit);
		mTvTypeLimit = (TextView) view.findViewById(R.id.tv_client_limit);
		mTvBrandLimit = (TextView) view.findViewById(R.id.tv_brand_limit);
		mLlGoodsCoupon = (LinearLayout) view.findViewById(R.id.ll_goods_coupon);
		mTvGoodsPriceLimit = (TextView) view.findViewById(R.id.tv_goods_price_limit);
		mTvGoodsClientLimit = (TextView) view.findViewById(R.id.tv_goods_client_limit);
		mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
	}
	
	private void initData() {
		requestData();
	}
	
	private void initListener() {
		mIvBack.setOnClickListener(this);
		mTvConfirm.setOnClickListener(this);
		mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				requestData();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			popBack(null);
			break;
		case R.id.tv_confirm:
			String content = mTvConfirm.getText().toString().trim();
			// Both the state and the button text must indicate a usable coupon. handleData sets
			// that label only for USABLE, so before a load, or for any other state, the tap is
			// ignored.
			if (mCardBagDetailBean != null 
					&& "USABLE".equalsIgnoreCase(mCardBagDetailBean.getState())
					&& !TextUtils.isEmpty(content)
					&& "立即使用".equalsIgnoreCase(content)) {
				Bundle mBundle = new Bundle();
				mBundle.putLong("shopId", mCardBagDetailBean.getShopId());
	        	// Opens the shop page, identified by the coupon's shopId.
	        	openPage("door_detail",mBundle,true);
			}
			break;
		default:
			break;
		}
	}
	
	private StringCallback mScCouponDetail = new StringCallback() {
		
		@Override
		public void onResponse(String data, int arg1) {
			
			parserData(data);
		}
		
		@Override
		public void onError(Call arg0, Exception arg1, int arg2) {
			
			// A transport failure shows the error view, whose tap handler shows loading and calls
			// requestData again.
			mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}
	};
	
	private void requestData() {
		HashMap<String, String> mHashMap = new HashMap<String, String>();
		// String concatenation turns the Long id into the text value of the request parameter.
		mHashMap.put("id", "" + mLongCoupon);
		HgdApi.getRequestInstance().requestDataNew(mScCouponDetail, mHashMap, "/api/v4/coupon/member/info","normal");
	}

	private void parserData(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			boolean isSuccess = jsonObject.getBoolean("success");
			Gson gson = new Gson();
			if (isSuccess) {
				CardBagDetailBean mCardBagDetailBean = gson.fromJson(jsonObject.getString("data"),CardBagDetailBean.class);
				// A successful response whose "data" parses to null is handled like a failure.
				if (mCardBagDetailBean!=null) {
					mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
					this.mCardBagDetailBean=mCardBagDetailBean;
					handleData(mCardBagDetailBean);
				}else {
					mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				}
			}else {
				mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				// After a server-reported failure, the response JSON is passed to the shared
				// handler together with a fallback message.
				CommonMethod.handleApiException(getActivity(), jsonObject, "未知错误");
			}
		}catch (Exception e) {
			e.printStackTrace();
			mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}
	}

	private void handleData(CardBagDetailBean mCardBagDetailBean) {
		// The amount is formatted through Arith.subZeroAndDot before display.
		mTvMoney.setText(""+Arith.subZeroAndDot(""+mCardBagDetailBean.getCouponMoney()));
		double limitMoney = 0;
		// The threshold line takes the no-threshold wording only when limitMoney is present and
		// compares equal to 0. Any other value, for example 50, produces the "满50元使用" form.
		if (mCardBagDetailBean.getLimitMoney() != null && Arith.compareTo(mCardBagDetailBean.getLimitMoney().doubleValue(), limitMoney) == 0) {
			mTvMsg.setText("（无门槛使用）");
		}else {
			mTvMsg.setText("（满"+Arith.subZeroAndDot(""+mCardBagDetailBean.getLimitMoney())+"元使用）");
		}
		
		mTvName.setText(""+mCardBagDetailBean.getDescribe());
		mTvDate.setText("有效期："+mCardBagDetailBean.getStartTime()+"-"+mCardBagDetailBean.getEndTime());
		
		// An empty type, or any type other than GOODSCOUPON, uses the shop layout, whose threshold
		// applies to the order's goods total. GOODSCOUPON uses the goods layout, whose threshold
		// applies to the unit price.
		if (TextUtils.isEmpty(mCardBagDetailBean.getType()) 
				|| !mCardBagDetailBean.getType().equalsIgnoreCase(CouponType.GOODSCOUPON.toString())) {
			mLlShopCoupon.setVisibility(View.VISIBLE);
			mLlGoodsCoupon.setVisibility(View.GONE);
			if (mCardBagDetailBean.getLimitMoney() != null && Arith.compareTo(mCardBagDetailBean.getLimitMoney().doubleValue(), limitMoney) == 0) {
				mTvUseLimit.setText("·无门槛使用");
			}else {
				mTvUseLimit.setText("·订单商品总额满"+Arith.subZeroAndDot(""+mCardBagDetailBean.getLimitMoney())+"元时可使用");
			}
			// The category and brand restriction rows appear only when their name strings are
			// non-empty. Otherwise they are hidden, so the previous text is not shown.
			if (!TextUtils.isEmpty(mCardBagDetailBean.getTypeIdNames())) {
				mTvTypeLimit.setVisibility(View.VISIBLE);
				mTvTypeLimit.setText("·仅限"+mCardBagDetailBean.getTypeIdNames()+"分类下商品使用");
			}else {
				mTvTypeLimit.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(mCardBagDetailBean.getBrandNames())) {
				mTvBrandLimit.setVisibility(View.VISIBLE);
				mTvBrandLimit.setText("·仅限"+mCardBagDetailBean.getBrandNames()+"品牌的商品使用");	
			}else {
				mTvBrandLimit.setVisibility(View.GONE);
			}
		}else {
			mLlShopCoupon.setVisibility(View.GONE);
			mLlGoodsCoupon.setVisibility(View.VISIBLE);
			if (mCardBagDetailBean.getLimitMoney() != null && Arith.compareTo(mCardBagDetailBean.getLimitMoney().doubleValue(), limitMoney) == 0) {
				mTvGoodsPriceLimit.setText("·无门槛使用");
			}else {
				mTvGoodsPriceLimit.setText("·商品单价满"+Arith.subZeroAndDot(""+mCardBagDetailBean.getLimitMoney())+"元时可使用");
			}
			// The goods restriction row is shown only when goods names are present.
			if (!TextUtils.isEmpty(mCardBagDetailBean.getGoodsIdNames())) {
				mTvGoodsClientLimit.setVisibility(View.VISIBLE);
				mTvGoodsClientLimit.setText("·限购买"+mCardBagDetailBean.getGoodsIdNames()+"时使用");
			}else {
				mTvGoodsClientLimit.setVisibility(View.GONE);
			}
		}

		// Each of the four known states sets its own label. An empty or unknown state leaves the
		// button text unchanged, so the confirm tap stays inactive for it.
		if (!TextUtils.isEmpty(mCardBagDetailBean.getState())) {
			String state=mCardBagDetailBean.getState();
			switch (state){
				case "USABLE":
					mTvConfirm.setText("立即使用");
					break;
				case "INVALID":
					mTvConfirm.setText("即将生效");
					break;
				case "OVERDUE":
					mTvConfirm.setText("已过期");
					break;
				case "USED":
					mTvConfirm.setText("已使用");
					break;
			}
		}
	}
}
