/*
 * Shows a bottom sheet offering two fixed after-sale service types and marks the one matching the
 * value passed in. The tapped type is reported as a String to a ChooseCallback before the dialog
 * dismisses. The public constructor assigns the current value before initData builds the adapter,
 * whose flag list is derived from it. A touch that reaches the inflated root view also dismisses
 * the dialog. setCallBack must be called before a row is tapped.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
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

/**
* @decription 服务类型选择框
*/
public class ServiceTypeDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private RecyclerView mRvMain;

    private List<String> mListServiceType;
    /**
     * The order here fixes the row positions: indexes 0 and 1 become the positions in the adapter
     * and in its flag list.
     */
    private String[] mArrServiceType = new String[]{"仅退款", "退货退款"};

    private ServiceTypeAdapter mServiceTypeAdapter;
    //回调
    private ChooseCallback mChooseRedPacketCallback;
    private String mStrServiceType;
    public void setCallBack(ChooseCallback itemSelectCallback) {
        this.mChooseRedPacketCallback = itemSelectCallback;
    }

    public ServiceTypeDialog(Context context, String serviceType) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        // Assigned before initData because the adapter's constructor reads it to preselect a row.
        this.mStrServiceType = serviceType;
        initData();
    }

    private ServiceTypeDialog(Context context, int theme) {
        super(context, theme);
        View view = View.inflate(context, R.layout.dialog_service_type, null);
        initView(view);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Any touch that reaches the root view dismisses the dialog and is consumed by returning
        // true. Row taps are handled by the listeners set on each row.
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        super.setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();    //宽度设置为屏幕
        getWindow().setAttributes(p);     //设置生效
    }


    private void initView(View view) {
        mRvMain = view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private void initData() {
        mListServiceType = new ArrayList<>();
        for(int i=0; i < mArrServiceType.length; i++){
            mListServiceType.add(mArrServiceType[i]);
        }

        mServiceTypeAdapter = new ServiceTypeAdapter(mContext, mListServiceType);
        mRvMain.setAdapter(mServiceTypeAdapter);
    }

    /**
     * Dismisses for whatever view it is attached to; the id is not checked.
     */
    @Override
    public void onClick(View v) {
        v.getId();
        this.dismiss();
    }

    private class ServiceTypeAdapter extends CommonAdapter<String> {
        /**
         * Holds one flag per row, parallel to the data list. Only the row whose text equals
         * mStrServiceType starts true: passing the second option gives [false, true], and a null
         * or empty value leaves all flags false.
         */
        private List<Boolean> isClicksFaceValue;

        public ServiceTypeAdapter(Context context, List<String> data){
            super(context, R.layout.item_service_type, data);
            initData(data);
        }

        private void initData(List<String> data) {
            isClicksFaceValue = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                isClicksFaceValue.add(i, false);
                if (!TextUtils.isEmpty(mStrServiceType) && mStrServiceType.equals(data.get(i)))
                    isClicksFaceValue.set(i, true);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        /**
         * Shows the selected or unselected icon from the flag at this position, and re-registers
         * the row listener on each bind.
         */
        @Override
        public void convert(ViewHolder holder, String item, final int position) {
            holder.setText(R.id.tv_name, item);
            if (isClicksFaceValue.get(position))
                holder.setImageResource(R.id.iv_select, R.mipmap.cart_select);
            else
                holder.setImageResource(R.id.iv_select, R.mipmap.cart_unselect);

            // 添加点击事件
            myViewClick(holder, item, position);
        }

        public void myViewClick(final ViewHolder holder, final String itemBean, final int position) {
            holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < isClicksFaceValue.size(); i++) {
                        isClicksFaceValue.set(i, false);
                    }
                    // After the reset, the tapped flag always becomes true, so exactly one row is
                    // marked. Tapping position 0 on [false, true] gives [true, false].
                    isClicksFaceValue.set(position, !isClicksFaceValue.get(position));
                    ServiceTypeAdapter.this.notifyDataSetChanged();

                    //回调
                    mChooseRedPacketCallback.myXuanZeResult(itemBean);

                    dismiss();
                }
            });
        }
    }
}
