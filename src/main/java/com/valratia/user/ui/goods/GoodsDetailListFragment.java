/*
 * Shows a paged, pull-to-refresh list of goods fetched for the goods id and shop id passed in the
 * fragment arguments, and lets the user add a listed item to the cart. onActivityCreated reads the
 * arguments, builds the views, creates the adapter, requests page 1 and then wires the listeners.
 * List responses come back through downListener or upListener. Both pass the body to
 * parseListDataNew, which either replaces the list (DOWN) or appends to it (UP) and moves the page
 * counter. The cart path shares fields with the list code. A join-cart tap stores the row's id,
 * shop and number, requestSkuGoods fetches that item's SKUs, and requestAddCart then reads those
 * same fields together with the chosen quantity.
 */
package com.valratia.user.ui.goods;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseSkuCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.CartAddBean;
import com.valratia.user.bean.GoodsDetailNewBean;
import com.valratia.user.bean.SkuValueList;
import com.valratia.user.db.orm.GoodsSearchListTotalBean;
import com.valratia.user.db.orm.GoodsSearchNewBean;
import com.valratia.user.dialog.SelectGoodsSkuDialog;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Also serves as its own click listener, though its onClick is empty; the row and layout clicks
 * use their own anonymous listeners.
 */
public class GoodsDetailListFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "GoodsDetailListFragment";

    private WRecyclerView mRvMain;
    private EmptyLayout mFlEmptyData;
    private GoodsSearchAdapter mGoodsSearchAdapter;

    //缓存listview的数据 面板
    private List<GoodsSearchNewBean> mListTotalGoodsInfoBean = new ArrayList<>();
    /**
     * Holds only the items of the latest list response; parseListDataNew reassigns it on every
     * success. A non-empty page is appended to the accumulated list above, which a DOWN response
     * clears first.
     */
    private List<GoodsSearchNewBean> mListGoodsInfoBean = new ArrayList<>();

    /**
     * Page last loaded with items. Load-more asks for mIntPage + 1, and only an UP response that
     * carries items advances it. A failed or empty load-more leaves it unchanged, so the next
     * attempt asks for the same page again.
     */
    private int mIntPage = 1;

    //上一个界面带过来的参数：
    private Long mLongGoodsId;
    /**
     * mLongGoodsId and mLongShopId start as the argument values but are overwritten by each
     * join-cart tap. The mLongPage* copies keep the page's own ids for list requests.
     */
    private Long mLongShopId;
    private Long mLongPageGoodsId;
    private Long mLongPageShopId;

    private String mStrGoodsNo;
    /**
     * Quantity sent as goodsCnt. A join-cart tap resets it to 1, and the count picked in the SKU
     * dialog replaces it.
     */
    private int mIntGoodsCnt;
    private Integer mIntSuggestId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = View.inflate(getActivity(), R.layout.fragment_goods_detail_list, null);
        return root;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        //状态栏设为白色
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        //状态栏颜色深色
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters. requestInitDataNew reads the ids set by initBundleData, initData needs
        // mRvMain from initView, and initListener calls setOnLoadMoreListener on the adapter that
        // initData creates, so calling initListener earlier would hit a null adapter.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    /**
     * 获得Bundle值
     */
    private void initBundleData() {
        Bundle data = getArguments();
        // A missing key leaves the field null, and requestInitDataNew then sends the text "null",
        // because "" + null concatenates to that string.
        if (data != null) {
            if (data.containsKey("goodsId")) {
                this.mLongGoodsId = data.getLong("goodsId");
                this.mLongPageGoodsId = this.mLongGoodsId;
            }
            if (data.containsKey("shopId")) {
                this.mLongShopId = data.getLong("shopId");
                this.mLongPageShopId = this.mLongShopId;
            }
        }
    }

    /**
     * 初始化控件
     *
     * @param v
     */
    private void initView(View v) {
        mRvMain = (WRecyclerView) v.findViewById(R.id.rv_goods_list);
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Vertical divider 1dp thick, converted to pixels for this device, in light grey.
        mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 1.0F), Color.parseColor("#FFEFEFEF")));

        mFlEmptyData = (EmptyLayout) v.findViewById(R.id.fl_empty_layout);
    }


    private void initListener() {
        mFlEmptyData.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新点击重新请求
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_LOADING);
                // Retrying from the error or empty layout starts again at page 1 with
                // downListener, so a success replaces the whole list.
                mIntPage = 1;

                requestInitDataNew(downListener, mIntPage);
            }
        });

        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh also reloads page 1 in DOWN mode.
                mIntPage = 1;
                requestInitDataNew(downListener, mIntPage);
            }
        });

        mGoodsSearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the next page without advancing mIntPage yet; parseListDataNew does
                // that only when the page has items.
                requestInitDataNew(upListener, mIntPage + 1);
            }
        });
    }

    private void initData() {

        // Starts with no data; the first DOWN response fills it through setNewData.
        mGoodsSearchAdapter = new GoodsSearchAdapter(getMyActivity(), null);
        mRvMain.setAdapter(mGoodsSearchAdapter);

        mIntPage = 1;
        requestInitDataNew(downListener, mIntPage);
    }


    //----------------------------公用方法---------------------------------------------//
    protected void parseListDataNew(String content, MODE mode) {
        // Example: with page 3 loaded, load-more asks for 4. A response with ten items sets the
        // page to 4, appends them and calls loadMoreComplete. An empty or null item list calls
        // loadMoreEnd and leaves the page at 3. A DOWN response always resets the page to 1.
        try {
            JSONObject jo = new JSONObject(content);
            boolean success = jo.getBoolean("success");
            //解析
            Gson gson = new Gson();
            if (success == true) {
                mFlEmptyData.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // getItems may yield null; each branch below checks for null before using the
                // list.
                mListGoodsInfoBean = gson.fromJson(content, GoodsSearchListTotalBean.class).getItems();
                if (mode == MODE.DOWN) {
                    // Clearing before the addAll below re-adds this page, so the accumulated list
                    // matches what the adapter shows after a refresh.
                    mIntPage = 1;
                    mListTotalGoodsInfoBean.clear();
                    mGoodsSearchAdapter.setNewData(mListGoodsInfoBean);
                    if (mListGoodsInfoBean == null || mListGoodsInfoBean.size() <= 0) {
                        // Overrides the HIDE_LAYOUT set above when the first page has no items.
                        mFlEmptyData.setErrorType(EmptyLayout.NO_DATA);
                    }
                } else if (mode == MODE.UP) {
                    if (mListGoodsInfoBean != null && mListGoodsInfoBean.size() > 0) {
                        mIntPage = mIntPage + 1;
                        mGoodsSearchAdapter.addData(mListGoodsInfoBean);
                        mGoodsSearchAdapter.loadMoreComplete();
                    } else {//加载完毕
                        mGoodsSearchAdapter.loadMoreEnd();
                    }
                }
                // Runs for both modes once the adapter is updated.
                if (mListGoodsInfoBean != null && null != mListGoodsInfoBean && mListGoodsInfoBean.size() > 0) {
                    mListTotalGoodsInfoBean.addAll(mListGoodsInfoBean);
                }
            } else {
                // When the API reports failure, the first page shows the error layout, whose tap
                // retries. A load-more marks the adapter footer as failed. handleApiException then
                // gets the parsed JSON.
                if (mode == MODE.DOWN) {
                    mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mGoodsSearchAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getMyActivity(), jo);
            }
        } catch (Exception e) {
            // Any parse failure, including a body without a boolean success field, ends like an
            // API failure but without calling handleApiException.
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mGoodsSearchAdapter.loadMoreFail();
            }
        }
    }

    //请求：查询商品接口
    private void requestInitDataNew(StringCallback listener, int intPage) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Uses the page ids, not the ids changed by cart taps; each value is sent as a string.
        map.put("shopId", "" + mLongPageShopId);
        map.put("goodsId", "" + mLongPageGoodsId);
        map.put("page", "" + intPage);

        // The callback passed in decides whether the result replaces the list or appends to it.
        HgdApi.getRequestInstance().requestDataNew(listener, map, AppConstants.url_goods_detail_list, "normal");
    }


    /**
     * Handles first-page and refresh responses; a transport error shows the error layout.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                // Stops the refresh and load indicators before parsing, so they end whatever the
                // outcome.
                mRvMain.stopRefreshAndLoadMore();
            }
            mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parseListDataNew(response, MODE.DOWN);
        }
    };

    /**
     * Handles load-more responses. A transport error marks the footer as failed and leaves
     * mIntPage unchanged.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mGoodsSearchAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parseListDataNew(response, MODE.UP);
        }

    };

    /**
     * Binds each row of the list. As a non-static inner class, it writes the fragment's cart
     * fields directly from its click handlers.
     */
    class GoodsSearchAdapter extends BaseQuickAdapter<GoodsSearchNewBean, BaseViewHolder> {

        private static final String TAG = "GoodsSearchAdapter";

        public GoodsSearchAdapter(Context context, List<GoodsSearchNewBean> data) {
            super(R.layout.item_goods_detail_list, data);
        }

        @Override
        public void convert(BaseViewHolder helper, final GoodsSearchNewBean mGoodsSearchNewBean) {

            helper.setImageByUrl(R.id.iv_content, mGoodsSearchNewBean.getPictureUrl());
            helper.setHtmlText(R.id.tv_name, mGoodsSearchNewBean.getTitle());
            helper.setText(R.id.tv_price, "¥" + Arith.doubleToString(Double.valueOf(mGoodsSearchNewBean.getPrice())));
            helper.setText(R.id.tv_sale, "已售出" + mGoodsSearchNewBean.getSales() + "件");
            // Listeners are bound again on every bind, so each one captures the bean of the row
            // now shown in that holder.
            myViewClick(helper, mGoodsSearchNewBean);
        }

        public void myViewClick(BaseViewHolder helper, final GoodsSearchNewBean mGoodsSearchNewBean) {
            helper.setOnClickListener(R.id.iv_join_cart, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //如果没有登录
                    if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                        openPage("login", null, true);
                    } else {
                        // Reset to 1 because a single-SKU item goes straight to requestAddCart
                        // with this count.
                        mIntGoodsCnt = 1;
                        // These fields are read by the cart requests; requestInitDataNew keeps
                        // using the page's own goodsId and shopId.
                        mLongGoodsId = mGoodsSearchNewBean.getId();
                        mStrGoodsNo = mGoodsSearchNewBean.getGoodsNo();
                        mLongShopId = mGoodsSearchNewBean.getShopId();
                        requestSkuGoods();
                    }
                }
            });

            helper.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoggerUtil.d(TAG, "进入商品详情");
                    Bundle bundle = new Bundle();

                    // Only a non-null id, a non-null shop id and a non-empty goodsNo go into the
                    // bundle, so absent values arrive as missing keys, not zeros.
                    if (mGoodsSearchNewBean.getId() != null) {
                        bundle.putLong("goodsId", mGoodsSearchNewBean.getId());
                    }

                    if (mGoodsSearchNewBean.getShopId() != null) {
                        bundle.putLong("shopId", mGoodsSearchNewBean.getShopId());
                    }

                    if (!TextUtils.isEmpty(mGoodsSearchNewBean.getGoodsNo())) {
                        bundle.putString("goodsNo", mGoodsSearchNewBean.getGoodsNo());
                    }
                    openPage("goods_detail", bundle, true);
                }
            });
        }
    }

    /**********************************************添加到购物车 起始*************************************/
    /**
     * 1)请求：查询单个商品:
     */
    private void requestSkuGoods() {
        // The wait dialog is hidden on both the error path and the response path of
        // mScFindSkuGoods.
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        // Each parameter is sent only when present, using the values stored by the last join-cart
        // tap.
        if (mLongGoodsId != null) {
            map.put("goodsId", "" + mLongGoodsId);
        }

        if (null != mLongShopId) {
            map.put("shopId", "" + mLongShopId);
        }
        if (!TextUtils.isEmpty(mStrGoodsNo)) {
            map.put("goodsNo", mStrGoodsNo);
        }
        HgdApi.getRequestInstance().requestDataNew(mScFindSkuGoods, map, AppConstants.goods_detail, "normal");
    }

    private StringCallback mScFindSkuGoods = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseSkuGoods(response);
        }
    };

    private void parseSkuGoods(String content) {
        //请求数据成功
        try {
            JSONObject jo = new JSONObject(content);
            boolean success = jo.getBoolean("success");
            //解析数据
            Gson gson = new Gson();
            if (success == true) {
                // The item detail sits under the "data" key of the response.
                GoodsDetailNewBean mGoodsDetailNewBeanAdd = gson.fromJson(jo.getString("data"), GoodsDetailNewBean.class);
                // A null bean or a null SKU list gives a generic error toast. An API failure
                // instead goes to handleApiException.
                if (mGoodsDetailNewBeanAdd != null && mGoodsDetailNewBeanAdd.getSkuValueList() != null) {
                    List<SkuValueList> mListSkuInfo = mGoodsDetailNewBeanAdd.getSkuValueList();
                    handleSpecInfo(mGoodsDetailNewBeanAdd, mListSkuInfo);
                } else {
                    UIUtil.showToast(R.string.OtherException);
                }
            } else {
                CommonMethod.handleApiException(getMyActivity(), jo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(R.string.OtherException);
        }
    }

    private void handleSpecInfo(GoodsDetailNewBean mGoodsDetailNewBeanAdd, List<SkuValueList> mListSkuInfo) {
        // Exactly one SKU is added directly with the count set at the tap. Any other size,
        // including an empty list, opens the selection dialog.
        if (mListSkuInfo.size() == 1) {
            requestAddCart(mListSkuInfo.get(0));
        } else {
            showSpecSelectDialog(mGoodsDetailNewBeanAdd);
        }
    }

    private void showSpecSelectDialog(GoodsDetailNewBean mGoodsDetailNewBeanAdd) {
        //弹出框:规格选择的:
        SelectGoodsSkuDialog mSelectGoodsSkuDialog = new SelectGoodsSkuDialog(getMyActivity(), mGoodsDetailNewBeanAdd);
        mSelectGoodsSkuDialog.setCancelable(true);
        mSelectGoodsSkuDialog.setCanceledOnTouchOutside(true);
        mSelectGoodsSkuDialog.show();
        // Only a SkuValueList result triggers the add. The dialog's count replaces mIntGoodsCnt
        // before requestAddCart reads it.
        mSelectGoodsSkuDialog.setCallBack(new ChooseSkuCallback() {
            @Override
            public void chooseResult(int goodsCnt, Object obj) {
                if (obj instanceof SkuValueList) {
                    mIntGoodsCnt = goodsCnt;
                    SkuValueList mSkuValueList = (SkuValueList) obj;
                    requestAddCart(mSkuValueList);
                }
            }
        });
    }

    /**
     * 2)请求：添加商品至购物车:
     */
    private void requestAddCart(SkuValueList mSkuValueList) {
        // Builds the request from the fields stored by the last tap and the chosen SKU.
        String url = AppConstants.cart_add;

        HashMap<String, String> cmSconmap = new HashMap<String, String>();

        if (mLongGoodsId != null) {
            cmSconmap.put("goodsId", "" + mLongGoodsId);
        }

        if (null != mLongShopId) {
            cmSconmap.put("shopId", "" + mLongShopId);
        }

        cmSconmap.put("goodsCnt", "" + mIntGoodsCnt);

        // Always sent; a null spec value becomes the text "null" through concatenation.
        cmSconmap.put("specName", "" + mSkuValueList.getSupSkuValue());

        if (null != mSkuValueList.getShopGoodsSkuId()) {
            cmSconmap.put("shopGoodsSkuId", "" + mSkuValueList.getShopGoodsSkuId());
        }
        if (!TextUtils.isEmpty(mStrGoodsNo)) {
            cmSconmap.put("goodsNo", "" + mStrGoodsNo);
        }

        if (!TextUtils.isEmpty(mSkuValueList.getGoodsSkuNo())) {
            cmSconmap.put("goodsSkuNo", "" + mSkuValueList.getGoodsSkuNo());
        }

        HgdApi.getRequestInstance().requestDataNew(cartListener, cmSconmap, url, "normal");
    }

    /**
     * Set to true while parseCartData runs; cartListener ignores any response that arrives while
     * it is true.
     */
    private boolean mFlagCart = false;

    protected void parseCartData(String content) {
        //解析数据
        mFlagCart = true;
        try {
            JSONObject jo = new JSONObject(content);
            boolean success = jo.getBoolean("success");
            //解析
            Gson gson = new Gson();
            if (success == true) {
                //解析
                CartAddBean mCartAddBean = gson.fromJson(jo.getString("data"), CartAddBean.class);
                // Success is the text "true" in the suc field. The success message is a custom
                // layout shown as a short toast at the screen centre.
                if ("true".equals(mCartAddBean.getSuc())) {
                    View myView  = View.inflate(getActivity() ,R.layout.my_toast ,null) ;
                    Toast toast = new Toast(getActivity());
                    toast.setView(myView);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    UIUtil.showToast(getActivity(), "加入购物车失败！");
                }

            } else {
                // Passes a fallback failure message along with the JSON.
                CommonMethod.handleApiException(getActivity(), jo, "加入购物车失败！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }
        // Cleared so that the next cart response is parsed.
        mFlagCart = false;
    }

    private StringCallback cartListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }

        @Override
        public void onResponse(String response, int id) {
            // Skips the response while a previous one is still being parsed.
            if (mFlagCart) {
                return;
            }
            parseCartData(response);
        }
    };


    /**********************************************添加到购物车 结束*************************************/

    @Override
    public void onClick(View v) {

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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-applies the white status bar with dark content each time the fragment is shown again
        // after being hidden.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
