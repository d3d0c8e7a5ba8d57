/*
 * Shows a bottom sheet with camera, photo and cancel actions and reports the choice as an integer
 * code: callBack(0) for camera and callBack(1) for photo, while cancel calls nothing on the
 * CommonCallBack. The public constructor applies the bottom style through the private theme
 * constructor. That constructor inflates dialog_choose_head and makes this dialog the click
 * listener for all three actions. After the switch, an optional OnQuickOptionformClick listener
 * also receives the raw view id of whichever action was tapped.
 */
package com.valratia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.CommonCallBack;

public class ChooseHeadDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private CommonCallBack mChooseHeadCallBack;

    public void setCallBack(CommonCallBack chooseHeadCallBack) {
        this.mChooseHeadCallBack = chooseHeadCallBack;
    }

    private ChooseHeadDialog(Context context, boolean flag,
                             DialogInterface.OnCancelListener listener) {
        super(context, flag, listener);
    }

    /**
     * Routes each of the three actions to onClick. The title feature is requested before
     * setContentView because the window requires that order.
     */
    private ChooseHeadDialog(Context context, int theme) {
        super(context, theme);
        View contentView = View.inflate(context, R.layout.dialog_choose_head, null);
        contentView.findViewById(R.id.dialog_choose_head_tv_camera).setOnClickListener(this);
        contentView.findViewById(R.id.dialog_choose_head_tv_photo).setOnClickListener(this);
        contentView.findViewById(R.id.dialog_choose_head_tv_cancel).setOnClickListener(this);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(contentView);
    }

    public ChooseHeadDialog(Context context) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchored to the bottom at full display width, with the height taken from the layout.
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth();
        getWindow().setAttributes(lp);
    }

    /**
     * Lets a caller react to the tapped view id, in addition to the numeric code sent to the
     * CommonCallBack.
     */
    public interface OnQuickOptionformClick {
        void onQuickOptionClick(int id);
    }

    private OnQuickOptionformClick mListener;

    public void setOnQuickOptionformClickListener(
            OnQuickOptionformClick listener) {
        this.mListener = listener;
    }

    private Uri origUri;

    /**
     * Camera and photo need setCallBack to have been called first; cancel uses no CommonCallBack.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.dialog_choose_head_tv_camera:
                mChooseHeadCallBack.callBack(0);
                dismiss();
                break;
            case R.id.dialog_choose_head_tv_photo:
                mChooseHeadCallBack.callBack(1);
                dismiss();
                break;
            case R.id.dialog_choose_head_tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
        // Runs for every tapped action, cancel included, after any CommonCallBack call.
        if (mListener != null) {
            mListener.onQuickOptionClick(vId);
        }
        dismiss();
    }


}
