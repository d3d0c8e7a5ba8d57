/*
 * Shows a bottom sheet of three share actions for one picture and reports the chosen action to a
 * BaseCallBack as a code: 0 after the picture is saved, 1 for WeChat, 2 for Moments. Both public
 * constructors store the picture string and the context, then fill a horizontal list from the
 * parallel icon and name arrays. A tap is routed by the entry's name, so the case labels in the
 * click handler must match shareNamePress exactly. Saving runs DownloadPicAsyncTask and blocks
 * repeat taps with isDownloading until the task reports back. The other two actions report and
 * close at once.
 */
package com.valratia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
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
import com.valratia.callback.BaseCallBack;
import com.valratia.core.util.UIUtil;
import com.valratia.handler.DownloadPicAsyncTask;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家图片分享弹框
 */
public class SellerSharePicDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "SellerSharePicDialog";
    /**
     * Set when a save starts and cleared only when the task returns a Boolean. While it is set,
     * further save taps show a wait toast and start nothing.
     */
    private boolean isDownloading;
    private BaseCallBack mCommonCallBack;
    private Context mContext;
    /**
     * Handed to DownloadPicAsyncTask. It stays null when the two-argument constructor gets a
     * context that is not an Activity.
     */
    private Activity mActivity;
    private RecyclerView mRvMain;
    private ShareAdapter mShareAdapter;
    /**
     * Paired by index with shareNamePress. The list is sized by this array, so the names array
     * must be at least as long.
     */
    private int[] shareIconPress = {R.mipmap.share_poster, R.mipmap.share_wx, R.mipmap.share_friends};
    private String[] shareNamePress = {"保存图片", "微信", "朋友圈"};
    private String mStrPic;

    public void setCallBack(BaseCallBack callback) {
        this.mCommonCallBack = callback;
    }

    /**
     * The int goes to Dialog's theme constructor, so callers pass a style resource. The views are
     * built here, but the list stays empty until initData runs.
     */
    private SellerSharePicDialog(Context context, int cancelable) {
        super(context, cancelable);
        View view = View.inflate(context, R.layout.seller_dialog_share_pic, null);
        mRvMain = (RecyclerView) view.findViewById(R.id.rv_main);
        view.findViewById(R.id.cancel_share).setOnClickListener(this);
        // Requested before setContentView, because window features cannot be added after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches that reach the root view without being handled close the dialog.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return true;
            }
        });
        super.setContentView(view);
    }

    /**
     * The Activity is handed to DownloadPicAsyncTask for the save action. The two-argument
     * constructor takes it from the context when the context is an Activity.
     */
    public SellerSharePicDialog(Activity activity, Context context, String strPic) {
        this(context, R.style.DialogStyleGrey);
        mActivity = activity;
        mContext = context;
        mStrPic = strPic;
        // Runs last, because the layout manager, decoration and adapter all use mContext, which
        // the private constructor does not set.
        initData();
    }

    public SellerSharePicDialog(Context context, String strPic) {
        this(context, R.style.DialogStyleGrey);
        // Only an Activity context fills mActivity. Otherwise mActivity stays null and is passed
        // on as null to the save task.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        mContext = context;
        mStrPic = strPic;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Keeps the sheet bottom-anchored and full width, with its height wrapped to the content.
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;   //宽度设置为全屏
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;    //高度自适应
        getWindow().setAttributes(p);
        applyCompat();
    }

    private void applyCompat() {
        // Below API 19 the window is left as it is. From API 19 on, FLAG_FULLSCREEN hides the
        // status bar while the dialog shows.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_share:
                dismiss();
                break;
        }

    }

    private void initData() {
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRvMain.addItemDecoration(new ItemDecoration(mContext));
        mShareAdapter = new ShareAdapter(mContext, getShareTypeData());
        mRvMain.setAdapter(mShareAdapter);
    }

    /**
     * Builds a fresh list on each call, one bean per icon; for example, index 1 pairs share_wx
     * with 微信.
     */
    public List<ShareTypeBean> getShareTypeData() {
        List<ShareTypeBean> listShareType = new ArrayList<>();

        for (int i = 0; i < shareIconPress.length; i++) {
            ShareTypeBean shareTypeBean = new ShareTypeBean();
            shareTypeBean.setIcon(shareIconPress[i]); //分享图标
            shareTypeBean.setName(shareNamePress[i]);
            listShareType.add(shareTypeBean);
        }
        return listShareType;
    }


    public class ShareAdapter extends CommonAdapter<ShareTypeBean> {
        private static final String TAG = "ShareAdapter";

        public ShareAdapter(Context context, List<ShareTypeBean> datas) {
            super(context, R.layout.item_cut_share_type, datas);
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
            myViewClick(holder, itemBean, position);
        }

        public void myViewClick(final ViewHolder holder, final ShareTypeBean itemBean, final int position) {
            holder.setOnClickListener(R.id.ll_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches on the display name. A name with no matching case does nothing and
                    // leaves the dialog open.
                    switch (itemBean.getName()) {
                        case "保存图片":

                            if (isDownloading) {
                                UIUtil.showToast("图片正在生成中，请稍后...");
                                return;
                            }

                            // The flag is raised before execute, so a quick second tap is caught
                            // by the check above.
                            isDownloading = true;
                            DownloadPicAsyncTask downloadPicAsyncTask = new DownloadPicAsyncTask(mActivity, mStrPic);
                            downloadPicAsyncTask.setCallBack(object -> {

                                // Only a Boolean result ends the save, and true and false are
                                // treated alike: the flag is cleared, code 0 is reported and the
                                // dialog closes. Any other result leaves the flag set.
                                if (object instanceof Boolean) {
                                    isDownloading = false;
                                    mCommonCallBack.callBack(0, null);
                                    dismiss();
                                }
                            });
                            downloadPicAsyncTask.execute();
                            break;
                        case "微信":
                            mCommonCallBack.callBack(1, null);
                            dismiss();
                            break;
                        case "朋友圈":
                            mCommonCallBack.callBack(2, null);
                            dismiss();
                            break;
                    }
                }
            });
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

            // Every item except the first gets a 50dp left gap, so three items get left offsets of
            // 0, 50dp and 50dp. All items get 21dp above and 16dp below.
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.left = DensityUtils.dip2px(mContext, 50);
            }
            outRect.top = DensityUtils.dip2px(mContext, 21);
            outRect.bottom = DensityUtils.dip2px(mContext, 16);

        }
    }
}
