/*
 * Shows a bottom-anchored, screen-wide share sheet that lists share targets in a horizontal
 * RecyclerView, optionally under a text row built from a caller-supplied string. The private
 * constructor inflates the layout and wires dismissal. Each public constructor then stores its
 * arguments and, except the context-only one, calls initData to fill the row and the list. Tapping
 * a target maps its label to an integer code, passes that code to the CommonCallBack set through
 * setCallBack, and dismisses the dialog; onCreate stretches the window to the display width.
 */
package com.valratia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.bean.ShareTypeBean;
import com.valratia.callback.CommonCallBack;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.TextViewColorsUtil;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog implements
        android.view.View.OnClickListener {
    private Context mContext;
    private LinearLayout mLlShareMoney;
    private TextView mTvContent;
    private RecyclerView mRvMain;
    /**
     * Parallel to shareName: index i of one array pairs with index i of the other, so both must
     * keep the same length and order; this set puts the poster entry first.
     */
    private int[] shareIcon = new int[]{R.mipmap.share_poster, R.mipmap.share_wx, R.mipmap.share_friends, R.mipmap.share_qq, R.mipmap.share_sina, R.mipmap.share_qzone};
    /**
     * Parallel to shareNameNormal; it holds the same targets as the special set minus the poster.
     */
    private int[] shareIconNormal = new int[]{R.mipmap.share_wx, R.mipmap.share_friends, R.mipmap.share_qq, R.mipmap.share_sina, R.mipmap.share_qzone};
    private String[] shareName = new String[]{"海报", "微信", "朋友圈", "QQ", "微博", "QQ空间"};
    private String[] shareNameNormal = new String[]{"微信", "朋友圈", "QQ", "微博", "QQ空间"};
    private List<ShareTypeBean> mListShareType;
    private ShareAdapter mShareAdapter;
    /**
     * Chooses which pair of arrays getShareTypeData reads: true yields six entries, false yields
     * five.
     */
    private boolean isSpecial = false;
    private CommonCallBack mCommonCallBack;
    /**
     * Only the value 3 changes behavior: initData then shows mStrContent verbatim instead of
     * placing it inside the commission sentence.
     */
    private int mIntType = 0;
    private String mStrContent;

    /**
     * Must be set before the user taps a target, because onItemClick calls mCommonCallBack without
     * a null check.
     */
    public void setCallBack(CommonCallBack mCommonCallBack) {
        this.mCommonCallBack = mCommonCallBack;
    }

    /**
     * Runs first through this(...) in every public constructor, so at this point mContext,
     * isSpecial, mIntType and mStrContent still hold their defaults; that is why the public
     * constructors call initData only after assigning those fields.
     */
    private ShareDialog(Context context, int theme) {
        super(context, theme);
        View view = View.inflate(context, R.layout.share_dialog_new, null);
        mLlShareMoney = (LinearLayout) view.findViewById(R.id.ll_share_money);
        mTvContent = (TextView) view.findViewById(R.id.tv_share_money);
        mRvMain = (RecyclerView) view.findViewById(R.id.rv_main);

        //点击屏幕的取消按钮
        view.findViewById(R.id.cancle_share).setOnClickListener(this);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //点击屏幕退出
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                ShareDialog.this.dismiss();
                return true;
            }
        });
        super.setContentView(view);

    }

    /**
     * Does not call initData, so the list gets no layout manager or adapter and the content row
     * keeps whatever visibility the layout declares.
     */
    public ShareDialog(Context context) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
    }

    public ShareDialog(Context context, String content) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mStrContent = content;
        initData();
    }

    public ShareDialog(Context context, boolean isSpecial, String content) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.isSpecial = isSpecial;
        this.mStrContent = content;
        initData();
    }

    /**
     * Example: intType 3 with content "X" shows just "X"; any other intType wraps "X" in the
     * commission sentence.
     */
    public ShareDialog(Context context, boolean isSpecial, int intType, String content) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.isSpecial = isSpecial;
        this.mIntType = intType;
        this.mStrContent = content;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置窗口充满手机宽度
        this.getWindow().setGravity(Gravity.BOTTOM);
        Display d = this.getWindow().getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        p.width = d.getWidth();
        this.getWindow().setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancle_share) {    //点击取消
            this.dismiss();
        }
    }

    private void initData() {
        // Null and "" both hide the row, since TextUtils.isEmpty is true for either.
        if (TextUtils.isEmpty(mStrContent)) {
            mLlShareMoney.setVisibility(View.GONE);
        } else {
            mLlShareMoney.setVisibility(View.VISIBLE);
            if (mIntType == 3) {
                mTvContent.setText(mStrContent);
            } else {
                // Builds the full sentence and hands it to TextViewColorsUtil together with
                // mStrContent and the yellow_two color; if getResult() returns null, the same
                // sentence is set as plain text instead.
                TextViewColorsUtil util = new TextViewColorsUtil(mContext, "分享给好友，好友购买后您最高可得" + mStrContent + "提成，在我的-分享赚钱中查看", mStrContent, R.color.yellow_two);
                util.fillColor();
                if (util.getResult() != null) {
                    mTvContent.setText(util.getResult());
                } else {
                    mTvContent.setText("分享给好友，好友购买后您最高可得" + mStrContent + "提成，在我的-分享赚钱中查看");
                }
            }
        }

        // A horizontal, non-reversed layout places the targets left to right in the order
        // getShareTypeData returns them.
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
                    // Codes follow labels, not positions: "微博" sends 5 and "QQ空间" sends 4, even
                    // though "QQ空间" comes last. For example, in the five-entry list position 3 is
                    // "微博", so the callback gets 5. A label that matches no case sends nothing but
                    // still dismisses the dialog.
                    switch (name) {
                        case "海报":
                            mCommonCallBack.callBack(6);
                            break;
                        case "微信":
                            mCommonCallBack.callBack(1);
                            break;
                        case "朋友圈":
                            mCommonCallBack.callBack(2);
                            break;
                        case "QQ":
                            mCommonCallBack.callBack(3);
                            break;
                        case "微博":
                            mCommonCallBack.callBack(5);
                            break;
                        case "QQ空间":
                            mCommonCallBack.callBack(4);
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

    /**
     * Creates a fresh list on each call and replaces mListShareType, so the adapter holds
     * whichever list existed when initData ran. The loop is bounded by the icon array and reads
     * the name array at the same index.
     */
    public List<ShareTypeBean> getShareTypeData() {
        mListShareType = new ArrayList<>();
        if (isSpecial) {
            for (int i = 0; i < shareIcon.length; i++) {
                ShareTypeBean shareTypeBean = new ShareTypeBean();
                shareTypeBean.setIcon(shareIcon[i]);
                shareTypeBean.setName(shareName[i]);
                mListShareType.add(shareTypeBean);
            }
        } else {
            for (int i = 0; i < shareIconNormal.length; i++) {
                ShareTypeBean shareTypeBean = new ShareTypeBean();
                shareTypeBean.setIcon(shareIconNormal[i]);
                shareTypeBean.setName(shareNameNormal[i]);
                mListShareType.add(shareTypeBean);
            }
        }

        return mListShareType;
    }

    //新建一个适配器，继承CommonAdapter
    public class ShareAdapter extends CommonAdapter<ShareTypeBean> {
        private static final String TAG = "SellerOrderGoodsAdapter";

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
            holder.setText(R.id.tv_content, "" + shareTypeBean.getName());
        }

        public void myViewClick(ViewHolder holder, ShareTypeBean shareTypeBean, int position) {
            holder.setOnClickListener(R.id.ll_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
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
            //判断是否为第一个，第一个单独设置左侧间距
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = DensityUtils.dip2px(mContext, 10);
            } else {
                outRect.left = DensityUtils.dip2px(mContext, 18);
            }
            outRect.top = DensityUtils.dip2px(mContext, 20);

            //底部全部设为17;
            outRect.bottom = DensityUtils.dip2px(mContext, 17);
        }
    }
}
