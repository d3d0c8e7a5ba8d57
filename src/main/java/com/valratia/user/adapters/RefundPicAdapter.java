/*
 * Shows refund photo URLs as square thumbnails. Their side is computed on every bind so that four
 * fit across the screen after 60dp of spacing is taken away, and then the URL is loaded into the
 * view.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.consumer.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class RefundPicAdapter extends CommonAdapter<String> {

    /**
     * Only used as a log tag name; it does not match this class name.
     */
    private static final String TAG = "SpecPicAdapter";

    public RefundPicAdapter(Context context, List<String> dataArrayList) {
        super(context, R.layout.item_refund_pic, dataArrayList);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(final ViewHolder viewHolder, String itemPic, int position) {
        SimpleDraweeView view = (SimpleDraweeView) viewHolder.getView(R.id.iv_pic);
        int screenWidth = CommonMethod.getScreenWidth(view.getContext());
        // Example: on a 1080px screen where dip2px gives 180px for 60dp, (1080 - 180) / 4 = 225px;
        // integer division drops any remainder.
        int itemW = (screenWidth - DensityUtils.dip2px(view.getContext(), 60)) / 4;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = itemW;
        layoutParams.height = itemW;
        // Width and height are set to the same value, so the picture cell is always square
        // whatever the layout file says.
        view.setLayoutParams(layoutParams);
        viewHolder.setSimpleDraweeViewByUrl(R.id.iv_pic, itemPic);
    }

}
