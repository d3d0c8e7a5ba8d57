/*
 * Shows a paged list of coupon records in the OVERDUE state for the couponType passed in the
 * fragment arguments. onActivityCreated binds the views, reads couponType, sets up the list, posts
 * the first page-1 request and then wires refresh, load-more and tap-to-retry. Every request goes
 * through requestData with either downListener, whose result replaces the list, or upListener,
 * whose result is appended. Both callbacks hand the body to parserListData, which also keeps
 * mIntPage as the last page shown.
 */
package com.valratia.user.ui.card;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.bean.CardPacketResultBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.CouponRecordAdapter;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.wrecycleview.WRecyclerView;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class CouponOverdueFragment extends BaseFragment  {

	private static final String TAG = "SellerCouponOverdueFragment";

	private WRecyclerView mRvMain;
	private EmptyLayout mEmptyLayout;

	private CouponRecordAdapter mCouponRecordAdapter;

	// 显示第几页
	private int mIntPage = 1;
	private String couponType;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_card_red_packet, null);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are bound first because initData and initListener use mRvMain and mEmptyLayout,
		// and couponType is read before initData so the first request already carries it.
		initView(getView());
		initBundleData();
		initData();
		initListener();
	}


	private void initView(View view) {
		mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
		mRvMain = (WRecyclerView) view.findViewById(R.id.rv_main);
	}

	private void initData() {
		mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		mRvMain.addItemDecoration(new ItemDecoration(getMyActivity()));
		mRvMain.setNestedScrollingEnabled(false);
		mCouponRecordAdapter = new CouponRecordAdapter(getActivity(), this,null);
		mRvMain.setAdapter(mCouponRecordAdapter);

		// Posting to this thread's queue delays the first load until onActivityCreated has
		// returned, after initListener has attached the listeners.
		new Handler().post(() -> {
			mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
			mIntPage = 1;
			requestData(downListener, 1);
		});
	}

	private void initBundleData() {
		Bundle arguments = getArguments();
		if (arguments != null && arguments.containsKey("couponType")) {
			couponType = arguments.getString("couponType");
		}
	}


	private void initListener() {
		mRvMain.setXRecyclerViewListener(() -> {
			mIntPage = 1;
			requestData(downListener, 1);
		});

		// Load-more asks for the page after the last one shown: with mIntPage at 2 it requests
		// page 3, and mIntPage moves only when that page comes back with items.
		mCouponRecordAdapter.setOnLoadMoreListener(() -> requestData(upListener, mIntPage + 1));

		mEmptyLayout.setOnLayoutClickListener(view -> {
			mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
			mIntPage = 1;
			requestData(downListener, 1);
		});
	}

	private void requestData(StringCallback callback, int page) {
		HashMap<String, String> params = new HashMap<>();
		params.put("receiveRole", "PERSONAL");
		params.put("couponType", couponType);
		params.put("state", "OVERDUE");
		params.put("page", page + "");
		HgdApi.getRequestInstance().requestDataNew(callback, params, "/api/v4/newCoupon/memberCouponList", "normal");
	}

	/**
	 * Reloads from page 1. A network error puts NETWORK_ERROR over the empty layout even if items
	 * are already listed, instead of signalling the adapter.
	 */
	private StringCallback downListener = new StringCallback() {
		@Override
		public void onError(Call call, Exception e, int id) {
			if (mRvMain != null) {
				mRvMain.stopRefreshAndLoadMore();
			}
			mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}

		@Override
		public void onResponse(String json, int id) {
			if (mRvMain != null) {
				mRvMain.stopRefreshAndLoadMore();
			}
			parserListData(json, MODE.DOWN);
		}
	};

	/**
	 * Appends a page. A network error stops the spinner and marks the load-more as failed, so the
	 * items already shown stay in place.
	 */
	private StringCallback upListener = new StringCallback() {
		@Override
		public void onError(Call call, Exception e, int id) {
			if (mRvMain != null) {
				mRvMain.stopRefreshAndLoadMore();
			}
			mCouponRecordAdapter.loadMoreFail();
		}

		@Override
		public void onResponse(String json, int id) {
			if (mRvMain != null) {
				mRvMain.stopRefreshAndLoadMore();
			}
			parserListData(json, MODE.UP);
		}
	};

	/**
	 * Reads the success flag and the items array, then applies the list by footer: DOWN replaces
	 * it, UP appends to it. On success the empty layout is hidden first, so a DOWN with null or no
	 * items can put NO_RED_PACKET back over it. A false flag shows the error state for DOWN or
	 * fails the load-more for UP, then passes the body to CommonMethod.handleApiException. A
	 * missing key or malformed JSON throws and takes the same error path without that call.
	 */
	@SuppressWarnings("unchecked")
	private void parserListData(String json, MODE footer) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			boolean success = jsonObj.getBoolean("success");
			Gson g = new Gson();
			if (success) {
				mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				List<CardPacketResultBean> list = g.fromJson(jsonObj.getString("items"),
						new TypeToken<List<CardPacketResultBean>>() {
						}.getType());
				if (footer == MODE.DOWN) {
					mIntPage = 1;
					mCouponRecordAdapter.setNewData(list);
					if (list == null || list.size() <= 0) {
						mEmptyLayout.setErrorType(EmptyLayout.NO_RED_PACKET);
					}
				} else if (footer == MODE.UP) {
					if (list != null && list.size() > 0) {
						// Advanced only on a non-empty page: with mIntPage at 2 and page 3
						// returning items, it becomes 3.
						mIntPage++;
						mCouponRecordAdapter.addData(list);
						mCouponRecordAdapter.loadMoreComplete();
					} else {
						mCouponRecordAdapter.loadMoreEnd(true);
					}
				}
			} else {
				if (footer == MODE.DOWN) {
					mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				} else {
					mCouponRecordAdapter.loadMoreFail();
				}
				CommonMethod.handleApiException(getMyActivity(), jsonObj);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (footer == MODE.DOWN) {
				mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			} else {
				mCouponRecordAdapter.loadMoreFail();
			}
		}
	}

	/**
	 * Insets every card 10dp on the left, right and bottom and adds a 10dp top only at adapter
	 * position 0, so the list starts 10dp down and neighbouring cards sit 10dp apart rather than
	 * 20dp.
	 */
	public class ItemDecoration extends RecyclerView.ItemDecoration {

		private Context mContext;

		public ItemDecoration(Context pContext) {
			this.mContext = pContext;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			int position = parent.getChildAdapterPosition(view);
			if (position == 0) {
				outRect.top = DensityUtils.dip2px(mContext, 10);
				outRect.bottom = DensityUtils.dip2px(mContext, 10);
				outRect.left = DensityUtils.dip2px(mContext, 10);
				outRect.right = DensityUtils.dip2px(mContext, 10);
			} else {
				outRect.bottom = DensityUtils.dip2px(mContext, 10);
				outRect.left = DensityUtils.dip2px(mContext, 10);
				outRect.right = DensityUtils.dip2px(mContext, 10);
			}
		}
	}
}
