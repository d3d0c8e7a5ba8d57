/*
 * Binds one order goods row: image, name, price, quantity, spec, unit suffix, a
 * discount-eligibility hint and an optional per-goods coupon amount. The image prefers the SKU
 * picture URL and falls back to the first GoodsPicNewBean detail URL. The hint and coupon sections
 * set visibility in every branch, so recycled rows do not keep the previous goods' state.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dingapp.andriod.consumer.R;
import com.valratia.user.bean.OrderGoodsBean;
import com.valratia.user.db.orm.GoodsPicNewBean;
import com.valratia.utils.Arith;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class OrderGoodsXinAdapter extends CommonAdapter<OrderGoodsBean> {

    private static final String TAG = "OrderGoodsNewAdapter";
    public OrderGoodsXinAdapter(Context context,  List<OrderGoodsBean> datas) {
        super(context, R.layout.item_order_goods_xin, datas);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, OrderGoodsBean itemBean, int pos) {
        if(!TextUtils.isEmpty(itemBean.getSkuGoodsPicUrl())){
            holder.setSimpleDraweeViewByUrl(R.id.iv_content,itemBean.getSkuGoodsPicUrl());
        }else if(itemBean.getGoodsPicUrl()!=null&&itemBean.getGoodsPicUrl().size() >0){
            holder.setSimpleDraweeViewByUrl(R.id.iv_content,((GoodsPicNewBean) itemBean.getGoodsPicUrl().get(0)).getDetailUrl());
        }
        holder.setText(R.id.tv_goods_name,""+itemBean.getGoodsName());
        //商品级别价格
        holder.setText(R.id.tv_price,"¥"+ Arith.doubleToString(itemBean.getGoodsPrice()));
        holder.setText(R.id.tv_goods_num,"x"+itemBean.getGoodsCnt());
        // 规格
        holder.setText(R.id.tv_specs,TextUtils.isEmpty(itemBean.getSupSkuValue()) ? "":itemBean.getSupSkuValue());
        // The unit is shown as a suffix; for example, "box" gives "/box", and an empty or null
        // unit gives "".
        holder.setText(R.id.tv_unit,TextUtils.isEmpty(itemBean.getUnitName()) ? "" : "/"+ itemBean.getUnitName());
        // promo是否参与店铺促销；bothCoupon是否参与红包/优惠券；都不参与
        if (itemBean.getBothCoupon() != null
                && !itemBean.getBothCoupon()
                && itemBean.getPromo() != null
                && !itemBean.getPromo()) {
            holder.setVisible(R.id.tv_both_coupon_hint,true);
            holder.setText(R.id.tv_both_coupon_hint,"此商品不支持红包/优惠券/店铺促销");
            // 参与店铺优惠不参与红包/优惠券
        } else if (itemBean.getBothCoupon() != null && !itemBean.getBothCoupon()) {
            holder.setVisible(R.id.tv_both_coupon_hint,true);
            holder.setText(R.id.tv_both_coupon_hint,"此商品不支持红包/优惠券");
            // 参与红包/优惠券不参与店铺促销
        } else if (itemBean.getPromo() != null && !itemBean.getPromo()) {
            holder.setVisible(R.id.tv_both_coupon_hint,true);
            holder.setText(R.id.tv_both_coupon_hint,"此商品不能参加店铺促销活动");
        } else{
            holder.setVisible(R.id.tv_both_coupon_hint,false);
        }
        // A non-null, non-zero coupon id shows the offer row with getCouponMoney and hides the
        // divider; otherwise the offer row is hidden and the divider shown. When the id is set,
        // getOrderGoodsCouponBean must return non-null.
        if(itemBean.getGoodsCouponId()!=null&&itemBean.getGoodsCouponId()!=0){
            holder.setVisible(R.id.view_divide,false);
            holder.setVisible(R.id.ll_offer,true);
            holder.setText(R.id.tv_offer,""+Arith.doubleToString(itemBean.getOrderGoodsCouponBean().getCouponMoney()));
        }else {
            holder.setVisible(R.id.ll_offer,false);
            holder.setVisible(R.id.view_divide,true);
        }

    }

}
