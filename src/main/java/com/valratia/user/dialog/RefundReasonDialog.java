/*
 * Bottom sheet listing refund reasons and marking the current one. The constructors pick the
 * reason list by return type and attach an adapter. The adapter compares each row with mStrReason
 * to choose its tick image. Tapping a row stores that reason, reports it through the callback and
 * closes the sheet. onCreate gives the sheet full width at the bottom.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.Arrays;
import java.util.List;

/**
 * Bottom sheet listing refund reasons, the current one marked. Tapping a reason sends its text to
 * the callback and closes the dialog.
 */
public class RefundReasonDialog extends Dialog {

    /** returnType 1: refund only, the goods were not received. */
    private static final String[] REFUND_ONLY_REASONS = {"未按约定时间发货", "快递/物流一直未送到", "货物破损已拒签", "不想要了", "其它"};
    /** returnType 2 (return and refund) and 3 (exchange): a problem with the goods received. */
    private static final String[] GOODS_REASONS = {"实物与商品描述不符", "做工问题", "错发/漏发", "包装/商品破损", "假冒品牌", "其它"};

    /**
     * Starts as the reason passed in, may be null, and is matched by equals against each row's
     * text.
     */
    private String mStrReason;
    private RecyclerView mRvMain;
    /**
     * Must be set before a row is tapped; the row click calls it directly.
     */
    private ChooseCallback mChooseCallback;

    public void setCallBack(ChooseCallback chooseCallback) {
        this.mChooseCallback = chooseCallback;
    }

    /**
     * Inflates the list and requests no title before setContentView, as Android requires.
     */
    private RefundReasonDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_refund_reason, null);
        mRvMain = view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(context));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    /**
     * Without a return type (the refund-only page of chosen goods) the refund-only reasons are listed.
     */
    public RefundReasonDialog(Context context, String reason) {
        this(context, reason, 1);
    }

    public RefundReasonDialog(Context context, String reason, int returnType) {
        this(context, R.style.DialogStyleBottom);
        this.mStrReason = reason;
        // Only returnType 1 gets the refund-only list; 2, 3 or any other value, including 0, gets
        // the goods-problem list.
        List<String> reasons = Arrays.asList(returnType == 1 ? REFUND_ONLY_REASONS : GOODS_REASONS);
        mRvMain.setAdapter(new ReasonAdapter(context, reasons));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Full display width so the sheet spans the screen.
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
    }

    /**
     * Non-static so rows can read mStrReason and mChooseCallback and call dismiss on the dialog.
     */
    private class ReasonAdapter extends CommonAdapter<String> {

        ReasonAdapter(Context context, List<String> datas) {
            super(context, R.layout.item_refund_reason, datas);
        }

        @Override
        public void convert(ViewHolder holder, final String item, int position) {
            holder.setText(R.id.tv_name, item);
            // A current reason that matches no row, or is null, leaves every row unticked.
            holder.setImageResource(R.id.iv_select, item.equals(mStrReason) ? R.mipmap.cart_select : R.mipmap.cart_unselect);
            holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored reason changes before the sheet closes, so it is not redrawn with
                    // the new tick; the caller receives the text instead.
                    mStrReason = item;
                    mChooseCallback.myXuanZeResult(item);
                    dismiss();
                }
            });
        }
    }
}
