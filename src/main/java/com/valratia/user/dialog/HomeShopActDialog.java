/*
 * Shows a centered, full-width promotional image for a shop campaign on the home page. The public
 * constructor loads the picture from the bean and keeps its jump fields. Tapping the image logs a
 * tracking event. For the H5 and ACTIVE types it then asks the owning fragment to open the online
 * activity page, passing the activity id, the member's shop id, a color and a display style. Both
 * the close icon and the image close the dialog.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dingapp.andriod.consumer.R;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.HomeShopPopBean;
import com.valratia.user.util.GlideUtils;

/**
 * 首页实体店 活动弹框
 */
public class HomeShopActDialog extends Dialog implements View.OnClickListener {

    private ImageView mIvPop;
    private BaseFragment fragment;
    private HomeShopPopBean mPopBean = new HomeShopPopBean();

    private String jumpTypeOne;//：类型标签，枚举：ACTIVE:活动 H5：h5
    private String jumpContent;//：跳转链接或者活动id
    private String popName;//：标题

    private HomeShopActDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_home_shop_act, null);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        mIvPop = view.findViewById(R.id.iv_pop);
        mIvPop.setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public HomeShopActDialog(Context context, HomeShopPopBean bean, BaseFragment fragment) {
        this(context, R.style.DialogStyleBottom);
        this.fragment = fragment;
        initData(bean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }


    /**
     * Loads the bean's picture URL into mIvPop. The bean is kept whole because onClick reads
     * several of its fields for the tracking call and the page bundle.
     */
    private void initData(HomeShopPopBean bean) {
        GlideUtils.LoadImgToBackground(getContext(), bean.getPopPictureUrl(), mIvPop);
        jumpTypeOne = bean.getJumpTypeOne();
        jumpContent = bean.getJumpContent();
        popName = bean.getPopName();
        mPopBean = bean;

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.iv_pop) {
            // The tracking call runs on every image tap, before the jump type is checked.
            HgdApi.getRequestInstance().buriedPoint("C_ENTER_INDEX_DIALOG",mPopBean);
            // A switch on a String calls hashCode on it, so jumpTypeOne must not be null here. H5
            // and ACTIVE take the same branch, and any other type opens nothing but still closes
            // the dialog.
            switch (jumpTypeOne) {
                case "H5":
                case "ACTIVE":
                    Bundle bundle = new Bundle();
                    bundle.putLong("activityId", mPopBean.getActivityId());
                    // Reads the shop id from the static AppConstants.member, which must already be
                    // set when the image is tapped.
                    bundle.putLong("shopId", AppConstants.member.getShopId());
                    bundle.putString("colorRes", mPopBean.getBackgroundColor());
                    bundle.putString("actStyle", mPopBean.getDisplayStyle());
                    fragment.openPage("online_activity", bundle, true);
                    break;
            }
            dismiss();
        }

    }
}
