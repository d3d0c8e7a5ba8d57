/*
 * Bottom-anchored dialog that lists coupons for a shop and lets the user claim them. Each public
 * constructor builds the view through the private one, stores the shop id, goods id and type,
 * wires the list in initData, then starts a network request at once, so the list fills in later.
 * Every list request parses the reply's items array into CardPacketResultBean objects and passes
 * them to the adapter. Tapping a coupon in the adapter calls operationReceiveCoupon, which on
 * success requests the list again, chosen by couponType. couponType is compared with equals in
 * several places, so it must not be null.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.bean.CardPacketResultBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.CardNewMemberAdapter;
import com.valratia.utils.DensityUtils;
import com.valratia.view.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class UserGetCouponDialog extends Dialog implements View.OnClickListener {

    private ImageView mIvClose = null;
    private TextView mTvClose = null;
    private TextView mTvTitle = null;
    private RecyclerView mRvCoupon = null;
    private List<CardPacketResultBean> mCouponList = new ArrayList<>();
    private CardNewMemberAdapter mNewCardAdapter = null;
    private long mLongShopId;
    private long mLongGoodsId;
    private String couponType;
    private EmptyLayout mEmptyLayout = null;

    /**
     * Shared setup for both public constructors: it inflates the layout and binds views before any
     * data field is set, so initView cannot depend on shopId, goodsId or couponType.
     */
    private UserGetCouponDialog(Context context, int themeResId) {
        super(context, themeResId);
        View mView = View.inflate(context, R.layout.dialog_home_new_member_coupon, null);
        initView(mView);
        // requestWindowFeature must run before setContentView, because Android rejects window
        // features once content has been added; swapping these two calls throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(mView);
    }

    //商品详情优惠卷弹窗
    public UserGetCouponDialog(Context context, long shopId, long goodsId, String type) {
        // Only this constructor sets mLongGoodsId; the other one leaves it at 0. The list request
        // starts here, before show() is called.
        this(context, R.style.DialogStyleBottom);
        mLongShopId = shopId;
        mLongGoodsId = goodsId;
        couponType = type;
        // initData reads couponType, so the type has to be assigned first; a null type throws
        // NullPointerException at this call.
        initData();
        requestGoodsDetailCoupon();
    }

    //新客红包或购物车优惠卷
    public UserGetCouponDialog(Context context, long shopId, String type) {
        this(context, R.style.DialogStyleBottom);
        mLongShopId = shopId;
        couponType = type;
        initData();
        // Only NEWUSERREDPACKET and CARTCOUPON start a request; any other type leaves the list
        // empty, although the adapter and title are still set up.
        if (couponType.equals("NEWUSERREDPACKET")) {
            requestNewMemberCoupon();
        } else if (couponType.equals("CARTCOUPON")) {
            getCartCoupon();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs when the dialog is first shown: it anchors the window to the bottom edge and sets
        // its width to the display width in pixels, for example 1080 on a screen 1080 pixels wide,
        // so the dialog spans edge to edge.
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }

    private void initView(View mView) {
        mIvClose = mView.findViewById(R.id.iv_close);
        mTvClose = mView.findViewById(R.id.tv_close);
        mTvTitle = mView.findViewById(R.id.tv_title);
        mRvCoupon = mView.findViewById(R.id.rv_coupon);
        mEmptyLayout = mView.findViewById(R.id.empty_layout);

        mIvClose.setOnClickListener(this);
        mTvClose.setOnClickListener(this);
    }

    private void initData() {
        // The title depends only on whether the type is NEWUSERREDPACKET; the goods and cart types
        // share the generic coupon title.
        mTvTitle.setText(couponType.equals("NEWUSERREDPACKET") ? "新客专享红包" : "优惠券领取");

        // The adapter gets mCouponList and the type; after this point the list contents change
        // only through the updata calls in the request callbacks.
        mNewCardAdapter = new CardNewMemberAdapter(getContext(), mCouponList, couponType);
        mRvCoupon.setLayoutManager(new LinearLayoutManager(getContext()));
        // Decorations add up on the RecyclerView. initData runs once per constructor call, so
        // exactly one 10dp decoration is present.
        mRvCoupon.addItemDecoration(new ItemDecoration(DensityUtils.dip2px(10)));
        mRvCoupon.setAdapter(mNewCardAdapter);

        mNewCardAdapter.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object object) {
                CardPacketResultBean cardPacketResultBean = (CardPacketResultBean) object;
                // A claim is sent only when the bean has a coupon id, which is unboxed to long for
                // the request. Beans without an id are ignored and the user gets no feedback.
                if (cardPacketResultBean.getCouponId() != null) {
                    operationReceiveCoupon(cardPacketResultBean.getCouponId());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The close icon and the close text both dismiss the dialog; any other view matches no
        // case and nothing happens.
        switch (view.getId()) {
            case R.id.iv_close:
            case R.id.tv_close:
                dismiss();
                break;
        }
    }

    /**
     * 新客红包
     */
    private void requestNewMemberCoupon() {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("shopId", mLongShopId + "");
        // Posts shopId as a decimal string to the new-member list endpoint. The reply is read with
        // the success, items and message fields that every request in this dialog uses.
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                UIUtil.showToast(getContext(), "网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String result, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getBoolean throws if success is missing or not a boolean. The catch below
                    // only logs, so neither the list nor a toast changes.
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        // items is read as text and parsed by Gson as a JSON array of beans. If
                        // items is JSON null, getString returns the text null and Gson returns
                        // null.
                        List<CardPacketResultBean> newMemberCuoponList = gson.fromJson(jsonObject.getString("items"),
                                new TypeToken<List<CardPacketResultBean>>() {
                                }.getType());
                        // A null list keeps whatever the adapter already shows.
                        if (newMemberCuoponList != null) {
                            mNewCardAdapter.updata(newMemberCuoponList);
                        }
                        // The empty-state layout is hidden on every successful reply, even when
                        // the parsed list is null or empty.
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    } else {
                        // When success is false, the server's message is shown as a toast and the
                        // current list stays as it was.
                        UIUtil.showToast(getContext(), jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, requestParams, "/api/v4/newCoupon/getNewMemberCouponList", "normal");
    }

    /**
     * 商品详情优惠卷
     */
    private void requestGoodsDetailCoupon() {
        // Same parse and update flow as the new-member request, with goodsId added. This sends the
        // goods id given to the two-id constructor, or 0 when the dialog was built by the other
        // one.
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("shopId", mLongShopId + "");
        requestParams.put("goodsId", mLongGoodsId + "");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                UIUtil.showToast(getContext(), "网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String result, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        List<CardPacketResultBean> newMemberCuoponList = gson.fromJson(jsonObject.getString("items"),
                                new TypeToken<List<CardPacketResultBean>>() {
                                }.getType());
                        if (newMemberCuoponList != null) {
                            mNewCardAdapter.updata(newMemberCuoponList);
                        }
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    } else {
                        UIUtil.showToast(getContext(), jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, requestParams, "/api/v4/newCoupon/receivableCouponList", "normal");
    }

    /**
     * 购物车优惠卷
     */
    private void getCartCoupon() {
        // Same parse and update flow, posting only shopId to the available-coupons endpoint.
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("shopId", mLongShopId + "");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                UIUtil.showToast(getContext(), "网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String result, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        List<CardPacketResultBean> newMemberCuoponList = gson.fromJson(jsonObject.getString("items"),
                                new TypeToken<List<CardPacketResultBean>>() {
                                }.getType());
                        if (newMemberCuoponList != null) {
                            mNewCardAdapter.updata(newMemberCuoponList);
                        }
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    } else {
                        UIUtil.showToast(getContext(), jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, requestParams, "/api/v4/newCoupon/getAvailableCoupons", "normal");
    }

    /**
     * 领取优惠卷
     */
    private void operationReceiveCoupon(long coupondId) {
        // The claim request carries couponId as a decimal string plus fixed platform and role
        // values. receiveSource GOODS is added for every type except NEWUSERREDPACKET, cart
        // coupons included.
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("couponId", coupondId + "");
        requestParams.put("platform", "ANDROID");
        requestParams.put("receiveRole", "PERSONAL");
        if (!couponType.equals("NEWUSERREDPACKET")) {
            requestParams.put("receiveSource", "GOODS");
        }
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                UIUtil.showToast(getContext(), "网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String result, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    // After a successful claim the list is fetched again so the adapter shows the
                    // claimed state; on failure the list is left untouched.
                    if (success) {
                        UIUtil.showToast(getContext(), "领取成功");
                        // couponType picks the list to reload: NEWUSERREDPACKET reloads the
                        // new-member list, GOODSCOUPON the goods list, and every other type,
                        // CARTCOUPON among them, the cart list.
                        if (couponType.equals("NEWUSERREDPACKET")) {
                            requestNewMemberCoupon();
                        } else if (couponType.equals("GOODSCOUPON")) {
                            requestGoodsDetailCoupon();
                        } else {
                            getCartCoupon();
                        }
                    } else {
                        UIUtil.showToast(getContext(), jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, requestParams, "/api/v4/newCoupon/receiveCoupon", "normal");
    }

    /**
     * Adds space pixels to the left, right and bottom of each item and none on top. With
     * dip2px(10), neighbouring items are therefore separated by a single 10dp gap rather than two.
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public ItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
        }
    }
}
