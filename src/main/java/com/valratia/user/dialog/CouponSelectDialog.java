/*
 * Shows a bottom-anchored, screen-wide list of order coupons and reports the one the user taps.
 * The public constructor stores the preset coupon id and the list, then builds the inner adapter.
 * The adapter keeps one check flag per row and writes the starting choice into the shared field
 * mOrderCouponBeanSelect. A tap on a row clears every flag, marks that row, stores its bean in the
 * same field and calls onClickChoiseData, which closes the dialog and passes that bean to the
 * ChooseCallback.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.user.bean.OrderCouponBean;
import com.valratia.utils.Arith;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CouponSelectDialog extends Dialog implements DialogInterface.OnDismissListener {

    private Context mContext;
    private RecyclerView mRvMain;
    private CouponAdapter mCouponAdapter;
    private List<OrderCouponBean> mListCouponBean;
    /**
     * Id of the coupon to show as already chosen; when it is null, no row can match it, so the
     * adapter falls back to its default row.
     */
    private Long mLongCouponId;
    private OrderCouponBean mOrderCouponBeanSelect;

    private ChooseCallback mChooseRedPacketCallback;
    public void setCallBack(ChooseCallback chooseCallback) {
        mChooseRedPacketCallback = chooseCallback;
    }

    private CouponSelectDialog(final Context context, int themeResId) {
        super(context, themeResId);
        final View contentView = View.inflate(context, R.layout.dialog_coupon_select, null);

        initView(contentView);
        initListener();

        //去掉系统自带的 标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content is set only after the title feature is requested, because window features
        // must be requested before any content is added.
        super.setContentView(contentView);

    }

    public CouponSelectDialog(final Context context, Long couponId, List<OrderCouponBean> pListGoodsInfoBean) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mLongCouponId = couponId;
        mListCouponBean = pListGoodsInfoBean;
        initData();
    }

    /**
     * Anchors the window to the bottom and stretches it to the display's full width; the height
     * stays as the theme and layout give it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        //获取window管理器
        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        //获取对话框当前的参数值
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();    //宽度为屏幕的宽
        getWindow().setAttributes(lp);
    }

    private void initView(View contentView) {
        mRvMain = (RecyclerView) contentView.findViewById(R.id.rv_coupon);
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private void initListener() {
        setOnDismissListener(this);

    }

    private void initData() {
        mCouponAdapter = new CouponAdapter(mContext, mListCouponBean);
        mRvMain.setAdapter(mCouponAdapter);

    }


    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    /**
     * The argument is not read. The click handler has already written the tapped bean to
     * mOrderCouponBeanSelect, and that field is what the callback receives. The dialog is
     * dismissed before the callback runs, so setCallBack must have been called first.
     */
    public void onClickChoiseData(OrderCouponBean orderCouponBean) {
        dismiss();
        mChooseRedPacketCallback.myXuanZeResult(mOrderCouponBeanSelect);
    }

    private class CouponAdapter extends CommonAdapter<OrderCouponBean> {

        /**
         * Holds one flag per data position, true for the row drawn with the selected icon; it is
         * built once from the constructor's list, so its indexes line up only with that list.
         */
        private List<Boolean> isClicksFaceValue;

        /**
         * Every row starts unselected, then each row whose id equals mLongCouponId is checked and
         * recorded as the selection. For example, with ids [null, 7, 9] and a preset of 9, row 2
         * is checked; with a preset of 5 nothing matches.
         */
        private void initData(List<OrderCouponBean> listm) {
            isClicksFaceValue = new ArrayList<Boolean>();
            boolean erroeFont = false;
            for (int i = 0; i < listm.size(); i++) {
                //初始化都为没选中状态
                isClicksFaceValue.add(i, false);
                if (mLongCouponId != null) {
                    if (mLongCouponId.equals(listm.get(i).getId())) {//相等就是选中状态
                        isClicksFaceValue.set(i, true);
                        mOrderCouponBeanSelect = listm.get(i);
                        erroeFont = true;
                    }
                }


            }
            // With no match, row 1 is chosen, so the list must hold at least two entries whenever
            // the preset id is null or not found.
            if (!erroeFont) {//没有匹配时默认选中第二项
                isClicksFaceValue.set(1, true);
                mOrderCouponBeanSelect = listm.get(1);
            }

        }

        public CouponAdapter(Context context, List<OrderCouponBean> datas) {
            super(context, R.layout.item_coupon_select_new, datas);
            initData(datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = super.onCreateViewHolder(parent, viewType);
            return holder;
        }

        @Override
        public void convert(ViewHolder holder, OrderCouponBean bean, int pPostion) {
            if (bean.getId() == null) {//不使用红包
                holder.setVisible(R.id.ll_no_red_packet, true);
                holder.setVisible(R.id.ll_has_coupon, false);
            } else {//正常红包
                holder.setVisible(R.id.ll_no_red_packet, false);
                holder.setVisible(R.id.ll_has_coupon, true);
                holder.setText(R.id.tv_coupon_money, "¥" + Arith.doubleToString(bean.getCouponMoney()));
                // A limit equal to zero shows the no-threshold text; any other limit, a null one
                // included, takes the else branch and shows the minimum spend.
                if (bean.getLimitMoney() != null && Arith.compareTo(bean.getLimitMoney(), 0.0) == 0) {
                    holder.setText(R.id.tv_desc, "无门槛使用");
                } else {
                    holder.setText(R.id.tv_desc, "满" + Arith.doubleToString(bean.getLimitMoney()) + "元使用");
                }
                holder.setText(R.id.tv_coupon_name, ""+bean.getDescribe());
                holder.setText(R.id.tv_date, "" + bean.getStartTime() + "-" + bean.getEndTime());
            }


            if (isClicksFaceValue.get(pPostion)) {
                holder.setImageResource(R.id.iv_select, R.mipmap.cart_select);
            } else {
                holder.setImageResource(R.id.iv_select, R.mipmap.cart_unselect);
            }
            myViewClick(holder, bean, pPostion);
        }


        public void myViewClick(final ViewHolder holder, final OrderCouponBean bean, final int pPostion) {
            holder.setOnClickListener(R.id.ll_has_coupon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < isClicksFaceValue.size(); i++) {
                        isClicksFaceValue.set(i, false);
                    }
                    // After the loop every flag is false, so the negation always yields true: the
                    // tapped row ends up selected and is never toggled off. notifyDataSetChanged
                    // redraws every icon before the dialog closes.
                    isClicksFaceValue.set(pPostion, !isClicksFaceValue.get(pPostion));
                    notifyDataSetChanged();
                    mOrderCouponBeanSelect = bean;
                    onClickChoiseData(mOrderCouponBeanSelect);
                }
            });
            // The no-coupon block and ll_point run the same steps, so tapping them selects this
            // row's bean, which for the no-coupon row has a null id.
            holder.setOnClickListener(R.id.ll_no_red_packet, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < isClicksFaceValue.size(); i++) {
                        isClicksFaceValue.set(i, false);
                    }
                    isClicksFaceValue.set(pPostion, !isClicksFaceValue.get(pPostion));
                    notifyDataSetChanged();
                    mOrderCouponBeanSelect = bean;
                    onClickChoiseData(mOrderCouponBeanSelect);
                }
            });
            holder.setOnClickListener(R.id.ll_point, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < isClicksFaceValue.size(); i++) {
                        isClicksFaceValue.set(i, false);
                    }
                    isClicksFaceValue.set(pPostion, !isClicksFaceValue.get(pPostion));
                    notifyDataSetChanged();
                    mOrderCouponBeanSelect = bean;
                    onClickChoiseData(mOrderCouponBeanSelect);
                }
            });
        }


    }
}
