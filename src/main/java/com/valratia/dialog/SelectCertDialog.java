/*
 * Shows a bottom-anchored list of certificate types and reports the one the user picks through a
 * ChooseCallback. The public constructor stores the preselected type and the list. It then builds
 * an adapter that keeps one boolean flag per row, true where the row's idx equals the preselected
 * type's idx. Tapping a row marks only that row, reports its bean and closes the dialog, while the
 * confirm button reports the preselected type given to the constructor. setCallBack must be called
 * before either tap, since the callback is invoked without a null check.
 */
package com.valratia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.bean.CardTypeBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.util.UIUtil;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择证件类型
 */
public class SelectCertDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ChooseCallback mChooseCallback;
    private TextView mTvTitle;
    private RecyclerView mRvMain;
    private SelectCertAdapter mAccountAdapter;
    /**
     * Type passed in as already chosen. The adapter reads it when it builds its flags, and the
     * confirm button reads it. Row taps do not change it.
     */
    private CardTypeBean mCardTypeBean;
    private List<CardTypeBean> mListCertType;


    public void setCallBack(ChooseCallback callback) {
        this.mChooseCallback = callback;
    }


    /**
     * Builds the view tree only. The list gets its adapter later, in the public constructor, once
     * the selected type and the list are stored.
     */
    private SelectCertDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        View contentView = View.inflate(context, R.layout.dialog_select_cert, null);
        initView(contentView);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        // Requested before setContentView below, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Any touch that reaches the root view without a child handling it closes the dialog.
        // Returning true consumes the touch.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return true;
            }
        });
        super.setContentView(contentView);
    }

    public SelectCertDialog(Context context, CardTypeBean cardTypeBean, List<CardTypeBean> listCertType) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mCardTypeBean = cardTypeBean;
        mListCertType = listCertType;
        // Runs after both fields are set, because the adapter's constructor reads mCardTypeBean to
        // flag the preselected row.
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pins the window to the bottom of the screen and stretches it to the display's full pixel
        // width.
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }

    private void initView(View contentView) {
        mTvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        mRvMain = (RecyclerView) contentView.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
        mRvMain.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, DensityUtils.dip2px(mContext, 1f), Color.parseColor("#FFD6D6D6")));
    }

    private void initData() {
        mAccountAdapter = new SelectCertAdapter(mContext, mListCertType);
        mRvMain.setAdapter(mAccountAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel: // 取消
                dismiss();
                break;
            case R.id.tv_confirm:  //确定
                // With no preselected type the dialog shows a toast and stays open, because return
                // skips the dismiss below.
                if (mCardTypeBean == null) {
                    UIUtil.showToast("请选择证件类型");
                    return;
                }
                mChooseCallback.myXuanZeResult(mCardTypeBean);
                dismiss();
                break;

            default:
                break;
        }
    }

    private class SelectCertAdapter extends CommonAdapter<CardTypeBean> {
        /**
         * One flag per row, matched by index to the adapter's data; true means the row is drawn as
         * selected. Its size is fixed at construction, so it must match the list the adapter
         * shows.
         */
        private List<Boolean> isClicksFaceValue;

        private void initData(List<CardTypeBean> orderBean) {
            isClicksFaceValue = new ArrayList<>();
            for (int i = 0; i < orderBean.size(); i++) {
                isClicksFaceValue.add(i, false);
                if (mCardTypeBean != null) {
                    // Compares by idx with equals, so a different bean instance with the same idx
                    // still counts as selected. If several rows share that idx, each of them is
                    // flagged.
                    if (mCardTypeBean.getIdx().equals(orderBean.get(i).getIdx())) {
                        isClicksFaceValue.set(i, true);
                    }
                }
            }
        }

        public SelectCertAdapter(Context context, List<CardTypeBean> datas) {
            super(context, R.layout.item_select_cert, datas);
            initData(datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);

            return viewHolder;
        }

        @Override
        public void convert(ViewHolder holder, CardTypeBean itemBean, int position) {
            holder.setText(R.id.tv_name, itemBean.getName() + "");
            // Selected rows show the check icon and orange text, and others hide the icon and use
            // dark text. Both branches set both properties, because ViewHolders are reused across
            // rows.
            if (isClicksFaceValue.get(position)) {
                holder.setVisible(R.id.iv_select, true);
                holder.setTextColor(R.id.tv_name, Color.parseColor("#FFFF7900"));
            } else {
                holder.setVisible(R.id.iv_select, false);
                holder.setTextColor(R.id.tv_name, Color.parseColor("#FF212121"));
            }
            myViewClick(holder, itemBean, position);
        }

        public void myViewClick(final ViewHolder holder, CardTypeBean orderBean, final int position) {

            holder.setOnClickListener(R.id.rl_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clears every flag, then flips the tapped one, which always ends true since
                    // it was just cleared. Example: flags [true, false, false] and a tap on row 2
                    // give [false, false, true].
                    for (int i = 0; i < isClicksFaceValue.size(); i++) {
                        isClicksFaceValue.set(i, false);
                    }
                    isClicksFaceValue.set(position, !isClicksFaceValue.get(position));
                    notifyDataSetChanged();
                    // Reports the tapped row's bean directly, leaving mCardTypeBean as it was.
                    mChooseCallback.myXuanZeResult(orderBean);
                    dismiss();
                }
            });
        }
    }
}
