/*
 * Shows a bottom sheet listing banks and hands the tapped bank to a ChooseCallback, then closes
 * the sheet. Construction follows the same order as the card picker: the private constructor
 * inflates and wires the layout, then the public one stores the list and attaches the adapter.
 * onCreate sizes the window to full width and three quarters of the display height. There is no
 * selection state; each row simply reports its own item, so setCallBack has to be called before a
 * row is tapped.
 */
package com.valratia.dialog;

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
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.bean.BankAllBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class BankSelectDialog extends Dialog implements View.OnClickListener {

    private RecyclerView mRvMain;
    private SelectBankAdapter mSelectBankAdapter;
    private Context mContext;
    private List<BankAllBean> mListAccountBean;
    private ChooseCallback mChooseCallback;

    public void setCallBack(ChooseCallback chooseCallback) {
        this.mChooseCallback = chooseCallback;
    }

    /**
     * Reuses the dialog_select_card layout. The close button, and any touch on the root view that
     * no child consumes, dismiss the dialog.
     */
    private BankSelectDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        View contentView = View.inflate(context, R.layout.dialog_select_card, null);
        initView(contentView);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        super.setContentView(contentView);
    }

    /**
     * The private constructor must run first so mRvMain is ready before initData attaches the
     * adapter.
     */
    public BankSelectDialog(Context context, List<BankAllBean> listAccountBean) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mListAccountBean = listAccountBean;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth();
        // Integer arithmetic: a display height of 2400 pixels gives 2400*3/4 = 1800 pixels.
        lp.height = (int) (d.getHeight() * 3 / 4);
        getWindow().setAttributes(lp);
    }

    private void initView(View contentView) {
        mRvMain = contentView.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private void initData() {
        mSelectBankAdapter = new SelectBankAdapter(mContext, mListAccountBean);
        mRvMain.setAdapter(mSelectBankAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
        // Only iv_close is registered with this listener, so a call here just dismisses the
        // dialog.
        dismiss();
    }

    /**
     * Binds each bank to an item_select_bank row, with no per-row state of its own.
     */
    private class SelectBankAdapter extends CommonAdapter<BankAllBean> {


        public SelectBankAdapter(Context context, List<BankAllBean> data) {
            super(context, R.layout.item_select_bank, data);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = super.onCreateViewHolder(parent, viewType);
            return holder;
        }

        @Override
        public void convert(ViewHolder holder, final BankAllBean datas, final int position) {
            // Concatenating with an empty string turns a null message into the text "null" rather
            // than passing null to the view.
            holder.setText(R.id.tv_name, datas.getAprShowmsg() + "");
            // An entry with a null or empty icon gets the bundled fallback drawable. Because both
            // branches set an image, a recycled row never keeps the previous row's picture.
            if (TextUtils.isEmpty(datas.getIcon())) {
                SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(R.id.iv_pic);
                draweeView.setImageResource(R.drawable.default_list_fail);
            } else {
                holder.setSimpleDraweeViewByUrl(R.id.iv_pic, datas.getIcon() + "");
            }
            myViewClick(holder, datas, position);
        }

        public void myViewClick(ViewHolder holder, final BankAllBean item, final int position) {
            holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the bound item first, then closes the sheet.
                    mChooseCallback.myXuanZeResult(item);
                    dismiss();
                }
            });
        }
    }
}
