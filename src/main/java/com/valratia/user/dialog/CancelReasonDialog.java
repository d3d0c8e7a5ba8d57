/*
 * Lets the user pick one cancellation reason from a fixed list of four and confirm it. The public
 * constructor stores any preset reason. initData then copies the array into a list and builds the
 * adapter, which marks the row equal to the preset as selected. Tapping a row makes it the only
 * selected one and writes its text back into mStrRefundReason in the outer dialog. The confirm
 * button passes that string to the callback set by setCallBack.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.util.UIUtil;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CancelReasonDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private RecyclerView mRvMain;
    private List<String> mListRefundReason;
    /**
     * The array order is the display order, and a preset reason is matched against these exact
     * strings.
     */
    private String[] mArrRefundReason = {"我不想买了", "信息填写错误，重新拍", "见面交易", "其它原因"};
    /**
     * Holds the preset reason and then the latest tapped one; the adapter's row listener and the
     * confirm handler share it.
     */
    private String mStrRefundReason;
    private RefundReasonAdapter mRefundReasonAdapter;
    private ChooseCallback mChooseRedPacketCallback;


    public void setCallBack(ChooseCallback mChooseRedPacketCallback) {
        this.mChooseRedPacketCallback = mChooseRedPacketCallback;
    }

    /**
     * Only the confirm button gets this dialog as its click listener, so onClick receives only
     * that view.
     */
    private CancelReasonDialog(@NonNull Context context, int themeResId) {

        super(context, themeResId);
        View mRootView = View.inflate(context, R.layout.dialog_cancel_reason, null);
        initView(mRootView);
        mRootView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(mRootView);
    }

    public CancelReasonDialog(Context context, String refundReason) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mStrRefundReason = refundReason;
        initData();
    }

    /**
     * Only gravity and width change; the height stays whatever the style and layout give.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = display.getWidth();
        getWindow().setAttributes(p);
    }

    private void initView(View rootView) {
        mRvMain = rootView.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
    }

    /**
     * Runs after the private constructor, so mRvMain already exists and has its layout manager
     * when the adapter is attached.
     */
    private void initData() {
        mListRefundReason = new ArrayList<>();
        for (int i = 0; i < mArrRefundReason.length; i++) {
            mListRefundReason.add(mArrRefundReason[i]);
        }
        mRefundReasonAdapter = new RefundReasonAdapter(mContext, mListRefundReason);
        mRvMain.setAdapter(mRefundReasonAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // An empty reason shows a toast and returns before dismiss, so the dialog stays
                // open. A preset that matches no row is not empty, so confirm still passes it on
                // even though no row is marked.
                if (TextUtils.isEmpty(mStrRefundReason)) {
                    UIUtil.showToast("请先选择原因");
                    return;
                }
                mChooseRedPacketCallback.myXuanZeResult(mStrRefundReason);
                break;
            default:
                break;
        }
        // Reached only after a reason has been passed on, or for any other view id, so confirm
        // closes the dialog only once a choice exists.
        this.dismiss();
    }

    /**
     * Non-static so that its row listener can write the outer dialog's mStrRefundReason.
     */
    private class RefundReasonAdapter extends CommonAdapter<String> {

        /**
         * Holds one flag per row, indexed by adapter position. It is sized to the list given to
         * the constructor, so convert relies on that list keeping its length.
         */
        private List<Boolean> isClicksFaceValue;

        /**
         * 初始选中的原因
         */
        private void initData(List<String> list) {
            isClicksFaceValue = new ArrayList<Boolean>();
            for (int i = 0; i < list.size(); i++) {
                isClicksFaceValue.add(i, false);
                // For example, a preset equal to the third reason sets flag 2 to true, and every
                // other flag stays false.
                if (!TextUtils.isEmpty(mStrRefundReason) && mStrRefundReason.equals(list.get(i))) {
                    isClicksFaceValue.set(i, true);
                }
            }
        }

        public RefundReasonAdapter(Context context, List<String> datas) {
            super(context, R.layout.item_cancel_reason, datas);
            initData(datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, String item, int position) {
            holder.setText(R.id.tv_name, item);
            // The check mark follows the flag, and the row listener is re-attached on every bind
            // with the current position.
            if (isClicksFaceValue.get(position)) {
                holder.setVisible(R.id.iv_select, true);
            } else {
                holder.setVisible(R.id.iv_select, false);
            }
            myViewClick(holder, item, position);
        }

        public void myViewClick(ViewHolder holder, final String item, final int position) {

            holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 初始化所有的值
                    for (int i = 0; i < isClicksFaceValue.size(); i++) {
                        isClicksFaceValue.set(i, false);
                    }
                    // The loop above has just cleared every flag, so this toggle always sets the
                    // tapped row to true. Exactly one row ends up selected, and tapping the
                    // already selected row keeps it selected.
                    isClicksFaceValue.set(position, !isClicksFaceValue.get(position));
                    // Redraws every row so that the previous check mark disappears.
                    notifyDataSetChanged();
                    mStrRefundReason = item;
                }

            });
        }

    }
}
