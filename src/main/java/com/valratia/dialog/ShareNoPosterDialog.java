/*
 * Shows a bottom-anchored, screen-wide share sheet with two targets, "微信" and "朋友圈", in a
 * horizontal RecyclerView, with no cancel button and no text row. The only public constructor
 * chains to the private one, which inflates the layout and sets touch-to-dismiss. It then stores
 * the context and calls initData to build the list and its click handling. Tapping a target sends
 * code 1 or 2 to the CommonCallBack set through setCallBack and dismisses the dialog; onCreate
 * stretches the window to the display width.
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

public class ShareNoPosterDialog extends Dialog {
    private Context mContext;
    private RecyclerView mRvMain;
    /**
     * Parallel to shareNameNormal by index; both arrays must stay the same length, because
     * getShareTypeData loops over the icon array and reads names at the same index.
     */
    private int[] shareIconNormal = new int[]{R.mipmap.share_wx, R.mipmap.share_friends};
    private String[] shareNameNormal = new String[]{"微信", "朋友圈"};
    private List<ShareTypeBean> mListShareType;
    private ShareAdapter mShareAdapter;
    private CommonCallBack mCommonCallBack;

    /**
     * Must be called before a target is tapped, since onItemClick calls mCommonCallBack directly.
     */
    public void setCallBack(CommonCallBack mCommonCallBack) {
        this.mCommonCallBack = mCommonCallBack;
    }

    /**
     * Reached only through this(...) from the public constructor, so mContext is still null here;
     * list setup waits until after that constructor assigns it.
     */
    private ShareNoPosterDialog(Context context, int theme) {
        super(context, theme);
        View view = View.inflate(context, R.layout.share_dialog_no_poster, null);
        mRvMain = (RecyclerView) view.findViewById(R.id.rv_main);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //点击屏幕退出
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                ShareNoPosterDialog.this.dismiss();
                return true;
            }
        });
        super.setContentView(view);

    }

    public ShareNoPosterDialog(Context context) {
        this(context, R.style.DialogStyleBottom);
        // mContext has to be assigned before initData, which passes it to the layout manager, the
        // item decoration and the adapter.
        this.mContext = context;
        initData();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the window to the bottom and, after super.onCreate, sets its width to the
        // display's full pixel width.
        this.getWindow().setGravity(Gravity.BOTTOM);
        Display d = this.getWindow().getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        p.width = d.getWidth();
        this.getWindow().setAttributes(p);
    }


    private void initData() {
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRvMain.addItemDecoration(new ItemDecoration(mContext));
        mShareAdapter = new ShareAdapter(mContext, getShareTypeData());
        mRvMain.setAdapter(mShareAdapter);
        mShareAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ShareTypeBean item = (ShareTypeBean) mShareAdapter.getItem(position);
                if (item != null) {
                    String name = item.getName();
                    // Codes match the ones ShareDialog sends for the same labels: "微信" sends 1 and
                    // "朋友圈" sends 2; the dialog closes after either, and also after a label that
                    // matches no case.
                    switch (name) {

                        case "微信":
                            mCommonCallBack.callBack(1);
                            break;
                        case "朋友圈":
                            mCommonCallBack.callBack(2);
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
        // Builds a new list on each call, replacing mListShareType.
        mListShareType = new ArrayList<>();

            for (int i = 0; i < shareIconNormal.length; i++) {
                ShareTypeBean shareTypeBean = new ShareTypeBean();
                shareTypeBean.setIcon(shareIconNormal[i]);
                shareTypeBean.setName(shareNameNormal[i]);
                mListShareType.add(shareTypeBean);
            }

        return mListShareType;
    }

    //新建一个适配器，继承CommonAdapter
    public class ShareAdapter extends CommonAdapter<ShareTypeBean> {
        private static final String TAG = "ShareAdapter";

        public ShareAdapter(Context context, List<ShareTypeBean> data) {
            super(context, R.layout.item_share_type, data);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, ShareTypeBean shareTypeBean, int position) {
            holder.setImageResource(R.id.iv_head, shareTypeBean.getIcon());
            // The "" + name concatenation shows a null name as the text "null".
            holder.setText(R.id.tv_content, "" + shareTypeBean.getName());
        }

    }

    //继承原有的，覆盖里面关键方法
    public class ItemDecoration extends RecyclerView.ItemDecoration {


        private int space;
        private Context mContext;

        public ItemDecoration(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 1) {
                outRect.left = DensityUtils.dip2px(mContext, 60);
            }
            outRect.top = DensityUtils.dip2px(mContext, 17);


            //底部全部设为18;
            outRect.bottom = DensityUtils.dip2px(mContext, 18);
        }
    }
}
