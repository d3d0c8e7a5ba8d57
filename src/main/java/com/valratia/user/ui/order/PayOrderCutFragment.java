/*
 * Drives the confirm-order page for a single bargain item, starting from a CutOrderRequestBean
 * passed in the arguments under "Data". That bean is the shared state: address, freight, pay
 * money, buyer message and pick-up contact are written into it, and it is serialized to JSON for
 * the freight and save requests. The chosen delivery type decides the route. Type "1" loads
 * addresses, picks one and then fetches freight; any other type loads a pick-up contact instead.
 * Submitting validates the bean, saves the order, then asks the server whether it is zero-price
 * and either pays it at once or opens the payment page.
 */
package com.valratia.user.ui.order;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.dingapp.andriod.consumer.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.OrderAddressBean;
import com.valratia.bean.PickChildBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.timer.MyPollingTimer;
import com.valratia.ui.pay.SellerZeroPayConfig;
import com.valratia.user.bean.CutOrderGoodsBean;
import com.valratia.user.bean.CutOrderRequestBean;
import com.valratia.user.bean.CutOrderShopBean;
import com.valratia.user.dialog.ExpressDialog;
import com.valratia.user.util.BackTagConfig;
import com.valratia.user.util.LogoutUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 砍价商品的确认订单页面.
 */
public class PayOrderCutFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = "PayOrderCutFragment";

	private ImageView mIvBack;

	// 提货方式
	private TextView mTvExpressName;
	// 选择提货信息
	private LinearLayout mLlExpressHome, mLlGetGoods, mLlNoAddress, mLlHasAddress;

	private EditText mEtGetPerson, mEtContactMobile;
	private TextView mTvRecipients, mTvContactNum, mTvReceivingAddress;

	// 商家商品信息
	private TextView mTvShopName, mTvGoodsName, mTvPrice, mTvGoodsNum, mTvSpecName;
	private SimpleDraweeView mIvContent;

	private EditText mEtBuyerMessage;
	// 运费
	private LinearLayout mLlFreight;
	private TextView mTvFreight;
	// 红包
	private LinearLayout mLlRedPacket;
	private TextView mTvRedPacketName;

	private AppCompatTextView mTvTotalAmount, mTvTotalPrice, mTvSubmitOrder;

	/**
	 * Address handed back through onDataReset; while set, parseAddressData selects the list entry
	 * with the same addressId instead of the first one.
	 */
	private OrderAddressBean returnAddressBean;
	/**
	 * True after initDefaultAddress accepts a non-null address, false after handleErrorAddress;
	 * showExpressDialog reads it to decide whether switching back to delivery needs a new address
	 * request.
	 */
	private boolean mHasAddress;
	private long mLongAddressId;

	// 预下单信息
	private CutOrderRequestBean mOrderRequestBean;
	/**
	 * Rebuilt on every parseAddressData call from the server's items array.
	 */
	private ArrayList<OrderAddressBean> mListAddressBean;

	/**
	 * Captured and trimmed by prepareForOrder on the pick-up path just before they are copied into
	 * the request bean.
	 */
	private String mStrTakeName, mStrPhone;
	/**
	 * Both are reset and recomputed by refreshTotalPrice and always end up equal;
	 * mDoubleTotalPrice is the amount shown and the amount passed to the payment page.
	 */
	private double mDoubleTotalMoney, mDoubleTotalPrice;

	// 订单编号
	private String mStrOrderId, mStrOrderNo, mStrTradeNo;

	private ImageView mIvEditPerson, mIvEditMobile;

	private MyPollingTimer myPollingTimer;
	private boolean mIsPollingQueryOrder = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_cut_pay_order, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 设置沉浸式状态栏
		setStatusBar();
	}

	/**
	 * 设置沉浸式状态栏
	 */
	private void setStatusBar() {
		StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
		StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reapplies the white status bar each time the fragment becomes visible again, not only on
		// creation.
		if (!hidden) {
			setStatusBar();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: initData needs both the bean from the arguments and the views, and the
		// buyer-message watcher in initListener writes into that same bean, so the bean must exist
		// first.
		initBundleData();
		initView(getView());
		initData();
		initListener();
	}

	/**
	 * Leaves mOrderRequestBean null when there are no arguments, and initData dereferences it
	 * without a check, so callers must always pass "Data".
	 */
	private void initBundleData() {
		Bundle bArg = getArguments();
		if (bArg != null) {
			mOrderRequestBean = (CutOrderRequestBean) bArg.getSerializable("Data");
		}
	}

	private void initView(View view) {
		mIvBack = (ImageView) view.findViewById(R.id.iv_back);
		mTvExpressName = (TextView) view.findViewById(R.id.tv_express_name);
		mLlExpressHome = (LinearLayout) view.findViewById(R.id.ll_express_home);
		mLlNoAddress = (LinearLayout) view.findViewById(R.id.ll_no_address);
		mLlHasAddress = (LinearLayout) view.findViewById(R.id.ll_has_address);

		mLlGetGoods = (LinearLayout) view.findViewById(R.id.ll_get_goods);
		mEtGetPerson = (EditText) view.findViewById(R.id.et_get_person);
		mIvEditPerson = (ImageView) view.findViewById(R.id.iv_edit_person);
		mEtContactMobile = (EditText) view.findViewById(R.id.et_contact_mobile);
		mIvEditMobile = (ImageView) view.findViewById(R.id.iv_edit_mobile);

		mTvRecipients = (TextView) view.findViewById(R.id.tv_recipients);
		mTvContactNum = (TextView) view.findViewById(R.id.tv_contact_num);
		mTvReceivingAddress = (TextView) view.findViewById(R.id.receiving_address);

		mTvShopName = (TextView) view.findViewById(R.id.tv_shop_name);
		mIvContent = (SimpleDraweeView) view.findViewById(R.id.iv_content);
		mTvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
		mTvPrice = (TextView) view.findViewById(R.id.tv_price);
		mTvGoodsNum = (TextView) view.findViewById(R.id.tv_goods_num);
		mTvSpecName = (TextView) view.findViewById(R.id.tv_specs);

		mEtBuyerMessage = (EditText) view.findViewById(R.id.et_buyer_message);
		mLlFreight = (LinearLayout) view.findViewById(R.id.ll_freight);
		mTvFreight = (TextView) view.findViewById(R.id.tv_freight);
		mLlRedPacket = (LinearLayout) view.findViewById(R.id.ll_red_packet);
		mTvRedPacketName = (TextView) view.findViewById(R.id.tv_red_packet);

		mTvTotalAmount = (AppCompatTextView) view.findViewById(R.id.tv_total_amount);
		mTvTotalPrice = (AppCompatTextView) view.findViewById(R.id.tv_total_price);
		mTvSubmitOrder = (AppCompatTextView) view.findViewById(R.id.tv_submit_order);
	}

	private void initData() {
		// 提货方式

		mTvExpressName.setText(mOrderRequestBean.getBargainShopInfoVo().getPickUpList().get(0).getName());
		// The default delivery type comes from the first pick-up option, the same option whose
		// name was just shown, so the pick-up list must not be empty.
		mOrderRequestBean.getBargainShopInfoVo()
				.setDeliverType(mOrderRequestBean.getBargainShopInfoVo().getPickUpList().get(0).getDeliverType());

		mTvShopName.setText("" + mOrderRequestBean.getBargainShopInfoVo().getShopName());
		// Uses the first picture's detail URL; an empty URL falls back to the bundled failure
		// drawable.
		if (!TextUtils.isEmpty(mOrderRequestBean.getBargainShopInfoVo().getGoodsInfo().getGoodsPicUrl().get(0).getDetailUrl())) {
			mIvContent.setImageURI(mOrderRequestBean.getBargainShopInfoVo().getGoodsInfo().getGoodsPicUrl().get(0).getDetailUrl());
		} else {
			mIvContent.setImageResource(R.drawable.default_list_fail);
		}
		mTvGoodsName.setText(mOrderRequestBean.getBargainShopInfoVo().getGoodsInfo().getGoodsName());// 商品名称
		mTvPrice.setText("¥" + Arith.doubleToString(mOrderRequestBean.getBargainShopInfoVo().getGoodsInfo().getGoodsPrice()));
		mTvGoodsNum.setText("x" + mOrderRequestBean.getBargainShopInfoVo().getGoodsInfo().getGoodsCnt()); // 商品数量
		mTvSpecName.setText(TextUtils.isEmpty(mOrderRequestBean.getBargainShopInfoVo().getGoodsInfo().getSupSkuValue())
				? "" : mOrderRequestBean.getBargainShopInfoVo().getGoodsInfo().getSupSkuValue());

		// 取货方式
		if (mOrderRequestBean.getBargainShopInfoVo().getDeliverType().equalsIgnoreCase("1")) {
			// 选中送货上门

			mLlExpressHome.setVisibility(View.VISIBLE);
			// Delivery type "1" shows the address block and starts the address, then freight,
			// chain; the totals are filled in once those callbacks return.
			mLlGetGoods.setVisibility(View.GONE);
			// 请求地址，设置默认收货地址
			requestAddressData();
		} else {
			// 选择自取
			mLlExpressHome.setVisibility(View.GONE);
			mLlGetGoods.setVisibility(View.VISIBLE);

			// 初始化地址信息，运费
			mOrderRequestBean.getBargainShopInfoVo().setFreight(null);
			// Pick-up has no freight or address, so these are cleared and the totals are computed
			// from the goods alone before the contact request goes out.
			mOrderRequestBean.setProvinceName("");
			mOrderRequestBean.setAddress("");
			mOrderRequestBean.setPayPath("");
			mOrderRequestBean.setProvinceName("");
			refreshGoodsInfo();

			requestPersonAndMobileData();
		}
	}

	/**
	 * Writes the shop's payMoney as goods price times count, plus freight only when the type is
	 * "1" and freight is known, then refreshes the displayed total. A non-null freight under
	 * pick-up hides the freight row and is left out of the sum.
	 */
	private void refreshGoodsInfo() {
		// 运费信息,应付总额
		if (mOrderRequestBean.getBargainShopInfoVo().getFreight() != null) {
			double payMoney = 0;
			// 有运费
			if (mOrderRequestBean.getBargainShopInfoVo().getDeliverType().equalsIgnoreCase("1")) {
				mLlFreight.setVisibility(View.VISIBLE);
				payMoney = Arith.add(payMoney, mOrderRequestBean.getBargainShopInfoVo().getFreight());
			} else {
				mLlFreight.setVisibility(View.GONE);
			}

			// 商品总价
			CutOrderGoodsBean goodsInfo = mOrderRequestBean.getBargainShopInfoVo().getGoodsInfo();
			// For example, price 9.9 × count 2 = 19.8; with delivery and freight 5 the sum is 5 +
			// 19.8 = 24.8, while with pick-up it stays 19.8.
			payMoney = Arith.add(payMoney, (goodsInfo.getGoodsPrice() * goodsInfo.getGoodsCnt()));
			mOrderRequestBean.getBargainShopInfoVo().setPayMoney(payMoney);
			// 应付总额
			refreshTotalPrice();
		} else {
			// 无运费
			mLlFreight.setVisibility(View.GONE);// 隐藏运费

			double payMoney = 0;
			CutOrderGoodsBean goodsInfo = mOrderRequestBean.getBargainShopInfoVo().getGoodsInfo();
			payMoney = Arith.add(payMoney, (goodsInfo.getGoodsPrice() * goodsInfo.getGoodsCnt()));

			mOrderRequestBean.getBargainShopInfoVo().setPayMoney(payMoney);
			// 应付总额
			refreshTotalPrice();
		}
	}

	/**
	 * The address rows, red-packet row and submit button all go through onClick, but only some ids
	 * have a case there; clicks with no case fall into default and do nothing.
	 */
	private void initListener() {
		mIvBack.setOnClickListener(this);
		mTvExpressName.setOnClickListener(this);
		mLlNoAddress.setOnClickListener(this);
		mLlHasAddress.setOnClickListener(this);
		mLlRedPacket.setOnClickListener(this);

		mTvSubmitOrder.setOnClickListener(this);

		mIvEditPerson.setOnClickListener(this);
		mIvEditMobile.setOnClickListener(this);

		// 买家留言
		mEtBuyerMessage.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Every edit stores the trimmed message in the bean, so the latest text is already
				// in the JSON when the order is submitted; blank input is stored as "".
				String strInputAddress = editable.toString().trim();
				if (TextUtils.isEmpty(strInputAddress)) {
					mOrderRequestBean.getBargainShopInfoVo().setBuyerMessage("");
				} else {
					mOrderRequestBean.getBargainShopInfoVo().setBuyerMessage(strInputAddress);
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Dispatches on view id.
		switch (view.getId()) {
		case R.id.iv_back:
			popBack(null);
			break;
		case R.id.tv_express_name:
			// 选择提货方式
			showExpressDialog(0, mTvExpressName.getText().toString().trim(),
					mOrderRequestBean.getBargainShopInfoVo().getPickUpList());
			break;
		case R.id.tv_submit_order:
			// 提交订单
			requestSubmitOrder();
			break;
		case R.id.iv_edit_person:
			// Unlocks a field that the server prefilled and put in read-only mode, places the
			// cursor at the end and hides the edit icon, so each icon works only once per lock.
			mEtGetPerson.setEnabled(true);
			mEtGetPerson.setSelection(mEtGetPerson.getText().length());
			mIvEditPerson.setVisibility(View.GONE);
			break;
		case R.id.iv_edit_mobile:
			mEtContactMobile.setEnabled(true);
			mEtContactMobile.setSelection(mEtContactMobile.getText().length());
			mIvEditMobile.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	// 请求联系人和手机号码数据
	private void requestPersonAndMobileData() {
		// Uses the same address-list endpoint as delivery but adds receiverWay=TOSHOPKICKUP, and
		// routes the reply to mScGetPersonAndMobile rather than mCallbackAddress.
		showWaitDialog();
		String strPath = AppConstants.address_list_new;
		HashMap<String, String> mapParams = new HashMap<>();
		mapParams.put("receiverWay", "TOSHOPKICKUP");
		HgdApi.getRequestInstance().requestDataNew(mScGetPersonAndMobile, mapParams, strPath, "normal");
	}

	/** 联系人,手机号码回调 */
	private StringCallback mScGetPersonAndMobile = new StringCallback() {
		@Override
		public void onError(Call call, Exception e, int i) {
			hideWaitDialog();
			UIUtil.showToast("获取取货信息失败");
			// On a network failure both contact fields are unlocked so the user can type them by
			// hand.
			initPersonAndMobile();
		}

		@Override
		public void onResponse(String s, int i) {
			hideWaitDialog();
			parsePersonAndMobileData(s);
		}
	};

	// 解析联系人和手机号码
	protected void parsePersonAndMobileData(String strJson) {
		// Any parse failure lands in the catch block and likewise unlocks the fields.
		try {
			JSONObject jsonRoot = new JSONObject(strJson);
			boolean success = jsonRoot.getBoolean("success");
			if (success) {
				Gson gson = new Gson();
				// 解析联系人数据
				List<OrderAddressBean> mListAddressBean = gson.fromJson(jsonRoot.getString("items"),
						new TypeToken<List<OrderAddressBean>>() {
						}.getType());
				// Only the first returned entry is used. Its addressId goes into the bean, and its
				// name and mobile fill the fields, which are then locked with the edit icons
				// shown.
				if (mListAddressBean != null && mListAddressBean.size() > 0) {
					mOrderRequestBean.setAddressId(mListAddressBean.get(0).getAddressId() + "");
					mEtGetPerson.setText(mListAddressBean.get(0).getReceiverName() + "");
					mEtGetPerson.setEnabled(false);
					mIvEditPerson.setVisibility(View.VISIBLE);

					mEtContactMobile.setText(mListAddressBean.get(0).getReceiverMobile() + "");
					mEtContactMobile.setEnabled(false);
					mIvEditMobile.setVisibility(View.VISIBLE);
				} else {
					// 无联系人信息，允许手动填写
					initPersonAndMobile();
				}
			} else {
				// 失败
				String message = "";
				if (jsonRoot.has("message")) {
					message = jsonRoot.getString("message");
				}
				String strCode = "";
				if (jsonRoot.has("code")) {
					strCode = jsonRoot.getString("code");
				}
				// Code "1001" is handled as an expired login: it shows a toast and logs out
				// instead of unlocking the fields; every other failure toasts the message and
				// unlocks them.
				if (!TextUtils.equals(strCode, "1001")) {
					if (!TextUtils.isEmpty(message)) {
						UIUtil.showToast(getActivity(), message);
					} else {
						UIUtil.showToast(getActivity(), "未知错误" + message);
					}
					initPersonAndMobile();
				} else {
					UIUtil.showToast(getActivity(), "身份登录信息失效");
					LogoutUtils.logout(getActivity());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 解析异常
			UIUtil.showToast("获取地址异常");
			initPersonAndMobile();
		}
	}

	/**
	 * Only changes editability and icon visibility; any text already in the fields is kept.
	 */
	private void initPersonAndMobile() {
		mEtGetPerson.setEnabled(true);
		mIvEditPerson.setVisibility(View.GONE);
		mEtContactMobile.setEnabled(true);
		mIvEditMobile.setVisibility(View.GONE);
	}

	// 请求地址数据
	private void requestAddressData() {
		// Sends no parameters, so the server returns the delivery address list.
		showWaitDialog();
		String strPath = AppConstants.address_list_new;
		HashMap<String, String> mapParams = new HashMap<>();
		HgdApi.getRequestInstance().requestDataNew(mCallbackAddress, mapParams, strPath, "normal");
	}

	/** 地址信息回调 */
	private StringCallback mCallbackAddress = new StringCallback() {
		@Override
		public void onError(Call call, Exception e, int i) {
			hideWaitDialog();
			UIUtil.showToast("获取地址失败");
			// 请求地址失败
			handleErrorAddress();
		}

		@Override
		public void onResponse(String s, int i) {
			hideWaitDialog();
			parseAddressData(s);
		}
	};

	// 解析地址数据
	protected void parseAddressData(String strJson) {
		// Parses the items by hand, copying only the keys that are present, so a missing key
		// leaves the bean's own default. A missing or empty items array, or an address-request
		// failure, ends in handleErrorAddress.
		try {
			JSONObject jsonRoot = new JSONObject(strJson);
			boolean success = jsonRoot.getBoolean("success");
			if (success) {
				if (jsonRoot.has("items")) {
					mListAddressBean = new ArrayList<>();
					JSONArray jsonArray = jsonRoot.getJSONArray("items");
					for (int i = 0; i < jsonArray.length(); i++) {
						OrderAddressBean mOrderAddressBean = new OrderAddressBean();
						JSONObject jsonMessage = (JSONObject) jsonArray.get(i);
						if (jsonMessage.has("addressId")) {
							mOrderAddressBean.setAddressId(jsonMessage.getInt("addressId"));
						}
						if (jsonMessage.has("provinceName")) {
							mOrderAddressBean.setProvinceName(jsonMessage.getString("provinceName"));
						}
						if (jsonMessage.has("cityName")) {
							mOrderAddressBean.setCityName(jsonMessage.getString("cityName"));
						}
						if (jsonMessage.has("countryName")) {
							mOrderAddressBean.setCountryName(jsonMessage.getString("countryName"));
						}
						if (jsonMessage.has("streetName")) {
							mOrderAddressBean.setStreetName(jsonMessage.getString("streetName"));
						}
						if (jsonMessage.has("address")) {
							mOrderAddressBean.setAddress(jsonMessage.getString("address"));
						}
						if (jsonMessage.has("receiverName")) {
							mOrderAddressBean.setReceiverName(jsonMessage.getString("receiverName"));
						}
						if (jsonMessage.has("receiverMobile")) {
							mOrderAddressBean.setReceiverMobile(jsonMessage.getString("receiverMobile"));
						}
						if (jsonMessage.has("defaultFlag")) {
							mOrderAddressBean.setDefaultFlag(jsonMessage.getInt("defaultFlag"));
						}

						if (mListAddressBean == null) {
							mListAddressBean = new ArrayList<>();
						}

						// 优先使用返回的地址
						if (returnAddressBean != null && returnAddressBean.getAddressId() == mOrderAddressBean.getAddressId()) {
							// A match with the address handed back from the editor wins at once:
							// it is applied and the method returns, so later entries are never
							// read and the first-entry fallback is skipped.
							initDefaultAddress(mOrderAddressBean);
							return;
						}

						mListAddressBean.add(mOrderAddressBean);
					}

					// Without such a match, the first entry in response order becomes the selected
					// address; defaultFlag is stored on each bean but plays no part in this
					// choice.
					if (mListAddressBean != null && mListAddressBean.size() > 0) {
						initDefaultAddress(mListAddressBean.get(0));
					} else {
						// 自动请求失败，默认用户无地址信息，新增地址
						initDefaultAddress(null);
					}
				} else {
					// 自动请求失败，默认用户无地址信息，新增地址
					initDefaultAddress(null);
				}
			} else {
				// 失败
				String message = "";
				if (jsonRoot.has("message")) {
					message = jsonRoot.getString("message");
				}
				String strCode = "";
				if (jsonRoot.has("code")) {
					strCode = jsonRoot.getString("code");
				}
				// Same rule as the contact request: code "1001" logs out, and any other failure
				// shows the no-address state.
				if (!TextUtils.equals(strCode, "1001")) {
					if (!TextUtils.isEmpty(message)) {
						UIUtil.showToast(getActivity(), message);
					} else {
						UIUtil.showToast(getActivity(), "未知错误" + message);
					}
					// 其他错误继续判定
					handleErrorAddress();
				} else {
					UIUtil.showToast(getActivity(), "身份登录信息失效");
					LogoutUtils.logout(getActivity());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 解析异常
			UIUtil.showToast("获取地址异常");
			handleErrorAddress();
		}
	}

	/**
	 * Puts the page in the no-address state: it shows the add-address row, blanks the address
	 * fields and freight in the bean, and prices the goods alone. prepareForOrder will then refuse
	 * delivery orders because the address is empty.
	 */
	private void handleErrorAddress() {
		mHasAddress = false;
		mLlNoAddress.setVisibility(View.VISIBLE);
		mLlHasAddress.setVisibility(View.GONE);

		// 重置地址，运费信息
		mOrderRequestBean.setProvinceName("");
		mOrderRequestBean.setAddressId("");
		mOrderRequestBean.setAddress("");
		mOrderRequestBean.setPayPath("");
		mOrderRequestBean.setProvinceName("");
		mOrderRequestBean.getBargainShopInfoVo().setFreight(null);
		refreshGoodsInfo();
	}

	// 默认地址
	private void initDefaultAddress(OrderAddressBean orderAddressBean) {
		// A null address, whether from an empty list or a null onDataReset value, is treated the
		// same as a failed request.
		if (orderAddressBean == null) {
			handleErrorAddress();
			return;
		}

		mHasAddress = true;
		mLongAddressId = orderAddressBean.getAddressId();
		mLlNoAddress.setVisibility(View.GONE);
		mLlHasAddress.setVisibility(View.VISIBLE);

		// 收件人
		mTvRecipients.setText("收货人：" + orderAddressBean.getReceiverName());
		// 收货地址
		mTvReceivingAddress
				.setText("收货地址：" + orderAddressBean.getProvinceName() + orderAddressBean.getCityName() + orderAddressBean.getCountryName()
						+ orderAddressBean.getStreetName() + orderAddressBean.getAddress());
		// 手机号码
		mTvContactNum.setText(orderAddressBean.getReceiverMobile() + "");

		// The bean's address is province, city, country, street and detail joined with no
		// separator, matching the text shown on screen without its label.
		mOrderRequestBean.setProvinceName(orderAddressBean.getProvinceName());
		mOrderRequestBean.setAddressId(orderAddressBean.getAddressId() + "");
		mOrderRequestBean.setAddress(orderAddressBean.getProvinceName() + orderAddressBean.getCityName() + orderAddressBean.getCountryName()
				+ orderAddressBean.getStreetName() + orderAddressBean.getAddress());
		mOrderRequestBean.setPayPath("");
		mOrderRequestBean.setProvinceName(orderAddressBean.getProvinceName());

		// Freight is requested only after the bean holds the new address, because
		// requestFreightData sends the whole bean.
		requestFreightData();
	}

	// 请求运费数据
	private void requestFreightData() {
		// The default Gson drops null fields, unlike the serializeNulls instance used when saving
		// the order.
		showWaitDialog();
		String strPath = AppConstants.cut_freight_info;
		String strJson = new Gson().toJson(mOrderRequestBean);
		HgdApi.getRequestInstance().requestDataWithJson(mCallbackFreightInfo, strJson, strPath, "normal");
	}

	/** 运费信息回调 */
	private StringCallback mCallbackFreightInfo = new StringCallback() {
		@Override
		public void onError(Call call, Exception e, int i) {
			hideWaitDialog();
			UIUtil.showToast("获取运费信息失败，请稍后再试");
			// 请求运费失败
			mOrderRequestBean.getBargainShopInfoVo().setFreight(null);
			refreshGoodsInfo();
		}

		@Override
		public void onResponse(String s, int i) {
			hideWaitDialog();
			parseFreightInfo(s);
		}
	};

	// 解析运费数据
	private void parseFreightInfo(String strJson) {
		// A successful reply without a freight key stores 0 rather than null. That shows a zero
		// freight row and lets submission go ahead, while null would force a new freight request
		// at submit time.
		try {
			JSONObject jsonRoot = new JSONObject(strJson);
			boolean success = jsonRoot.getBoolean("success");
			if (success) {
				JSONObject jsonMessage = jsonRoot.getJSONObject("data");
				// 运费
				Double freight = 0d;
				if (jsonMessage.has("freight")) {
					freight = jsonMessage.getDouble("freight");
				}
				// 保存运费
				mOrderRequestBean.getBargainShopInfoVo().setFreight(freight);
				refreshGoodsInfo();

			} else {
				String message = "";
				if (jsonRoot.has("message")) {
					message = jsonRoot.getString("message");
				}
				if (TextUtils.isEmpty(message)) {
					UIUtil.showToast("获取运费信息失败");
				} else {
					UIUtil.showToast(message);
				}
				mOrderRequestBean.getBargainShopInfoVo().setFreight(null);
				refreshGoodsInfo();
			}
		} catch (Exception e) {
			e.printStackTrace();
			mOrderRequestBean.getBargainShopInfoVo().setFreight(null);
			refreshGoodsInfo();
		}
	}

	// 新增或者编辑地址之后，跳转到当前页面，返回当前地址，方便进行后续的逻辑处理
	@Override
	protected void onDataReset(Bundle bundle) {
		// Both keys may arrive together: the returned address is applied and remembered first,
		// then the list reload selects it again through the id match in parseAddressData.
		super.onDataReset(bundle);
		if (bundle != null) {
			if (bundle.containsKey("address_info")) {
				returnAddressBean = (OrderAddressBean) bundle.getSerializable("address_info");
				initDefaultAddress(returnAddressBean);
			}
			if (bundle.containsKey("address_refresh")) {
				requestAddressData();
			}
		}
	}

	/** 显示物流方式对话框 */
	private void showExpressDialog(final int num, final String mStrExpressName, List<PickChildBean> mListPickChild) {
		// The callback compares the chosen option with the name captured when the dialog opened,
		// not with whatever mTvExpressName shows later.
		ExpressDialog dialog = new ExpressDialog(getMyActivity(), mStrExpressName, mListPickChild);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.setCallBack(new ChooseCallback() {
			@Override
			public void myXuanZeResult(Object object) {
				if (object instanceof PickChildBean) {
					PickChildBean mPickChildBean = (PickChildBean) object;
					mTvExpressName.setText(mPickChildBean.getName() + "");
					// Picking the option already shown only rewrites its label and leaves the bean
					// and layout unchanged.
					if (!TextUtils.isEmpty(mStrExpressName) && mStrExpressName.equalsIgnoreCase(mPickChildBean.getName())) {
						// 同一种物流方式
						return;
					}
					// Switching to delivery with an address already selected reuses the freight
					// stored in the bean rather than fetching it again. Switching to pick-up keeps
					// that freight in the bean, but refreshGoodsInfo hides it and leaves it out of
					// the total.
					mOrderRequestBean.getBargainShopInfoVo().setDeliverType(mPickChildBean.getDeliverType());
					if ("1".equalsIgnoreCase(mPickChildBean.getDeliverType())) {
						// 送货上门
						mLlExpressHome.setVisibility(View.VISIBLE);
						mLlGetGoods.setVisibility(View.GONE);

						// 当前送货上门地址可用，直接刷新商品信息
						if (mHasAddress) {
							mLlHasAddress.setVisibility(View.VISIBLE);
							mLlNoAddress.setVisibility(View.GONE);
							refreshGoodsInfo();
						} else {
							// 当前地址数据无效，获取地址数据
							requestAddressData();
						}
					} else {
						mLlExpressHome.setVisibility(View.GONE);
						mLlGetGoods.setVisibility(View.VISIBLE);

						refreshGoodsInfo();
						// 获取联系人和手机号
						requestPersonAndMobileData();
					}
				}
			}
		});
	}

	// 提交订单的前置检查
	private boolean prepareForOrder() {
		// Returns true when submission must stop, always after showing a toast, and false when the
		// bean is ready to send.
		if (!TDvice.hasInternet()) {
			UIUtil.showToast(R.string.NetWorkException);
			return true;
		}
		// 检测取货方式
		if (TextUtils.isEmpty(mOrderRequestBean.getBargainShopInfoVo().getDeliverType())) {
			UIUtil.showToast("请选择取货方式");
			return true;
		}
		// Delivery needs both the joined address and the province, which only initDefaultAddress
		// fills in.
		if (mOrderRequestBean.getBargainShopInfoVo().getDeliverType().equalsIgnoreCase("1")) {
			if (TextUtils.isEmpty(mOrderRequestBean.getAddress())) {
				UIUtil.showToast("请选择收货地址");
				return true;
			}
			if (TextUtils.isEmpty(mOrderRequestBean.getProvinceName())) {
				UIUtil.showToast("请选择收货地址");
				return true;
			}
		} else {
			// 自取,校验自取人和手机号码
			mStrTakeName = mEtGetPerson.getText().toString().trim();
			if (TextUtils.isEmpty(mStrTakeName)) {
				UIUtil.showToast(R.string.take_person_not_null);
				return true;
			}
			mOrderRequestBean.setTakeName(mStrTakeName);
			mStrPhone = mEtContactMobile.getText().toString().trim();
			if (TextUtils.isEmpty(mStrPhone)) {
				UIUtil.showToast(R.string.phone_not_null);
				return true;
			} else if (mStrPhone.length() < 7 || mStrPhone.length() > 14) {
				UIUtil.showToast(getActivity(), "请输入正确的手机号码");
				return true;
			}
			mOrderRequestBean.setMobile(mStrPhone);
		}
		return false;
	}

	// 提交订单
	private void requestSubmitOrder() {
		// 前置校验
		if (prepareForOrder()) {
			return;
		}
		// 校验运费
		if (mOrderRequestBean.getBargainShopInfoVo().getDeliverType().equalsIgnoreCase("1") && mOrderRequestBean.getBargainShopInfoVo().getFreight() == null) {
			// 请求运费
			requestFreightData();
			// A delivery order with unknown freight is not sent: freight is fetched and the user
			// must tap submit again once the total has been refreshed.
			return;
		}
		// 开始请求数据
		showWaitDialog();
		String strPath = "/api/v4/bargain/customer/order/save";
		// serializeNulls sends null fields, such as a null freight on a pick-up order, as explicit
		// JSON nulls.
		Gson gson = new GsonBuilder().serializeNulls().create();
		String strJson = gson.toJson(mOrderRequestBean);
		// The save callback keeps the wait dialog up until the zero-price check has finished.
		HgdApi.getRequestInstance().requestDataWithJson(mCallbackSubmitOrder, strJson, strPath, "true");
	}

	/** 提交订单回调 */
	private StringCallback mCallbackSubmitOrder = new StringCallback() {
		@Override
		public void onError(Call call, Exception e, int i) {
			hideWaitDialog();
			UIUtil.showToast("下单失败");
		}

		@Override
		public void onResponse(String s, int i) {
			// The wait dialog stays up here. parseSubmitOrder, or the zero-price check it starts, hides it on every path.
			parseSubmitOrder(s);
		}
	};

	// 解析提交订单
	private void parseSubmitOrder(String strJson) {
		try {
			JSONObject jsonRoot = new JSONObject(strJson);
			boolean success = jsonRoot.getBoolean("success");
			if (success) {
				// 成功
				// 订单号，订单id
				JSONObject jsonMessage = jsonRoot.getJSONObject("data");
				// The server key is "orderNO" with that capitalisation; the numeric orderId is
				// turned into a string for the next request.
				mStrOrderNo = jsonMessage.getString("orderNO");
				mStrOrderId = jsonMessage.getLong("orderId") + "";

				// A zero-price order is paid at once (SellerZeroPayConfig); any other goes on to
				// the payment page.
				requestCheckZeroStatus();
			} else {
				hideWaitDialog();

				// getString throws when "message" is absent, and that case falls through to the
				// catch block's generic failure toast.
				String errorInfo = jsonRoot.getString("message");

				if (!TextUtils.isEmpty(errorInfo)) {
					// 错误
					UIUtil.showToast(errorInfo);
				} else {
					UIUtil.showToast("下单失败");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			hideWaitDialog();
			UIUtil.showToast("下单失败");
		}
	}

	// 刷新应付总额
	private void refreshTotalPrice() {
		// Recomputed from scratch on each call; with one shop and one item line, the total equals
		// that shop's payMoney and the count equals goodsCnt.
		mDoubleTotalMoney = 0;
		mDoubleTotalPrice = 0;
		// 商品总件数
		int goodCount = 0;

		CutOrderShopBean mOrderShopBean = mOrderRequestBean.getBargainShopInfoVo();
		// With the example from refreshGoodsInfo, payMoney 24.8 gives total 24.8 and the count
		// shown is 2.
		mDoubleTotalMoney = Arith.add(mDoubleTotalMoney, mOrderShopBean.getPayMoney());
		// 商品总件数
		goodCount += mOrderShopBean.getGoodsInfo().getGoodsCnt();

		mDoubleTotalPrice = mDoubleTotalMoney;

		// Stored in the bean so that the saved order carries the same total the user saw.
		mOrderRequestBean.setTotalMoney(mDoubleTotalPrice);

		mTvTotalAmount.setText(goodCount + "");
		mTvTotalPrice.setText("¥" + Arith.doubleToString(mDoubleTotalPrice));
	}

	// 校验0元支付状态
	private void requestCheckZeroStatus() {
		// Relies on mStrOrderId and mStrOrderNo having just been set by parseSubmitOrder; it is
		// only called from there.
		String strPath = AppConstants.check_zero_status;

		HashMap<String, String> mapParams = new HashMap<>();
		mapParams.put("orderId", mStrOrderId + "");
		mapParams.put("orderNo", mStrOrderNo + "");

		HgdApi.getRequestInstance().requestDataNew(mScCheckZeroStatus, mapParams, strPath, "normal");
	}

	/** 校验0元支付状态回调 */
	private StringCallback mScCheckZeroStatus = new StringCallback() {
		@Override
		public void onError(Call call, Exception e, int i) {
			// The order has already been saved at this point; only the payment step failed.
			hideWaitDialog();
			UIUtil.showToast("支付失败");
		}

		@Override
		public void onResponse(String s, int i) {
			parseCheckZeroStatus(s);
		}
	};

	// 解析0元支付状态
	private void parseCheckZeroStatus(String strJson) {
		// A missing status counts as 0, so the order goes to the payment page.
		try {
			JSONObject jsonRoot = new JSONObject(strJson);
			boolean success = jsonRoot.getBoolean("success");
			if (success) {
				// 成功
				// 是否0元支付，1为零支付，0为非0元支付
				JSONObject jsonMessage = jsonRoot.getJSONObject("data");
				int status = 0;
				if (jsonMessage.has("status")) {
					status = jsonMessage.getInt("status");
				}
				// Status 1 hands the order number to SellerZeroPayConfig together with this
				// callback; this branch does not hide the wait dialog itself.
				if (status == 1) {
					// 进入0元支付
					new SellerZeroPayConfig().buyNow(getMyActivity(), this, mStrOrderNo);
				} else {
					// 非0元支付进入支付选择
					hideWaitDialog();
					Bundle bundle = new Bundle();
					bundle.putString("totalPrice", "" + Arith.doubleToString(mDoubleTotalPrice));
					bundle.putString("orderNo", mStrOrderNo + "");
					bundle.putString("orderId", mStrOrderId + "");
					// The payment page receives the total, order number and id, a back tag and the
					// "user_order" origin; the total is the last value computed by
					// refreshTotalPrice.
					bundle.putInt("backTag", BackTagConfig.BACK_INDIRECT);
					bundle.putString("isFrom", "user_order");
					openPage("select_pay_type", bundle, false);
				}
			} else {
				hideWaitDialog();
				// A failed check is passed to the shared API error handler with the parsed
				// response.
				CommonMethod.handleApiException(getMyActivity(), jsonRoot);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A malformed reply only hides the dialog, with no toast.
			hideWaitDialog();
		}
	}
}
