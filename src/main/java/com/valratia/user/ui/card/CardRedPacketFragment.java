/*
 * Shows a paged list of the user's usable personal red-packet coupons, with a tag row for all,
 * soon-expiring, or sorted by value descending. Every pull-to-refresh, tag tap or retry reloads
 * from page 1 through downListener. Load-more asks for the next page through upListener. Both
 * callbacks feed parserListData, which replaces or appends adapter data. The selected tag is kept
 * in sortType and filterType, and the last loaded page in mIntPage, which is shared by all request
 * paths.
 */
package com.valratia.user.ui.card;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.valratia.user.adapters.CardCouponAdapter;
import com.valratia.user.adapters.CardRedPacketAdapter;
import com.valratia.user.bean.CouponType;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.flowlayout.FlowLayout;
import com.valratia.view.flowlayout.TagAdapter;
import com.valratia.view.flowlayout.TagFlowLayout;
import com.valratia.view.wrecycleview.WRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class CardRedPacketFragment extends BaseFragment {

    private WRecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;

    /**
     * Last page loaded successfully. Refresh paths reset it to 1, and it grows only after a
     * load-more returns items.
     */
    private int mIntPage = 1;

    private CardRedPacketAdapter mCardRedPacketAdapter;
    private TagFlowLayout mTagCardCoupon;
    private CardCouponAdapter mCardCouponAdapter;
    /**
     * Tag positions 0, 1 and 2 in this list match the cases in onTagClick below.
     */
    private List<String> mLabelList = new ArrayList<>(Arrays.asList("全部", "快过期", "面额大到小"));
    private TagAdapter mTagAdapter;

    /**
     * Empty means "not set": requestData leaves an empty value out of the request entirely.
     */
    private String sortType = "", filterType = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_red_packet, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mRvMain = (WRecyclerView) view.findViewById(R.id.rv_main);
        mTagCardCoupon = (TagFlowLayout) view.findViewById(R.id.tag_flow_card);
    }

    /**
     * Sets up the list, adapter and tag row. The first load is posted rather than sent at once.
     */
    private void initData() {
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvMain.addItemDecoration(new ItemDecoration(getMyActivity()));
        mRvMain.setNestedScrollingEnabled(false);

        mCardRedPacketAdapter = new CardRedPacketAdapter(getActivity(), CardRedPacketFragment.this, false, null);
        mRvMain.setAdapter(mCardRedPacketAdapter);
        // The runnable runs only after the current main-thread work, so it starts after
        // onActivityCreated has also run initListener.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData(downListener, (mIntPage = 1));
            }
        });

        mTagAdapter = new TagAdapter<String>(mLabelList) {
            @Override
            public View getView(FlowLayout parent, int position, String t) {
                TextView book_hotSearch = (TextView) LayoutInflater.from(getMyActivity()).inflate(R.layout.item_tag_card_fliter_layout,
                        mTagCardCoupon, false);
                book_hotSearch.setText(t);
                return book_hotSearch;
            }
        };
        mTagCardCoupon.setAdapter(mTagAdapter);
        mTagCardCoupon.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Each tag sets both fields, so the choices never combine. Position 1 sends
                // filterType=expire, and position 2 sends sortType=price with no filter.
                switch (position) {
                    case 0:
                        sortType = "";
                        filterType = "";
                        break;
                    case 1:
                        sortType = "";
                        filterType = "expire";
                        break;
                    case 2:
                        sortType = "price";
                        filterType = "";
                        break;
                    default:
                        break;
                }
                // A new tag always restarts from page 1 in DOWN mode, replacing the whole list.
                // Returning true reports the tap as handled.
                requestData(downListener, (mIntPage = 1));
                return true;
            }
        });
    }

    /**
     * Refresh and empty-layout retry both go through downListener with the page reset to 1.
     * Load-more goes through upListener.
     */
    private void initListener() {
        mRvMain.setXRecyclerViewListener(() -> requestData(downListener, (mIntPage = 1)));

        // Requests mIntPage + 1 without changing mIntPage. The counter moves only when that page
        // returns items, so a failed page 2 is asked for again on the next attempt.
        mCardRedPacketAdapter.setOnLoadMoreListener(() -> requestData(upListener, mIntPage + 1));

        mEmptyLayout.setOnLayoutClickListener(view -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData(downListener, (mIntPage = 1));
        });
    }

    /**
     * 请求可用红包列表
     * @param requestListener 回调
     * @param pageIndex 页码
     */
    private void requestData(StringCallback requestListener, int pageIndex){
        // Fixed filters restrict the list to personal, usable red packets at 10 items per page.
        // Only the optional sort and filter vary with the selected tag.
        HashMap<String, String> params = new HashMap<>();
        params.put("receiveRole", "PERSONAL");
        params.put("couponType", CouponType.REDPACKET.toString());
        params.put("state", "USABLE");
        params.put("page", "" + pageIndex);
        params.put("pageSize", "10");
        if (!sortType.isEmpty()) {
            params.put("sortType", sortType);
        }
        if (!filterType.isEmpty()) {
            params.put("filterType", filterType);
        }
        HgdApi.getRequestInstance().requestDataNew(requestListener, params, "/api/v4/newCoupon/memberCouponList", "normal");
    }

    /**
     * The mode decides what happens to the list. DOWN replaces it, and UP appends to it or ends
     * paging. A false "success" or a parse exception shows the full-screen error for DOWN but only
     * a failed footer for UP, so rows already shown stay visible.
     */
    private void parserListData(String response, MODE mode) {
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success){
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<CardPacketResultBean> tempList = gson.fromJson(object.getString("items"), new TypeToken<List<CardPacketResultBean>>(){}.getType());
                if(mode == MODE.DOWN){
                    mIntPage = 1;
                    // An empty or null first page clears the adapter and sets error type 9.
                    if(tempList!=null&&tempList.size()>0){
                        mCardRedPacketAdapter.setNewData(tempList);
                    }else{
                        mCardRedPacketAdapter.setNewData(null);
                        mEmptyLayout.setErrorType(EmptyLayout.NO_RED_PACKET);
                    }
                }else if(mode == MODE.UP){
                    // Example: with page 1 loaded, load-more asks for page 2. Items mean mIntPage
                    // becomes 2 and they are appended. An empty list calls loadMoreEnd(true) and
                    // leaves mIntPage at 1.
                    if(tempList!=null&&tempList.size()>0){
                        mIntPage++;
                        mCardRedPacketAdapter.addData(tempList);
                        mCardRedPacketAdapter.loadMoreComplete();
                    }else{
                        mCardRedPacketAdapter.loadMoreEnd(true);
                    }
                }

            }else{
                if(mode == MODE.DOWN){
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }else{
                    mCardRedPacketAdapter.loadMoreFail();
                }
                // Called for both modes after the list state is updated, using the overload
                // without a fallback message.
                CommonMethod.handleApiException(getMyActivity(), object);
            }
        }catch(Exception e){
            e.printStackTrace();
            if(mode == MODE.DOWN){
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }else{
                mCardRedPacketAdapter.loadMoreFail();
            }
        }
    }

    /**
     * Either outcome first stops the recycler's refresh indicator when the view exists. A network
     * error then shows the full-screen error layout.
     */
    private StringCallback downListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            if(null!=mRvMain){
                mRvMain.stopRefreshAndLoadMore();
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if(null!=mRvMain){
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.DOWN);
        }

    };

    /**
     * Load-more callback. A network error stops the indicator and reports the failure to the adapter.
     */
    private StringCallback upListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            if(null!=mRvMain){
                mRvMain.stopRefreshAndLoadMore();
            }
            mCardRedPacketAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if(null!=mRvMain){
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.UP);
        }

    };

    /**
     * Gives every row 10dp on its left, right and bottom, and only the first row 10dp on top too.
     * Rows are therefore separated by a single 10dp gap rather than 20dp.
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;

        public ItemDecoration(Context context) {
            mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The adapter position picks the case, so the extra top space stays with position 0.
            int position = parent.getChildAdapterPosition(view);
            int top, bottom, left, right;
            if(position == 0){
                top = DensityUtils.dip2px(mContext, 10f);
                bottom = DensityUtils.dip2px(mContext, 10f);
                left = DensityUtils.dip2px(mContext, 10f);
                right = DensityUtils.dip2px(mContext, 10f);
                outRect.top = top;
                outRect.bottom = bottom;
                outRect.left = left;
                outRect.right = right;
            }else {
                bottom = DensityUtils.dip2px(mContext, 10f);
                left = DensityUtils.dip2px(mContext, 10f);
                right = DensityUtils.dip2px(mContext, 10f);
                outRect.bottom = bottom;
                outRect.left = left;
                outRect.right = right;
            }

        }
    }

}
