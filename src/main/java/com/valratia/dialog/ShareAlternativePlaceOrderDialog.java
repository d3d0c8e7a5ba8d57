/*
 * Shows a bottom sheet with a single WeChat share entry and reports a tap to a CommonCallBack. The
 * public constructor stores the context and fills a horizontal list from the one-element icon and
 * name arrays. Taps arrive through the adapter's item click listener rather than listeners set in
 * convert. That listener looks up the bean by position, reports code 1 for 微信 and closes the
 * dialog. setCallBack must be called before a tap, since the callback is invoked without a null
 * check.
 */
package com.valratia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.bean.ShareTypeBean;
import com.valratia.callback.CommonCallBack;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信分享弹框
 */
public class ShareAlternativePlaceOrderDialog extends Dialog {
    private Context mContext;
    private RecyclerView mRvMain;
    private ShareAdapter mShareAdapter;
    private CommonCallBack mCommonCallBack;
    /**
     * Holds the list last built by getShareTypeData, which replaces it on each call.
     */
    private List<ShareTypeBean> mListShareType;
    private int[] shareIconNormal = {R.mipmap.share_wx};
    private String[] shareNameNormal = {"微信"};

    public void setCallBack(CommonCallBack callback) {
        this.mCommonCallBack = callback;
    }

    /**
     * The int is used as the dialog theme. The list has no adapter until initData runs.
     */
    private ShareAlternativePlaceOrderDialog(Context context, int cancelable) {
        super(context, cancelable);
        View view = View.inflate(context, R.layout.share_dialog_no_poster, null);
        mRvMain = (RecyclerView) view.findViewById(R.id.rv_main);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches on the root view that no child handles close the dialog.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return true;
            }
        });
        super.setContentView(view);
    }

    public ShareAlternativePlaceOrderDialog(Context context) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        // Must follow the mContext assignment, since initData builds the layout manager and
        // decoration from it.
        initData();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pins the window to the bottom and widens it to the display's pixel width.
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);

    }

    private void initData() {
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRvMain.addItemDecoration(new ItemDecoration(mContext));
        mShareAdapter = new ShareAdapter(mContext, getShareTypeData());
        mRvMain.setAdapter(mShareAdapter);
        // Clicks come from the adapter's item listener. Long clicks return false, so they are not
        // consumed.
        mShareAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ShareTypeBean shareTypeBean = mShareAdapter.getItem(position);
                // A null item is ignored and the dialog stays open. Any other item closes the
                // dialog, even one whose name has no matching case.
                if (shareTypeBean != null) {
                    switch (shareTypeBean.getName()) {
                        case "微信": // 微信
                            mCommonCallBack.callBack(1);
                            break;

                        default:
                            break;
                    }
                    dismiss();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    public List<ShareTypeBean> getShareTypeData() {
        mListShareType = new ArrayList<>();

        for (int i = 0; i < shareIconNormal.length; i++) {
            ShareTypeBean shareTypeBean = new ShareTypeBean();
            shareTypeBean.setIcon(shareIconNormal[i]);
            shareTypeBean.setName(shareNameNormal[i]);
            mListShareType.add(shareTypeBean);
        }
        return mListShareType;
    }


    public class ShareAdapter extends CommonAdapter<ShareTypeBean> {
        private static final String TAG = "ShareAdapter";

        public ShareAdapter(Context context, List<ShareTypeBean> datas) {
            super(context, R.layout.item_share_type, datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);

            return viewHolder;
        }

        @Override
        public void convert(ViewHolder holder, ShareTypeBean itemBean, int position) {
            holder.setImageResource(R.id.iv_head, itemBean.getIcon());
            holder.setText(R.id.tv_content, itemBean.getName() + "");
        }
    }

    public class ItemDecoration extends RecyclerView.ItemDecoration {
        private int space; // 左右间隔
        private Context mContext;

        public ItemDecoration(Context context) {
            mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {

            // Only adapter position 1 gets a 60dp left gap. The list built here has a single entry
            // at position 0, so only the 17dp top and 18dp bottom offsets apply.
            if (parent.getChildAdapterPosition(view) == 1) {
                outRect.left = DensityUtils.dip2px(mContext, 60);
            }
            outRect.top = DensityUtils.dip2px(mContext, 17);
            outRect.bottom = DensityUtils.dip2px(mContext, 18);

        }
    }
}
