/*
 * Shows a bottom sheet for switching between saved account strings, with the title and row icons
 * chosen by a draw mode, and reports the chosen account through a ChooseCallback. The private
 * constructor inflates dialog_common_select and finds the title and list. The public constructor
 * stores the current account, the mode and the list, then calls initData, which sets the title and
 * attaches the adapter. The adapter keeps one selection flag per row, true for the entry equal to
 * the current account. The row click handler makes the tapped row the only flagged one, calls back
 * and dismisses.
 */
package com.valratia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.bean.DrawCashTypeMode;
import com.valratia.callback.ChooseCallback;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChangeAccountDialog extends Dialog implements View.OnClickListener {

    private TextView mTvTitle;
    private RecyclerView mRvMain;
    private SelectAccountAdapter mAccountAdapter;
    private String mStrAccount;
    private String mStrDrawMode;
    private Context mContext;
    private List<String> mListAccountBean;
    private ChooseCallback mChooseCallback;

    public void setCallBack(ChooseCallback chooseCallback) {
        this.mChooseCallback = chooseCallback;
    }

    /**
     * Unlike the other pickers, no close button or touch-to-dismiss listener is wired here. The
     * sheet closes on a row tap or through standard dialog cancelling.
     */
    private ChangeAccountDialog(Context context, int theme) {
        super(context, theme);
        View contentView = View.inflate(context, R.layout.dialog_common_select, null);
        initView(contentView);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(contentView);
    }

    /**
     * drawMode must be non-null, because initData and convert call equalsIgnoreCase on it. The
     * assignments come before initData so the adapter sees the caller's list and account.
     */
    public ChangeAccountDialog(Context context, String account, String drawMode, List<String> listAccountBean) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mStrAccount = account;
        mStrDrawMode = drawMode;
        mListAccountBean = listAccountBean;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Only the width is forced to the display width; the height keeps the layout's value.
        lp.width = d.getWidth();
        getWindow().setAttributes(lp);
    }

    private void initView(View contentView) {
        mTvTitle = contentView.findViewById(R.id.tv_title);
        mRvMain = contentView.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private void initData() {
        // The mode is matched, ignoring case, against the toString of the two enum constants. For
        // any other mode the title keeps the layout's text.
        if (mStrDrawMode.equalsIgnoreCase(DrawCashTypeMode.ALIPAY.toString())) {
            mTvTitle.setText("切换支付宝账号");
        } else if (mStrDrawMode.equalsIgnoreCase(DrawCashTypeMode.WECHAT.toString())) {
            mTvTitle.setText("切换微信账号");
        }
        mAccountAdapter = new SelectAccountAdapter(mContext, mListAccountBean);
        mRvMain.setAdapter(mAccountAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
        dismiss();
    }

    /**
     * Binds each account string to an item_common_select row. isClicksFaceValue runs in parallel
     * with the data list, one flag per position.
     */
    private class SelectAccountAdapter extends CommonAdapter<String> {

        private List<Boolean> isClicksFaceValue;

        /**
         * Flags every entry equal to mStrAccount. With a null or empty current account no row is
         * flagged, and duplicate strings would all be flagged.
         */
        private void initData(final List<String> datas) {
            isClicksFaceValue = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                isClicksFaceValue.add(i, false);
                if (!TextUtils.isEmpty(mStrAccount)) {
                    if (mStrAccount.equals(datas.get(i))) {
                        isClicksFaceValue.set(i, true);
                    }
                }
            }
        }

        public SelectAccountAdapter(Context context, List<String> data) {
            super(context, R.layout.item_common_select, data);
            initData(data);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = super.onCreateViewHolder(parent, viewType);
            return holder;
        }

        @Override
        public void convert(ViewHolder holder, final String datas, final int position) {
            // The mode check is repeated for each row, so every row gets the Alipay or WeChat
            // icon. Any other mode sets no icon.
            if (mStrDrawMode.equalsIgnoreCase(DrawCashTypeMode.ALIPAY.toString())) {
                holder.setImageResource(R.id.iv_pic, R.mipmap.draw_alipay);
            } else if (mStrDrawMode.equalsIgnoreCase(DrawCashTypeMode.WECHAT.toString())) {
                holder.setImageResource(R.id.iv_pic, R.mipmap.draw_wechat);
            }
            // Appending "" shows a null entry as the text "null".
            holder.setText(R.id.tv_name, datas + "");

            // Both branches set visibility and colour, so a recycled row never keeps the previous
            // row's look.
            if (isClicksFaceValue.get(position)) {
                holder.setVisible(R.id.iv_select, true);
                holder.setTextColor(R.id.tv_name, Color.parseColor("#FF7900"));
            } else {
                holder.setVisible(R.id.iv_select, false);
                holder.setTextColor(R.id.tv_name, Color.parseColor("#212121"));
            }
            myViewClick(holder, datas, position);
        }

        public void myViewClick(ViewHolder holder, final String item, final int position) {
            holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i = 0; i < isClicksFaceValue.size(); i++) {
                        isClicksFaceValue.set(i, false);
                    }
                    // After the reset, this toggle always leaves the tapped row true.
                    // notifyDataSetChanged then redraws every row with the new flags.
                    isClicksFaceValue.set(position, !isClicksFaceValue.get(position));
                    notifyDataSetChanged();
                    // The callback runs before dismiss, so the caller receives the choice while
                    // the dialog is still showing.
                    mChooseCallback.myXuanZeResult(item);
                    dismiss();
                }
            });
        }
    }
}
