/*
 * Lists bound bank cards in a full-width, centred dialog and reports the user's choice through a
 * SelectBankCallback. initData appends one sentinel bean to the caller's list, setting only its
 * account number, to a fixed string. The adapter shows that entry as a plain label and every other
 * entry as an icon, bank name and account number. Tapping the sentinel row calls addNew; any other
 * row passes its bean to clickCard. setCallBack must be called before a row is tapped.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.bean.BindBankBean;
import com.valratia.callback.SelectBankCallback;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：  选择银行卡列表
 */
public class BankAccountDialog extends Dialog implements View.OnClickListener {
    /**
     * Hint that is shown when the caller passes a null or empty list.
     */
    private TextView mTvHint;
    private RecyclerView mRvMain;
    /**
     * The caller's own list, mutated in place by appending the sentinel. A new list is created
     * when the caller passes null.
     */
    private List<BindBankBean> mListAccountBean;
    private Context mContext;
    private SelectAccountAdapter mAccountAdapter;
    private SelectBankCallback mChooseCallback;
    public void setCallBack(SelectBankCallback chooseCallback) {
        this.mChooseCallback = chooseCallback;
    }

    private BankAccountDialog(Context context, int theme) {
        super(context, theme);
        // Set before initView, which needs the context to build the LinearLayoutManager. The
        // public constructor sets it again.
        this.mContext = context;
        View m_view = View.inflate(context, R.layout.dialog_select_pay_bank, null);

        initView(m_view);
        //点击空白区域关闭dialog
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        super.setContentView(m_view);
    }

    public BankAccountDialog(Context context, List<BindBankBean> AccountBean) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mListAccountBean = AccountBean;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置宽度为屏宽, 居中显示。
        BankAccountDialog.this.getWindow().setGravity(Gravity.CENTER);
        Display d = BankAccountDialog.this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = BankAccountDialog.this.getWindow().getAttributes();
        lp.width = d.getWidth(); // 设置宽度
        BankAccountDialog.this.getWindow().setAttributes(lp);
    }

    private void initView(View view) {
        mTvHint = view.findViewById(R.id.tv_hint);
        mRvMain = view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private void initData() {
        // Visibility is decided before the sentinel is added, so a null or empty list shows the
        // hint even though the sentinel row still appears.
        if (mListAccountBean == null || mListAccountBean.size()==0){
            mTvHint.setVisibility(View.VISIBLE);
        }else{
            mTvHint.setVisibility(View.GONE);
        }
        if (mListAccountBean == null) {
            mListAccountBean = new ArrayList<>();
        }
        BindBankBean bean=new BindBankBean();
        // convert and the row listener recognise the sentinel only by comparing getAccNo with this
        // same string, ignoring case.
        bean.setAccNo("\u4f7f\u7528\u65b0\u5361");
        // The sentinel is appended last, so two cards give three rows with the sentinel at the
        // bottom.
        mListAccountBean.add(bean);
        mAccountAdapter = new SelectAccountAdapter(mContext, mListAccountBean);
        mRvMain.setAdapter(mAccountAdapter);
    }

    @Override
    public void onClick(View v) {
        // The switch has only a default branch, so any click routed here just dismisses.
        switch (v.getId()) {
            default:
                break;
        }
        dismiss();
    }

    /**
     * Binds each bean to item_select_bank and attaches the row click that forwards to
     * mChooseCallback.
     */
    private class SelectAccountAdapter extends CommonAdapter<BindBankBean> {
        public SelectAccountAdapter(Context context, List<BindBankBean> list) {
            super(context, R.layout.item_select_bank, list);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, BindBankBean item, int position) {
            // getAccNo must be non-null for every item, because equalsIgnoreCase is called on it.
            if (item.getAccNo().equalsIgnoreCase("\u4f7f\u7528\u65b0\u5361")){
                holder.setText(R.id.tv_name, "\u4f7f\u7528\u65b0\u5361");
            }else{
                if (!TextUtils.isEmpty(item.getIcon())) {
                    // The image is loaded from the icon URL only when the bean has one.
                    holder.setSimpleDraweeViewByUrl(R.id.iv_pic, "" + item.getIcon());
                }
                // The label joins the plant bank name and the account number, with the number
                // placed between the two escaped characters.
                holder.setText(R.id.tv_name, item.getPlantBankName() + "\uff08" + item.getAccNo() + "\uff09");
            }
            // The listener is rebound on every bind, so it captures the item now shown in this
            // holder.
            myViewClick(holder, item, position);
        }

        /*此方法可以写进ViewHolder对外开放*/
        public void myViewClick(ViewHolder holder, BindBankBean item, int position) {
            holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getAccNo().equalsIgnoreCase("\u4f7f\u7528\u65b0\u5361")){
                        // The sentinel row passes an empty string to addNew. This listener itself
                        // never dismisses the dialog.
                        mChooseCallback.addNew("");
                    }else{
                        mChooseCallback.clickCard(item);
                    }

                }
            });
        }
    }
}
