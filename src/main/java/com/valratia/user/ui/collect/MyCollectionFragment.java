/*
 * Shows the user's collected articles as a paged list that supports pull-to-refresh and load-more.
 * Views are bound in onActivityCreated, and the first page is requested once the refresh layout
 * has processed its queue. Refreshing, or tapping the empty view, requests page 0 through
 * downListener, while load-more requests index + 1 through upListener. Both callbacks stop the
 * refresh animation and pass the body to parserListData. parserListData replaces or appends to
 * dataList, advances index, hands the whole list to the adapter and updates the empty layout.
 */
package com.valratia.user.ui.collect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.ArticleCollectionAdapter;
import com.valratia.user.db.orm.ArticleBean;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.RecyclerRefreshLayout;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class MyCollectionFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private RecyclerRefreshLayout mPullScrollView;
    private RecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;

    /**
     * Holds the last page loaded; it is reset to 0 on a refresh and advanced only after a
     * non-empty load-more page, so a failed or empty load-more asks for the same page again next
     * time.
     */
    private int index = 0;// 请求的索引
    private ArticleCollectionAdapter mArticleCollectionAdapter;
    /**
     * Accumulates rows across pages; the adapter is always given this whole list rather than only
     * the latest page.
     */
    private List<ArticleBean> dataList = new ArrayList<ArticleBean>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_collect, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar colour is set here and again in onHiddenChanged, because showing a hidden
        // fragment does not recreate its view.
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initView must run first, since initData and initListener use the view fields it fills.
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View v) {
        mIvBack = v.findViewById(R.id.iv_back);
        mPullScrollView = v.findViewById(R.id.sv_main);
        mRvMain = v.findViewById(R.id.rv_main);
        mEmptyLayout = v.findViewById(R.id.view_empty_layout);
    }

    private void initData() {
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        mRvMain.addItemDecoration(new ItemDecoration(getMyActivity()));
        mRvMain.setNestedScrollingEnabled(false);
        mArticleCollectionAdapter = new ArticleCollectionAdapter(getActivity(), null);
        mRvMain.setAdapter(mArticleCollectionAdapter);

        // Posting defers the first request until the refresh layout has run its pending messages.
        mPullScrollView.post(new Runnable() {
            @Override
            public void run() {
                // The first load goes through downListener, so its result replaces the list and
                // sets index to 0.
                requestData(downListener,index);
            }
        });
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mArticleCollectionAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // The tapped position indexes the adapter's items; the detail page receives only
                // the article_id.
                bundle.putInt("article_id",mArticleCollectionAdapter.getItem(position).getArticle_id());
                openPage("find_detail",bundle,false);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mPullScrollView.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                // index is reset before the request, so the refresh always asks for page 0.
                index = 0;
                requestData(downListener, index);
            }

            @Override
            public void onLoadMore() {
                // index is not changed here; parserListData advances it on success. For example,
                // after page 0 and one more page, index is 1, so the next load-more sends page_idx
                // 2.
                requestData(upListener, index + 1);
            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading state while the first page is fetched again.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                index = 0;
                requestData(downListener, index);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            popBack(null);
        }
    }

    /**
     * 请求列表数据
     *
     * @param listener
     * @param index
     */
    private void requestData(StringCallback listener, int index) {
        Map<String, String> map = new HashMap<String, String>();
        // The page index is sent as a string, for example "0" for the first page.
        map.put("page_idx", "" + index);
        HgdApi.getRequestInstance().requestDataNew(listener, map,
                AppConstants.collect_list, "true");
    }

    /**
     * 解析列表数据
     */
    private void parserListData(String result, MODE mode) {
        try {
            JSONObject mainObject = new JSONObject(result);
            // getString throws if statusCode is absent, which sends control to the catch block
            // below.
            String statusCode = mainObject.getString("statusCode");
            Gson gson = new Gson();
            if (statusCode.equals("200")) {// 请求成功
                List<ArticleBean> articleList = gson.fromJson(
                        mainObject.getString("data"),
                        new TypeToken<List<ArticleBean>>() {
                        }.getType());
                if (mode == MODE.DOWN) {
                    // A successful first-page load clears the old rows, so the response replaces
                    // them instead of being appended.
                    this.index = 0;
                    dataList.clear();
                } else if (mode == MODE.UP) {
                    // Only a non-empty page moves index forward; an empty page leaves it unchanged
                    // and shows a toast.
                    if (articleList != null && articleList.size() > 0) {
                        this.index = this.index + 1;
                    } else {
                        UIUtil.showToast(getActivity(), "暂无更多数据");
                    }
                }
                // A null list from Gson leaves dataList unchanged, but the adapter and empty
                // layout are still refreshed.
                if (articleList != null) {
                    dataList.addAll(articleList);
                }
                mArticleCollectionAdapter.updata(dataList);
                setView();
            } else {
                // getString throws if statusMsg is absent, and that also lands in the catch block.
                String statusMsg = mainObject.getString("statusMsg");
                if (!TextUtils.isEmpty(statusMsg)) {
                    UIUtil.showToast(getActivity(), statusMsg);
                }
                // Only first-page failures switch to the error layout; a failed load-more keeps
                // the rows already shown.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
            }
        } catch (Exception e) {
            // Parse failures are handled like server errors: a first-page load shows the error
            // layout, and a load-more shows a toast.
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                UIUtil.showToast(getActivity(), "获取数据失败");
            }
        }
    }

    private void setView() {
        // Hides the empty layout when there are rows, and otherwise shows the no-collection state.
        if (dataList != null && dataList.size() > 0) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NO_COLLECT);
        }
    }

    /**
     * Handles page-0 loads; a network error shows the error layout even when rows are already
     * listed.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mPullScrollView != null) {
                mPullScrollView.onComplete();
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if (mPullScrollView != null) {
                mPullScrollView.onComplete();
            }
            parserListData(response, MODE.DOWN);
        }
    };

    /**
     * Handles load-more pages; a network error only stops the loading indicator and leaves
     * dataList and index unchanged.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mPullScrollView != null) {
                mPullScrollView.onComplete();
            }

        }

        @Override
        public void onResponse(String response, int id) {
            if (mPullScrollView != null) {
                mPullScrollView.onComplete();
            }
            parserListData(response, MODE.UP);
        }
    };

    /**
     * Adds vertical spacing between list rows, converting dp to pixels with the stored context.
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {

        private Context mContext;

        public ItemDecoration(Context context) {
            mContext = context;
        }

        /**
         * Every item, including the first, gets a 12dp top offset, so a gap also appears above the
         * first row.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = DensityUtils.dip2px(mContext, 12);
            } else {
                outRect.top = DensityUtils.dip2px(mContext, 12);
            }
        }
    }
}
