/*
 * Shows home-page activity banners in a grid. convert sizes each picture by the bean's module,
 * loads it with Glide, and wires a click that logs a module-specific event before handing the bean
 * to the ChooseCallback. onAttachedToRecyclerView installs a span lookup so modules 1 and 2 take
 * one span and all others take two, which pairs with the half-width sizing in convert. The
 * RecyclerView must use a GridLayoutManager.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dingapp.andriod.consumer.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.HomeAreaActBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.math.BigDecimal;
import java.util.List;

public class HomeAreaActAdapter extends CommonAdapter<HomeAreaActBean> {
    private Context mContext;
    private BigDecimal ratio;
    /**
     * Receives the clicked bean. setCallBack must have been called before any item can be clicked,
     * because onClick calls it directly.
     */
    private ChooseCallback chooseCallback;

    public void setCallBack(ChooseCallback chooseCallback) {
        this.chooseCallback = chooseCallback;
    }

    public HomeAreaActAdapter(Context context, List<HomeAreaActBean> mDatas) {
        super(context, R.layout.item_home_area_act_layout, mDatas);
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, HomeAreaActBean bean, int position) {
        ImageView sdv = (ImageView) holder.getView(R.id.iv_act);
        ViewGroup.LayoutParams lp = sdv.getLayoutParams();

        if (bean.getModule() == 1 || bean.getModule() == 2) {
            // Modules 1 and 2 get half of the screen width less 20dp, at a fixed 346:200 aspect.
            // For a 1080px screen where dip2px returns 60, the width is (1080 - 60) / 2 = 510 and
            // the height is 200 * 510 / 346 = 294 after integer division.
            lp.width = (CommonMethod.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 20)) / 2;
            lp.height = 200 * lp.width / 346;
        } else if (bean.getModule() == 3 || bean.getModule() == 4) {
            lp.width = CommonMethod.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 20);

            // The picture's own ratio is used only when both sizes are nonzero, which avoids
            // dividing by zero. Otherwise lp.height wraps the picture.
            if (bean.getWidth() != 0 && bean.getHeight() != 0) {
                // Multiplying before dividing keeps integer precision. With a width of 1020 and a
                // 750 by 400 picture, the height is 1020 * 400 / 750 = 544.
                lp.height = lp.width * (int) bean.getHeight() / (int) bean.getWidth();
            } else {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

        }

        // Reassigning the params makes the view lay out with the new size. Modules outside 1 to 4
        // leave the params as they were.
        sdv.setLayoutParams(lp);

        Glide.with(getContext()).load(bean.getAreaPictureUrl()).into(sdv);

        holder.setOnClickListener(R.id.ll_area_act_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of modules 1 to 4 sends its own tracking event key with the bean. Other
                // modules send none but still reach the callback.
                switch (bean.getModule()) {
                    case 1:
                        HgdApi.getRequestInstance().buriedPoint("C_CLIENT_ACTIVITY_ONE", bean);
                        break;
                    case 2:
                        HgdApi.getRequestInstance().buriedPoint("C_CLIENT_ACTIVITY_TWO", bean);
                        break;
                    case 3:
                        HgdApi.getRequestInstance().buriedPoint("C_CLIENT_ACTIVITY_THREE", bean);
                        break;
                    case 4:
                        HgdApi.getRequestInstance().buriedPoint("C_CLIENT_ACTIVITY_FOUR", bean);
                        break;
                    default:
                        break;

                }
                chooseCallback.myXuanZeResult(bean);
            }
        });

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast throws ClassCastException unless the RecyclerView uses a GridLayoutManager.
        // That manager must be set before setAdapter, since this method runs on attach and calls
        // setSpanSizeLookup on it.
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        //当某个item占满一行时剩余位置用其他布局填充
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int counts = 0;
                //根据position来决定每个位置占的屏幕百分比
                if (getItem(position).getModule() == 1 || getItem(position).getModule() == 2) {
                    counts = 1;
                } else {
                    counts = 2;
                }
                return counts;
            }
        });

        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            /**
             * 此方法是设置分割线的宽度
             */
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);


            }
        };
    }
}
