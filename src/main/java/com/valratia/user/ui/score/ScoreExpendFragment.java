/*
 * Shows a paged list of score detail records for the current member, loaded from the
 * getScoreDetail endpoint with payStatus "0" and no wait dialog. onActivityCreated binds the
 * views, builds the list and schedules the first page load, then attaches the refresh, load-more
 * and retry listeners. requestStoresList sends every request. downListener handles first-page
 * replies, which replace the list, and upListener handles next-page replies, which append to it.
 * Both go through parserListData. The shared counter mIntPage advances only when a next page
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
 * 支出
 */

public class ScoreExpendFragment extends BaseFragment {

	private final static String TAG = "ScoreExpendFragment";


	/**
	 * Page number of the last successful load. Refresh and retry set it to 1, and load-more
	 * requests one past it.
	 */
	private int mIntPage = 1;

	private EmptyLayout mEmptyLayout;
	private WRecyclerView mRvMain;

	private ScoreDetailAdapter mScoreDetailAdapter;
	/**
	 * Rows currently shown. It is cleared on a first-page reply and extended with each parsed
	 * page.
	 */
	private List<SellerScoreDetailBean> dataList = new ArrayList<SellerScoreDetailBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_common_recyclerview, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The order matters: initView sets the view fields used by initData and initListener, and
		// initListener attaches to the adapter made in initData.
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

		// The first request is posted so that it runs on a later message-loop pass, once
		// onActivityCreated has finished.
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
				// Requests the page after mIntPage. For example, with mIntPage at 1 this sends
				// page 2, and mIntPage becomes 2 only when page 2 arrives with items, so a failed
				// page 2 is requested as page 2 again.
				requestStoresList(upListener, mIntPage + 1);
			}
		});
		mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Shows the loading state on the empty layout while page 1 is reloaded.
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
		// AppConstants.member must be non-null here, or building the request throws.
		params.put("memberId", AppConstants.member.getMemberId() + "");
		params.put("type", "app");
		params.put("payStatus", "0");
		HgdApi.getRequestInstance().requestDataNew(stringCallback, params, "/api/v4/score/getScoreDetail", "normal");
	}

	/**
	 * 解析数据
	 *
	 * @param response
	 */
	private void parserListData(String response, MODE mode) {
		JSONObject object = null;
		// Malformed JSON, or a missing "success" or "items" key, throws into the catch block,
		// which handles it like a failed request for the mode.
		try {
			object = new JSONObject(response);
			boolean result = object.getBoolean("success");
			Gson gson = new Gson();

			if (result) {
				// The layout is hidden first and then changed to NO_DATA below if the first page
				// is empty.
				mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				List<SellerScoreDetailBean> items = gson.fromJson(object.getString("items"), new TypeToken<List<SellerScoreDetailBean>>() {
				}.getType());

				if (mode == MODE.DOWN) {
					// First-page replies replace the adapter contents and reset the counter,
					// whether they came from the initial load, a refresh or a retry tap.
					mIntPage = 1;
					dataList.clear();
					mScoreDetailAdapter.setNewData(items);
					if (items == null || items.size() <= 0) {
						mEmptyLayout.setErrorType(EmptyLayout.NO_DATA);
					}
				} else if (mode == MODE.UP) {
					if (items == null || items.size() <= 0) {
						// When the next page has no items, load-more is ended and mIntPage stays
						// where it was.
						mScoreDetailAdapter.loadMoreEnd();
					} else {
						mIntPage += 1;
						mScoreDetailAdapter.addData(items);
						mScoreDetailAdapter.loadMoreComplete();
					}
				}

				// Applies to both modes. After a refresh dataList holds just the first page, and
				// each load-more adds that page to it.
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
			// Stops the refresh and load-more indicators before anything else, so they end even if
			// handling fails.
			if (mRvMain != null) {
				mRvMain.stopRefreshAndLoadMore();
			}
			// A failed first-page request shows the network error layout, and tapping that layout
			// reloads page 1.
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
			// Marks load-more as failed and leaves mIntPage unchanged, so the next attempt asks
			// for the same page.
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
