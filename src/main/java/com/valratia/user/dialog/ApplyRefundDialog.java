/*
 * Bottom dialog for choosing which goods of an order to return. It is opened with the order id,
 * the shop id, the order type code and the fragment that navigates onward. On construction it
 * picks one of two adapters by order type, then requests the returnable goods from the server and
 * fills that adapter asynchronously. For a "CONSTRUCTIONORDER" order a whole-order notice replaces
 * the select-all row and confirm takes every listed item; for other types the user ticks items and
 * confirm takes only those. Confirm packs the choice into a Bundle, asks the fragment to open
 * "select_refund_type" and dismisses.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.AlternativeRefundGoodsAdapter;
import com.valratia.user.adapters.RefundGoodsAdapter;
import com.valratia.user.bean.RefundGoodsResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 申请退款 选择退换商品
 */
public class ApplyRefundDialog extends Dialog implements View.OnClickListener {

    private ImageView mIvClose;
    private RecyclerView mRvRefundGoods;
    private LinearLayout mLlSelectAll;
    private CheckBox mCbAll;
    private TextView mTvAllOrderRefund;
    private TextView mTvConfirm;

    private RefundGoodsAdapter mRefundGoodsAdapter;
    private String mOrderType = "";
    private BaseFragment mFragment;
    private long orderId;
    private long shopId;
    private ArrayList<RefundGoodsResultBean> selectList;

    private AlternativeRefundGoodsAdapter mAlternativeRefundAdapter;

    /**
     * Builds the views and listeners and sets the content; the order fields are not known yet, so
     * loading is left to the public constructor.
     */
    private ApplyRefundDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_apply_refund, null);

        initView(view);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.setContentView(view);
    }

    /**
     * The fields are assigned before initData because initData and the request read mOrderType and
     * orderId; mOrderType must be non-null, since it is compared with equals.
     */
    public ApplyRefundDialog(Context context, long orderId, long shopId, String orderTypeCode, BaseFragment fragment) {
        this(context, R.style.DialogStyleBottom);
        this.orderId = orderId;
        this.shopId = shopId;
        this.mFragment = fragment;
        this.mOrderType = orderTypeCode;

        initData();
    }

    private void initView(View view) {
        mIvClose = view.findViewById(R.id.iv_close);
        mRvRefundGoods = view.findViewById(R.id.rv_refund_goods);
        mLlSelectAll = view.findViewById(R.id.ll_select_all);
        mCbAll = view.findViewById(R.id.cb_all);
        mTvAllOrderRefund = view.findViewById(R.id.tv_all_order_refund);
        mTvConfirm = view.findViewById(R.id.tv_confirm);

        mIvClose.setOnClickListener(this);
        mCbAll.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    /**
     * Only one of mAlternativeRefundAdapter and mRefundGoodsAdapter is created, matching the order
     * type, and each later use checks the same type to pick it. getRefundGoods runs last so that
     * the adapter exists when the response arrives.
     */
    private void initData() {
        mLlSelectAll.setVisibility(mOrderType.equals("CONSTRUCTIONORDER")?View.GONE:View.VISIBLE);
        mTvAllOrderRefund.setVisibility(mOrderType.equals("CONSTRUCTIONORDER")?View.VISIBLE:View.GONE);

        if (mOrderType.equals("CONSTRUCTIONORDER")) {
            mAlternativeRefundAdapter = new AlternativeRefundGoodsAdapter(getContext(), null);
            mRvRefundGoods.setLayoutManager(new LinearLayoutManager(getContext()));
            mRvRefundGoods.setAdapter(mAlternativeRefundAdapter);
        } else {
            mRefundGoodsAdapter = new RefundGoodsAdapter(getContext(), null, 1);
            mRvRefundGoods.setLayoutManager(new LinearLayoutManager(getContext()));
            mRvRefundGoods.setAdapter(mRefundGoodsAdapter);
        }
        getRefundGoods();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        layoutParams.width = display.getWidth();
        // The height is three quarters of the display, so a 1920 px tall screen gives 1440 px; the
        // width is the full display width.
        layoutParams.height = display.getHeight()*3/4;

        getWindow().setAttributes(layoutParams);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            // Applies the checkbox's new state to every item in the regular adapter.
            case R.id.cb_all:
                setAllSelect(mCbAll.isChecked());
                break;
                case R.id.tv_confirm:
                    // A fresh list on each confirm, so repeated taps do not pile up items.
                    selectList = new ArrayList<>();
                    if (mOrderType.equals("CONSTRUCTIONORDER")) {
                        // Construction orders are refunded as a whole, so all loaded items are
                        // taken and no empty check is made.
                        selectList.addAll(mAlternativeRefundAdapter.getData());
                    } else {
                        for (int i = 0; i < mRefundGoodsAdapter.getItemCount(); i++) {
                            if (mRefundGoodsAdapter.getItem(i).isSelect()) {
                                selectList.add(mRefundGoodsAdapter.getItem(i));
                            }
                        }
                        // With nothing ticked the toast shows and the dialog stays open for
                        // another choice.
                        if (selectList.size() == 0) {
                            UIUtil.showToast("请选择退换商品");
                            return;
                        }
                    }
                    // The opened page receives the selection and order details under these keys.
                    Bundle bundle=new Bundle();
                    bundle.putParcelableArrayList("refundList",selectList);
                    bundle.putLong("orderId",orderId);
                    bundle.putLong("shopId",shopId);
                    bundle.putString("orderType",mOrderType);
                    mFragment.openPage("select_refund_type",bundle,true);
                    dismiss();
                    break;
        }
    }

    /**
     * Marks every item in the regular adapter selected or unselected and refreshes it; only that
     * adapter is touched.
     */
    private void setAllSelect(boolean isAllSelect) {
        for (int i = 0; i < mRefundGoodsAdapter.getItemCount(); i++) {
            mRefundGoodsAdapter.getItem(i).setSelect(isAllSelect);
            mRefundGoodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts orderId to the returnable-goods endpoint. A network error shows a toast and closes the
     * dialog. A response with success false shows its message, when it has a non-empty one, and
     * leaves the list empty. A successful response has its items parsed into RefundGoodsResultBean
     * objects and handed to the adapter for the current order type.
     */
    private void getRefundGoods() {
        HashMap<String, String> mParams = new HashMap<String, String>();
        mParams.put("orderId", orderId + "");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                UIUtil.showToast("网络请求失败，请稍后重试");
                dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    Boolean state = json.getBoolean("success");
                    Gson gson = new Gson();
                    if (state) {
                        List<RefundGoodsResultBean> goods = gson.fromJson(json.getString("items"), new TypeToken<List<RefundGoodsResultBean>>() {
                        }.getType());
                        if (mOrderType.equals("CONSTRUCTIONORDER")) {
                            mAlternativeRefundAdapter.updata(goods);
                        } else {
                            mRefundGoodsAdapter.updata(goods);
                        }
                    } else {
                        String message = null;
                        if (json.has("message")) {
                            message = json.getString("message");
                        }
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(message);
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing field is only logged, and the list stays as it
                    // was.
                    e.printStackTrace();
                }
            }
        }, mParams, "/api/v4/order/getReturnableGoodsInfo", "normal");
    }

}
