/*
 * Shows a two-column, paged grid of goods for one optional level id. The first page loads lazily,
 * once the view is built and the page is visible to the user. downListener handles page-1 loads
 * and replaces the list, and upListener handles load-more and appends. Both pass the response to
 * parserListData, which also updates mIntPage and the empty layout. A scroll listener posts
 * HomeCartEvent on EventBus; the fragment registers in onActivityCreated and unregisters in
 * onDestroy.
 */
package com.valratia.user.ui.goods;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.HomeGoodsListAdapter;
import com.valratia.user.bean.HomeGoodsNewBean;
import com.valratia.user.event.HomeCartEvent;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.NewEmptyLayout;
import com.valratia.view.recyclerview.GridSpacingItemDecoration;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class HomeGoodsCommonFragment extends BaseFragment {
    private static final String TAG = "HomeGoodsCommonFragment";

    private WRecyclerView mRvMain;
    private HomeGoodsListAdapter mHomeGoodsListAdapter;

    /**
     * Stays null when the "oneLevelId" argument is absent, and then requestListData leaves out the
     * levelId parameter.
     */
    private Integer mIntOneLevelId;
    /**
     * Holds the last page actually shown. Load-more asks for mIntPage+1 and raises it only when
     * that page has items, so a failed or empty page is asked for again under the same number.
     */
    private int mIntPage = 1;
    private NewEmptyLayout mEmptyLayout;
    /**
     * Scroll steps of this many pixels or fewer post no event, which filters out jitter.
     */
    private int mScrollThreshold = DensityUtils.dip2px(4);
    /**
     * Set while dragging or settling, so that reaching idle after a real scroll posts one "show"
     * event.
     */
    private boolean sIsScrolling = false;

    private StringCallback downListener = new StringCallback(){

        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null)
                mRvMain.stopRefreshAndLoadMore();
            // A failed first page shows the error layout; its retry callback reloads page 1.
            mEmptyLayout.setErrorType(NewEmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null){
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response,MODE.DOWN);
        }
    };

    private StringCallback upListener = new StringCallback(){

        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null)
                mRvMain.stopRefreshAndLoadMore();
            // The adapter shows load-more as failed so it can be retried; mIntPage is left
            // unchanged.
            mHomeGoodsListAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null){
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response,MODE.UP);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_goods_common,null);
    }

    /**
     * True from onActivityCreated until the first lazy load, so page 1 loads once per created
     * view, whichever comes last: view setup or visibility.
     */
    private boolean isInitView = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that visibility changes after the view is gone do not load into released
        // views.
        isInitView = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If the hint arrives before onActivityCreated, isInitView is still false and nothing
        // loads; onActivityCreated then sees the hint is true and loads.
        if(isVisibleToUser && isInitView){
            LoggerUtil.d(TAG,"onLazyLoad");
            onLazyLoad();
            isInitView = false;
        }
    }

    public void onLazyLoad(){
        StringCallback callback = downListener;
        mIntPage = 1;
        requestListData(callback,mIntPage);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LoggerUtil.d(TAG,"onActivityCreated");
        // EventBus throws when an already registered subscriber registers again, and
        // onActivityCreated can run more than once.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initBundleData();
        initView(getView());
        initData();
        initListener();
        // Set before the visibility check, so a page that is not yet visible loads later through
        // setUserVisibleHint.
        isInitView = true;
        if(getUserVisibleHint()){
            LoggerUtil.d(TAG,"onLazyLoad");
            onLazyLoad();
            isInitView = false;
        }
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if(bundle != null){
            if(bundle.containsKey("oneLevelId")){
                mIntOneLevelId = bundle.getInt("oneLevelId");
            }
        }
    }

    private void initView(View parent) {
        mEmptyLayout = (NewEmptyLayout) parent.findViewById(R.id.view_empty_layout);
        mRvMain = (WRecyclerView) parent.findViewById(R.id.rv_main);
        mRvMain.stopRefresh();
        // A two-column grid with 6dp spacing between items.
        mRvMain.setLayoutManager(new GridLayoutManager(getMyActivity(),2));
        mRvMain.addItemDecoration(new GridSpacingItemDecoration(2,0,DensityUtils.dip2px(getMyActivity(), 6),true));
    }

    private void initData() {
        mHomeGoodsListAdapter = new HomeGoodsListAdapter(getActivity(),this,null);
        mRvMain.setAdapter(mHomeGoodsListAdapter);
    }

    private void initListener() {
        mHomeGoodsListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestListData(upListener,mIntPage+1);
            }
        });
        mEmptyLayout.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int flag) {
                mEmptyLayout.setErrorType(NewEmptyLayout.NETWORK_LOADING);
                // The assignment resets mIntPage and passes 1 in the same expression.
                requestListData(downListener,mIntPage = 1);
            }
        });

        mRvMain.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With a threshold of 12px, dy=30 posts false, dy=-30 posts true and dy=5 posts
                // nothing.
                boolean overDistance = Math.abs(dy)>mScrollThreshold;
                if(overDistance){
                    //向下滚动dy>0,手指向上滑动
                    if(dy > 0){
                        EventBus.getDefault().post(new HomeCartEvent(false));
                    }else{
                        //向上滚动dy<0,手指向下滑动
                        EventBus.getDefault().post(new HomeCartEvent(true));
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING ||
                        newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    sIsScrolling = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When a drag or fling comes to rest, true is always posted, whatever the last
                    // direction was.
                    if(sIsScrolling){
                        EventBus.getDefault().post(new HomeCartEvent(true));
                    }

                    sIsScrolling = false;
                }
            }
        });
    }

    /**
     * Builds the query for one page. Longitude and latitude are sent only when both are non-empty.
     * The callback chosen decides whether the response replaces or appends the list.
     */
    private void requestListData(StringCallback callback,int page){
        HashMap<String, String> params = new HashMap<>();
        if (mIntOneLevelId != null) {
            params.put("levelId", "" + mIntOneLevelId);
        }
        if (!TextUtils.isEmpty(AppContext.getInstance().getLongitude()) &&
                !TextUtils.isEmpty(AppContext.getInstance().getLatitude())) {
            params.put("longitude", "" + AppContext.getInstance().getLongitude());
            params.put("latitude", "" + AppContext.getInstance().getLatitude());
        }
        params.put("page",page+"");
        HgdApi.getRequestInstance().requestDataNew(callback,params,
                AppConstants.url_home_goods_list,"normal");
    }

    /**
     * A missing "success" or "items" field throws JSONException, which falls into the catch and is
     * handled like a failed response for this mode.
     */
    private void parserListData(String result, MODE mode){
        try{
            JSONObject jsonResult = new JSONObject(result);
            boolean success = jsonResult.getBoolean("success");
            Gson gson = new Gson();
            if(success){
                mEmptyLayout.setErrorType(NewEmptyLayout.HIDE_LAYOUT);
                // Gson turns the items array into a list; a JSON null gives a null list, and the
                // checks below treat that as empty.
                List<HomeGoodsNewBean> datas = gson.fromJson(jsonResult.getString("items"), new TypeToken<List<HomeGoodsNewBean>>() {}.getType());
                if (mode == MODE.DOWN){
                    // A refresh always starts over at page 1. An empty result then shows the
                    // NO_DATA layout over the cleared grid.
                    mIntPage = 1;
                    mHomeGoodsListAdapter.setNewData(datas);
                    if(datas == null || datas.size()<=0){
                        mEmptyLayout.setErrorType(NewEmptyLayout.NO_DATA);
                    }
                }else if(mode == MODE.UP){
                    // Example: with mIntPage=3, load-more asks for page 4. Items make mIntPage 4
                    // and append them; an empty page ends load-more and leaves mIntPage at 3.
                    if(datas !=null && datas.size() >0){
                        mIntPage ++;
                        mHomeGoodsListAdapter.addData(datas);
                        mHomeGoodsListAdapter.loadMoreComplete();
                    }else{
                        mHomeGoodsListAdapter.loadMoreEnd();
                    }
                }
            }else{
                if (mode == MODE.DOWN){
                    mEmptyLayout.setErrorType(NewEmptyLayout.NETWORK_ERROR);
                }else{
                    mHomeGoodsListAdapter.loadMoreFail();
                }
                // Runs after the list state is set, and gets the whole response object.
                CommonMethod.handleApiException(getMyActivity(),jsonResult);
            }
        }catch (Exception e){
            e.printStackTrace();
            if (mode == MODE.DOWN){
                mEmptyLayout.setErrorType(NewEmptyLayout.NETWORK_ERROR);
            }else{
                mHomeGoodsListAdapter.loadMoreFail();
            }
        }
    }

    @Subscribe
    public void onMessageEvent(HomeCartEvent homeCartEvent){

    }
}
