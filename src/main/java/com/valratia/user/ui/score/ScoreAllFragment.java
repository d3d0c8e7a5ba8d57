/*
 * Shows a paged list of score detail records for the current member, loaded from the
 * getScoreDetail endpoint with payStatus "-1". onActivityCreated binds the views, sets up the list
 * and schedules the first page load, then registers the refresh, load-more and retry listeners.
 * Every request goes through requestStoresList. Replies arrive on downListener, which handles the
 * first page and replaces the list, or on upListener, which handles the next page and appends to
 * it. Both callbacks pass the body to parserListData. mIntPage is shared by all these paths and
 * only moves forward after a non-empty next page.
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
 * 全部 积分明细
 */

public class ScoreAllFragment extends BaseFragment {

	private final static String TAG = "ScoreAllFragment";

	/**
	 * Last page loaded so far. Refresh and retry reset it to 1, and load-more asks for mIntPage +
	 * 1 without changing it.
	 */
	private int mIntPage = 1;

	private EmptyLayout mEmptyLayout;
	private WRecyclerView mRvMain;

	private ScoreDetailAdapter mScoreDetailAdapter;
	/**
	 * Rows currently shown. It is cleared on each first-page reply, and every parsed page is then
	 * appended to it.
	 */
	private List<SellerScoreDetailBean> dataList = new ArrayList<SellerScoreDetailBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_common_recyclerview, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initView must run first because it fills the view fields that initData and initListener
		// use. initListener also needs the adapter that initData creates.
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

		// Posting the first request defers it to a later pass of the current thread's message
		// loop, after onActivityCreated has returned.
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
				// Asks for the page after the last one loaded. For example, with mIntPage at 2
				// this sends page 3, and mIntPage becomes 3 only if that page parses with items,
				// so a failed page 3 is requested again as page 3.
				requestStoresList(upListener, mIntPage + 1);
			}
		});
		mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Switches the empty layout to its loading state before reloading page 1.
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
		// The wait dialog opened here is closed in every outcome of the two callbacks and of
		// parserListData.
		showWaitDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", page + "");
		// AppConstants.member must be non-null before any request, or this line throws.
		params.put("memberId", AppConstants.member.getMemberId() + "");
		params.put("type", "app");
		params.put("payStatus", "-1");
		HgdApi.getRequestInstance().requestDataNew(stringCallback, params, "/api/v4/score/getScoreDetail", "normal");
	}

	/**
	 * 解析数据
	 *
	 * @param response
	 */
	private void parserListData(String response, MODE mode) {
		JSONObject object = null;
		// A body that is not JSON, or that lacks "success" or "items", lands in the catch block
		// and is handled like a failed request for the given mode.
		try {
			object = new JSONObject(response);
			boolean result = object.getBoolean("success");
			Gson gson = new Gson();

			if (result) {
				// The empty layout is hidden first and switched to NO_DATA below when a first page
				// comes back empty.
				mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				List<SellerScoreDetailBean> items = gson.fromJson(object.getString("items"), new TypeToken<List<SellerScoreDetailBean>>() {
				}.getType());

				if (mode == MODE.DOWN) {
					// A first-page reply replaces the adapter's data instead of appending to it,
					// and resets the page counter whichever path sent it.
					mIntPage = 1;
					dataList.clear();
					mScoreDetailAdapter.setNewData(items);
					if (items == null || items.size() <= 0) {
						mEmptyLayout.setErrorType(EmptyLayout.NO_DATA);
					}
				} else if (mode == MODE.UP) {
					if (items == null || items.size() <= 0) {
						// An empty next page ends load-more and leaves mIntPage unchanged.
						mScoreDetailAdapter.loadMoreEnd();
					} else {
						mIntPage += 1;
						mScoreDetailAdapter.addData(items);
						mScoreDetailAdapter.loadMoreComplete();
					}
				}

				// Runs in both modes. After a refresh dataList equals the first page, and after
				// each load-more it grows by that page.
				if (items != null) {
					dataList.addAll(items);
				}

				hideWaitDialog();
			} else {
				if (mode == MODE.DOWN) {
					mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				} else {
					mScoreDetailAdapter.loadMoreFail();
				}
				hideWaitDialog();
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
			hideWaitDialog();
		}
	}

	private StringCallback downListener = new StringCallback() {
		@Override
		public void onError(Call call, Exception e, int id) {
			if (mRvMain != null) {
				// Stops the refresh and load-more indicators first, so they end whatever happens
				// next.
				mRvMain.stopRefreshAndLoadMore();
			}
			// A failed first-page request shows the network error layout, and tapping it retries
			// page 1.
			mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			hideWaitDialog();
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
			// A failed next page marks load-more as failed without changing mIntPage, so the retry
			// asks for the same page.
			mScoreDetailAdapter.loadMoreFail();
			hideWaitDialog();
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
