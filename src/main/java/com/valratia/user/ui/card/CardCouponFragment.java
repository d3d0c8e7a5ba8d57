/*
 * Shows the member's usable personal coupons as a paged list, with a three-tag filter bar above
 * it. Every load goes through requestData with one of two callbacks. downListener replaces the
 * list from page 1 and drives the empty/error overlay. upListener appends the next page and drives
 * the adapter's load-more footer. Both feed parserListData, the only place mIntPage moves forward,
 * and tag taps, pull-to-refresh and overlay taps all restart at page 1 with the current sortType
 * and filterType.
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
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class CardCouponFragment extends BaseFragment{
    private EmptyLayout mEmptyLayout;
    private WRecyclerView mRvMain;
    private CardCouponAdapter mCardCouponAdapter;
    private TagFlowLayout mTagCardCoupon;

    /**
     * Last page loaded with rows. Load-more asks for mIntPage + 1, and only parserListData
     * advances this value, so a page whose request failed is asked for again on the next
     * load-more.
     */
    private int mIntPage=1;
    private TagAdapter mTagAdapter;
    /**
     * Tag labels in display order. Indexes 0, 1 and 2 are the cases in the tag click switch, so
     * reordering this list changes which query each tag applies.
     */
    private List<String> mLabelList=new ArrayList<>(Arrays.asList("全部","快过期","面额大到小"));

    /**
     * Optional query values; an empty string keeps the parameter out of the request map in
     * requestData.
     */
    private String sortType="";
    private String filterType="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_coupon,null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters. initView must find the views before initData attaches adapters to
        // them, and initData creates mCardCouponAdapter before initListener registers its
        // load-more listener on it.
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View v){
        mEmptyLayout=v.findViewById(R.id.view_empty_layout);
        mRvMain=v.findViewById(R.id.rv_main);
        mTagCardCoupon=v.findViewById(R.id.tag_flow_card);
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL,false));
        mRvMain.addItemDecoration(new ItemDecoration(getMyActivity()));
        // Turning nested scrolling off keeps this list from taking part in a parent's nested
        // scrolling.
        mRvMain.setNestedScrollingEnabled(false);
    }

    private void initData(){
        mCardCouponAdapter=new CardCouponAdapter(getActivity(),this,false,null);
        mRvMain.setAdapter(mCardCouponAdapter);

        // Posting defers the first page-1 request to a later main-thread message, so it runs after
        // onActivityCreated has returned and initListener has attached the listeners.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage=1;
                requestData(downListener, mIntPage);
            }
        });

        mTagAdapter=new TagAdapter<String>(mLabelList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView textView= (TextView) LayoutInflater.from(getMyActivity()).inflate(R.layout.item_tag_card_fliter_layout, mTagCardCoupon,false);
                textView.setText(s);
                return textView;
            }
        };

        mTagCardCoupon.setAdapter(mTagAdapter);
        mTagCardCoupon.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Maps the tapped index to query values. For example, index 2 gives sortType
                // "price" and an empty filterType, while index 1 gives filterType "expire" only.
                // An index outside 0-2 keeps the previous values.
                switch (position){
                    case 0:
                        sortType="";
                        filterType="";
                        break;
                    case 1:
                        sortType="";
                        filterType="expire";
                        break;
                    case 2:
                        sortType="price";
                        filterType="";
                        break;
                }
                // Any tag tap reloads page 1 through downListener, so the list is replaced rather
                // than appended to.
                mIntPage = 1;
                requestData(downListener, mIntPage);
                return true;
            }
        });
    }

    private void initListener(){
        // Pull-to-refresh reloads page 1 and replaces the list.
        mRvMain.setXRecyclerViewListener(() -> {
            mIntPage = 1;
            requestData(downListener, 1);
        });

        // With mIntPage at 3 this requests page 4, and mIntPage stays 3 until that page arrives
        // with rows.
        mCardCouponAdapter.setOnLoadMoreListener(()-> requestData(upListener, mIntPage + 1));

        // Tapping the error or empty overlay retries page 1 and shows the loading state while the
        // request runs.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mIntPage = 1;
            requestData(downListener, 1);
        });
    }

    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Both callbacks stop the list's refresh and load-more indicators whether or not the
            // request succeeded.
            if(mRvMain!=null){
                mRvMain.stopRefreshAndLoadMore();
            }
            // A failed first-page request shows the network-error overlay, which can be tapped to
            // retry.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if(mRvMain!=null){
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response,MODE.DOWN);
        }
    };

    private StringCallback upListener=new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if(mRvMain!=null){
                mRvMain.stopRefreshAndLoadMore();
            }
            // A failed next page only marks the footer as failed, and rows already shown stay in
            // place.
            mCardCouponAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if(mRvMain!=null){
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response,MODE.UP);
        }
    };

    private void requestData(StringCallback callback,int page){
        Map<String,String> map=new HashMap<>();
        map.put("receiveRole", "PERSONAL");
        map.put("couponType",CouponType.COUPON.toString());
        map.put("state","USABLE");
        map.put("page",page+"");
        // Every request asks for pages of 10 items.
        map.put("pageSize","10");
        if(!sortType.isEmpty()){
            map.put("sortType",sortType);
        }
        if(!filterType.isEmpty()){
            map.put("filterType",filterType);
        }
        HgdApi.getRequestInstance().requestDataNew(callback,map, "/api/v4/newCoupon/memberCouponList","normal");
    }
    /**
     * A body with success false, or one that throws while parsing, is handled by mode. Parsing can
     * throw on malformed JSON, a missing "success" or "items" key, or items that don't fit the
     * bean list. DOWN shows the network-error overlay and UP marks load-more failed. Only the
     * success-false case also passes the JSON to CommonMethod.handleApiException.
     */
    private void parserListData(String response, MODE id){
        try {
            JSONObject json = new JSONObject(response);
            boolean isNetSuccess = json.getBoolean("success");
            Gson gson = new Gson();
            if (isNetSuccess) {
                // The overlay is hidden as soon as success is true; the empty-page branch below
                // puts NO_COUPON back.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<CardPacketResultBean> orderList = gson.fromJson(json.getString("items"),
                        new TypeToken<List<CardPacketResultBean>>() {
                        }.getType());
                if (id == MODE.DOWN) {//如果是下拉
                    // Page 1 was just loaded, so the next load-more asks for page 2.
                    mIntPage = 1;
                    if (orderList != null && orderList.size() > 0) {
                        mCardCouponAdapter.setNewData(orderList);
                    } else {
                        // Set only when page 1 is empty. The adapter is also cleared in this
                        // branch.
                        mCardCouponAdapter.setNewData(new ArrayList<>());
                        mEmptyLayout.setErrorType(EmptyLayout.NO_COUPON);
                    }
                } else if (id == MODE.UP) {
                    if (orderList != null && orderList.size() > 0) {
                        // Advance only when rows arrived. For example, mIntPage 2 becomes 3 once
                        // the requested page 3 comes back non-empty.
                        mIntPage += 1;
                        mCardCouponAdapter.addData(orderList);
                        mCardCouponAdapter.loadMoreComplete();
                    } else {
                        // An empty next page is treated as the end of the list.
                        mCardCouponAdapter.loadMoreEnd(true);
                    }
                }
            } else {
                if (id == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mCardCouponAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getMyActivity(), json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (id == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mCardCouponAdapter.loadMoreFail();
            }
        }
    }

    /**
     * Every row gets 10dp of spacing on its left, right and bottom, and the first row also gets
     * 10dp on top. Rows therefore sit 10dp apart and the first one starts 10dp below the list's
     * top edge. A view with no adapter position (-1) gets the offsets of a non-first row.
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;

        public ItemDecoration(Context context) {
            this.mContext = context;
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
