/*
 * Lets the user pick a store: once the activity exists it binds the views, wires the listeners,
 * reads the location and city arguments and requests the store list for that location. The search
 * key, a tap on a history keyword and a tap on the empty layout all re-run getStoreList, which
 * sends the city, the coordinates and, when the box holds text, a shopName. Tapping a nearby or
 * history store saves its id and name in fields, calls the enter-shop endpoint, and on success
 * pops back with shopId and shopName in a bundle. Touching the search box loads the search
 * history, and the clear button asks the server to delete it.
 */
package com.valratia.user.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.DoorHomeLocAdapter;
import com.valratia.user.db.orm.DoorListTotalBean;
import com.valratia.user.db.orm.GoodsSearchHistoryBean;
import com.valratia.user.db.orm.GoodsSearchHistoryTotalBean;
import com.valratia.user.db.orm.StoreListResultBean;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.FlowLayoutManager;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 商店tab首页 <br>
 * 1. 输入关键字获取结果<br>
 */
public class HomeDoorFragment extends BaseFragment implements View.OnClickListener {
	private static final String TAG = "DoorHomeFragment";
	/**
	 * Starts as the 定位中 placeholder until the arguments or onDataReset supply a city; every
	 * store-list request sends it as cityName.
	 */
	private String mStrCurrentCity = "定位中";// 当前城市
	/**
	 * Kept as strings and sent unchanged; if neither the arguments nor onDataReset supply them
	 * they stay null and the request map holds null for those keys.
	 */
	private String mStrLongitude, mStrLatitude;
	private String mStrCityCode;

	private ImageView mIvBack;
	private String mStrSearchContent;//搜索关键字
	/**
	 * Holds the history list from the last successful history response; replaced by a new empty
	 * list after a successful clear.
	 */
	private List<GoodsSearchHistoryBean> mListGoodsSearchHistoryBean = new ArrayList<GoodsSearchHistoryBean>();

	//头部控件
	private TextView mTvLocationCity;//当前城市
	private TextView mTvCancelSearch;//取消按钮
	private ClearEditText mEtDoorName;//输入搜索内容的框

	//附近门店列表
	private RecyclerView mRvStore;//附近门店列表
	private DoorHomeLocAdapter mStoreListAdapter;
	private LinearLayout mLlStore;
	private TextView mTvStoreTitle;

	//历史门店列表
	private RecyclerView mRvHistoryStore;//历史门店列表
	private DoorHomeLocAdapter mHistoryStoreListAdapter;
	private LinearLayout mLlHistoryStore;


	//历史搜索控件
	private LinearLayout mLlHistorySearch;//历史搜索大层布局
	private RecyclerView mRvSearchRecord;//搜索记录
	private ShopSearchHistoryAdapter mShopSearchHistoryAdapter;
	private EmptyLayout mEmptyLayoutSearch;
	private TextView mTvClearHistory;//清空搜索记录按钮
	private OptionSearch mOptionSearch;

	/**
	 * Set by a store tap just before enterStore and read only in its success callback, so a second
	 * tap before the first response arrives overwrites them and both responses carry the later
	 * store.
	 */
	private long mShopId;
	private String mShopName;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout attributes are not resolved against the
		// container.
		View rootView = inflater.inflate(R.layout.fragment_door_home_new, null);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Status bar colours are applied here and again each time the fragment is shown after
		// being hidden.
		setStatusBar();
	}

	/**
	 * 设置沉浸状态栏
	 */
	private void setStatusBar() {
		StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
		StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must come first because initListener attaches to views and adapters created
		// there; initBundle must precede initData, which shows the city and sends the first store
		// request.
		initView(getView());
		initListener();
		initBundle();
		initData();

	}


	/**
	 * 初始化控件
	 *
	 * @param view
	 */
	private void initView(View view) {
		mIvBack = view.findViewById(R.id.iv_back);
		mTvLocationCity = (TextView) view.findViewById(R.id.fragment_door_home_tv_loc);
		mTvCancelSearch = view.findViewById(R.id.tv_cancel);
		mEtDoorName = (ClearEditText) view.findViewById(R.id.fragment_door_home_et_name);

		mRvStore = view.findViewById(R.id.rv_shop_list);
		mRvHistoryStore = view.findViewById(R.id.rv_history_shop_list);
		mLlStore = view.findViewById(R.id.ll_store);
		mLlHistorySearch = view.findViewById(R.id.ll_history_search);
		mLlHistoryStore = view.findViewById(R.id.ll_history_store);
		mTvStoreTitle = view.findViewById(R.id.tv_shop_list_title);

		// Both store adapters start with no data and are filled through updata when a store
		// response arrives.
		mStoreListAdapter = new DoorHomeLocAdapter(getMyActivity(), null);
		mRvStore.setLayoutManager(new LinearLayoutManager(getMyActivity()));
		mRvStore.setAdapter(mStoreListAdapter);

		mHistoryStoreListAdapter = new DoorHomeLocAdapter(getMyActivity(), null);
		mRvHistoryStore.setLayoutManager(new LinearLayoutManager(getMyActivity()));
		mRvHistoryStore.setAdapter(mHistoryStoreListAdapter);


		mRvSearchRecord = view.findViewById(R.id.rv_history_search);
		FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
		// Adds 13dp on every side of each keyword chip, so neighbouring chips end up 26dp apart.
		mRvSearchRecord.addItemDecoration(new ItemDecoration(DensityUtils.dip2px(13.0F)));
		mRvSearchRecord.setLayoutManager(flowLayoutManager);
		mShopSearchHistoryAdapter = new ShopSearchHistoryAdapter(getMyActivity(), null);
		mRvSearchRecord.setAdapter(mShopSearchHistoryAdapter);
		mEmptyLayoutSearch = (EmptyLayout) view.findViewById(R.id.empty_store_search);
		mTvClearHistory = view.findViewById(R.id.tv_clear_history);
	}

	/**
	 * 初始化监听事件
	 */
	private void initListener() {
		mIvBack.setOnClickListener(this);
		mTvLocationCity.setOnClickListener(this);
		mTvCancelSearch.setOnClickListener(this);

		mTvClearHistory.setOnClickListener(this);
		// Bound to the looper of the calling thread, which is the main thread here because
		// onActivityCreated runs there.
		mOptionSearch = new OptionSearch(Looper.myLooper());
		mOptionSearch.setListener(searchContent -> {
		});
		//触摸搜索框时展示搜索历史
		mEtDoorName.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Only ACTION_DOWN reloads history, so one touch gesture sends one request;
				// returning false lets the EditText still take focus and place the cursor.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mLlHistorySearch.setVisibility(View.VISIBLE);
					requestSearchRecord();
				}
				return false;
			}
		});

		// 搜索框软键盘回车键监听
		mEtDoorName.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME search action runs the search; returning false leaves the editor's
				// default handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					//点击搜索按钮事件
					mLlHistorySearch.setVisibility(View.GONE);
					if (getActivity() != null) {
						UIUtil.hideKeyboard(getActivity());
					}

					getStoreList();
				}
				return false;
			}
		});

		mEtDoorName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The history panel and the cancel button follow the same rule: shown while the
				// box holds text, hidden when it is empty.
				if (s.length() > 0) {
					mLlHistorySearch.setVisibility(View.VISIBLE);
				} else {
					mLlHistorySearch.setVisibility(View.GONE);
				}
				mTvCancelSearch.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);

				// Stored trimmed, so "  tea " is kept as "tea".
				mStrSearchContent = s.toString().trim();
				mOptionSearch.optionSearch(mStrSearchContent);
			}
		});

		//点击门店item事件
		mStoreListAdapter.setChooseCallback(new ChooseCallback() {
			@Override
			public void myXuanZeResult(Object object) {
				// The cast requires the adapter to hand back a DoorListTotalBean; id and name are
				// saved first because the enter-shop response reads these fields, not the
				// argument.
				DoorListTotalBean bean = (DoorListTotalBean) object;
				mShopId = bean.getShopId();
				mShopName = bean.getShopName();
				enterStore(bean.getShopId());
			}
		});
		//点击历史门店item事件
		mHistoryStoreListAdapter.setChooseCallback(new ChooseCallback() {
			@Override
			public void myXuanZeResult(Object object) {
				// History stores follow the same path as nearby stores.
				DoorListTotalBean bean = (DoorListTotalBean) object;
				mShopId = bean.getShopId();
				mShopName = bean.getShopName();
				enterStore(bean.getShopId());
			}
		});

		//点击搜索记录item事件
		mShopSearchHistoryAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
				// The setText below fires afterTextChanged, which shows this panel again for a
				// non-empty keyword; it is hidden again only when the store response has a
				// non-empty shop list.
				mLlHistorySearch.setVisibility(View.GONE);
				if (mShopSearchHistoryAdapter != null) {
					GoodsSearchHistoryBean goodsSearchHistoryBean = (GoodsSearchHistoryBean) mShopSearchHistoryAdapter.getItem(position);
					// Concatenating with "" turns a null keyword into the literal text null.
					mEtDoorName.setText("" + goodsSearchHistoryBean.getKeyword());
					mEtDoorName.setSelection(mEtDoorName.getText().length());  //将光标移至文字末尾
					if (getActivity() != null) {
						UIUtil.hideKeyboard(getActivity());
					}
					getStoreList();
				}
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				return false;
			}
		});

		mEmptyLayoutSearch.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry re-sends with whatever text the box holds now.
				getStoreList();//点击门店搜索重试
			}
		});


	}

	/**
	 * 初始化传入参数
	 */
	private void initBundle() {
		Bundle bundle = getArguments();
		// Each key is copied only when present, so a missing key keeps the field default; a key
		// mapped to null yields "" through the default argument.
		if (bundle.containsKey("longitude")) {
			mStrLongitude = bundle.getString("longitude", "");
		}
		if (bundle.containsKey("latitude")) {
			mStrLatitude = bundle.getString("latitude", "");
		}
		if (bundle.containsKey("cityName")) {
			mStrCurrentCity = bundle.getString("cityName", "");
		}
	}


	private void initData() {
		// A null city falls back to the placeholder text.
		mTvLocationCity.setText(mStrCurrentCity == null ? "定位中" : mStrCurrentCity);
		getStoreList();//获取门店列表信息
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				//点击了返回按钮
				if (mLlHistorySearch.isShown()) {//搜索历史框展示的情况下隐藏历史搜索
					mLlHistorySearch.setVisibility(View.GONE);
				} else {
					popBack(null);
				}
				break;
			case R.id.fragment_door_home_tv_loc:
				Bundle bundle = new Bundle();
				bundle.putString("cityName", mStrCurrentCity);
				openPage("select_city", bundle, true);
				break;
			case R.id.tv_cancel://点击取消按钮事件
				// Clearing the text fires afterTextChanged with empty text, which already hides
				// the panel and the cancel button.
				mEtDoorName.setText("");
				mLlHistorySearch.setVisibility(View.GONE);
				break;

			case R.id.tv_clear_history:
				requestClearSearchRecord();
				break;
			default:
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDataReset(Bundle bundle) {
		super.onDataReset(bundle);
		// Keys are applied only when present; the city label changes only for a non-empty name,
		// and the list is reloaded for any non-null bundle even if no key matched.
		if (null != bundle) {
			if (bundle.containsKey("cityCode")) {
				mStrCityCode = bundle.getString("cityCode");
			}
			if (bundle.containsKey("longitude")) {
				mStrLongitude = bundle.getString("longitude");
			}
			if (bundle.containsKey("latitude")) {
				mStrLatitude = bundle.getString("latitude");
			}

			if (bundle.containsKey("cityName")) {
				mStrCurrentCity = bundle.getString("cityName");
				LoggerUtil.d(TAG, "选择城市=" + mStrCurrentCity);
				if (!TextUtils.isEmpty(mStrCurrentCity)) {
					mTvLocationCity.setText(mStrCurrentCity);
				}
			}
			getStoreList();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs only when the fragment becomes visible, not when it is hidden.
		if (!hidden) {
			setStatusBar();
		}
	}

	/**
	 * 获取门店列表信息
	 */
	private void getStoreList() {
		// The wait dialog is dismissed in both the error and the response branch of mScStore.
		showWaitDialog();
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("cityName", mStrCurrentCity);
		params.put("longitude", mStrLongitude);
		params.put("latitude", mStrLatitude);
		// The trimmed text decides the mode: "  " sends no shopName and shows the list title,
		// while "tea" sends shopName=tea and hides it.
		if(!mEtDoorName.getText().toString().trim().isEmpty()){
			params.put("shopName",mEtDoorName.getText().toString().trim());
			mTvStoreTitle.setVisibility(View.GONE);
		}else {
			mTvStoreTitle.setVisibility(View.VISIBLE);
		}
		HgdApi.getRequestInstance().requestDataNew(mScStore, params, AppConstants.get_select_store_list, "normal");
	}

	private StringCallback mScStore = new StringCallback() {

		@Override
		public void onError(Call call, Exception e, int id) {
			hideWaitDialog();//搜索失败显示错误界面
			// A failed request switches the empty layout to NO_HISTORY; its click listener retries
			// the search.
			mEmptyLayoutSearch.setErrorType(EmptyLayout.NO_HISTORY);
		}

		@Override
		public void onResponse(String response, int id) {
			hideWaitDialog();
			parserStoreListData(response);
		}
	};

	/**
	 * 解析门店列表数据
	 *
	 * @param response
	 */
	private void parserStoreListData(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			// A missing or non-boolean success field throws, so the catch shows the generic error
			// toast and NO_DATA.
			boolean mIsSuccess = jsonObject.getBoolean("success");

			// 1. GSON解析
			Gson gson = new Gson();
			if (mIsSuccess) {
				// 3. 解析内容
				StoreListResultBean storeListResultBean = gson.fromJson(jsonObject.getString("data"), StoreListResultBean.class);
				if (storeListResultBean != null) {
					mEmptyLayoutSearch.setErrorType(EmptyLayout.HIDE_LAYOUT);
					//门店列表
					if (storeListResultBean.getShopList() != null && storeListResultBean.getShopList().size() > 0) {
						mStoreListAdapter.updata(storeListResultBean.getShopList());
						mLlStore.setVisibility(View.VISIBLE);
						mLlHistorySearch.setVisibility(View.GONE);
					} else {
						mLlStore.setVisibility(View.GONE);
					}
					//历史门店列表
					if (storeListResultBean.getHistoryShopList() != null && storeListResultBean.getHistoryShopList().size() > 0) {
						mHistoryStoreListAdapter.updata(storeListResultBean.getHistoryShopList());
						mLlHistoryStore.setVisibility(View.VISIBLE);
					} else {
						mLlHistoryStore.setVisibility(View.GONE);
					}
				} else {
					mEmptyLayoutSearch.setErrorType(EmptyLayout.NO_DATA);
				}
			} else {
				// A missing message field throws here and ends in the catch block's generic toast.
				UIUtil.showToast(jsonObject.getString("message"));
				mEmptyLayoutSearch.setErrorType(EmptyLayout.NO_DATA);
			}
		} catch (Exception e) {
			e.printStackTrace();
			UIUtil.showToast(R.string.OtherException);
			mEmptyLayoutSearch.setErrorType(EmptyLayout.NO_DATA);
		}
	}

	/**
	 * 进入店铺
	 */
	private void enterStore(long ShopId) {
		HashMap<String, String> paramsForScreening = new HashMap<>();
		paramsForScreening.put("shopId", ShopId + "");
		String deviceNo = CommonMethod.getUniquePsuedoID();
		// Drops the first 9 characters of IDs longer than 9, so a 15-character ID sends its last
		// 6; IDs of 9 or fewer are sent whole.
		paramsForScreening.put("deviceNo", deviceNo.length() > 9 ? deviceNo.substring(9) : deviceNo);
		HgdApi.getRequestInstance().requestDataNew(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						UIUtil.showToast(R.string.OtherException);
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							boolean isSuccess = jsonObject.getBoolean("success");

							if (isSuccess) {
								Bundle bundle = new Bundle();
								// Uses the fields saved at tap time rather than the ShopId
								// argument.
								bundle.putLong("shopId", mShopId);
								bundle.putString("shopName", mShopName);
								popBack(bundle);
							} else {
								// A missing message gives an empty toast text.
								String mStrMsg = jsonObject.has("message") ? jsonObject.getString("message") : "";
								UIUtil.showToast(mStrMsg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				},
				paramsForScreening,
				"/api/v4/user/enterShop", "normal");
	}


	/**
	 * 搜索历史记录请求
	 */
	private void requestSearchRecord() {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "CHASHOP");//CHASHOP表示商家
		// No wait dialog here; failures are ignored and the panel keeps its previous entries.
		HgdApi.getRequestInstance().requestDataNew(mScRecord, params, AppConstants.goods_search_history_new, "normal");
	}


	private StringCallback mScRecord = new StringCallback() {

		@Override
		public void onError(Call call, Exception e, int id) {
		}

		@Override
		public void onResponse(String response, int id) {
			parserSearchRecordData(response);
		}
	};

	private void parserSearchRecordData(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			boolean mIsSuccess = jsonObject.getBoolean("success");

			// 1. GSON解析
			Gson gson = new Gson();
			if (mIsSuccess) {
				// 3. 解析内容
				GoodsSearchHistoryTotalBean historyTotalBean = gson.fromJson(response,
						GoodsSearchHistoryTotalBean.class);
				// If items is null or empty, the adapter keeps its old entries and only the clear
				// button is hidden; a null bean throws and is caught below.
				mListGoodsSearchHistoryBean = historyTotalBean.getItems();
				if (mListGoodsSearchHistoryBean != null && mListGoodsSearchHistoryBean.size() > 0) {
					mShopSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);
					mTvClearHistory.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE keeps the button's space in the layout, unlike GONE.
					mTvClearHistory.setVisibility(View.INVISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求清空搜索历史
	 */
	private void requestClearSearchRecord() {
		// The dialog shown here is dismissed in both callbacks of clearListener.
		showWaitDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "CHASHOP");//CHASHOP表示商家
		HgdApi.getRequestInstance().requestDataNew(clearListener, params, AppConstants.clear_search_history, "true");
	}

	private StringCallback clearListener = new StringCallback() {
		@Override
		public void onError(Call call, Exception e, int id) {
			hideWaitDialog();
			UIUtil.showToast(R.string.clear_history_fail);
		}

		@Override
		public void onResponse(String response, int id) {
			hideWaitDialog();
			parserClearSearchRecordData(response);
		}
	};


	/**
	 * 解析清空搜索记录
	 *
	 * @param response
	 */
	private void parserClearSearchRecordData(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			boolean isSuccess = jsonObject.getBoolean("success");
			if (isSuccess) {
				// An empty list is passed to the adapter so it redraws with no entries.
				mListGoodsSearchHistoryBean = new ArrayList<GoodsSearchHistoryBean>();
				mShopSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);
			} else {
				String mStrMsg = jsonObject.has("message") ? jsonObject.getString("message") : "";
				// Falls back to the string resource when the server message is missing or empty.
				if (!TextUtils.isEmpty(mStrMsg)) {
					UIUtil.showToast(mStrMsg);
				} else {
					UIUtil.showToast(R.string.clear_history_fail);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			UIUtil.showToast(R.string.clear_history_fail);
		}
	}

	/**
	 * 搜索历史适配器
	 */
	public class ShopSearchHistoryAdapter extends CommonAdapter<GoodsSearchHistoryBean> {

		private static final String TAG = "ShopSearchHistoryAdapter";

		/**
		 * @param context  上下文
		 * @param datas    数据源
		 */
		public ShopSearchHistoryAdapter(Context context, List<GoodsSearchHistoryBean> datas) {
			// Every keyword uses the item_search_record_new layout.
			super(context, R.layout.item_search_record_new, datas);
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			ViewHolder holder = super.onCreateViewHolder(parent, viewType);
			return holder;
		}


		@Override
		public void convert(ViewHolder holder, final GoodsSearchHistoryBean bean, int position) {
			// A null keyword is shown as the text null because of the "" concatenation.
			holder.setText(R.id.tv_name, "" + bean.getKeyword());
		}
	}

	/**
	 * Gives every item the same gap on all four sides, in pixels, as passed in.
	 */
	public class ItemDecoration extends RecyclerView.ItemDecoration {
		private int space;

		public ItemDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			outRect.top = space;
			outRect.left = space;
			outRect.right = space;
			outRect.bottom = space;
		}
	}
}
