/*
 * Shows the outcome of a payment, picked by an integer result code from the fragment arguments,
 * and below it a two-column grid of recommended goods loaded page by page from the server.
 * onActivityCreated sets things up in a fixed order: it reads the arguments, finds the views,
 * fills them and then attaches listeners. Tapping a recommended item fetches its SKU info, and
 * that response opens a spec dialog. The dialog's choice either adds the item to the cart or
 * creates a pre-order and opens the submit page. The goods, shop, SKU, barcode and count fields
 * carry the current selection from the item callback through the dialog callback into the cart
 * request. The back icon and the back key go either to the order center or to the entry page,
 * depending on isFrom and the back tag.
 */
package com.valratia.ui.result;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.HomeGoodsListAdapter;
import com.valratia.user.bean.AddCartRequestBean;
import com.valratia.user.bean.GoodsDetailSkuInfoBean;
import com.valratia.user.bean.HomeGoodsNewBean;
import com.valratia.user.bean.PreOrderRequestBean;
import com.valratia.user.bean.PreOrderResultBean;
import com.valratia.user.callback.SelectSpecCallback;
import com.valratia.user.dialog.NewSelectSpecDialog;
import com.valratia.user.util.BackTagConfig;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class PayResultNewFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Used only as the log tag when parsing SKU info fails.
	 */
	private static final String TAG = "PayResultNewFragment";
	private ImageView mIvBack;
	/**
	 * 支付结果界面
	 */
	private ImageView mIvPayState;/** 支付状态图标 */
	private TextView mTvPayState; /** 支付状态文字 */
	private TextView mTvFailExplain; /** 支付失败原因说明 */
	private LinearLayout mLlBack; /** 按钮布局 */
	private TextView mTvBackHome; /** 返回首页 */
	private TextView mTvBackOrder; /** 返回订单中心 */

	/**传递数据*/
	private int mIntResultCode;/** 支付返回的状态 */
	/**
	 * Compared only against BackTagConfig.BACK_INDIRECT in backToOriginal.
	 */
	private int mIntBackTag;/** 返回标记 */
	/**
	 * When the value is "user_order", back navigation goes to the order center. It becomes "" when
	 * the key is missing but stays null when there is no bundle at all.
	 */
	private String isFrom;

	/**猜你喜欢*/
	private WRecyclerView mRvHomeGoods;
	/**
	 * Holds the last page that loaded successfully. Load-more asks for mIntPage+1, and the number
	 * only advances when that page returns items.
	 */
	private int mIntPage = 1;
	private HomeGoodsListAdapter mGoodsListAdapter;
	private NewSelectSpecDialog mDialogSpec;
	/**
	 * The count and the four ids below are written by the item and dialog callbacks and read by
	 * requestAddCart. A zero id is left out of the cart request.
	 */
	private int mInGoodsCnt;
	private long mLongGoodsId;
	private long mLongShopId;
	private long mLongSkuId;
	private long mLongBarcodeId;
	/**
	 * Holds the most recently fetched SKU info. Each getSkuInfoData response overwrites it, so the
	 * dialog shows the goods that were tapped last.
	 */
	private GoodsDetailSkuInfoBean mGoodsDetailSkuInfoBean;
	/**
	 * Sent as shopId with every recommendation request. It is null when the argument is missing.
	 */
	private String mStrShopId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			                 Bundle savedInstanceState) {
		// Because the parent is null, the XML layout params of the root are not resolved against
		// the container.
		View view = inflater.inflate(R.layout.fragment_pay_result_new, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The status bar is set here and again in onHiddenChanged each time the fragment becomes
		// visible, so the white color is applied again after another page was shown.
		setStatusBar();
	}

	private void setStatusBar()
	{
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
		// The arguments must be read first because initData uses mIntResultCode and mStrShopId.
		// initView must run before initData, which writes into the views.
		initBundleData();
		initView(getView());
		initData();
		initListener();
	}

	/**
	 * 获取传递数据
	 */
	private void initBundleData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			mIntBackTag = bundle.getInt("backTag");
			isFrom = bundle.getString("isFrom","");
			mIntResultCode = bundle.getInt("RESULT_CODE");
			mStrShopId = bundle.getString("shopId");
		}
	}

	private void initView(View parentView) {
		/** 找到控件 */
		mIvBack = (ImageView)parentView.findViewById(R.id.iv_back);
		mIvPayState = (ImageView)parentView.findViewById(R.id.iv_state);
		mTvPayState = (TextView)parentView.findViewById(R.id.tv_pay_state);
		mTvFailExplain = (TextView)parentView.findViewById(R.id.tv_fail_explain);
		mLlBack = (LinearLayout)parentView.findViewById(R.id.ll_back);
		mTvBackHome = (TextView)parentView.findViewById(R.id.tv_back_home);
		mTvBackOrder = (TextView)parentView.findViewById(R.id.tv_back_order);

		/** 猜你喜欢 */
		mRvHomeGoods = (WRecyclerView)parentView.findViewById(R.id.rv_recommend);
		// Stops the grid from dispatching nested scroll events to its parent.
		mRvHomeGoods.setNestedScrollingEnabled(false);
		mRvHomeGoods.stopRefresh();
		// Two columns; ItemDecoration adds the spacing around each cell.
		mRvHomeGoods.setLayoutManager(new GridLayoutManager(getMyActivity(),2));
		mRvHomeGoods.addItemDecoration(new ItemDecoration(getMyActivity()));


	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		// On failure the button row is shown but the home button is hidden, which leaves only the
		// order-center button. Cancelled and paying both use the paying icon and hide the row.
		// Success keeps the row's visibility from the layout.
		switch (mIntResultCode) {
			case 2:/** 支付失败 */
				mIvPayState.setImageResource(R.mipmap.ic_pay_result_fail);
				mTvPayState.setText("支付失败");
				mLlBack.setVisibility(View.VISIBLE);
				mTvBackHome.setVisibility(View.GONE);
				break;

			case 1: /** 支付成功 */
				mIvPayState.setImageResource(R.mipmap.ic_pay_result_success);
				mTvPayState.setText("支付成功");
				break;

			case 3: /** 支付取消 */
				mIvPayState.setImageResource(R.mipmap.ic_pay_result_paying);
				mTvPayState.setText("支付取消");
				mLlBack.setVisibility(View.GONE);
				break;
			case 4:/**支付中 */
				mIvPayState.setImageResource(R.mipmap.ic_pay_result_paying);
				mTvPayState.setText("支付中");
				mLlBack.setVisibility(View.GONE);
				break;
		}

		/** 猜你喜欢数据 */
		mGoodsListAdapter = new HomeGoodsListAdapter(getMyActivity(),PayResultNewFragment.this,null);
		mRvHomeGoods.setAdapter(mGoodsListAdapter);
		// A tap records the goods and shop ids and fetches the SKU info, which then opens the spec
		// dialog. A null item is ignored.
		mGoodsListAdapter.setChooseCallback(new ChooseCallback() {
			@Override
			public void myXuanZeResult(Object object) {
				if (object != null)
				{
					HomeGoodsNewBean homeGoodsNewBean =  (HomeGoodsNewBean) object;
					mLongGoodsId = homeGoodsNewBean.getGoodsId();
					mLongShopId = homeGoodsNewBean.getShopId();

					getSkuInfoData(mLongGoodsId,mLongShopId);

				}
			}
		});
		mGoodsListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				// If a page fails, mIntPage is unchanged, so the next request asks for the same
				// page number again.
				handleRecommendData(upListener,mIntPage+1);
			}
		});

		/** 加载第一页 */
		mIntPage = 1;
		// The first page goes through downListener, so the parser replaces the adapter's data
		// instead of appending to it.
		handleRecommendData(downListener,1);
	}

	private void initListener() {
		mIvBack.setOnClickListener(this);
		mTvBackHome.setOnClickListener(this);
		mTvBackOrder.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				// The string literal is the receiver, so a null isFrom simply falls through to the
				// entry page.
				if("user_order".equalsIgnoreCase(isFrom)) {
					openPage("order_center", null, true);
					getMyActivity().finish();
				}else
				CommonMethod.doIntentToEntryFragment(getMyActivity());
				break;
			case R.id.tv_back_order:
				openPage("order_center", null, true);
				getMyActivity().finish();
				break;
			case R.id.tv_back_home:
				CommonMethod.doIntentToEntryFragment(getMyActivity());
				break;
		}
	}// onclick

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int keyCode1 = keyCode;
		// Consumes every back press, so the default back handling never runs. With BACK_INDIRECT
		// and isFrom other than "user_order", the press goes to the entry page.
		if (KeyEvent.KEYCODE_BACK == keyCode1) {
			backToOriginal();
			return true;
		}
		return false;
	}

	private void backToOriginal() {
		// Only BACK_INDIRECT together with isFrom "user_order" opens the order center and finishes
		// the host activity.
		if (mIntBackTag == BackTagConfig.BACK_INDIRECT)/** 后台主页跳转 */
		{
			if(!TextUtils.isEmpty(isFrom) && isFrom.equalsIgnoreCase("user_order")) {
				openPage("order_center", null, true);
				getMyActivity().finish();
			} else
				CommonMethod.doIntentToEntryFragment(getMyActivity());
		}else
			CommonMethod.doIntentToEntryFragment(getMyActivity());
	}

	/**
	 * Handles load-more pages. An error marks the load as failed so the adapter's load-more state
	 * is reset.
	 */
	private StringCallback upListener = new StringCallback() {
		@Override
		public void onError(Call call, Exception e, int i) {
			if(mRvHomeGoods != null)
				mRvHomeGoods.stopRefreshAndLoadMore();
			mGoodsListAdapter.loadMoreFail();
		}

		@Override
		public void onResponse(String response, int i) {
			if(mRvHomeGoods != null)
				mRvHomeGoods.stopRefreshAndLoadMore();

			parserGoodsListData(response, MODE.UP);
		}
	};

	/**
	 * Handles the first page. An error only stops the refresh indicator and leaves the grid as it
	 * was.
	 */
	private StringCallback downListener = new StringCallback() {
		@Override
		public void onError(Call call, Exception e, int i) {
			if(mRvHomeGoods != null)
				mRvHomeGoods.stopRefreshAndLoadMore();
		}

		@Override
		public void onResponse(String response, int i) {
			if(mRvHomeGoods != null)
				mRvHomeGoods.stopRefreshAndLoadMore();
			parserGoodsListData(response, MODE.DOWN);
		}
	};

	//选择规格
	private void showSelectSpecDialog(final int specKind, final long goodsId, final long shopId)
	{
		// If the SKU info is not loaded yet, it is fetched, and the response handler calls back
		// here with specKind 0. By then the field is set, so the call does not repeat.
		if (mGoodsDetailSkuInfoBean == null)
			getSkuInfoData(goodsId, shopId);
		else
		{
			// A new dialog is built on each call and replaces the previous reference.
			mDialogSpec = new NewSelectSpecDialog(getMyActivity(),shopId,goodsId,mGoodsDetailSkuInfoBean, specKind);
			mDialogSpec.setCancelable(true);
			mDialogSpec.setCanceledOnTouchOutside(true);
			mDialogSpec.show();
			mDialogSpec.setCallBack(new SelectSpecCallback() {
				@Override
				public void callback(PreOrderRequestBean mPreOrderRequestBean, int action,boolean addFlag) {
					if (mPreOrderRequestBean != null)
					{
						// The SKU and barcode ids are taken from the selection when it supplies
						// them. Otherwise they are cleared, so no previous selection's values are
						// sent with the cart request.
						mLongSkuId = 0;
						mLongBarcodeId = 0;
						// Only the first entry of getGoodsInfos is read; an empty list would throw
						// here.
						if (mPreOrderRequestBean.getGoodsInfos().get(0).getShopSkuId() != null)
							mLongSkuId = mPreOrderRequestBean.getGoodsInfos().get(0).getShopSkuId();//规格id
						if (mPreOrderRequestBean.getGoodsInfos().get(0).getBarcodeId() != null)
							mLongBarcodeId = mPreOrderRequestBean.getGoodsInfos().get(0).getBarcodeId();//条形码id
						mInGoodsCnt = mPreOrderRequestBean.getGoodsInfos().get(0).getGoodsCnt();
						// Action 1 adds to the cart and 2 buys now; any other action is ignored
						// after the fields are updated.
						switch (action) {
							case 1://加入购物车
								AddCartRequestBean requestBean = new AddCartRequestBean();
								requestBean.setGoodsId(mLongGoodsId);
								requestBean.setShopId(mLongShopId);
								requestBean.setShopSkuId(mLongSkuId);
								requestBean.setCnt(mInGoodsCnt);
								requestBean.setBarcodeId(mLongBarcodeId);
                                // The tracking event records the same values that requestAddCart
                                // sends.
                                HgdApi.getRequestInstance().buriedPoint("C_ADD_CART", requestBean);
                                requestAddCart();
								break;
							case 2://立即购买
								buyNow(mPreOrderRequestBean);
								break;
						}
					}
				}
			});

		}
	}

	/** 猜你喜欢http */
	private void handleRecommendData(StringCallback stringCallback, int page){
		// For example, the first load-more after page 1 sends page "2" with pageSize "10".
		Map<String,String> params = new HashMap<>();
		params.put("shopId",mStrShopId);
		params.put("page",page+"");
		params.put("pageSize","10");
		HgdApi.getRequestInstance().requestDataNew(stringCallback,params,"/api/v4/index/indexRecommendGoodsListNew","normal");

	}

	/** 解析猜你喜欢 */
	private void parserGoodsListData(String strJsonData, MODE mode) {
		try {
			// A missing success flag or items field throws, and the catch below handles it.
			JSONObject object = new JSONObject(strJsonData);
			boolean success = object.getBoolean("success");
			Gson gson = new Gson();
			if (success) {
				String items = object.getString("items");
				List<HomeGoodsNewBean> homeGoodsList = gson.fromJson(items, new TypeToken<List<HomeGoodsNewBean>>() {
				}.getType());

				// On the first page an empty list leaves the adapter untouched. On load-more an
				// empty list ends loading, and a non-empty one advances the page and is appended.
				if(mode == MODE.DOWN) {
					mIntPage = 1;
					if(homeGoodsList != null && homeGoodsList.size()>0){
						mGoodsListAdapter.setNewData(homeGoodsList);
					}
				}
				else if(mode == MODE.UP){
					if(homeGoodsList != null && homeGoodsList.size()>0){
						mIntPage++;
						mGoodsListAdapter.addData(homeGoodsList);
						mGoodsListAdapter.loadMoreComplete();
					}else{
						mGoodsListAdapter.loadMoreEnd();
					}
				}

			} else {
				// A failed first page is not a load-more, so only load-more failures reset the
				// adapter's load state. The API error is always passed to handleApiException.
				if(mode != MODE.DOWN) {
					mGoodsListAdapter.loadMoreFail();
				}
				CommonMethod.handleApiException(getMyActivity(),object);
			}
		} catch (Exception e) {
			// Parse errors only reset the load-more state; nothing is shown to the user.
			e.printStackTrace();
			if(mode != MODE.DOWN) {
				mGoodsListAdapter.loadMoreFail();
			}
		}
	}

	private void getSkuInfoData(long goodsId, long shopId){/** 请求商品规格数据 */
		// Both callbacks hide the wait dialog before doing anything else.
		showWaitDialog();
		Map<String, String> params = new HashMap<>();
		params.put("goodsId", ""+goodsId);
		params.put("shopId", ""+shopId);
		HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int i) {
				hideWaitDialog();
			}

			@Override
			public void onResponse(String response, int i) {
				hideWaitDialog();
				try {
					JSONObject object = new JSONObject(response);
					boolean success = object.getBoolean("success");
					Gson gson = new Gson();
					if (success) {
						String data = object.getString("data");
						mGoodsDetailSkuInfoBean = gson.fromJson(data, GoodsDetailSkuInfoBean.class);
						if (mGoodsDetailSkuInfoBean != null) {
							// Marks the first SKU and the first unit of every SKU as checked. An
							// empty unit list throws, which is logged, and no dialog is shown.
							for (int j = 0; j < mGoodsDetailSkuInfoBean.getSkuInfo().size(); j++) {
								mGoodsDetailSkuInfoBean.getSkuInfo().get(0).setChecked(true);//设置默认选择项
								mGoodsDetailSkuInfoBean.getSkuInfo().get(j).getUnitList().get(0).setChecked(true);//设置默认选择项
							}
							showSelectSpecDialog(0,goodsId,shopId);
						}
					}
					else
						UIUtil.showToast("获取规格信息失败!");
				} catch (Exception e) {
					LoggerUtil.d(TAG, "parseData=" + Log.getStackTraceString(e));
				}
			}
		}, params,"/api/v4/goods/detail/getSkuInfo","normal");
	}

	private void requestAddCart() {//加入购物车
		String url = AppConstants.cart_add;
		Map<String, String> params = new HashMap<>();
		// cnt is always sent, even when it is 0, while zero ids are omitted.
		if (mLongGoodsId != 0)
			params.put("goodsId", ""+mLongGoodsId);
		if (mLongShopId != 0)
			params.put("shopId", ""+mLongShopId);
		if (mLongSkuId != 0)
			params.put("shopSkuId", ""+mLongSkuId);
		params.put("cnt", ""+mInGoodsCnt);
		if(mLongBarcodeId!=0)
			params.put("barcodeId", ""+mLongBarcodeId);
		HgdApi.getRequestInstance().requestDataNew(cartListener,params,url,"true");

	}

	private StringCallback cartListener = new StringCallback() {
		@Override
		public void onError(Call call, Exception e, int i) {
			UIUtil.showToast(getActivity(), "加入购物车失败！");
		}

		@Override
		public void onResponse(String response, int i) {
			parseCartData(response);
		}
	};


	protected void parseCartData(String strJsonData) {
		try {
			JSONObject object = new JSONObject(strJsonData);
			boolean success = object.getBoolean("success");
			if (success) {// 有数据
				UIUtil.showToast(this.getActivity(), "加入购物车成功！");
				// data is the user's total cart count. For example, 12 shows "9+" and 7 shows "7"
				// on badge slot 3.
				int cartCount = object.getInt("data");//当前用户购物车总商品数
				if(cartCount>9){
					setNewsVisible(3, "9+");
				}else {
					setNewsVisible(3, cartCount + "");
				}
			} else {
				// A failed add hides badge slot 3 before the API error is handled.
				setNewsGone(3);
				CommonMethod.handleApiException(getActivity(), object, "加入购物车失败！");
			}
		} catch (Exception e) {
			e.printStackTrace();
			UIUtil.showToast(this.getActivity(), "加入购物车失败！");
		}
	}

	private void buyNow(PreOrderRequestBean preOrderRequestBean) {//立即购买
		showWaitDialog();
		Gson gson = new Gson();
		// The member's latitude and longitude are copied in before serializing, so
		// AppConstants.member must not be null.
		preOrderRequestBean.setLatitude(AppConstants.member.getLatitude());
		preOrderRequestBean.setLongitude(AppConstants.member.getLongitude());
		String jsonData = gson.toJson(preOrderRequestBean);
		HgdApi.getRequestInstance().requestDataWithJson(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int i) {
				hideWaitDialog();
			}

			@Override
			public void onResponse(String response, int i) {
				try {
					JSONObject object = new JSONObject(response);
					boolean success = object.getBoolean("success");
					Gson gson = new Gson();
					if (success) {
						// Every path hides the wait dialog. A success with a null result does not
						// navigate anywhere.
						hideWaitDialog();
						String data = object.getString("data");
						PreOrderResultBean resultBean = gson.fromJson(data, PreOrderResultBean.class);
						if (resultBean != null) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("PreOrderData", resultBean);
							bundle.putInt("source",1);
							// The pre-order result is passed as "PreOrderData" along with source
							// 1.
							openPage("submit_order", bundle, false);
						}
					}
					else {
						hideWaitDialog();
						// When the response has no message, the toast text is empty.
						UIUtil.showToast(object.has("message") ? object.getString("message") : "");
					}
				} catch (Exception e) {
					e.printStackTrace();
					hideWaitDialog();
				}
			}
		},jsonData,"/api/v4/order/preSaveOrderNew","true");
	}

	/**
	 * Gives each cell 5dp on the left and right and 10dp below, with nothing above. For example,
	 * two neighbouring cells are 10dp apart.
	 */
	public class ItemDecoration extends RecyclerView.ItemDecoration {
		private Context mContext;

		public ItemDecoration(Context context) {
			mContext = context;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			outRect.left = DensityUtils.dip2px(mContext, 5);
			outRect.right = DensityUtils.dip2px(mContext, 5);
			outRect.bottom = DensityUtils.dip2px(mContext, 10);
		}
	}

}
