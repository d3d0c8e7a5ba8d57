/*
 * Shows a bottom sheet listing the user's bound bank cards, marks the card whose id matches the
 * current card, and reports the user's pick through a SelectBindCardCallback. The public
 * constructor first runs the private one, which inflates the layout and prepares the RecyclerView.
 * It then stores the current card and the list and builds the adapter. onCreate later sizes the
 * window. The inner adapter keeps a list of selection flags indexed like the data list: convert
 * reads it to style each row, and the row click handler rewrites it. setCallBack has to be called
 * before a row is tapped, because the click handler invokes the stored callback directly.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.bean.BankManageDetailBean;
import com.valratia.callback.SelectBindCardCallback;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BankCardSelectDialog extends Dialog implements View.OnClickListener {

    private RecyclerView mRvMain;
    /**
     * The card treated as currently selected. Its id is compared against each list entry when the
     * adapter builds its flags.
     */
    private BankManageDetailBean mBankManageDetailBean;
    private SelectAccountAdapter mAccountAdapter;
    private Context mContext;
    /**
     * Starts as an empty list so the field is non-null until the public constructor replaces it
     * with the caller's list, which is then handed to the adapter.
     */
    private List<BankManageDetailBean> mListAccountBean = new ArrayList<>();
    private SelectBindCardCallback mChooseCallback;

    public void setCallBack(SelectBindCardCallback chooseCallback) {
        this.mChooseCallback = chooseCallback;
    }

    /**
     * Shared setup for the public constructor: it inflates the layout, wires the close button and
     * a dismiss-on-touch listener on the root view, and installs the view as content. The title
     * feature is requested before setContentView because window features must be requested before
     * content is added.
     */
    private BankCardSelectDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        View contentView = View.inflate(context, R.layout.dialog_select_card, null);
        initView(contentView);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Any touch that reaches the root view, meaning one not consumed by a child such as the
        // list, dismisses the dialog. Returning true consumes the event.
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
     * Chains to the private constructor first so mRvMain exists before initData attaches the
     * adapter. initData must stay after the list assignment, or the adapter would get the empty
     * default list.
     */
    public BankCardSelectDialog(Context context, BankManageDetailBean bankNumber, List<BankManageDetailBean> listAccountBean) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mBankManageDetailBean = bankNumber;
        mListAccountBean = listAccountBean;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pins the window to the bottom at full display width and three quarters of the display
        // height, using integer arithmetic. For example, a 1920-pixel-tall display gives 1920*3/4
        // = 1440.
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth();
        lp.height = (int) (d.getHeight() * 3 / 4);
        getWindow().setAttributes(lp);
    }

    private void initView(View contentView) {
        mRvMain = contentView.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private void initData() {
        mAccountAdapter = new SelectAccountAdapter(mContext, mListAccountBean);
        mRvMain.setAdapter(mAccountAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
        // Only the close button is registered with this listener, so a call here just dismisses
        // the dialog.
        dismiss();
    }

    /**
     * Binds each card to an item_select_bind_bank row. isClicksFaceValue holds one flag per row
     * position, and a true flag marks the row shown as selected.
     */
    private class SelectAccountAdapter extends CommonAdapter<BankManageDetailBean> {

        private List<Boolean> isClicksFaceValue;

        /**
         * Builds one flag per entry. All flags are false except entries whose id equals the
         * current card's id. If the current card or its id is null, no row is flagged, and
         * duplicate ids would flag several rows.
         */
        private void initData(final List<BankManageDetailBean> datas) {
            isClicksFaceValue = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                isClicksFaceValue.add(i, false);
                if (mBankManageDetailBean != null) {
                    if (mBankManageDetailBean.getId() != null) {
                        if (mBankManageDetailBean.getId().equals(datas.get(i).getId())) {
                            isClicksFaceValue.set(i, true);
                        }
                    }
                }
            }
        }

        public SelectAccountAdapter(Context context, List<BankManageDetailBean> data) {
            // The flags are built right after super so they exist before any row binds.
            super(context, R.layout.item_select_bind_bank, data);
            initData(data);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = super.onCreateViewHolder(parent, viewType);
            return holder;
        }

        @Override
        public void convert(ViewHolder holder, final BankManageDetailBean datas, final int position) {
            // An entry whose bank name matches the fixed label (ignoring case) is the add-a-card
            // row and gets only that label. Other rows show the name with the card code in
            // full-width parentheses and load the icon from its URL.
            if (datas.getBankName().equalsIgnoreCase("使用新卡")) {
                holder.setText(R.id.tv_name, "使用新卡");
            } else {
                holder.setText(R.id.tv_name, datas.getBankName() + "（" + datas.getBankCardCode() + "）");
                holder.setSimpleDraweeViewByUrl(R.id.iv_pic, datas.getIcon());
            }
            // Selected rows show the check mark and the highlight text colour, and the others hide
            // it and use the normal colour. Because both branches set both properties, recycled
            // views are always reset.
            if (isClicksFaceValue.get(position)) {
                holder.setVisible(R.id.iv_select, true);
                holder.setTextColor(R.id.tv_name, Color.parseColor("#FFFF7900"));
            } else {
                holder.setVisible(R.id.iv_select, false);
                holder.setTextColor(R.id.tv_name, Color.parseColor("#FF212121"));
            }
            // The click listener is re-attached on every bind so it captures this row's item and
            // position.
            myViewClick(holder, datas, position);
        }

        public void myViewClick(ViewHolder holder, final BankManageDetailBean item, final int position) {
            holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the add-a-card row asks the callback for a new card and leaves the
                    // flags unchanged. Tapping any other row makes it the only flagged row before
                    // the card is reported.
                    if (item.getBankName().equalsIgnoreCase("使用新卡")) {
                        mChooseCallback.addNew("");
                    } else {
                        for (int i = 0; i < isClicksFaceValue.size(); i++) {
                            isClicksFaceValue.set(i, false);
                        }
                        // All flags were just cleared, so this toggle always sets the tapped
                        // position to true.
                        isClicksFaceValue.set(position, !isClicksFaceValue.get(position));
                        notifyDataSetChanged();
                        mChooseCallback.clickCard(item);
                    }
                    // Both branches close the dialog after the callback returns.
                    dismiss();
                }
            });
        }
    }
}
