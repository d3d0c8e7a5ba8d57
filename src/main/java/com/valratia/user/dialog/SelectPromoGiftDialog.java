/*
 * Shows a bottom sheet of promotion gifts where the user picks up to mIntNum of them, then hands
 * the picked list to a ChooseCallback. Each public constructor chains to the private one, which
 * inflates and wires the views. It then runs initData, which copies the incoming list, counts the
 * picks already set on it and binds the adapter to the copy. Row taps in SelectGiftAdapter flip
 * each bean's choose flag and keep mIntTotalChooseNum in step. The confirm button recounts the
 * picks, checks that there are between 1 and mIntNum, and passes the copy on, so setCallBack must
 * be called before confirm is pressed.
 */
package com.valratia.user.dialog;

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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.bean.PicsInfoBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.util.UIUtil;
import com.valratia.user.bean.OrderShopPromotionGiftBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectPromoGiftDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "SelectPromoGiftDialog";
    private Context mContext;
    private ImageView mIvClose;
    private TextView mTvNum;
    private RecyclerView mRvMain;
    private TextView mTvConfirm;

    private int mIntNum;//可选个数
    /**
     * Kept in step with the choose flags of the copied list. initData seeds it, and each accepted
     * row tap moves it by one. The tap handler compares it with mIntNum to block new picks.
     */
    private int mIntTotalChooseNum;//已选个数

    private SelectGiftAdapter mSelectGiftAdapter;
    private ChooseCallback mChooseCallback;
    public void setCallBack(ChooseCallback chooseCallback) {
        this.mChooseCallback = chooseCallback;
    }

    //原始数据
    private List<OrderShopPromotionGiftBean> mListGoodsGiftInfoBean = new ArrayList<>();
    //原始数据副本
    private List<OrderShopPromotionGiftBean> mListStateGoodsGiftInfoBean = new ArrayList<>();

    /**
     * Without a list, mIntNum stays 0 and the list is empty, so no rows appear and confirm always
     * fails the at-least-one check.
     */
    public SelectPromoGiftDialog(Context context) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        initData();
    }

    /**
     * initData runs only after mIntNum and the list are assigned, because the label text and the
     * copied list are built from them.
     */
    public SelectPromoGiftDialog(Context context, int thisNum, List<OrderShopPromotionGiftBean> listGoodsGiftInfoBean) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mIntNum = thisNum;
        this.mListGoodsGiftInfoBean = listGoodsGiftInfoBean;
        initData();
    }

    /**
     * mContext is assigned before initView because the layout manager and divider built there read
     * it.
     */
    private SelectPromoGiftDialog (Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        View view = View.inflate(context, R.layout.dialog_select_promo_gift, null);
        initView(view);
        initListener();
        // requestWindowFeature must run before setContentView, since Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the dialog to the bottom edge and stretches it to the display's full width,
        // overriding the width the style would give.
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();    //宽度设置为屏幕
        getWindow().setAttributes(p);     //设置生效
    }

    private void initView(View view) {
        mIvClose = (ImageView) view.findViewById(R.id.iv_close);
        mTvNum = (TextView) view.findViewById(R.id.tv_num);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);

        mRvMain = (RecyclerView) view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
        // Puts a 16dp white divider between gift rows, converted to pixels for the current screen
        // density.
        mRvMain.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.VERTICAL, DensityUtils.dip2px(mContext, 16), Color.parseColor("#FFFFFF")));
    }

    private void initListener() {
        mIvClose.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    private void initData() {
        //给可选数赋值
        mTvNum.setText("可选" + mIntNum + "种赠品");

        mIntTotalChooseNum = 0;

        //赋值
        mListStateGoodsGiftInfoBean = CommonMethod.deepCopy(mListGoodsGiftInfoBean);

        // Counts picks already set on the incoming beans. For example, a list with two preselected
        // beans starts the counter at 2, so the tap limit takes them into account.
        for (OrderShopPromotionGiftBean itemBean: mListStateGoodsGiftInfoBean) {
            if(itemBean.isChoose())
                mIntTotalChooseNum ++;
        }

        // The adapter shows and edits the copy, so row taps change the copy's beans, and that copy
        // is the list the callback receives.
        mSelectGiftAdapter = new SelectGiftAdapter(mContext, mListStateGoodsGiftInfoBean);
        mRvMain.setAdapter(mSelectGiftAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 关闭
        if (id == R.id.iv_close) {
            this.dismiss();
        }
        // 确定
        else if (id == R.id.tv_confirm) {
            //判断是否选择了赠品
            int thisTotal = 0;
            // Recounts from the adapter's data instead of relying on mIntTotalChooseNum, so the
            // range check also covers preset picks. With mIntNum 2, three picks give the limit
            // toast and zero picks give the at-least-one toast.
            for (OrderShopPromotionGiftBean itemBean: mSelectGiftAdapter.getData())
                if(itemBean.isChoose())
                    thisTotal ++;

            if(thisTotal < 1){
                UIUtil.showToast("请至少选择1个赠品");
                return;
            }else if(thisTotal > mIntNum){
                UIUtil.showToast("对不起，最多只能选" + mIntNum + "个赠品");
                return;
            }

            // mChooseCallback must have been set through setCallBack by this point.
            mChooseCallback.myXuanZeResult(mListStateGoodsGiftInfoBean);

            this.dismiss();
        }
    }

    public class SelectGiftAdapter extends CommonAdapter<OrderShopPromotionGiftBean> {
        private static final String TAG = "SelectGiftAdapter";
        public SelectGiftAdapter(Context context, List<OrderShopPromotionGiftBean> data) {
            super(context, R.layout.item_select_gift_goods, data);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        /**
         * Runs on every bind. It fills the name, the spec (empty when blank), the first picture
         * URL (an empty string when there are no pictures) and the count as "x" plus the number.
         * The bean's flag picks the selected or unselected icon and border.
         */
        @Override
        public void convert(ViewHolder holder, OrderShopPromotionGiftBean bean, int position) {
            holder.setText(R.id.tv_goods_name, "" + bean.getGoodsName());
            holder.setText(R.id.tv_spec, TextUtils.isEmpty(bean.getValue()) ? "" : bean.getValue());
            holder.setSimpleDraweeViewByUrl(R.id.iv_goods_pic, bean.getPics() != null && bean.getPics().size() > 0 ? ((PicsInfoBean) bean.getPics().get(0)).getPicUrl() : "");
            if (bean.isChoose()) {
                holder.setImageResource(R.id.iv_goods_select, R.mipmap.circle_selected);
                holder.setBackgroundRes(R.id.cl_main, R.drawable.border_times_selected);
            } else {
                holder.setImageResource(R.id.iv_goods_select, R.mipmap.circle_unselect);
                holder.setBackgroundRes(R.id.cl_main, R.drawable.border_times_unselect);
            }
            holder.setText(R.id.tv_cnt, "x" + bean.getGoodsCnt());

            // 添加点击事件
            myViewClick(holder, bean);
        }

        /**
         * Re-registers the row listener on each bind so it acts on the bean now shown in that
         * recycled holder. An unchosen bean is picked only while the counter differs from mIntNum.
         * With mIntNum 2 and two picks, tapping a third row shows the limit toast and changes
         * nothing; tapping a picked row clears it and drops the counter to 1.
         */
        public void myViewClick(final ViewHolder holder, final OrderShopPromotionGiftBean itemBean) {
            holder.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!itemBean.isChoose()){
                        if(mIntTotalChooseNum == mIntNum){
                            UIUtil.showToast("对不起，最多只能选" + mIntNum + "个赠品");
                        }else{
                            itemBean.setChoose(!itemBean.isChoose());
                            mIntTotalChooseNum++;
                        }
                    }else{
                        itemBean.setChoose(!itemBean.isChoose());
                        mIntTotalChooseNum--;
                    }

                    // Rebinds all rows so every icon and border reflects the new flags.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
