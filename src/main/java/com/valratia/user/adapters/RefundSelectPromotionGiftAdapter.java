/*
 * Shows promotion gifts as square images, four per row after 90dp of spacing, each using the URL
 * of its gift's first picture. There are two constructors, and only the three-argument one stores
 * a fragment. convert reads only the bean and the screen width.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.consumer.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.bean.PicsInfoBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.user.bean.OrderShopPromotionGiftBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class RefundSelectPromotionGiftAdapter extends CommonAdapter<OrderShopPromotionGiftBean> {

    private static final String TAG = "PromotionGiftAdapter";

    /**
     * Stays null when the two-argument constructor is used.
     */
    private BaseFragment fragment;

    public RefundSelectPromotionGiftAdapter(Context context, BaseFragment fragment, List<OrderShopPromotionGiftBean> dataArrayList) {
        super(context, R.layout.item_pay_order_promotion_gift, dataArrayList);
        this.fragment = fragment;
    }

    public RefundSelectPromotionGiftAdapter(Context context, List<OrderShopPromotionGiftBean> dataArrayList) {
        super(context, R.layout.item_pay_order_promotion_gift, dataArrayList);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(final ViewHolder viewHolder, OrderShopPromotionGiftBean itemBean, int position) {
        SimpleDraweeView view = (SimpleDraweeView) viewHolder.getView(R.id.iv_content);
        int screenWidth = CommonMethod.getScreenWidth(view.getContext());
        // Example: on a 1080px screen where dip2px gives 270px for 90dp, (1080 - 270) / 4 = 202px,
        // with the half pixel dropped by integer division.
        int itemW = (screenWidth - DensityUtils.dip2px(view.getContext(), 90)) / 4;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = itemW;
        layoutParams.height = itemW;
        view.setLayoutParams(layoutParams);
        // A null or empty picture list passes an empty URL; otherwise the first element is cast to
        // PicsInfoBean to read its URL, and further pictures are ignored.
        viewHolder.setSimpleDraweeViewByUrl(R.id.iv_content, itemBean.getPics() == null ? "" : itemBean.getPics().size() > 0 ? ((PicsInfoBean) itemBean.getPics().get(0)).getPicUrl() : "");
    }

}
