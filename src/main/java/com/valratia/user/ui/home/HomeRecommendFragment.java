/*
 * Shows a two-column, paged grid of recommended goods for one level and one shop. Page one loads
 * only once the view has been set up and the fragment is visible: either right away in
 * onActivityCreated, or later in setUserVisibleHint through the isInitView flag. downListener and
 * upListener send responses to parserListData as a first-page or next-page result, and only that
 * parser moves mIntPage forward. Tapping a goods item fetches its SKU info, marks default choices
 * and opens a spec dialog. The dialog's callback then adds the item to the cart or sends a
 * pre-order, using the goods, shop and SKU fields that earlier steps stored.
 */
package com.valratia.user.ui.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 首页猜你喜欢
 */
public class HomeRecommendFragment extends BaseFragment {

    private static final String TAG ="HomeRecommendFragment" ;
    private EmptyLayout mEmptyLayout;
    private WRecyclerView mRvMain;
    private HomeGoodsListAdapter mHomeGoodsListAdapter;
    private List<HomeGoodsNewBean> mListGoodsInfoBean = new ArrayList<>();
    private int mIntOneLevelId;
    /**
     * The last page that loaded successfully. It is reset to 1 for first-page loads and rises only
     * after a non-empty next page arrives, so a failed load-more asks for the same page number
     * again.
     */
    private int mIntPage = 1;
    private long mLongShopId;
    private long mLongGoodsId;
    private NewSelectSpecDialog mDialogSpec;
    private GoodsDetailSkuInfoBean mGoodsDetailSkuInfoBean;
    /**
     * These selection fields are written by the spec dialog's callback and read by requestAddCart.
     * They stay null when the dialog never reports an id.
     */
    private Long mIntShopSkuId;
    private int mIntGoodsCnt;
    private Long mIntBarcodeId;
    /**
     * True only between view setup and the first load. It is cleared after loading and in
     * onDestroyView, so a later visibility change does not trigger another load.
     */
    private boolean isInitView = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the layout_ attributes on the layout's root
        // element are not applied against a container.
        View view = inflater.inflate(R.layout.fragment_home_recommend_layout, null);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.isInitView = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only on the first change to visible after setup. Clearing the flag stops the list
        // from reloading each time the user returns to this page.
        if (isInitView && isVisibleToUser) {
            LoggerUtil.d(TAG, "onLazyLoad");
            onLazyLoad();
            isInitView = false;
        }
    }

    public void onLazyLoad() {
        // Always restarts at page 1 through downListener, which replaces the adapter's data
        // instead of appending to it.
        StringCallback mStringCallback = downListener;
        mIntPage = 1;
        requestListData(mStringCallback, mIntPage);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LoggerUtil.d(TAG, "onActivityCreated");
        initBundleData();
        initView(getView());
        initData();
        initListener();
        //防止出现先可见才创建viewpager，导致初次fragment不加载数据问题
        this.isInitView = true;
        // Covers the case where the visible hint was set before the view existed.
        // setUserVisibleHint will not fire again then, so the load must start here.
        if (getUserVisibleHint()) {
            LoggerUtil.d(TAG, "onLazyLoad");
            onLazyLoad();
            isInitView = false;
        }
    }

    private void initBundleData(){
        Bundle bundle = getArguments();
        // shopId is read only when levelId is present. Otherwise both stay 0, and every request
        // sends "0" for them.
        if (bundle != null && bundle.containsKey("levelId")) {
            mIntOneLevelId = bundle.getInt("levelId");
            mLongShopId = bundle.getLong("shopId", 0);
        }
    }

    private void initView(View rootView) {
        mEmptyLayout = (EmptyLayout) rootView.findViewById(R.id.empty_layout);
        mRvMain = (WRecyclerView) rootView.findViewById(R.id.rv_recommend_goods);
        mRvMain.stopRefresh();
        // Two columns. The decoration adds 5dp on every side of each cell, so neighbouring cells
        // end up 10dp apart and outer edges 5dp from the list.
        mRvMain.setLayoutManager(new GridLayoutManager(getMyActivity(), 2));
        mRvMain.addItemDecoration(new ItemDecoration(DensityUtils.dip2px(5.0F)));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mHomeGoodsListAdapter = new HomeGoodsListAdapter(getActivity(),this,null);
        mRvMain.setAdapter(mHomeGoodsListAdapter);

        // The goods id is stored before the SKU request, because the dialog and the cart request
        // read mLongGoodsId later. The shop id comes from the fragment arguments.
        mHomeGoodsListAdapter.setChooseCallback(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object object) {
                HomeGoodsNewBean bean = (HomeGoodsNewBean)object;
                if(bean != null){
                    mLongGoodsId = bean.getGoodsId();
                    getSkuInfoData(bean.getGoodsId(),mLongShopId);
                }
            }
        });
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        mHomeGoodsListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the next page without changing mIntPage. For example, after page 2 has
                // loaded, mIntPage is 2 and this requests 3; parserListData raises mIntPage to 3
                // only if that page has items.
                requestListData(upListener, mIntPage + 1);
            }
        });

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                // The assignment inside the argument resets the counter and sends page 1 in one
                // step. The retry goes through downListener, so the error layout is updated again.
                requestListData(downListener, mIntPage = 1);
            }
        });
    }

    /**
     * 请求商品列表数据
     */
    private void requestListData(StringCallback stringCallback, int currentPage) {
        // Every value is sent as a string, and the page size is fixed at 20.
        HashMap<String, String> map = new HashMap<>();
        map.put("shopId",""+mLongShopId);
        map.put("levelId",""+mIntOneLevelId);
        map.put("page",""+currentPage);
        map.put("pageSize","20");
        HgdApi.getRequestInstance().requestDataNew(stringCallback, map, "/api/v4/index/indexRecommendGoodsListNew", "normal");
    }

    /**
     * 解析商品列表数据
     */
    private void parserListData(String jsonString, MODE whichAction) {
        try {
            JSONObject jo = new JSONObject(jsonString);
            if (jo.getBoolean("success")) {
                Gson gson = new Gson();
                List<HomeGoodsNewBean> itemList = gson.fromJson(jo.getString("items"), new TypeToken<List<HomeGoodsNewBean>>() {
                }.getType());
                // DOWN replaces the list: an empty or missing item list shows the no-data layout
                // instead of the grid. UP appends items, and an empty page calls loadMoreEnd,
                // which ends paging.
                if (whichAction == MODE.DOWN) {
                    mIntPage = 1;
                    if (itemList != null && itemList.size() > 0) {
                        mHomeGoodsListAdapter.setNewData(itemList);
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    } else {
                        mHomeGoodsListAdapter.setNewData(null);
                        mEmptyLayout.setErrorType(EmptyLayout.NO_DATA);
                    }
                } else if (whichAction == MODE.UP) {
                    if (itemList != null && itemList.size() > 0) {
                        mIntPage = mIntPage + 1;
                        mHomeGoodsListAdapter.addData(itemList);
                        mHomeGoodsListAdapter.loadMoreComplete();
                    } else {
                        mHomeGoodsListAdapter.loadMoreEnd();
                    }
                }
            } else {
                // The server reported failure. A first-page load shows the network error layout,
                // which retries when tapped; a load-more is marked failed so the adapter can retry
                // it.
                if (whichAction == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mHomeGoodsListAdapter.loadMoreFail();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure during a first-page load shows the error state. Load-more is
            // marked failed.
            if (whichAction != MODE.DOWN) {
                mHomeGoodsListAdapter.loadMoreFail();
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        }
    }

    /**
     * Handles first-page results. On a network error the error layout is shown, and the list
     * content is left unchanged.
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
        public void onResponse(String response, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.DOWN);
        }
    };

    /**
     * Handles next-page results. A network error only marks load-more as failed, and mIntPage
     * stays unchanged.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mHomeGoodsListAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.UP);
        }
    };

    /**
     * 获取商品规格信息
     */
    private void getSkuInfoData(long goodsId, long shopId) {
        // The wait dialog is hidden in both the error and the response callback.
        showWaitDialog();
        HashMap<String, String> mapVerify = new HashMap<String, String>();
        mapVerify.put("goodsId", "" + goodsId);
        mapVerify.put("shopId", "" + shopId);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                skuInfoData(response);
            }
        }, mapVerify, "/api/v4/goods/detail/getSkuInfo", "normal");
    }

    protected void skuInfoData(String jsonParser) {
        try {
            JSONObject jo = new JSONObject(jsonParser);
            if (jo.getBoolean("success")) {
                Gson gson = new Gson();
                String data = jo.getString("data");
                mGoodsDetailSkuInfoBean = gson.fromJson(data, GoodsDetailSkuInfoBean.class);

                if (mGoodsDetailSkuInfoBean != null) {
                    // Sets defaults for the dialog: the first SKU is marked checked, and so is the
                    // first unit of every SKU. Any exception here, including one from get(0) on an
                    // empty list, is caught below, and no dialog opens.
                    for (int i = 0; i < mGoodsDetailSkuInfoBean.getSkuInfo().size(); i++) {
                        mGoodsDetailSkuInfoBean.getSkuInfo().get(0).setChecked(true);
                        mGoodsDetailSkuInfoBean.getSkuInfo().get(i).getUnitList().get(0).setChecked(true);
                    }
                    // Type 0 is passed to the dialog. The goods and shop ids come from the fields
                    // set by the item tap.
                    showSelectSpecDialog(0, mLongGoodsId, mLongShopId);
                }
            } else {
                UIUtil.showToast("获取规格信息失败!");
            }
        } catch (Exception e) {
            // Parse errors are only logged, so the user sees no dialog and no message.
            LoggerUtil.d(TAG, "parseData=" + Log.getStackTraceString(e));
        }
    }

    /**
     * Gives every cell the same spacing on all four sides, whatever its position in the grid.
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


    /**
     * SKU选择
     */
    private void showSelectSpecDialog(int type, long goodsId, long shopId) {
        // mGoodsDetailSkuInfoBean is null only until an SKU fetch succeeds. That fetch's success
        // path calls back into this method once the info is set.
        if (mGoodsDetailSkuInfoBean == null) {
            getSkuInfoData(goodsId, shopId);
        } else {
            // Cleared before each dialog so that ids from an earlier goods item are not sent for
            // this one.
            mIntShopSkuId = null;
            mIntBarcodeId = null;
            mDialogSpec = new NewSelectSpecDialog(getMyActivity(), shopId, goodsId, mGoodsDetailSkuInfoBean, type);
            mDialogSpec.setCancelable(true);
            mDialogSpec.setCanceledOnTouchOutside(true);
            mDialogSpec.show();

            mDialogSpec.setCallBack(new SelectSpecCallback() {
                @Override
                public void callback(PreOrderRequestBean preOrderRequestBean, int index, boolean b) {
                    if (preOrderRequestBean != null) {
                        // The shop sku id and the barcode id are overwritten only when the new
                        // choice has a value. A null keeps the value from an earlier selection
                        // in this dialog, and that value is then sent to the cart.
                        if (preOrderRequestBean.getGoodsInfos().get(0).getShopSkuId() != null) {
                            mIntShopSkuId = preOrderRequestBean.getGoodsInfos().get(0).getShopSkuId();
                        }
                        if (preOrderRequestBean.getGoodsInfos().get(0).getBarcodeId() != null) {
                            mIntBarcodeId = preOrderRequestBean.getGoodsInfos().get(0).getBarcodeId();
                        }
                        // The count is always overwritten, unlike the two ids above.
                        mIntGoodsCnt = preOrderRequestBean.getGoodsInfos().get(0).getGoodsCnt();
                        if (index == 1) {
                            //加入购物车
                            AddCartRequestBean CartRequestBean = new AddCartRequestBean();
                            CartRequestBean.setGoodsId(mLongGoodsId);
                            CartRequestBean.setShopId(mLongShopId);
                            CartRequestBean.setShopSkuId(mIntShopSkuId);
                            CartRequestBean.setCnt(mIntGoodsCnt);
                            CartRequestBean.setBarcodeId(mIntBarcodeId);
                            // The tracking call receives the same values that requestAddCart
                            // sends, before the cart request starts.
                            HgdApi.getRequestInstance().buriedPoint("C_ADD_CART", CartRequestBean);
                            requestAddCart();
                        } else if (index == 2) {
                            buyNow(preOrderRequestBean);
                        }
                    }
                }
            });
        }
    }

    private void requestAddCart() {
        String url = AppConstants.cart_add;
        HashMap<String, String> map = new HashMap<>();
        // goodsId is left out when it is 0, and the two ids when they are null. shopId and cnt are
        // always sent.
        if (mLongGoodsId != 0) {
            map.put("goodsId", mLongGoodsId + "");
        }
        map.put("shopId", mLongShopId + "");
        if (mIntShopSkuId != null) {
            map.put("shopSkuId", mIntShopSkuId + "");
        }
        map.put("cnt", mIntGoodsCnt + "");
        if (mIntBarcodeId != null) {
            map.put("barcodeId", mIntBarcodeId + "");
        }
        HgdApi.getRequestInstance().requestDataNew(cartListener, map, url, "true");
    }

    //加入购物车
    private StringCallback cartListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }

        @Override
        public void onResponse(String response, int id) {
            parseCartData(response);
        }
    };

    /**
     * On success, data holds the cart count shown on badge 3, capped as text. For example, 12
     * shows "9+" and 4 shows "4". On failure the badge is hidden and CommonMethod handles the
     * error with a fallback message.
     */
    protected void parseCartData(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            boolean success = jo.getBoolean("success");
            if (success) {
                UIUtil.showToast(getActivity(), "加入购物车成功！");
                int num = jo.getInt("data");
                if (num > 9) {
                    setNewsVisible(3, "9+");
                } else {
                    setNewsVisible(3, num + "");
                }
            } else {
                setNewsGone(3);
                CommonMethod.handleApiException(getActivity(), jo, "加入购物车失败！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }
    }

    //立即购买
    private void buyNow(PreOrderRequestBean preOrderJson) {
        // The wait dialog is hidden on every path: network error, success, server failure and
        // parse exception.
        showWaitDialog();
        Gson gson = new Gson();
        // The member's stored coordinates are written into the request before it is serialized to
        // JSON.
        preOrderJson.setLatitude(AppConstants.member.getLatitude());
        preOrderJson.setLongitude(AppConstants.member.getLongitude());
        String jsonString = gson.toJson(preOrderJson);
        HgdApi.getRequestInstance().requestDataWithJson(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    JSONObject jo = new JSONObject(response);
                    if (jo.getBoolean("success")) {
                        hideWaitDialog();
                        Gson gson = new Gson();
                        String strOrder = jo.getString("data");
                        PreOrderResultBean preOrderResultObject = gson.fromJson(strOrder, PreOrderResultBean.class);

                        // Opens the submit_order page with the parsed pre-order and source 1. A
                        // null parse result leaves the user on this page with no message.
                        if (preOrderResultObject != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("PreOrderData", preOrderResultObject);
                            bundle.putInt("source", 1);
                            openPage("submit_order", bundle, false);
                        }
                    } else {
                        hideWaitDialog();
                        // Shows the server message, or an empty toast when no message is present.
                        UIUtil.showToast(jo.has("message") ? jo.getString("message") : "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                }

            }
        }, jsonString, "/api/v4/order/preSaveOrderNew", "true");
    }
}
