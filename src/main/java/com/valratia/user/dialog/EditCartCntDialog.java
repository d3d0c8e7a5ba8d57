/*
 * Edits the quantity of one cart item in a centered, full-width dialog. The text field and the
 * minus and plus buttons share mIntAmount: a text watcher parses every edit into it, and the
 * buttons change it and write it back into the field, which runs the watcher again. Confirm passes
 * the quantity, which must be at least 1, to the CommonCallBack; cancel passes -1, and both then
 * close the dialog. The public constructor chains to the private one to build the views, then
 * loads the starting count from the bean.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.util.UIUtil;
import com.valratia.user.bean.CartGoodsBean;
import com.valratia.view.textview.LastInputEditText;

public class EditCartCntDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private CartGoodsBean mCartGoodsBean;               //购物车商品
    private LastInputEditText mEtAmount;
    private String mStrAmount;                //商品购买数量
    /**
     * The working quantity, kept in step with mEtAmount by the text watcher; it is 0 when the
     * field is blank.
     */
    private int mIntAmount;
    private CommonCallBack mCommonCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Centered and stretched to the full display width.
        getWindow().setGravity(Gravity.CENTER);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
    }

    public void setCallBack(CommonCallBack mCommonCallBack) {
        this.mCommonCallBack = mCommonCallBack;
    }

    /**
     * Routes both step buttons and both action buttons to onClick; requestWindowFeature must come
     * before setContentView.
     */
    private EditCartCntDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_edit_cart_cnt, null);
        initView(view);

        view.findViewById(R.id.iv_minus).setOnClickListener(this);
        view.findViewById(R.id.iv_add).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public EditCartCntDialog(Context context, CartGoodsBean mCartGoodsBean) {
        this(context, R.style.dialog_style);
        mContext = context;
        this.mCartGoodsBean = mCartGoodsBean;

        initData();
    }

    private void initView(View view) {
        //购买数量
        mEtAmount = view.findViewById(R.id.et_amount);
        mEtAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text is parsed on every change; an empty field maps to 0, which
                // confirm then rejects.
                mStrAmount = s.toString().trim();
                if (!TextUtils.isEmpty(mStrAmount)) {
                    mIntAmount = Integer.parseInt(mStrAmount);
                } else {
                    mIntAmount = 0;
                }
            }
        });
    }

    private void initData() {
        // A null bean leaves the field blank and the amount at 0.
        if (mCartGoodsBean != null) {
            mIntAmount = mCartGoodsBean.getCnt();
            mEtAmount.setText(mIntAmount + "");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_minus:
                // Minus stops at 1, so this button never takes the quantity below one.
                if (mIntAmount <= 1) {
                    return;
                }
                mIntAmount -= 1;
                mEtAmount.setText(mIntAmount + "");
                break;
            case R.id.iv_add:
                // Plus is capped at 9999; a tap at 9999 only shows a toast and leaves the value as
                // it is.
                if ((mIntAmount + 1) > 9999) {
                    UIUtil.showToast(mContext, "亲，该宝贝不能购买更多哦");
                    return;
                }
                mIntAmount += 1;
                mEtAmount.setText(mIntAmount + "");
                break;
            case R.id.btn_cancel:
                // -1 signals cancellation to the callback and can't be mistaken for a confirmed
                // quantity, which the check below keeps at 1 or more.
                mCommonCallBack.callBack(-1);
                dismiss();
                break;
            case R.id.btn_confirm:
                // A blank field leaves 0 here, so confirm checks the minimum again; the 9999 cap
                // is enforced only by the plus button, not on typed values.
                if (mIntAmount < 1) {
                    UIUtil.showToast(mContext, "商品购买数量至少为1");
                    return;
                }
                mCommonCallBack.callBack(mIntAmount);
                dismiss();
                break;
            default:
                break;
        }
    }
}
