/*
 * Shows a bottom-anchored, full-width list of pickup or delivery points and reports the one the
 * user taps. The private constructor inflates the layout and wires the list and the close button.
 * The public constructor then stores the preset delivery type and the list, and attaches the
 * adapter. The adapter keeps one selected flag per row and marks the row whose name equals the
 * preset type; tapping a row clears all flags, marks that row, passes its item to the
 * ChooseCallback and closes the dialog, so setCallBack must be called before a row is tapped.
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
import com.valratia.bean.PickChildBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流点弹框
 */
public class ExpressDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private RecyclerView mRvMain;
    private ExpressAdapter mRedPacketAdapter;
    private List<PickChildBean> mListPickChildBean;
    private String mStrDeliverType;
    private ChooseCallback mChooseCallback;

    public void setCallBack(ChooseCallback callBack) {
        mChooseCallback = callBack;
    }

    /**
     * The title feature is requested before setContentView because Android rejects window features
     * once content has been set.
     */
    private ExpressDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_express, null);
        initView(view);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    /**
     * The chained constructor has already looked up mRvMain, so initData can attach the adapter
     * straight away.
     */
    public ExpressDialog(Context context, String strDeliverType, List<PickChildBean> listPickChildBean) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mStrDeliverType = strDeliverType;
        mListPickChildBean = listPickChildBean;
        initData();
    }

    /**
     * Runs when the dialog is first shown: it pins the window to the bottom edge and stretches it
     * to the display width, for example 1080 px on a screen 1080 px wide.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }

    private void initView(View view) {
        mRvMain = view.findViewById(R.id.rv_express);
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
        view.findViewById(R.id.tv_close).setOnClickListener(this);
    }

    private void initData() {
        mRedPacketAdapter = new ExpressAdapter(mContext, mListPickChildBean);
        mRvMain.setAdapter(mRedPacketAdapter);
    }

    /**
     * Only the close button is registered with this listener, so every click here just closes the
     * dialog.
     */
    @Override
    public void onClick(View v) {
        v.getId();
        dismiss();
    }

    private class ExpressAdapter extends CommonAdapter<PickChildBean> {
        /**
         * Holds one flag per row, in the same order as the data list; true means the row shows the
         * selected icon.
         */
        private List<Boolean> isClicksExpressName;

        /**
         * Builds the flags from scratch. Every row starts false and turns true when its name
         * equals mStrDeliverType. With a null or empty type no row is selected, and if two rows
         * share the matching name both start selected.
         */
        private void initData(List<PickChildBean> data) {
            isClicksExpressName = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                isClicksExpressName.add(i, false);
                if (!TextUtils.isEmpty(mStrDeliverType)) {
                    if (mStrDeliverType.equals(data.get(i).getName())) {
                        isClicksExpressName.set(i, true);
                    }
                }
            }

        }

        public ExpressAdapter(Context context, List<PickChildBean> mData) {
            super(context, R.layout.item_express, mData);
            initData(mData);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        /**
         * Binds the name, the tick icon and both tap targets each time a row is bound; appending
         * "" turns a null name into the text "null".
         */
        @Override
        public void convert(ViewHolder holder, PickChildBean model, int position) {
            holder.setText(R.id.tv_express_name, model.getName() + "");
            if (isClicksExpressName.get(position)) {
                holder.setImageResource(R.id.iv_select, R.mipmap.cart_select);
            } else {
                holder.setImageResource(R.id.iv_select, R.mipmap.cart_unselect);
            }
            myViewClick(holder, model, position);
        }

        /**
         * Both tap areas run the same steps. After the loop clears every flag, negating the tapped
         * row's flag always yields true, so exactly that row ends up selected before the callback
         * receives its item and the dialog closes.
         */
        public void myViewClick(final ViewHolder viewHolder, final PickChildBean item, final int position) {
            viewHolder.setOnClickListener(R.id.ll_express, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i = 0; i < isClicksExpressName.size(); i++) {
                        isClicksExpressName.set(i, false);
                    }
                    isClicksExpressName.set(position, !isClicksExpressName.get(position));
                    notifyDataSetChanged();
                    mChooseCallback.myXuanZeResult(item);
                    dismiss();
                }
            });
            viewHolder.setOnClickListener(R.id.ll_point, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i = 0; i < isClicksExpressName.size(); i++) {
                        isClicksExpressName.set(i, false);
                    }
                    isClicksExpressName.set(position, !isClicksExpressName.get(position));
                    notifyDataSetChanged();
                    mChooseCallback.myXuanZeResult(item);
                    dismiss();
                }
            });
        }
    }
}
