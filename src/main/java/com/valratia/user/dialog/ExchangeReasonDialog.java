/*
 * Presents a bottom sheet listing return or refund reasons and reports the one tapped. initData
 * uses the refund-only list when the service type equals "仅退款" and the return-refund list
 * otherwise, including when no service type is given. It hands that list to an inner adapter,
 * which marks the reason passed in at construction. Tapping a row clears every mark, selects that
 * row, sends its text through the ChooseCallback and closes the dialog. The adapter reads
 * mStrRefundReason, the callback and dismiss from the enclosing dialog.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ExchangeReasonDialog extends Dialog implements View.OnClickListener {

    private ChooseCallback mChooseRedPacketCallback;	//选择后监听

    /**
     * Set this before a row can be tapped, since the row listener invokes the callback directly.
     */
    public void setCallBack(ChooseCallback mChooseRedPacketCallback) {
        this.mChooseRedPacketCallback = mChooseRedPacketCallback;
    }

    private Context mContext;
    /**
     * Stays null with the two-argument constructor, and equalsIgnoreCase(null) is false, so that
     * form shows the return-refund list.
     */
    private String mStrServiceType;

    private String mStrRefundReason;        //仅退款原因
    /**
     * Reasons shown for the refund-only service type.
     */
    private String[] mArrRefundReason = {"未按约定时间发货", "快递/物流一直未送到", "货物破损已拒签", "不想要了", "其它"};
    /**
     * Reasons shown for every other service type.
     */
    private String[] mArrReturnRefundReason = {"实物与商品描述不符", "做工问题", "错发/漏发", "包装/商品破损", "假冒品牌", "其它"};
    private List<String> mListRefundReason;
    private RecyclerView mRvMain;
    private RefundReasonAdapter mRefundReasonAdapter;

    /**
     * requestWindowFeature precedes setContentView, as Android requires.
     */
    private ExchangeReasonDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_refund_reason, null);
        initView(view);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    /**
     * Leaves the service type unset; the given reason is preselected if it matches a row.
     */
    public ExchangeReasonDialog(Context context, String strRefundReason) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        this.mStrRefundReason = strRefundReason;

        initData();
    }

    public ExchangeReasonDialog(Context context, String strServiceType, String strRefundReason) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        this.mStrServiceType = strServiceType;
        this.mStrRefundReason = strRefundReason;

        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pinned to the bottom edge at full display width.
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
    }

    private void initView(View view) {
        mRvMain = view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private void initData() {
        // A fresh list is filled element by element from whichever array matches the service type.
        mListRefundReason = new ArrayList<>();
        if ("仅退款".equalsIgnoreCase(mStrServiceType)) {
            for (int i = 0; i < mArrRefundReason.length; i++) {
                mListRefundReason.add(mArrRefundReason[i]);
            }
            mRefundReasonAdapter = new RefundReasonAdapter(mContext, mListRefundReason);
        } else {
            for (int i = 0; i < mArrReturnRefundReason.length; i++) {
                mListRefundReason.add(mArrReturnRefundReason[i]);
            }
        }
        // The adapter is built from the filled list and attached here for both branches.
        mRefundReasonAdapter = new RefundReasonAdapter(mContext, mListRefundReason);
        mRvMain.setAdapter(mRefundReasonAdapter);
    }

    @Override
    public void onClick(View v) {
        // A click routed to this listener only closes the dialog, without calling back.
        dismiss();
    }

    private class RefundReasonAdapter extends CommonAdapter<String> {
        /**
         * One flag per row, parallel to the data list; true shows the selected icon.
         */
        private List<Boolean> isClicksFaceValue;

        /**
         *（初始化时刷新）
         */
        private void initData(List<String> mDatas) {
            // Marks each row whose text equals the reason given to the dialog; an empty or
            // unmatched reason leaves every row unmarked.
            isClicksFaceValue = new ArrayList<>();
            for (int i = 0; i < mDatas.size(); i++) {
                isClicksFaceValue.add(i, false);
                if (!TextUtils.isEmpty(mStrRefundReason) && mStrRefundReason.equals(mDatas.get(i))) {
                    isClicksFaceValue.set(i, true);
                }
            }
        }

        public RefundReasonAdapter(Context context, List<String> mDatas) {
            super(context, R.layout.item_refund_reason, mDatas);
            initData(mDatas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, String item, int position) {
            holder.setText(R.id.tv_name, item);
            // The icon follows the flag at this position, so notifyDataSetChanged redraws the new
            // single selection.
            if (isClicksFaceValue.get(position)) {
                holder.setImageResource(R.id.iv_select, R.mipmap.cart_select);
            } else {
                holder.setImageResource(R.id.iv_select, R.mipmap.cart_unselect);
            }
            // The listener is set again on each bind, capturing this row's current position and
            // text.
            myViewClick(holder, item, position);
        }

        /**
         * 点击条目：单选并回调所选原因
         */
        public void myViewClick(final ViewHolder holder, final String item, final int position) {
            holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every flag first keeps at most one row selected; the toggle that
                    // follows always yields true, because that flag was just cleared.
                    for (int i = 0; i < isClicksFaceValue.size(); i++) {
                        isClicksFaceValue.set(i, false);        //全部 设置false
                    }
                    isClicksFaceValue.set(position, !isClicksFaceValue.get(position));
                    RefundReasonAdapter.this.notifyDataSetChanged();

                    // Reports the tapped reason text, e.g. "做工问题", then closes the dialog.
                    mChooseRedPacketCallback.myXuanZeResult(item);
                    dismiss();
                }
            });
        }
    }
}
