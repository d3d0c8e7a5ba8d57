/*
 * Shows an order promotion's gift items as square thumbnails. Each side is a fifth of the screen
 * width after 110dp is set aside. convert resizes the image view on every bind and then loads the
 * gift's first picture, or an empty URL when the gift has no pictures.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.consumer.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.core.app.BaseFragment;
import com.valratia.user.bean.OrderShopPromotionGiftBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 提交订单促销 -- 赠品
 */

public class PayOrderPromotionGiftAdapter extends CommonAdapter<OrderShopPromotionGiftBean> {
    private static final String TAG = "PromotionGiftAdapter";
    /**
     * Set only by the three-argument constructor; the two-argument one leaves it null.
     */
    private BaseFragment fragment;

    public PayOrderPromotionGiftAdapter(Context context, BaseFragment fragment, List<OrderShopPromotionGiftBean> datas) {
        super(context, R.layout.item_pay_order_promotion_gift, datas);
        this.fragment = fragment;
    }
    public PayOrderPromotionGiftAdapter(Context context,List<OrderShopPromotionGiftBean> datas) {
        super(context, R.layout.item_pay_order_promotion_gift, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(com.valratia.view.recyclerview.base.ViewHolder holder, final OrderShopPromotionGiftBean itemBean, final int position) {
        SimpleDraweeView sdv = holder.getView(R.id.iv_content);
        // Side = (screen width − 110dp in pixels) / 5; e.g. if 110dp converts to 330px on a 1080px
        // screen, each side is (1080 − 330) / 5 = 150px, with integer division dropping any
        // remainder.
        int width0 = (CommonMethod.getScreenWidth(sdv.getContext()) - DensityUtils.dip2px(sdv.getContext(), 110))/5;
        ViewGroup.LayoutParams params0 = sdv.getLayoutParams();
        params0.width = width0;
        // Width and height are equal, so the thumbnail stays square.
        params0.height = width0;
        sdv.setLayoutParams(params0);
        // Starts empty so a gift with a null or empty picture list still passes a URL to the image
        // view.
        String picUrl ="";
        if (itemBean.getPics() != null && itemBean.getPics().size()>0){
            picUrl = itemBean.getPics().get(0).getPicUrl();
        }
        holder.setSimpleDraweeViewByUrl(R.id.iv_content, picUrl);
    }


}
