/*
 * Binds home goods into a list-backed CommonAdapter item: it sets the name and a "¥" price, makes
 * the picture square at half the screen width less 10dp, and loads the picture URL or shows a
 * fallback drawable. The layout's own scale type is stored in a view tag on first bind so it can
 * be restored when a recycled view switches from the fallback back to a URL. Click handling lives
 * in myViewClick.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dingapp.andriod.consumer.R;
import com.valratia.user.bean.HomeGoodsInfoBean;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class HomeGoodsAdapter extends CommonAdapter<HomeGoodsInfoBean> {
    private static final String TAG = "HomeGoodsAdapter";

    public HomeGoodsAdapter(Context context, List<HomeGoodsInfoBean> datas) {
        super(context, R.layout.item_home_goods_info, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only delegates; view creation is unchanged from CommonAdapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, HomeGoodsInfoBean item,int position) {
        holder.setText(R.id.tv_goods_name,"" + item.getGoodsName()) ;
        holder.setText(R.id.tv_price,"¥" + Arith.doubleToString(Double.valueOf(item.getPrice())));

       ImageView imageView = (ImageView)holder.getView(R.id.iv_content);
        // Two columns share the screen width less 10dp; on a 1080 px screen where 10dp comes to 30
        // px, each image is (1080 - 30) / 2 = 525 px.
        int pic_width = (CommonMethod.getScreenWidth(getContext())-DensityUtils.dip2px(getContext(), 10))/2;

        // 获取当前Widge这个布局实例,通过LayoutParams这个类来改变布局参数
        ViewGroup.LayoutParams mLayoutParams = imageView.getLayoutParams();
        // 改变控件宽高
        mLayoutParams.width = pic_width;
        // Height equals width, so the picture is always square.
        mLayoutParams.height = pic_width;
        // 把需要修改的参数重写设置回去
        imageView.setLayoutParams(mLayoutParams);

        //下载商品图
        if (imageView.getTag(R.id.iv_content) == null) {
            // Written only when the tag is empty, so it keeps the scale type from inflation even
            // after the fallback branch has set FIT_XY.
            imageView.setTag(R.id.iv_content, imageView.getScaleType());
        }
        if(item.getPicUrl()!=null){
            imageView.setScaleType((ImageView.ScaleType) imageView.getTag(R.id.iv_content));
            GlideUtils.displayNativeWithUrl(imageView, item.getPicUrl());
        }else {
            // FIT_XY is set only for the fallback image; the url branch restores the layout's
            // scale type, so a recycled view does not keep it.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.default_list_fail);
        }

    }


    public void myViewClick(ViewHolder holder, final HomeGoodsInfoBean item, int position) {

        holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


}
