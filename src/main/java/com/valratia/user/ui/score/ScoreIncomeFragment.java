/*
 * Shows a paged list of score detail records for the current member, loaded from the
 * getScoreDetail endpoint with payStatus "1" and no wait dialog. onActivityCreated binds the
 * views, builds the list and queues the first page load, then attaches the refresh, load-more and
 * retry listeners. All requests go through requestStoresList. downListener handles first-page
 * replies, which replace the list, and upListener handles next-page replies, which append to it.
 * Both delegate to parserListData. The shared counter mIntPage grows only after a next page
 * returns items.
 */
package com.valratia.user.ui.score;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.ScoreDetailAdapter;
import com.valratia.user.bean.SellerScoreDetailBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 获得
 */

public class ScoreIncomeFragment extends BaseFragment {

	private final static String TAG = "ScoreIncomeFragment";


	/**
	 * Last page loaded successfully. Refresh and retry reset it to 1, and load-more asks for the
	 * page after it.
	 */
	private int mIntPage = 1;

	private EmptyLayout mEmptyLayout;
	private WRecyclerView mRvMain;

	private ScoreDetailAdapter mScoreDetailAdapter;
	/**
	 * Rows currently shown. It is emptied on a first-page reply and extended by every parsed page.
	 */
	private List<SellerScoreDetailBean> dataList = new ArrayList<SellerScoreDetailBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_common_recyclerview, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initView runs first because initData and initListener use the view fields it sets.
		// initListener also depends on the adapter built in initData.
		super.onActivityCreated(savedInstanceState);

		initView(getView());
		initData();
		initListener();
	}

	/**
	 * 初始化View
	 *
	 * @param view
	 */
	private void initView(View view) {
		mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
		mRvMain = (WRecyclerView) view.findViewById(R.id.rv_main);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		mRvMain.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getActivity(), 1), Color.parseColor("#EFEFEF")));
		mScoreDetailAdapter = new ScoreDetailAdapter(getActivity(), null);
		mRvMain.setAdapter(mScoreDetailAdapter);

		// The first load is posted to run on a later pass of the message loop, after
		// onActivityCreated returns.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				requestStoresList(downListener, mIntPage = 1);
			}
		});
	}

	/**
	 * 初始化监听
	 */
	private void initListener() {
		mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
			@Override
			public void onRefresh() {
				requestStoresList(downListener, mIntPage = 1);
			}
		});
		mScoreDetailAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				// Asks for mIntPage + 1. For example, with mIntPage at 3 this sends page 4, and
				// mIntPage becomes 4 only if page 4 returns items, so after a failure page 4 is
				// requested again.
				requestStoresList(upListener, mIntPage + 1);
			}
		});
		mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Puts the empty layout into its loading state while page 1 is requested again.
				mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				requestStoresList(downListener, mIntPage = 1);
			}
		});
	}

	/**
	 * 请求积分明细列表
	 *
	 * @param stringCallback
	 * @param page
	 */
	private void requestStoresList(StringCallback stringCallback, int page) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", page + "");
		// Requires AppConstants.member to be non-null, or this line throws.
		params.put("memberId", AppConstants.member.getMemberId() + "");
		params.put("type", "app");
		params.put("payStatus", "1");
		HgdApi.getRequestInstance().requestDataNew(stringCallback, params, "/api/v4/score/getScoreDetail", "normal");
	}

	/**
	 * 解析数据
	 *
	 * @param response
	 */
	private void parserListData(String response, MODE mode) {
		JSONObject object = null;
		// Invalid JSON, or a missing "success" or "items" field, is caught below and handled like
		// a failed request for the mode.
		try {
			object = new JSONObject(response);
			boolean result = object.getBoolean("success");
			Gson gson = new Gson();

			if (result) {
				// The layout is hidden first and set to NO_DATA below when the first page is
				// empty.
				mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				List<SellerScoreDetailBean> items = gson.fromJson(object.getString("items"), new TypeToken<List<SellerScoreDetailBean>>() {
				}.getType());

				if (mode == MODE.DOWN) {
					// A first-page reply replaces the adapter data and resets the counter, whether
					// it came from the initial load, a refresh or a retry tap.
					mIntPage = 1;
					dataList.clear();
					mScoreDetailAdapter.setNewData(items);
					if (items == null || items.size() <= 0) {
						mEmptyLayout.setErrorType(EmptyLayout.NO_DATA);
					}
				} else if (mode == MODE.UP) {
					if (items == null || items.size() <= 0) {
						// An empty next page ends load-more and keeps mIntPage unchanged.
						mScoreDetailAdapter.loadMoreEnd();
					} else {
						mIntPage += 1;
						mScoreDetailAdapter.addData(items);
						mScoreDetailAdapter.loadMoreComplete();
					}
				}

				// Applies in both modes. After a refresh dataList equals the first page, and each
				// load-more appends that page.
				if (items != null) {
					dataList.addAll(items);
				}
			} else {
				if (mode == MODE.DOWN) {
					mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				} else {
					mScoreDetailAdapter.loadMoreFail();
				}
				// The error state is set for the mode before the parsed response is passed to the
				// shared API error handler.
				CommonMethod.handleApiException(getMyActivity(), object);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (mode == MODE.DOWN) {
				mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			} else {
				mScoreDetailAdapter.loadMoreFail();
			}
		}
	}

	private StringCallback downListener = new StringCallback() {
		@Override
		public void onError(Call call, Exception e, int id) {
			// The refresh and load-more indicators are stopped first, so they end on every
			// outcome.
			if (mRvMain != null) {
				mRvMain.stopRefreshAndLoadMore();
			}
			// A failed first-page request shows the network error layout, whose tap listener
			// retries page 1.
			mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}

		@Override
		public void onResponse(String response, int id) {
			if (mRvMain != null) {
				mRvMain.stopRefreshAndLoadMore();
			}
			parserListData(response, MODE.DOWN);
		}
	};

	private StringCallback upListener = new StringCallback() {
		@Override
		public void onError(Call call, Exception e, int id) {
			if (mRvMain != null) {
				mRvMain.stopRefreshAndLoadMore();
			}
			// A failed next page marks load-more as failed and leaves mIntPage unchanged, so the
			// retry asks for the same page.
			mScoreDetailAdapter.loadMoreFail();
		}

		@Override
		public void onResponse(String response, int id) {
			if (mRvMain != null) {
				mRvMain.stopRefreshAndLoadMore();
			}
			parserListData(response, MODE.UP);
		}
	};
}
